/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not here: an interstitial. A load
 * reports loaded on the UI thread (failed with no ad unit id); a shown one reports closed when
 * its Close is pressed (see AdScreen).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public final class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener = new AdListener() {};
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * The request is ignored and nothing is fetched: any load with an ad unit id succeeds, while
	 * the real SDK can fail for lack of fill or network.
	 */
	public void loadAd(AdRequest request) {
		Log.i(BaseAdView.TAG, "InterstitialAd loadAd: " + adUnitId);
		loaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(adUnitId)) {
					adListener.onAdFailedToLoad(1);
				} else {
					loaded = true;
					adListener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			Log.i(BaseAdView.TAG, "InterstitialAd show: not loaded");
			return;
		}
		loaded = false;
		AdScreen.show(context, 0xFF0D47A1, new Runnable() {
			public void run() {
				adListener.onAdClosed();
			}
		});
	}
}
