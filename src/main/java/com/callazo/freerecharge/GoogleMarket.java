/*
 * Builds the market: URI for this app's own package, which opens its Play Store page.
 */
package com.callazo.freerecharge;

import android.content.Context;
import android.net.Uri;

/** The app's page in the Play Store */
public class GoogleMarket implements Market {
	@Override
	public Uri getMarketURI(Context context) {
		return Uri.parse("market://details?id=" + context.getPackageName());
	}
}
