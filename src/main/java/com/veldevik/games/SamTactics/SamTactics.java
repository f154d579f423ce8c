/*
 * Starts the game: onCreate sets up a title-less full-screen window, opens the SDK session, builds
 * both store helpers and only then attaches two main-looper handlers to GameEngine. The engine
 * posts numbered messages. hbHandler turns them into SDK session calls, and handler shows the web
 * event dialog or asks the Google helper for a consume check. Every SDK callback and every store
 * result goes back through GameEngine.receive, with a call name first. Because attach comes last,
 * any message the engine posts finds inAppGoogle already built.
 */
package com.veldevik.games.SamTactics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.veldevik.games.SamTactics.Manager.DialogWebEvent;
import com.veldevik.games.SamTactics.Manager.InApp_Google;
import com.veldevik.games.SamTactics.Manager.InApp_Tstore;
import com.veldevik.games.SamTactics.Manager.StaticSet;
import com.veldevik.games.sdk.Veldevik;
import com.veldevik.games.sdk.VeldevikCallback;
import com.veldevik.games.sdk.VeldevikCallbackCaptcha;
import com.veldevik.games.sdk.VeldevikCallbackFinish;
import com.veldevik.games.sdk.VeldevikCallbackFree;
import com.veldevik.games.sdk.VeldevikCallbackResult;
import com.veldevik.games.stub.GameEngine;

import java.util.Locale;

/**
 * The game's start: a full-screen activity whose content is the engine's. It starts the SDK
 * session and the stores, serves the engine's handler messages and hands every result to the
 * engine.
 */
public class SamTactics extends Activity {
	/**
	 * Package-private so tests in this package can call requestPurchase directly; it also gets
	 * every activity result and the consume-check requests.
	 */
	InApp_Google inAppGoogle;
	/**
	 * Built with the activity; tests in this package call its requestPurchase directly.
	 */
	InApp_Tstore inAppTstore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws,
		// so this order is fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(new View(this));

		// The game type "sam", the GOOGLE market and Korean locale become the session's auth
		// parameters ("gameType=sam…marketType=google&la=ko" in the tests). When init finishes,
		// the engine receives the line "initializeSession|onResult", which GameRun.start waits
		// for.
		Veldevik.initializeSession(this, "sam", Veldevik.Market.GOOGLE, Locale.KOREAN, new Reply("initializeSession"));
		inAppGoogle = new InApp_Google(this);
		inAppTstore = new InApp_Tstore(this);
		// Both handlers run on the main looper, so SDK calls and dialogs made from engine messages
		// happen on the UI thread.
		GameEngine.attach(hbHandler, handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The SDK is told of each resume and pause so it can follow the activity's lifecycle.
		Veldevik.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Veldevik.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded regardless of request code; the Google helper decides which
		// ones are its own.
		inAppGoogle.onActivityResult(requestCode, resultCode, data);
	}

