/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not here: what a rewarded video reports.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
	void onRewardedVideoAdLoaded();

	void onRewardedVideoAdFailedToLoad(int errorCode);

	/**
	 * No RewardItem argument, unlike the SDK's onRewarded(RewardItem).
	 */
	void onRewarded();

	void onRewardedVideoAdClosed();
}
