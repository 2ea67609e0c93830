/*
 * Stand-in for the AppLovin SDK (an AdMob mediation network), which is not here: it logs its start.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
	/**
	 * This only logs, while the real SDK starts itself here.
	 */
	public static void initializeSdk(Context context) {
		Log.i("AppLovinSdk", "initializeSdk");
	}
}