	// SDK 핸들러
	private final Handler hbHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The session is looked up at each message rather than kept in a field, so messages
			// use whatever session is current when they run.
			Veldevik hb = Veldevik.getCurrentSession();
			// Codes come from StaticSet, and any code not listed falls to default and is dropped.
			// Where a case reads arg1 as a flag, 1 means true and any other value false.
			switch (msg.what) {
			case StaticSet.HB_HANDLER_OPEN_POROMO_SMALL: hb.openPromoSmall(); break;
			case StaticSet.HB_HANDLER_CLOSE_POROMO_SMALL: hb.closePromoSmall(); break;
			case StaticSet.HB_HANDLER_OPEN_SIGNIN: hb.openSignin(new Reply("openSignin")); break;
			case StaticSet.HB_HANDLER_OPEN_FINISH:
				// Reply is subclassed here so the engine still hears "openFinish|onFinish" through
				// super before the activity closes itself.
				hb.openFinish(new Reply("openFinish") {
					@Override
					public void onFinish() {
						super.onFinish();
						SamTactics.this.finish();
					}
				});
				break;
			case StaticSet.HB_HANDLER_OPEN_NOTIC: hb.openNotic(new Reply("openNotic"), msg.arg1 == 1); break;
			case StaticSet.HB_HANDLER_OPEN_SIGNUP: hb.openSignup(new Reply("openSignup")); break;
			// obj must be a String (or null) for the review and free-promo cases; any other type
			// throws ClassCastException on the cast.
			case StaticSet.HB_HANDLER_OPEN_REVIEW: hb.openReview((String) msg.obj, new Reply("openReview")); break;
			case StaticSet.HB_HANDLER_OPEN_PROMO_FREE: hb.openPromoFree((String) msg.obj, msg.arg1 == 1, new Reply("openPromoFree")); break;
			case StaticSet.HB_HANDLER_LOGOUT: hb.setSignout(); break;
			case StaticSet.HB_HANDLER_OPEN_PROMO_SMALL_GAME: hb.openPromoSmallGame(); break;
			case StaticSet.HB_HANDLER_CLOSE_PROMO_SMALL_GAME: hb.closePromoSmallGame(); break;
			case StaticSet.HB_HANDLER_OPEN_MACRO: hb.openMacroCaptcha(new Reply("openMacroCaptcha")); break;
			default: break;
			}
		}
	};

	// 게임 핸들러: 이 소스에 코드가 있는 메시지만 처리
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// obj is the page URL, and each message builds and shows a new dialog. The tests show
			// it loading that URL and opening links it is sent to with an ACTION_VIEW intent.
			case StaticSet.HANDLER_WEB_EVENT: new DialogWebEvent(SamTactics.this, (String) msg.obj).show(); break;
			// arg1 is the consume-check type. Answers come back through responseRePayment, for
			// example "responseRePayment|0||||||||" for type 0 when nothing has been bought.
			case StaticSet.HANDLER_REQ_CONSUME: inAppGoogle.requestCheckConsume(msg.arg1); break;
			default: break;
			}
		}
	};

	/**
	 * Hands each SDK callback, named by the call it answers, to the engine.
	 */
	private static class Reply implements VeldevikCallbackResult, VeldevikCallback, VeldevikCallbackFinish,
			VeldevikCallbackFree, VeldevikCallbackCaptcha {
		/**
		 * Name of the SDK call this instance answers; it is always the first value handed to the
		 * engine.
		 */
		private final String call;

		Reply(String call) {
			this.call = call;
		}

		/**
		 * Each callback forwards the call name, then its own name, then any arguments, so
		 * onReward("A1", 500) on an "openPromoFree" reply reaches the engine as openPromoFree,
		 * onReward, A1, 500.
		 */
		public void onResult() { GameEngine.receive(call, "onResult"); }
		public void onSuccess(String result) { GameEngine.receive(call, "onSuccess", result); }
		public void onSuccessGuest() { GameEngine.receive(call, "onSuccessGuest"); }
		public void onFailure(String message) { GameEngine.receive(call, "onFailure", message); }
		public void onCancel() { GameEngine.receive(call, "onCancel"); }
		public void onFinish() { GameEngine.receive(call, "onFinish"); }
		public void onClose() { GameEngine.receive(call, "onClose"); }
		public void onReward(String orderno, int won) { GameEngine.receive(call, "onReward", orderno, won); }
	}

	// 결제 결과: 엔진으로 전달
	public static void responsePurchase(String lNo, String payLoad, String productId, String market, String orderId, String purchaseTime, String message, String packageName, String token) {
		// Static so the store helpers can report without holding the activity. The engine gets the
		// name, then the nine fields in this order: a Google purchase in the tests arrives as
		// responsePurchase|7|pay-1|gold_100|market|GPA.…|…|Success.|com.veldevik.games.SamTactics|….
		GameEngine.receive("responsePurchase", lNo, payLoad, productId, market, orderId, purchaseTime, message, packageName, token);
	}

	/**
	 * Same nine fields as responsePurchase; only the leading name changes, and the store helpers
	 * choose it by purchase type or product.
	 */
	public static void responsePremium(String lNo, String payLoad, String productId, String market, String orderId, String purchaseTime, String message, String packageName, String token) {
		GameEngine.receive("responsePremium", lNo, payLoad, productId, market, orderId, purchaseTime, message, packageName, token);
	}

	public static void responseSpecial(String lNo, String payLoad, String productId, String market, String orderId, String purchaseTime, String message, String packageName, String token) {
		GameEngine.receive("responseSpecial", lNo, payLoad, productId, market, orderId, purchaseTime, message, packageName, token);
	}

	public static void responsePackage(String lNo, String payLoad, String productId, String market, String orderId, String purchaseTime, String message, String packageName, String token) {
		GameEngine.receive("responsePackage", lNo, payLoad, productId, market, orderId, purchaseTime, message, packageName, token);
	}

	public static void responseNewbiePackage(String lNo, String payLoad, String productId, String market, String orderId, String purchaseTime, String message, String packageName, String token) {
		GameEngine.receive("responseNewbiePackage", lNo, payLoad, productId, market, orderId, purchaseTime, message, packageName, token);
	}

	public static void responseThanksgivingPackage(String lNo, String payLoad, String productId, String market, String orderId, String purchaseTime, String message, String packageName, String token) {
		GameEngine.receive("responseThanksgivingPackage", lNo, payLoad, productId, market, orderId, purchaseTime, message, packageName, token);
	}

	public static void responseNewGeneral(String lNo, String payLoad, String productId, String market, String orderId, String purchaseTime, String message, String packageName, String token) {
		GameEngine.receive("responseNewGeneral", lNo, payLoad, productId, market, orderId, purchaseTime, message, packageName, token);
	}

	public static void responseScenario(String lNo, String payLoad, String productId, String market, String orderId, String purchaseTime, String message, String packageName, String token) {
		GameEngine.receive("responseScenario", lNo, payLoad, productId, market, orderId, purchaseTime, message, packageName, token);
	}

	public static void responseLimit(String lNo, String payLoad, String productId, String market, String orderId, String purchaseTime, String message, String packageName, String token) {
		GameEngine.receive("responseLimit", lNo, payLoad, productId, market, orderId, purchaseTime, message, packageName, token);
	}

	public static void responsePowerUp(String lNo, String payLoad, String productId, String market, String orderId, String purchaseTime, String message, String packageName, String token) {
		GameEngine.receive("responsePowerUp", lNo, payLoad, productId, market, orderId, purchaseTime, message, packageName, token);
	}

	/**
	 * The first field is an int result rather than a string. For example, a type-3 check with
	 * nothing bought gives "responseRePayment|-4||||||||": the other eight fields are empty.
	 */
	public static void responseRePayment(int result, String payLoad, String productId, String market, String orderId, String purchaseTime, String message, String packageName, String token) {
		GameEngine.receive("responseRePayment", result, payLoad, productId, market, orderId, purchaseTime, message, packageName, token);
	}
}
