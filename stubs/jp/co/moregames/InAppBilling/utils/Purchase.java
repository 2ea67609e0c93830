/*
 * Stand-in for the in-app billing helper library (see IabHelper): a purchase, read from the
 * store's purchase data (JSON).
 */
package jp.co.moregames.InAppBilling.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String originalJson;
	private final String signature;
	private final String sku;
	private final String developerPayload;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		// Only productId and developerPayload are read, while the library's Purchase also reads
		// the order id, token, time and state.
		this.sku = o.getString("productId");
		this.developerPayload = o.optString("developerPayload");
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	public String toString() {
		return "PurchaseInfo:" + originalJson;
	}
}
