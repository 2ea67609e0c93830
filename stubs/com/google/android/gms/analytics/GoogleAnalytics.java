/*
 * Stand-in for Google Analytics (play-services-analytics), which is not here:
 * it makes trackers that log the hits they are sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final Context context;

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new GoogleAnalytics(context.getApplicationContext());
		}
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	public Tracker newTracker(int configResId) {
		// The resource's entry name becomes the tracking id, while the real library reads the
		// tracker's settings from that XML resource.
		return new Tracker(context.getResources().getResourceEntryName(configResId));
	}
}
