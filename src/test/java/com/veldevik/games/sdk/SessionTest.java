package com.veldevik.games.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.veldevik.games.SamTactics.GameRun;
import com.veldevik.games.SamTactics.Manager.StaticSet;
import com.veldevik.games.SamTactics.SamTactics;
import com.veldevik.games.stub.GameEngine;
import com.veldevik.games.stub.GateServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	private static final String NO_PAGES = "\"intro\":\"\",\"notice\":\"\",\"exit\":\"\",\"ads\":[]";

	@After
	public void defaults() {
		Veldevik.setAppTest(false);
		Veldevik hb = Veldevik.getCurrentSession();
		hb.setSigninGoogle(true);
		hb.setSigninFacebook(true);
		hb.setSigninGuest(true);
	}

	@Test
	public void initTakesThePagesTheGateAnswers() throws Exception {
		GateServer gate = GateServer.start();
		try {
			Veldevik.setAppTest(true);
			SamTactics game = GameRun.start();
			Veldevik.getCurrentSession().openNotic(() -> { }, true);
			assertEquals("http://gate.game.alpha.vendor.example:28080/notice.php?gameType=sam&la=ko",
					shadowOf(game).getNextStartedActivity().getStringExtra("url"));
		} finally {
			gate.stop();
		}
	}

	@Test
	public void authParamsFollowMarketLanguageAndSignIns() {
		SamTactics game = GameRun.start();
		Veldevik.Market[] markets = { Veldevik.Market.ONESTORE, Veldevik.Market.NSTORE, Veldevik.Market.IOS };
		Locale[] langs = { Locale.KOREA, Locale.ENGLISH, Locale.JAPANESE };
		String[] expected = { "marketType=onestore&la=ko", "marketType=nstore&la=en", "marketType=ios&la=en" };
		for (int i = 0; i < markets.length; i++) {
			boolean[] done = { false };
			Veldevik.initializeSession(game, "x", markets[i], langs[i], () -> done[0] = true);
			GameRun.idleUntil(() -> done[0]);
			assertEquals("&gameType=x&dv=android&hp=&" + expected[i] + "&hGoogle=1&hFacebook=1&hGuest=1",
					Veldevik.getCurrentSession().getAuthParams());
		}
		Veldevik hb = Veldevik.getCurrentSession();
		hb.setSigninGoogle(false);
		hb.setSigninFacebook(false);
		hb.setSigninGuest(false);
		assertTrue(hb.getAuthParams().endsWith("&hGoogle=0&hFacebook=0&hGuest=0"));
	}

	@Test
	public void responseMissingAKeyTakesNoPage() {
		SamTactics game = GameRun.start();
		Veldevik hb = Veldevik.getCurrentSession();
		hb.responseVeldevik("{\"intro\":\"http://p/intro\",\"notice\":\"http://p/notice\",\"exit\":\"\"}");
		hb.openPromoSmall();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void phoneCompletesAtOnceOnlyWhenTheServerAgreed() {
		SamTactics game = GameRun.start();
		Veldevik hb = Veldevik.getCurrentSession();
		List<String> results = new ArrayList<String>();
		hb.responseVeldevik("{" + NO_PAGES + ",\"isTelAgree\":1}");
		hb.openPhone(() -> results.add("agreed"));
		hb.responseVeldevik("{" + NO_PAGES + "}");
		hb.openPhone(() -> results.add("kept"));
		assertEquals(Arrays.asList("agreed", "kept"), results);
		assertNull(ShadowDialog.getLatestDialog());

		hb.responseVeldevik("{" + NO_PAGES + ",\"isTelAgree\":2}");
		hb.openPhone(() -> results.add("dialog"));
		DialogVeldevikPhone dialog = (DialogVeldevikPhone) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(2, results.size());
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("agreed", "kept", "dialog"), results);
	}

	@Test
	public void signOutClearsMarksAndCookies() {
		SamTactics game = GameRun.start();
		VeldevikShared.setSharedToday(game, "http://p/notice");
		CookieManager.getInstance().setCookie("http://p/", "sid=1");
		GameEngine.sendSdk(StaticSet.HB_HANDLER_LOGOUT, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.getSharedPreferences("VeldevikPref", 0).getAll().isEmpty());
		assertNull(CookieManager.getInstance().getCookie("http://p/"));
	}

	@Test
	public void adsStepShowsTheRewardMessage() {
		GameRun.start();
		Veldevik.getCurrentSession().responseAds_step(0);
		assertEquals("The reward has been paid.", ShadowToast.getTextOfLatestToast());
		Veldevik.getCurrentSession().responseAds_step(1);
		assertEquals("The reward could not be paid.", ShadowToast.getTextOfLatestToast());
	}
}
