/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only what HotOffers calls.
 * Like the real SDK it loads after loadAd returns, then reports onAdLoaded; show() shows nothing but a log line.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Loading always succeeds: onAdFailedToLoad is never called, whereas the real SDK reports
	 * errors such as no fill.
	 */
	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("Ads", "interstitial shown (stand-in: nothing to see)");
		loaded = false;
	}
}
