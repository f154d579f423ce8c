package com.android.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Google Play in-app billing helper (com.android.billing.util is not served by
 * a registry, and billing is not rebuilt). It answers unpaid: a purchase flow ends in a failed
 * result and the inventory owns nothing. Only a test's own call to setPaidForTest(true) makes
 * purchases go through; each one is then built from the request (sku, payload, the app's
 * package) and owned until it is consumed.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private static boolean paid = false;

	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	private final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
	private boolean debugLog = false;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/** Each flow is answered at once, so no activity result is ever pending here. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult result;
		Purchase purchase = null;
		if (!paid) {
			result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid.");
		} else if (owned.containsKey(sku)) {
			result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned.");
		} else {
			purchase = new Purchase(sku, extraData, act.getPackageName());
			owned.put(sku, purchase);
			result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success.");
		}
		log("purchase " + sku + ": " + result);
		listener.onIabPurchaseFinished(result, purchase);
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(
				new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory(owned));
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		IabResult result = owned.remove(purchase.getSku()) != null
				? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned.");
		log("consume " + purchase.getSku() + ": " + result);
		listener.onConsumeFinished(purchase, result);
	}

	private void log(String msg) {
		if (debugLog) {
			Log.d("IabHelper", msg);
		}
	}
}
