package com.veldevik.games.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veldevik.games.SamTactics.GameRun;
import com.veldevik.games.SamTactics.Manager.StaticSet;
import com.veldevik.games.SamTactics.SamTactics;
import com.veldevik.games.stub.GameEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
	private SamTactics game;
	private Veldevik hb;

	@Before
	public void start() {
		game = GameRun.start();
		hb = Veldevik.getCurrentSession();
	}

	private static Dialog send(int what, int arg1, Object obj) {
		GameEngine.sendSdk(what, arg1, obj);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private static ViewGroup content(Dialog dialog) {
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void smallPromoOpensOnlyWithAnIntroAndCloses() {
		assertNull(send(StaticSet.HB_HANDLER_OPEN_POROMO_SMALL, 0, null));
		hb.responseVeldevik("{\"intro\":\"http://p/intro\",\"notice\":\"\",\"exit\":\"\",\"ads\":[]}");
		Dialog promo = send(StaticSet.HB_HANDLER_OPEN_POROMO_SMALL, 0, null);
		assertTrue(promo instanceof DialogVeldevikPromoSmall && promo.isShowing());
		assertEquals("http://p/intro", shadowOf((VeldevikWebView) content(promo).getChildAt(0)).getLastLoadedUrl());
		send(StaticSet.HB_HANDLER_CLOSE_POROMO_SMALL, 0, null);
		assertFalse(promo.isShowing());
	}

	@Test
	public void otherGamesPromoOpensAndCloses() {
		Dialog promo = send(StaticSet.HB_HANDLER_OPEN_PROMO_SMALL_GAME, 0, null);
		assertTrue(promo instanceof DialogVeldevikPromoSmallGame && promo.isShowing());
		assertEquals("http://gate.game.sdk-vendor.example/app_link.php?gtype=sam&mtype=GOOGLE",
				shadowOf((VeldevikWebView) content(promo).getChildAt(0)).getLastLoadedUrl());
		assertTrue(hb.isExistDialogPromoSmallGame());
		send(StaticSet.HB_HANDLER_CLOSE_PROMO_SMALL_GAME, 0, null);
		assertFalse(promo.isShowing());
		assertFalse(hb.isExistDialogPromoSmallGame());

		promo = send(StaticSet.HB_HANDLER_OPEN_PROMO_SMALL_GAME, 0, null);
		content(promo).getChildAt(1).performClick();
		assertFalse(promo.isShowing());
		assertTrue(hb.isExistDialogPromoSmallGame());
	}

	@Test
	public void reviewConfirmOpensTheLinkAndCompletes() {
		String link = "market://details?id=com.veldevik.games.SamTactics";
		Dialog review = send(StaticSet.HB_HANDLER_OPEN_REVIEW, 0, link);
		review.findViewById(R.id.veldevik_review_cancel).performClick();
		assertFalse(review.isShowing());
		assertEquals(Collections.emptyList(), GameEngine.take());

		review = send(StaticSet.HB_HANDLER_OPEN_REVIEW, 0, link);
		review.findViewById(R.id.veldevik_review_confirm).performClick();
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(link), view.getData());
		assertEquals(Arrays.asList("openReview|onResult"), GameEngine.take());
	}

	@Test
	public void exitDialogCancelsOrFinishesTheGame() {
		Dialog exit = send(StaticSet.HB_HANDLER_OPEN_FINISH, 0, null);
		assertNull(exit.findViewById(R.id.veldevik_exit_promo));
		exit.findViewById(R.id.veldevik_review_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("openFinish|onCancel"), GameEngine.take());
		assertFalse(game.isFinishing());

		exit = send(StaticSet.HB_HANDLER_OPEN_FINISH, 0, null);
		exit.findViewById(R.id.veldevik_review_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("openFinish|onFinish"), GameEngine.take());
		assertTrue(game.isFinishing());
	}

	@Test
	public void freeChargeReportsRewardsAndClose() {
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		String uuid = UUID.nameUUIDFromBytes("a1b2c3d4".getBytes()).toString();
		Dialog free = send(StaticSet.HB_HANDLER_OPEN_PROMO_FREE, 0, "user1");
		VeldevikWebView web = (VeldevikWebView) ((ViewGroup) free.findViewById(R.id.veldevik_free_promo)).getChildAt(0);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(hb.getFreeUrl() + hb.getAuthParams() + "&un=user1&uuid=" + uuid + "&noLogin=1", url);

		((DialogVeldevikFree.VeldevikFreeBridge) shadowOf(web).getJavascriptInterface("veldevik"))
				.resultInstallPackage("order-1", 500);
		Veldevik.onResume();
		assertEquals(url + "&notRefresh=1", shadowOf(web).getLastLoadedUrl());
		free.findViewById(R.id.veldevik_free_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("openPromoFree|onReward|order-1|500", "openPromoFree|onClose"), GameEngine.take());
	}

	@Test
	public void captchaRightAnswerFinishes() {
		GameEngine.sendSdk(StaticSet.HB_HANDLER_OPEN_MACRO, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		ActivityVeldevikCaptcha captcha = GameRun.next(game, ActivityVeldevikCaptcha.class).get();
		assertTrue(captcha.answer, captcha.answer.matches("[A-Z]{5}"));
		((EditText) captcha.findViewById(R.id.AnswerText)).setText(captcha.answer);
		captcha.findViewById(R.id.button2).performClick();
		assertTrue(captcha.isFinishing());
		assertEquals(Arrays.asList("openMacroCaptcha|onFinish"), GameEngine.take());
	}

	@Test
	public void captchaChangesAfterMoreThanFourWrongAnswers() {
		GameEngine.sendSdk(StaticSet.HB_HANDLER_OPEN_MACRO, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		ActivityVeldevikCaptcha captcha = GameRun.next(game, ActivityVeldevikCaptcha.class).get();
		EditText field = (EditText) captcha.findViewById(R.id.AnswerText);
		String first = captcha.answer;
		for (int i = 0; i < 4; i++) {
			field.setText("wrong");
			captcha.findViewById(R.id.button2).performClick();
			assertEquals("", field.getText().toString());
			assertEquals(first, captcha.answer);
		}
		captcha.findViewById(R.id.button2).performClick();
		assertNotEquals(first, captcha.answer);
		assertFalse(captcha.isFinishing());
		assertEquals(Collections.emptyList(), GameEngine.take());
	}

	@Test
	public void loadingShowsOneDialogUntilClosed() {
		VeldevikUtil.showLoading(game);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof DialogVeldevikLoading && loading.isShowing());
		VeldevikUtil.showLoading(game);
		assertSame(loading, ShadowDialog.getLatestDialog());
		VeldevikUtil.closeLoading();
		assertFalse(loading.isShowing());
	}
}
