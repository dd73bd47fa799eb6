/*
 * Shows the recharge confirmation screen and closes it by itself after a short delay.
 */
package com.callazo.freerecharge;

import android.app.Activity;
import android.os.Bundle;

import com.belrofen.freerecharge.R;

public class RechargeSuccess extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechargesuccess);
		
		// close this screen after two seconds
		Thread thread = new Thread() {
		    @Override
		    public void run() {
		      try {
		        // The wait runs on a background thread, and an interrupt only ends it early.
		        Thread.sleep(2000L);
		      } catch (InterruptedException ex) {
		      }

		      // finish must run on the UI thread, so the call is posted back there.
		      runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		          finish();
		        }
		      });
		    }
		  };

		  thread.start();
	
	}
}
