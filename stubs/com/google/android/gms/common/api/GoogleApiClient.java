package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' GoogleApiClient (play-services-plus is not served, and
 * sign-in is not rebuilt). The device holds no Google account unless a test's own call to
 * setDeviceAccount gives it one: connect() then signs in with it and reports onConnected;
 * without one it reports a failed connection with no resolution.
 */
public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private static String deviceAccountId = null;
	private static String deviceAccountName = null;

	public static void setDeviceAccount(String id, String accountName) {
		deviceAccountId = id;
		deviceAccountName = accountName;
	}

	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private String accountId = null;
	private String accountName = null;

	private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public void connect() {
		if (deviceAccountName == null) {
			failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
			return;
		}
		accountId = deviceAccountId;
		accountName = deviceAccountName;
		callbacks.onConnected(null);
	}

	public void disconnect() {
		accountId = null;
		accountName = null;
	}

	public boolean isConnected() {
		return accountName != null;
	}

	/** The signed-in account's id and name, for the Plus stand-in; null while not connected. */
	public String connectedAccountId() {
		return accountId;
	}

	public String connectedAccountName() {
		return accountName;
	}

	public static class Builder {
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			this.failedListener = listener;
			return this;
		}

		public Builder addApi(Object api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks, failedListener);
		}
	}
}
