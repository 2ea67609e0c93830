/*
 * Stand-in for the Adjust attribution SDK, which is not here: it logs what reaches it.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
	private static final String TAG = "Adjust";
	private static AdjustConfig config;

	public static void onCreate(AdjustConfig adjustConfig) {
		config = adjustConfig;
		Log.i(TAG, "onCreate: appToken=" + config.appToken + " environment=" + config.environment + " logLevel=" + config.logLevel);
	}

	public static void onResume() {
		Log.i(TAG, "onResume: " + (config != null ? "session resumed" : "not created"));
	}

	public static void onPause() {
		Log.i(TAG, "onPause: " + (config != null ? "session paused" : "not created"));
	}

	/**
	 * This only logs the event, where the real Adjust SDK sends it to its servers.
	 */
	public static void trackEvent(AdjustEvent event) {
		Log.i(TAG, "trackEvent: token=" + event.eventToken + " revenue=" + event.revenue + " currency=" + event.currency);
	}
}
