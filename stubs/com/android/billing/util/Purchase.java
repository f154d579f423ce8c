package com.android.billing.util;

import java.util.UUID;

/**
 * Stand-in for the billing helper's Purchase, built from the purchase request with a new order
 * id, token and time.
 */
public class Purchase {
	private final String sku;
	private final String developerPayload;
	private final String packageName;
	private final String orderId;
	private final String token;
	private final long purchaseTime;

	Purchase(String sku, String developerPayload, String packageName) {
		this.sku = sku;
		this.developerPayload = developerPayload;
		this.packageName = packageName;
		this.orderId = "GPA." + UUID.randomUUID();
		this.token = UUID.randomUUID().toString();
		this.purchaseTime = System.currentTimeMillis();
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getToken() {
		return token;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku + " order " + orderId;
	}
}
