/*
 * Signs the player in with the Google Plus API and returns the result to the caller. Nothing
 * connects until the login button is pressed. If the connection fails but can be resolved, the
 * resolution screen is started, and a RESULT_OK return from it reconnects. Once connected, the
 * person id and account name are returned, the default account is cleared and the client
 * disconnects. Any failure that cannot be resolved cancels.
 */
package com.veldevik.games.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

/**
 * Google sign-in for the auth page's loginGoogle. Returns RESULT_OK with the extras "id" (the
 * person's id) and "em" (the account name), or RESULT_CANCELED when the sign-in fails or the
 * player goes back.
 */
public class ActivityVeldevikGoogle extends Activity
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Links the resolution started in onConnectionFailed to its result in onActivityResult.
	 */
	private final int REQUEST_GOOGLE_SIGN_IN = 9000;
	private GoogleApiClient clientGoogle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.veldevik_google_login);

		clientGoogle = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Plus.API)
				.build();

		findViewById(R.id.Google_Login_New).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clientGoogle.connect();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any other result, such as the player backing out of the resolution, leaves this screen
		// open so the button can be pressed again.
		if (requestCode == REQUEST_GOOGLE_SIGN_IN && resultCode == Activity.RESULT_OK) {
			clientGoogle.connect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Person p = Plus.PeopleApi.getCurrentPerson(clientGoogle);

		Intent data = new Intent();
		data.putExtra("id", p.getId());
		data.putExtra("em", Plus.AccountApi.getAccountName(clientGoogle));
		setResult(Activity.RESULT_OK, data);

		// Clearing the default account before disconnecting stops the next sign-in from reusing
		// this account without asking.
		Plus.AccountApi.clearDefaultAccount(clientGoogle);
		clientGoogle.disconnect();
		finish();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if (connectionResult.hasResolution()) {
			try {
				connectionResult.startResolutionForResult(this, REQUEST_GOOGLE_SIGN_IN);
				return;
			} catch (IntentSender.SendIntentException e) {
			}
		}
		// Reached when there is no resolution or starting it failed; either way the caller sees
		// RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}
}
