package com.skplanet.dodo;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the T store in-app payment plugin (not served by any registry, and billing is not
 * rebuilt). It answers unpaid through the callback: a result whose code is not 0000. Only a
 * test's own call to setPaidForTest(true) makes it pay; its JSON answer (code 0000, txid,
 * receipt, product id) is then built from the request. A request without a product id, or after
 * exit(), is not sent: it returns null.
 */
public class IapPlugin {
	public interface RequestCallback {
		void onResponse(IapResponse response);
		void onError(String code, String message, String subMessage);
	}

	private static boolean paid = false;

	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	private boolean exited = false;

	private IapPlugin() {
	}

	public static IapPlugin getPlugin(Context context, String mode) {
		return new IapPlugin();
	}

	public Bundle sendPaymentRequest(String appId, String productId, String productName, String tid,
			String bpInfo, RequestCallback callback) {
		if (exited || productId == null || productId.length() == 0) {
			return null;
		}
		String requestId = UUID.randomUUID().toString();
		try {
			JSONObject result = new JSONObject();
			result.put("product", new JSONArray().put(new JSONObject().put("id", productId)));
			if (paid) {
				String txid = "TX" + requestId;
				result.put("code", "0000");
				result.put("message", "The payment is complete.");
				result.put("txid", txid);
				result.put("receipt", Base64.encodeToString((appId + ":" + productId + ":" + txid).getBytes(), Base64.NO_WRAP));
			} else {
				result.put("code", "9999");
				result.put("message", "The payment was not made.");
			}
			callback.onResponse(new IapResponse(new JSONObject().put("result", result).toString()));
		} catch (JSONException e) {
			callback.onError("9998", "Response error", e.getMessage());
		}
		Bundle req = new Bundle();
		req.putString("req.id", requestId);
		return req;
	}

	public void exit() {
		exited = true;
	}
}
