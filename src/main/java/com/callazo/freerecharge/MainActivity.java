/*
 * Main screen: a ViewPager with three tabs (recharge, hot offers and history), set up after
 * onCreate starts the image loader and the repeating alarm.
 */
package com.callazo.freerecharge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.belrofen.freerecharge.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainActivity extends FragmentActivity {

	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// offer icons in CustomDialogClass
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// hourly check for notices and recharge notifications
		AlarmReciever.SetAlarm(this);

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));
	}

	/**
	 * The tab count comes from titles, so a new tab needs both a title and a case in getItem.
	 * FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", which the
	 * tests use to find it.
	 */
	public class TabsPagerAdapter extends FragmentPagerAdapter {
		String[] titles = { "Recharge", "Hot Offers", "Recharge History" };

		public TabsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return new Recharge();
			case 1:
				return new HotOffers();
			// Position 2 lands here, since getCount never reports more than three pages.
			default:
				return new RechargeHistory();
			}
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
