/*
 * Stand-in for the in-app billing helper library and the store behind it, which are not here.
 * The store answers unpaid: setup succeeds, it has no products, the user owns nothing, and a
 * purchase flow ends cancelled. Only a test's own call puts products, owned purchases or an
 * approved next purchase into it (the "store's side" below). The store's purchase screen is not
 * shown: its answer goes back to the activity's onActivityResult with the flow's request code,
 * as the screen's result would, and handleActivityResult turns it into the listener's result.
 * The public key is kept as given; nothing is verified with it.
 */
package jp.co.moregames.InAppBilling.utils;

import android.app.Activity;
import android.app.ComponentCaller;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_SETUP_REQUIRED = -1009;
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String TAG = "IabHelper";

	// The store's side: only a test's own call sets it.
	// Safe to read from the thread that queries the inventory.
	private static final Map<String, SkuDetails> storeProducts = new ConcurrentHashMap<String, SkuDetails>();
	private static final Map<String, String> storeOwned = new ConcurrentHashMap<String, String>();
	private static boolean storeApprovesNextPurchase = false;

	public static void addStoreProduct(String sku, String title, String description, String price) {
		storeProducts.put(sku, new SkuDetails(sku, title, description, price));
	}

	public static void addStoreOwnedPurchase(String sku, String developerPayload) {
		storeOwned.put(sku, purchaseData(sku, developerPayload));
	}

	public static void approveNextPurchase() {
		storeApprovesNextPurchase = true;
	}

	public static void clearStore() {
		storeProducts.clear();
		storeOwned.clear();
		storeApprovesNextPurchase = false;
	}

	private static String purchaseData(String sku, String developerPayload) {
		try {
			return new JSONObject().put("productId", sku).put("developerPayload", developerPayload)
				.put("purchaseToken", UUID.randomUUID().toString()).put("purchaseTime", System.currentTimeMillis()).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	private final Context mContext;
	private final String mSignatureBase64;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	private boolean mSetupDone = false;
	private boolean mDisposed = false;
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * Setup always succeeds here, on the main thread. The library binds to the billing service and
	 * throws IllegalStateException when set up twice, which this stub does not.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup for " + mContext.getPackageName());
		mHandler.post(new Runnable() {
			public void run() {
				if (mDisposed) {
					return;
				}
				mSetupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void dispose() {
		logDebug("Disposing.");
		mDisposed = true;
		mSetupDone = false;
		mPurchaseListener = null;
	}

	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
		if (!mSetupDone) {
			throw new IabException(new IabResult(IABHELPER_SETUP_REQUIRED, "IAB helper is not set up."));
		}
		Inventory inv = new Inventory();
		try {
			for (String data : storeOwned.values()) {
				Purchase p = new Purchase(data, "");
				inv.purchaseMap.put(p.getSku(), p);
			}
		} catch (JSONException e) {
			throw new IabException(new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory."));
		}
		if (querySkuDetails) {
			List<String> skus = new ArrayList<String>(inv.purchaseMap.keySet());
			if (moreSkus != null) {
				skus.addAll(moreSkus);
			}
			for (String sku : skus) {
				if (storeProducts.containsKey(sku)) {
					inv.skuMap.put(sku, storeProducts.get(sku));
				}
			}
		}
		logDebug("Inventory: " + inv.purchaseMap.keySet() + " details: " + inv.skuMap.keySet());
		return inv;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				if (mDisposed) {
					return;
				}
				try {
					listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), queryInventory(true, null));
				} catch (IabException e) {
					// Any failure is reported as IABHELPER_SETUP_REQUIRED, while the library
					// passes the exception's own result and runs the query on a background thread.
					listener.onQueryInventoryFinished(new IabResult(IABHELPER_SETUP_REQUIRED, e.getMessage()), null);
				}
			}
		});
	}

	/**
	 * There is no setup check and no guard against a second async operation, while the library
	 * throws IllegalStateException for both.
	 */
	public void launchPurchaseFlow(final Activity act, String sku, final int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		logDebug("Launching purchase flow for " + sku + " with request code " + requestCode);
		mRequestCode = requestCode;
		mPurchaseListener = listener;

		// The store's answer: approved only when a test asked for it and the product is sold and not owned.
		final Intent data = new Intent();
		int resultCode = Activity.RESULT_CANCELED;
		if (storeApprovesNextPurchase && storeProducts.containsKey(sku) && !storeOwned.containsKey(sku)) {
			storeApprovesNextPurchase = false;
			String purchaseData = purchaseData(sku, extraData);
			storeOwned.put(sku, purchaseData);
			data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
			data.putExtra(RESPONSE_INAPP_PURCHASE_DATA, purchaseData);
			data.putExtra(RESPONSE_INAPP_SIGNATURE, "");
			resultCode = Activity.RESULT_OK;
		}
		final int lc_resultCode = resultCode;
		mHandler.post(new Runnable() {
			public void run() {
				act.onActivityResult(requestCode, lc_resultCode, data, (ComponentCaller) null);
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		IabResult result;
		Purchase purchase = null;
		if (data == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
		} else if (resultCode == Activity.RESULT_OK && data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK) == BILLING_RESPONSE_RESULT_OK) {
			try {
				purchase = new Purchase(data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA), data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
			} catch (JSONException e) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else {
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
		}
		logDebug("Purchase result: " + result);
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	private IabResult consume(Purchase purchase) {
		// Consumes by sku, while the library consumes by the purchase token and reports a
		// missing-token failure when that token is empty.
		if (storeOwned.remove(purchase.getSku()) == null) {
			return new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku " + purchase.getSku());
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, consume(purchase));
			}
		});
	}

	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				List<IabResult> results = new ArrayList<IabResult>();
				for (Purchase purchase : purchases) {
					results.add(consume(purchase));
				}
				listener.onConsumeMultiFinished(purchases, results);
			}
		});
	}
}
