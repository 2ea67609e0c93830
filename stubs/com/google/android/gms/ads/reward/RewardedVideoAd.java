/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not here: a rewarded video. A load
 * reports loaded on the UI thread (failed with no ad unit id); a shown one is watched to its end
 * when its Close is pressed: it reports the reward, then the close (see AdScreen).
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdScreen;

public final class RewardedVideoAd {
	private static final String TAG = "AdMob";
	private final Context context;
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public RewardedVideoAd(Context context) {
		this.context = context;
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Nothing is fetched: any non-empty ad unit id loads, and the request is ignored.
	 */
	public void loadAd(final String adUnitId, AdRequest request) {
		Log.i(TAG, "RewardedVideoAd loadAd: " + adUnitId);
		loaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(adUnitId)) {
					listener.onRewardedVideoAdFailedToLoad(1);
				} else {
					loaded = true;
					listener.onRewardedVideoAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		AdScreen.show(context, 0xFF4A148C, new Runnable() {
			public void run() {
				listener.onRewarded();
				listener.onRewardedVideoAdClosed();
			}
		});
	}

	/**
	 * Resume and pause only log here, while in the SDK they pass the activity's lifecycle on to
	 * the ad.
	 */
	public void resume(Context context) {
		Log.i(TAG, "RewardedVideoAd resume");
	}

	public void pause(Context context) {
		Log.i(TAG, "RewardedVideoAd pause");
	}

	public void destroy(Context context) {
		Log.i(TAG, "RewardedVideoAd destroy");
		loaded = false;
	}
}
