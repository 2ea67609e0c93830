/*
 * Stand-in for the Chartboost SDK, which is not here. A cache reports cached on the UI thread,
 * or failed where the SDK is not started or the location is empty. A shown ad is a plain orange
 * placeholder with the word "Ad" and a Close button (the AdMob stand-in's AdScreen); Close ends
 * it: a rewarded video reports completed, then closed and dismissed, an interstitial closed and
 * dismissed.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdScreen;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
	private static final String TAG = "Chartboost";
	private static Activity activity;
	private static ChartboostDelegate delegate = new ChartboostDelegate() {};
	private static final Set<String> cachedInterstitials = new HashSet<String>();
	private static final Set<String> cachedRewardedVideos = new HashSet<String>();

	private Chartboost() {
	}

	public static void startWithAppId(Activity startActivity, String appId, String appSignature) {
		Log.i(TAG, "startWithAppId: " + appId);
		activity = startActivity;
		cachedInterstitials.clear();
		cachedRewardedVideos.clear();
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void onStart(Activity a) {
		Log.i(TAG, "onStart");
	}

	public static void onResume(Activity a) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity a) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity a) {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Activity a) {
		Log.i(TAG, "onDestroy");
		if (a == activity) {
			activity = null;
		}
	}

	public static void cacheInterstitial(String location) {
		cache(location, false);
	}

	public static void cacheRewardedVideo(String location) {
		cache(location, true);
	}

	public static boolean hasInterstitial(String location) {
		return cachedInterstitials.contains(location);
	}

	public static boolean hasRewardedVideo(String location) {
		return cachedRewardedVideos.contains(location);
	}

	public static void showInterstitial(String location) {
		show(location, false);
	}

	public static void showRewardedVideo(String location) {
		show(location, true);
	}

	private static void cache(final String location, final boolean rewarded) {
		Log.i(TAG, (rewarded ? "cacheRewardedVideo: " : "cacheInterstitial: ") + location);
		// Marks the location as cached on the next UI loop turn without loading anything, where
		// the real SDK downloads the ad; here a cache fails only when the SDK is not started or
		// the location is empty.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				boolean ok = activity != null && !TextUtils.isEmpty(location);
				if (rewarded) {
					if (ok) {
						cachedRewardedVideos.add(location);
						delegate.didCacheRewardedVideo(location);
					} else {
						delegate.didFailToLoadRewardedVideo(location);
					}
				} else if (ok) {
					cachedInterstitials.add(location);
					delegate.didCacheInterstitial(location);
				} else {
					delegate.didFailToLoadInterstitial(location);
				}
			}
		});
	}

	private static void show(final String location, final boolean rewarded) {
		if (!(rewarded ? cachedRewardedVideos : cachedInterstitials).remove(location)) {
			Log.i(TAG, "show: nothing cached at " + location);
			return;
		}
		AdScreen.show(activity, 0xFFE65100, new Runnable() {
			public void run() {
				if (rewarded) {
					// Always rewards 1, where the real SDK passes the reward set for the location.
					delegate.didCompleteRewardedVideo(location, 1);
					delegate.didCloseRewardedVideo(location);
					delegate.didDismissRewardedVideo(location);
				} else {
					delegate.didCloseInterstitial(location);
					delegate.didDismissInterstitial(location);
				}
			}
		});
	}
}
