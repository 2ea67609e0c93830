/*
 * Stand-in for the Chartboost SDK, which is not here: what its ads report (see Chartboost).
 */
package com.chartboost.sdk;

/**
 * Declares only nine callbacks; the real delegate has more.
 */
public abstract class ChartboostDelegate {
	public void didCacheInterstitial(String location) {
	}

	public void didFailToLoadInterstitial(String location) {
	}

	public void didCloseInterstitial(String location) {
	}

	public void didDismissInterstitial(String location) {
	}

	public void didCacheRewardedVideo(String location) {
	}

	public void didFailToLoadRewardedVideo(String location) {
	}

	public void didCompleteRewardedVideo(String location, int reward) {
	}

	public void didCloseRewardedVideo(String location) {
	}

	public void didDismissRewardedVideo(String location) {
	}
}
