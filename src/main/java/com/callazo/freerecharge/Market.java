/*
 * Contract for any market: given a Context, return its market Uri.
 */
package com.callazo.freerecharge;

import android.content.Context;
import android.net.Uri;

/** Any object implementing this interface can be used as a market */
public interface Market {
   public Uri getMarketURI(Context context);
}
