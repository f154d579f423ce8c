package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/**
 * Stand-in for Google+'s Plus API (play-services-plus is not served): reads the person and the
 * account of a connected GoogleApiClient stand-in.
 */
public final class Plus {
	public static final Object API = new Object();
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	private Plus() {
	}

	private static GoogleApiClient connected(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		return client;
	}

	public static final class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			final String id = connected(client).connectedAccountId();
			return new Person() {
				@Override
				public String getId() {
					return id;
				}
			};
		}
	}

	public static final class Account {
		public String getAccountName(GoogleApiClient client) {
			return connected(client).connectedAccountName();
		}

		/** The stand-in has one device account and no chooser, so there is no choice to forget. */
		public void clearDefaultAccount(GoogleApiClient client) {
			connected(client);
		}
	}
}
