/*
 * Stand-in for the IGAWorks LiveOps push SDK, which is not here: it logs what reaches it.
 */
package com.igaworks.liveops;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class IgawLiveOps {
	private static final String TAG = "IgawLiveOps";

	public static void initialize(Context context) {
		Log.i(TAG, "initialize");
	}

	public static void setNotificationIconStyle(Context context, String smallIcon, String largeIcon, int color) {
		Log.i(TAG, "setNotificationIconStyle: small=" + smallIcon + " large=" + largeIcon + " color=" + Integer.toHexString(color));
	}

	public static void resume(Activity activity) {
		Log.i(TAG, "resume");
	}
}
