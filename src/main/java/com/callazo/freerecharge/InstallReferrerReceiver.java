/*
 * Stores the install broadcast's referrer extra under referelcode in the shared app preferences. A
 * missing extra gives null, and putting null removes the key.
 */
package com.callazo.freerecharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The store's INSTALL_REFERRER broadcast: keeps the referring user for SplashScreen's registration (&reffer=)
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.getSharedPreferences(AppConstants.PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString("referelcode", intent.getStringExtra("referrer")).commit();
	}
}
