/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not here: what an interstitial reports.
 */
package com.google.android.gms.ads;

/**
 * Fewer callbacks than the real AdListener.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
