/*
 * Stand-in for Chartboost's purchase tracking, which is not here: it logs what reaches it.
 */
package com.chartboost.sdk.Tracking;

import android.util.Log;

public class CBAnalytics {
	/**
	 * This only logs, unlike the real class, which reports the purchase.
	 */
	public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price, String currency, String productId, String purchaseData, String purchaseSignature) {
		Log.i("CBAnalytics", "trackInAppGooglePlayPurchaseEvent: " + productId + " title=" + title + " price=" + price + " " + currency + " data=" + purchaseData);
	}
}
