/*
 * Robolectric tests of the game activity. Before each test, GameRun.start runs SamTactics through
 * onCreate and onResume and waits for session init. Each test then drives the store helpers or
 * posts engine messages and reads back the "|"-joined lines GameEngine.take returns. The paid
 * flags on IabHelper and IapPlugin are reset after every test, so a paid purchase in one test
 * cannot change the next.
 */
package com.veldevik.games.SamTactics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.android.billing.util.IabHelper;
import com.skplanet.dodo.IapPlugin;
import com.veldevik.games.SamTactics.Manager.CustomWebView;
import com.veldevik.games.SamTactics.Manager.DialogWebEvent;
import com.veldevik.games.SamTactics.Manager.StaticSet;
import com.veldevik.games.sdk.Veldevik;
import com.veldevik.games.stub.GameEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Index i here matches index i of the types array in purchaseTypeChoosesTheResponse and of the
	 * products array in tstoreProductChoosesTheResponse.
	 */
	private static final String[] RESPONSES = { "responsePurchase", "responsePremium", "responseSpecial",
			"responsePackage", "responseNewbiePackage", "responseThanksgivingPackage", "responseNewGeneral",
			"responseScenario", "responseLimit", "responsePowerUp" };

	private SamTactics game;

	@Before
	public void start() {
		game = GameRun.start();
	}

	@After
	public void unpaid() {
		IabHelper.setPaidForTest(false);
		IapPlugin.setPaidForTest(false);
	}

	/**
	 * The -1 limit keeps trailing empty fields: "a|b||" splits to [a, b, "", ""]. Without it, the
	 * trailing empties are dropped and subList indexes past them fail.
	 */
	private static List<String> fields(String line) {
		return Arrays.asList(line.split("\\|", -1));
	}

	/**
	 * Posts the message the way the engine would, with arg1 as the type, and idles the main looper
	 * so the handler runs before the results are taken.
	 */
	private static List<String> consume(int type) {
		GameEngine.sendGame(StaticSet.HANDLER_REQ_CONSUME, type, null);
		shadowOf(Looper.getMainLooper()).idle();
		return GameEngine.take();
	}

	@Test
	public void startOpensTheSessionFullScreen() {
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The auth parameters reflect onCreate's arguments: game type sam, the google market and
		// la=ko.
		assertEquals("&gameType=sam&dv=android&hp=&marketType=google&la=ko&hGoogle=1&hFacebook=1&hGuest=1",
				Veldevik.getCurrentSession().getAuthParams());
	}

	@Test
	public void googlePurchaseIsHandedToTheEngine() {
		IabHelper.setPaidForTest(true);
		// Paid type-0 purchase: field 5 is an order id beginning "GPA.", fields 7 and 8 are the
		// message and package name, and field 6 is not checked.
		game.inAppGoogle.requestPurchase("key", 1, "tok", "gold_100", 7, "pay-1", 0);
		List<String> got = fields(GameEngine.take().get(0));
		assertEquals(Arrays.asList("responsePurchase", "7", "pay-1", "gold_100", "market"), got.subList(0, 5));
		assertTrue(got.get(5).startsWith("GPA."));
		assertEquals(Arrays.asList("Success.", "com.veldevik.games.SamTactics"), got.subList(7, 9));
	}

	@Test
	public void purchaseTypeChoosesTheResponse() {
		// Unpaid purchases still answer, under the name chosen by type, with "Purchase not paid."
		// and empty product, order and time fields. Type 5 maps to no response at all.
		int[] types = { 0, 1, 12, 10, 11, -5, -2, -4, -3, -1 };
		for (int i = 0; i < types.length; i++) {
			game.inAppGoogle.requestPurchase("key", 1, "tok", "gold_100", 7, "pay-1", types[i]);
			assertEquals(Arrays.asList(RESPONSES[i] + "|7|pay-1||market|||Purchase not paid.||"), GameEngine.take());
		}
		game.inAppGoogle.requestPurchase("key", 1, "tok", "gold_100", 7, "pay-1", 5);
		assertEquals(Collections.emptyList(), GameEngine.take());
	}

	@Test
	public void consumeCheckAnswersByTypeAndOwnership() {
		// The answers depend on what has been bought, so this order matters. With nothing bought,
		// types 0, 2 and 3 give results 0, -3 and -4, and type 1 gives nothing. After one paid
		// purchase, type 0 gives -1, type 2 gives a full line with result 2 and that purchase's
		// payload and product, type 1 gives 1, and then type 0 gives 0 again.
		assertEquals(Arrays.asList("responseRePayment|0||||||||"), consume(0));
		assertEquals(Collections.emptyList(), consume(1));
		assertEquals(Arrays.asList("responseRePayment|-3||||||||"), consume(2));
		assertEquals(Arrays.asList("responseRePayment|-4||||||||"), consume(3));

		IabHelper.setPaidForTest(true);
		game.inAppGoogle.requestPurchase("key", 1, "tok", "gold_100", 7, "pay-1", 0);
		GameEngine.take();
		assertEquals(Arrays.asList("responseRePayment|-1||||||||"), consume(0));
		List<String> unpaid = fields(consume(2).get(0));
		assertEquals(Arrays.asList("responseRePayment", "2", "pay-1", "gold_100", "market"), unpaid.subList(0, 5));
		assertEquals(Arrays.asList("responseRePayment|1||||||||"), consume(1));
		assertEquals(Arrays.asList("responseRePayment|0||||||||"), consume(0));

		game.inAppGoogle.requestPurchase("key", 1, "tok", "gold_100", 7, "pay-2", 0);
		GameEngine.take();
		// After a second purchase, type 3 answers 3 once and -4 on the next call.
		assertEquals(Arrays.asList("responseRePayment|3||||||||"), consume(3));
		assertEquals(Arrays.asList("responseRePayment|-4||||||||"), consume(3));
	}

	@Test
	public void tstorePurchaseIsHandedToTheEngine() {
		IapPlugin.setPaidForTest(true);
		// Paid purchase through inAppTstore: field 5 is a non-empty order id, field 7 is
		// "Success", and fields 6, 8 and 9 are empty.
		game.inAppTstore.requestPurchase("tstore", "key", 1, "tok", "0910062328", 3, "pay-3", 1);
		List<String> got = fields(GameEngine.take().get(0));
		assertEquals(Arrays.asList("responsePurchase", "3", "pay-3", "0910062328", "tstore"), got.subList(0, 5));
		assertFalse(got.get(5).isEmpty());
		assertEquals(Arrays.asList("", "Success", "", ""), got.subList(6, 10));
	}

	@Test
	public void tstoreProductChoosesTheResponse() {
		IapPlugin.setPaidForTest(true);
		String[] products = { "0910062328", "0910029774", "0910062309", "0910062306", "0910062324", "0910112556",
				"0910087217", "0910094364", "0910090318", "0910087216" };
		for (int i = 0; i < products.length; i++) {
			game.inAppTstore.requestPurchase("tstore", "key", 1, "tok", products[i], 3, "pay-3", 1);
			List<String> got = fields(GameEngine.take().get(0));
			assertEquals(Arrays.asList(RESPONSES[i], products[i]), Arrays.asList(got.get(0), got.get(3)));
		}
		// A product id outside the list gives no response.
		game.inAppTstore.requestPurchase("tstore", "key", 1, "tok", "0910000000", 3, "pay-3", 1);
		assertEquals(Collections.emptyList(), GameEngine.take());
	}

	@Test
	public void tstoreRefusalAndErrorsCancel() {
		// Unpaid: the purchase is answered as responsePremium with "onResponse Error!!", and the
		// player gets a toast. Then, although paid, an empty product id gives no response.
		game.inAppTstore.requestPurchase("tstore", "key", 1, "tok", "0910029774", 3, "pay-3", 1);
		assertEquals(Arrays.asList("responsePremium|3|pay-3||tstore|||onResponse Error!!||"), GameEngine.take());
		assertEquals("The payment was not made.", ShadowToast.getTextOfLatestToast());

		IapPlugin.setPaidForTest(true);
		game.inAppTstore.requestPurchase("tstore", "key", 1, "tok", "", 3, "pay-3", 1);
		assertEquals(Collections.emptyList(), GameEngine.take());
	}

	@Test
	public void webEventShowsThePageAndHandsLinksOut() {
		GameEngine.sendGame(StaticSet.HANDLER_WEB_EVENT, 0, "http://event.example/e1");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog event = ShadowDialog.getLatestDialog();
		assertTrue(event instanceof DialogWebEvent && event.isShowing());
		// The dialog's content holds one layout whose first child is the WebView.
		ViewGroup layout = (ViewGroup) ((ViewGroup) event.findViewById(android.R.id.content)).getChildAt(0);
		WebView web = (WebView) layout.getChildAt(0);
		assertEquals("http://event.example/e1", shadowOf(web).getLastLoadedUrl());

		// Returning true keeps the link out of the WebView; the activity opens it instead with an
		// ACTION_VIEW intent.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://event.example/e2"));
		Intent out = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals(Uri.parse("http://event.example/e2"), out.getData());
		event.findViewById(R.id.webevent_close).performClick();
		assertFalse(event.isShowing());
	}

	@Test
	public void webEventAnswersPageDialogsAndKeepsLinksNoAppOpens() {
		CustomWebView web = new CustomWebView(game);
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		List<Boolean> answers = new ArrayList<Boolean>();
		// An alert is answered with confirm, so the result seen is true; a confirm dialog is
		// cancelled.
		assertTrue(chrome.onJsAlert(web, "http://event.example/e1", "Saved", new JsResult(r -> answers.add(r.getResult()))));
		assertEquals(Arrays.asList(true), answers);
		JsResult confirm = new JsResult(r -> { });
		assertTrue(chrome.onJsConfirm(web, "http://event.example/e1", "Leave?", confirm));
		assertTrue(shadowOf(confirm).wasCancelled());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "noapp://event"));
	}
}
