package com.veldevik.games.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;

import com.google.android.gms.common.api.GoogleApiClient;
import com.veldevik.games.SamTactics.GameRun;
import com.veldevik.games.SamTactics.Manager.StaticSet;
import com.veldevik.games.SamTactics.SamTactics;
import com.veldevik.games.stub.GameEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
	private SamTactics game;
	private Veldevik hb;

	@Before
	public void start() {
		game = GameRun.start();
		hb = Veldevik.getCurrentSession();
	}

	private ActivityVeldevik open(int what) {
		GameEngine.sendSdk(what, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		return GameRun.next(game, ActivityVeldevik.class).get();
	}

	private static ViewGroup layout(ActivityVeldevik auth) {
		return (ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static VeldevikWebView page(ActivityVeldevik auth) {
		return (VeldevikWebView) layout(auth).getChildAt(0);
	}

	private static ActivityVeldevik.VeldevikGoogleBridge bridge(ActivityVeldevik auth) {
		return (ActivityVeldevik.VeldevikGoogleBridge) shadowOf(page(auth)).getJavascriptInterface("veldevik");
	}

	@Test
	public void signInPageResultReachesTheGame() {
		ActivityVeldevik auth = open(StaticSet.HB_HANDLER_OPEN_SIGNIN);
		assertEquals(hb.getAuthUrl() + "login" + hb.getAuthParams(), shadowOf(page(auth)).getLastLoadedUrl());
		bridge(auth).processAuthResult("{\"rs\":0,\"un\":\"p1\"}");
		assertEquals(Arrays.asList("openSignin|onSuccess|{\"rs\":0,\"un\":\"p1\"}"), GameEngine.take());
		assertTrue(auth.isFinishing());
	}

	@Test
	public void signUpBackKeyCancels() {
		ActivityVeldevik auth = open(StaticSet.HB_HANDLER_OPEN_SIGNUP);
		assertEquals(hb.getAuthUrl() + "policy" + hb.getAuthParams(), shadowOf(page(auth)).getLastLoadedUrl());
		auth.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("openSignup|onCancel"), GameEngine.take());
	}

	@Test
	public void everyWayOutEndsInOneResult() {
		ActivityVeldevik auth = open(StaticSet.HB_HANDLER_OPEN_SIGNIN);
		VeldevikWebView web = page(auth);
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://gate.game.vendor.example/auth/result.php");
		assertEquals("javascript:window.veldevik.processAuthResult(document.getElementsByTagName('body')[0].innerHTML);",
				shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebChromeClient().onConsoleMessage(
				new ConsoleMessage("HIGHBROWRESULT{\"rs\":1}", "", 0, ConsoleMessage.MessageLevel.LOG));
		bridge(auth).processAuthResult("{\"rs\":0}");
		assertEquals(Arrays.asList("openSignin|onSuccessGuest"), GameEngine.take());

		auth = open(StaticSet.HB_HANDLER_OPEN_SIGNIN);
		shadowOf(page(auth)).getWebViewClient().onReceivedError(page(auth), -2, "net down", "https://x/");
		assertEquals(Arrays.asList("openSignin|onFailure|net down"), GameEngine.take());

		auth = open(StaticSet.HB_HANDLER_OPEN_SIGNIN);
		layout(auth).getChildAt(2).performClick();
		assertEquals(Arrays.asList("openSignin|onCancel"), GameEngine.take());
		assertTrue(auth.isFinishing());
	}

	@Test
	public void resultCodeChoosesTheCallback() {
		String failure = "openSignin|onFailure|the authentication code request JSON error results.";
		String[][] cases = { { "{\"rs\":2}", failure }, { "not json", failure }, { "{\"un\":\"p1\"}", null } };
		for (String[] c : cases) {
			GameEngine.sendSdk(StaticSet.HB_HANDLER_OPEN_SIGNIN, 0, null);
			shadowOf(Looper.getMainLooper()).idle();
			hb.onAuthCodeCompleted(new VeldevikResult(VeldevikResult.RESULTCODE.SUCCESS, c[0]));
			assertEquals(c[1] == null ? Collections.emptyList() : Arrays.asList(c[1]), GameEngine.take());
		}
	}

	@Test
	public void googleSignInAnswersThePage() {
		ActivityVeldevik auth = open(StaticSet.HB_HANDLER_OPEN_SIGNIN);
		bridge(auth).loginGoogle();
		Intent request = shadowOf(auth).getNextStartedActivityForResult().intent;

		ActivityVeldevikGoogle google = Robolectric.buildActivity(ActivityVeldevikGoogle.class, request).setup().get();
		google.findViewById(R.id.Google_Login_New).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(google).getResultCode());

		GoogleApiClient.setDeviceAccount("g-1", "player@example.com");
		try {
			google = Robolectric.buildActivity(ActivityVeldevikGoogle.class, request).setup().get();
			google.findViewById(R.id.Google_Login_New).performClick();
		} finally {
			GoogleApiClient.setDeviceAccount(null, null);
		}
		assertTrue(google.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(google).getResultCode());
		shadowOf(auth).receiveResult(request, Activity.RESULT_OK, shadowOf(google).getResultIntent());
		assertEquals("javascript:resultGoogle('g-1', 'player@example.com')", shadowOf(page(auth)).getLastLoadedUrl());
	}
}
