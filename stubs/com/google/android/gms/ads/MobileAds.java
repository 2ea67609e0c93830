/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not here: gives the rewarded video.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
	private MobileAds() {
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		// A new instance each call here, unlike the SDK, which gives a singleton.
		return new RewardedVideoAd(context);
	}
}
