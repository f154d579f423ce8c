package com.veldevik.games.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.veldevik.games.SamTactics.GameRun;
import com.veldevik.games.SamTactics.Manager.StaticSet;
import com.veldevik.games.SamTactics.SamTactics;
import com.veldevik.games.stub.GameEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageTest {
	private SamTactics game;
	private Veldevik hb;

	@Before
	public void start() {
		game = GameRun.start();
		hb = Veldevik.getCurrentSession();
		VeldevikShared.setClear(game);
	}

	private void pages(String notice, String ads) {
		hb.responseVeldevik("{\"intro\":\"\",\"notice\":\"" + notice + "\",\"exit\":\"\",\"ads\":[" + ads + "]}");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void noticeThenPromosThenResult() {
		pages("http://p/notice", "\"http://p/ad1\",\"http://p/ad2\"");
		GameEngine.sendSdk(StaticSet.HB_HANDLER_OPEN_NOTIC, 0, null);
		idle();
		ActivityController<ActivityVeldevikNotic> notice = GameRun.next(game, ActivityVeldevikNotic.class);
		View view = notice.get().findViewById(R.id.view);
		view.findViewById(R.id.veldevik_today_check).performClick();
		view.findViewById(R.id.veldevik_today_close).performClick();
		assertTrue(notice.get().isFinishing());
		notice.destroy();
		assertTrue(VeldevikShared.getSharedToday(game, "http://p/notice"));

		ActivityController<ActivityVeldevikPromoFull> promo = GameRun.next(game, ActivityVeldevikPromoFull.class);
		assertEquals("http://p/ad2", promo.getIntent().getStringExtra("url"));
		assertEquals("http://p/ad1", shadowOf(game).getNextStartedActivity().getStringExtra("url"));
		assertTrue(GameEngine.take().isEmpty());
		promo.get().findViewById(R.id.veldevik_today_close).performClick();
		promo.destroy();
		assertFalse(VeldevikShared.getSharedToday(game, "http://p/ad2"));
		assertEquals(Arrays.asList("openNotic|onResult"), GameEngine.take());
	}

	@Test
	public void noticeIsSkippedWhenBlankOrShownTodayUnlessForced() {
		List<String> results = new ArrayList<String>();
		pages(" ", "");
		hb.openNotic(() -> results.add("blank"), true);
		assertNull(shadowOf(game).getNextStartedActivity());

		pages("http://p/notice", "\"http://p/ad1\"");
		VeldevikShared.setSharedToday(game, "http://p/notice");
		VeldevikShared.setSharedToday(game, "http://p/ad1");
		hb.openNotic(() -> results.add("marked"));
		assertNull(shadowOf(game).getNextStartedActivity());
		hb.openNotic(() -> results.add("forced"), true);
		assertEquals(ActivityVeldevikNotic.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Arrays.asList("blank", "marked"), results);
	}

	@Test
	public void dailyMarkHoldsForTodayOnly() {
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(VeldevikShared.getSharedToday(context, "http://p/a"));
		VeldevikShared.setSharedToday(context, "http://p/a");
		assertTrue(VeldevikShared.getSharedToday(context, "http://p/a"));
		assertFalse(VeldevikShared.getSharedToday(context, "http://p/b"));
		context.getSharedPreferences("VeldevikPref", Context.MODE_PRIVATE).edit().putString("http://p/a", "2000-01-01").commit();
		assertFalse(VeldevikShared.getSharedToday(context, "http://p/a"));
	}

	@Test
	public void webViewShowsOnlyItsCloseButton() {
		hb.openWebView("http://p/page");
		ActivityVeldevikWebview page = GameRun.next(game, ActivityVeldevikWebview.class).get();
		View view = page.findViewById(R.id.view);
		assertEquals("http://p/page", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, view.findViewById(R.id.veldevik_today_back).getVisibility());
		assertEquals(View.INVISIBLE, view.findViewById(R.id.veldevik_today_check).getVisibility());
		view.findViewById(R.id.veldevik_today_close).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void promoDialogsReportWhenTheLastOneCloses() {
		List<String> results = new ArrayList<String>();
		pages("", "\"http://p/ad1\"");
		hb.openNotic(() -> results.add("done"));
		DialogVeldevikPromoFull first = new DialogVeldevikPromoFull(game, "http://p/1");
		DialogVeldevikPromoFull second = new DialogVeldevikPromoFull(game, "http://p/2");
		first.show();
		second.show();
		first.findViewById(R.id.veldevik_today_check).performClick();
		first.findViewById(R.id.veldevik_today_close).performClick();
		idle();
		assertTrue(VeldevikShared.getSharedToday(game, "http://p/1"));
		assertEquals(Collections.emptyList(), results);
		second.findViewById(R.id.veldevik_today_close).performClick();
		idle();
		assertFalse(VeldevikShared.getSharedToday(game, "http://p/2"));
		assertEquals(Arrays.asList("done"), results);
	}

	@Test
	public void webViewDialogClosesOnlyByCancel() {
		List<String> results = new ArrayList<String>();
		pages("", "\"http://p/ad1\"");
		hb.openNotic(() -> results.add("done"));
		DialogVeldevikWebview dialog = new DialogVeldevikWebview(game, "http://p/w");
		dialog.show();
		dialog.findViewById(R.id.veldevik_today_close).performClick();
		assertTrue(dialog.isShowing());
		dialog.cancel();
		idle();
		assertEquals(Arrays.asList("done"), results);
	}

	@Test
	public void newWebViewBlocksApkAndTurnsItsOwner() {
		Activity owner = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressBar progress = new ProgressBar(owner);
		VeldevikWebView_new web = new VeldevikWebView_new(owner);
		web.Init(owner, progress);
		WebViewClient client = shadowOf(web).getWebViewClient();
		progress.setVisibility(View.INVISIBLE);
		assertTrue(client.shouldOverrideUrlLoading(web, "http://p/game.apk"));
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertFalse(client.shouldOverrideUrlLoading(web, "http://p/page"));
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(web, "https://gate.game.vendor.example/event");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, owner.getRequestedOrientation());
		assertEquals(View.INVISIBLE, progress.getVisibility());
		client.onPageFinished(web, "http://p/page");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, owner.getRequestedOrientation());
	}

	@Test
	public void pagesKeepLinksNoAppOpens() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent page = new Intent().putExtra("url", "http://p/page");
		for (Class<? extends Activity> type : Arrays.asList(ActivityVeldevikNotic.class, ActivityVeldevikPromoFull.class,
				ActivityVeldevikWebview.class)) {
			WebView web = Robolectric.buildActivity(type, page).setup().get().findViewById(R.id.webview);
			assertTrue(type.getName(), shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "noapp://page"));
		}
		VeldevikWebView promo = new VeldevikWebView(game);
		assertTrue(shadowOf(promo).getWebViewClient().shouldOverrideUrlLoading(promo, "noapp://page"));
	}
}
