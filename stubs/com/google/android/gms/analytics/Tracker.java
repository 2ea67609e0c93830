/*
 * Stand-in for a Google Analytics tracker (see GoogleAnalytics): it logs each hit with its fields.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	private final String trackingId;
	private boolean advertisingIdCollection;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		advertisingIdCollection = enabled;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<String, String>(params);
		if (screenName != null) {
			hit.put("screenName", screenName);
		}
		// Only logged, while the real tracker queues the hit for dispatch to Google Analytics.
		Log.i("GoogleAnalytics", "send: tracker=" + trackingId + " adid=" + advertisingIdCollection + " " + hit);
	}
}
