/*
 * Stand-in for the in-app billing helper library (see IabHelper): what the store holds.
 */
package jp.co.moregames.InAppBilling.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
	final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return skuMap.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchaseMap.get(sku);
	}

	public boolean hasDetails(String sku) {
		return skuMap.containsKey(sku);
	}
}
