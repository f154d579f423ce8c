/*
 * Runs one shared session that fetches page URLs from a game gateway and opens sign-in, notice,
 * promotion, phone, captcha, free-charge and exit screens around them. initializeSession creates
 * or reuses the single instance, stores the context and settings, and sets the locale, which sends
 * the init request. Its answer in responseVeldevik fills the intro, notice, exit and promo URLs
 * that the open methods later use. Most open methods store a listener in a field and start an
 * activity or dialog, and those screens report back through the on...Completed and onFinish...
 * methods, which call the stored listener. Each listener field holds one pending listener, so a
 * new open call replaces an earlier unanswered one.
 */
package com.veldevik.games.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.webkit.CookieManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Veldevik {
	/**
	 * Static, so it can be set before any session exists; it picks the alpha or production gateway
	 * for every URL built afterwards, including the init request that initializeSession sends
	 * right away.
	 */
	private static boolean isTest = false;
	private static boolean isDebug = false;

	public enum Market {
		GOOGLE,
		IOS,
		ONESTORE,
		NSTORE
	}

	/**
	 * The one session instance; the constructor is private and only initializeSession creates it,
	 * so the static helpers reach all state through here.
	 */
	private static Veldevik current_instance;

	private enum STATECODE {
		OPENING_SIGNIN,
		OPENING_SIGNUP,
		END
	}
	/**
	 * Guards onAuthCodeCompleted: openSignin and openSignup set an OPENING state, the first auth
	 * result moves it to END, and later results are ignored until the next open.
	 */
	private STATECODE veldevikState;
	private DialogVeldevikPromoSmall dialogPromoSmall = null;
	private DialogVeldevikPromoSmallGame dialogPromoSmallGame = null;
	private DialogVeldevikFree dialogFree = null;

	private Context context = null;
	private String appType = "";//gameType
	private Market appMarket = Market.GOOGLE;//marketType
	private Locale appLang = Locale.KOREAN;//la
	private String appPhone = "";//hp
	private boolean signinGuest = true;
	private boolean signinGoogle = true;
	private boolean signinFacebook = true;
	private boolean phoneAgree = false;

	private VeldevikCallbackResult veldevikCallbackResult = null;
	private VeldevikCallback veldevikCallback = null;
	private VeldevikCallbackFinish veldevikCallbackFinish = null;
	private VeldevikCallbackFree veldevikCallbackFree = null;
	private VeldevikCallbackCaptcha veldevikCallbackCaptcha = null;

	private String urlIntro = "";
	private String urlFinish = "";
	private String urlNotic = "";
	/**
	 * Refilled in place by setUrlPromo and never null, so openPromoFull can iterate it without a
	 * check.
	 */
	private List<String> urlPromo = new ArrayList<String>();

	private Veldevik() {
	}

	
	public static void setAppTest(boolean isTest) {
		Veldevik.isTest = isTest;
	}
	
	public static void setAppDebug(boolean isDebug) {
		Veldevik.isDebug = isDebug;
	}
	
	/**
	 * Call setAppTest and setAppDebug first, because the init request leaves during this call. The
	 * context is stored before setAppPhone and setAppLang, which both read it, and it must be an
	 * Activity for the open methods that cast it to start screens. A second call reuses the
	 * instance and overwrites its settings.
	 */
	public static void initializeSession(
			Context context,
			String appType,
			Market appMarket,
			Locale appLang,
			VeldevikCallbackResult veldevikCallbackResult) {
		
		if (Veldevik.current_instance == null) {
			Veldevik.current_instance = new Veldevik();
		}

		getCurrentSession().context = context;
		getCurrentSession().setAppType(appType);
		getCurrentSession().setAppPhone();
		getCurrentSession().setAppMarket(appMarket);
		// The result listener is not called before this returns; it runs only after the network
		// answer has been handled.
		getCurrentSession().setAppLang(appLang, veldevikCallbackResult);
		Log.d("Veldevik", "Veldevik : SDK v1.15");
	}
	
	/**
	 * Returns null until initializeSession has run, and toast and VeldevikHttpTask dereference it.
	 */
	public static Veldevik getCurrentSession() {
		return current_instance;
	}
	
	
	private void setAppType(String gameType) {
		this.appType = gameType;
	}

	private void setAppMarket(Market marketType) {
		this.appMarket = marketType;
	}

	
	/**
	 * The callback is stored before the request so that responseVeldevik can complete it. The
	 * locale change affects the whole app and is reapplied in onResume.
	 */
	public void setAppLang(Locale l, VeldevikCallbackResult veldevikCallbackResult) {
		this.veldevikCallbackResult = veldevikCallbackResult;
		this.appLang = l;
		
		Configuration config = new Configuration();
		Locale.setDefault(appLang);
		config.locale = appLang;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

		this.requestVeldevik();
	}

	private void setAppPhone() {
		try {
			TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			
			if (telephony.getSimState() == TelephonyManager.SIM_STATE_READY) {
				String operator = telephony.getNetworkOperatorName();
				if (operator.length() > 0) {
					this.appPhone = "";
				} else {
					this.appPhone = "";
				}
			} else {
				this.appPhone = "";
			}
		} catch (Exception e) {
			this.appPhone = "";
		}
	}

	public void setSigninGuest(boolean boo) {
		signinGuest = boo;
	}	

	public void setSigninGoogle(boolean boo) {
		signinGoogle = boo;
	}	
	public void setSigninFacebook(boolean boo) {
		signinFacebook = boo;
	}

	public void setUrlIntro(String url) {
		urlIntro = url;
	}	

	public void setUrlFinish(String url) {
		urlFinish = url;
	}
	

	public void setUrlNotic(String url) {
		urlNotic = url;
	}	
	

	/**
	 * A null list just empties the promo list; entries are copied into the field's own list, so
	 * later changes to the caller's list are not seen.
	 */
	public void setUrlPromo(List<String> urls) {
		urlPromo.clear();
		if (urls != null) {
			urlPromo.addAll(urls);
		}
	}
	
	public void setPhoneAgree(boolean _phoneAgree) {
		phoneAgree = _phoneAgree;
	}	
	
	/**
	 * removeAllCookies exists only from API 21, so older devices use removeAllCookie. This also
	 * wipes the per-day marks in VeldevikPref.
	 */
	@SuppressLint("NewApi")
	public void setSignout() {
		VeldevikShared.setClear(context);

		try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				CookieManager.getInstance().removeAllCookies(null);
			} else {
				CookieManager.getInstance().removeAllCookie();
			}
		} catch (Exception e) {
		}
	}
	
	public String getUrlSSL() {
		if (isTest) {// alpha
			return "http://gate.game.alpha.vendor.example:28080/";
		} else {
			return "https://gate.game.vendor.example/";
		}
	}
	
	public String getUrl() {
		if (isTest) {// alpha
			return "http://gate.game.alpha.vendor.example:28080/";
		} else {
			return "https://gate.game.vendor.example/";
		}
	}
	
	/**
	 * Base URLs end with a slash and these helpers end with '?', while getAuthParams starts with
	 * '&', so they join directly: getTotalUrl() plus the params gives
	 * .../totalPage.php?&gameType=...
	 */
	public String getAuthUrl() {
		return this.getUrlSSL() + "auth/?";
	}
	
	public String getTotalUrl() {
		return this.getUrl() + "totalPage.php?";
	}
	
	public String getFreeUrl() {
		return this.getUrl() + "_freeCharge.total.php?";
	}
	
	public String getPhoneUrl() {
		return this.getUrlSSL() + "auth/?smsNoLogin";
	}
	
	/**
	 * Example: appType "g1", Market.ONESTORE, a Korean locale, Google and guest enabled and
	 * Facebook disabled give
	 * &gameType=g1&dv=android&hp=<appPhone>&marketType=onestore&la=ko&hGoogle=1&hFacebook=0&hGuest=1.
	 */
	public String getAuthParams() {
		StringBuilder builder = new StringBuilder();
		builder.append("&gameType=");
		builder.append(this.appType);
		builder.append("&dv=android");
		builder.append("&hp=");
		builder.append(this.appPhone);
		builder.append("&marketType=");
		if (this.appMarket == Market.GOOGLE) {
			builder.append("google");
		} else if (this.appMarket == Market.ONESTORE) {
			builder.append("onestore");
		} else if (this.appMarket == Market.NSTORE) {
			builder.append("nstore");
		} else if (this.appMarket == Market.IOS) {
			builder.append("ios");
		}
		builder.append("&la=");
		// Locale.KOREA and Locale.KOREAN share the language code "ko"; any other language, such as
		// Japanese, is sent as en.
		if (this.appLang.getLanguage().compareToIgnoreCase(Locale.KOREAN.getLanguage()) == 0 || 
			this.appLang.getLanguage().compareToIgnoreCase(Locale.KOREA.getLanguage()) == 0) {
			builder.append("ko");
		} else {
			builder.append("en");
		}
		
		builder.append("&hGoogle=");
		if (signinGoogle) {
			builder.append("1");
		} else {
			builder.append("0");
		}

		builder.append("&hFacebook=");
		if (signinFacebook) {
			builder.append("1");
		} else {
			builder.append("0");
		}
		
		builder.append("&hGuest=");
		if (signinGuest) {
			builder.append("1");
		} else {
			builder.append("0");
		}
		return builder.toString();
	}
	
	public String getAdsUrl() {
		return this.getUrl() + "freeAds_step.php?";
	}
	
	/**
	 * Clears the URL fields first so a failed or partial answer leaves them empty instead of
	 * stale. The GET runs on an AsyncTask, and responseVeldevik is called later on the main thread
	 * with the body.
	 */
	public void requestVeldevik() {
		this.setUrlIntro("");
		this.setUrlNotic("");
		this.setUrlFinish("");
		this.setUrlPromo(null);
		
		new VeldevikHttpTask().send(VeldevikHttpTask.UrlType.type_url_init,
				this.getTotalUrl() + this.getAuthParams(), "", "GET");
	}

	/**
	 * Each log line reads its key with getString, which throws if the key is absent, so a body
	 * missing any of the four keys stores nothing; an empty body from a failed request fails to
	 * parse the same way. Either way the catch falls through to onResultCompleted, so the pending
	 * listener still runs.
	 */
	public void responseVeldevik(String s) {
		try {
			JSONObject jsonObj = new JSONObject(s);
			 
			this.log("init result(intro) -> " + jsonObj.getString("intro"));
			this.log("init result(notice) -> " + jsonObj.getString("notice"));
			this.log("init result(exit) -> " + jsonObj.getString("exit"));
			this.log("init result(ads) -> " + jsonObj.getString("ads"));
		
			if (!jsonObj.isNull("intro")) {
				this.setUrlIntro(jsonObj.getString("intro"));
			}
			if (!jsonObj.isNull("notice")) {
				this.setUrlNotic(jsonObj.getString("notice"));
			}
			if (!jsonObj.isNull("exit")) {
				this.setUrlFinish(jsonObj.getString("exit"));
			}
			// 1 sets the agreement and any other number clears it. An absent key keeps the
			// previous value, because requestVeldevik does not reset it.
			if (!jsonObj.isNull("isTelAgree")) {
				if (jsonObj.getInt("isTelAgree") == 1) {
					this.setPhoneAgree(true);
				} else {
					this.setPhoneAgree(false);
				}
			}
			// The array replaces the whole promo list, keeping the server's order.
			if (!jsonObj.isNull("ads")) {
				List<String> l = new ArrayList<String>();
				JSONArray arrAds = jsonObj.getJSONArray("ads");
				for (int i = 0; i < arrAds.length(); i++) {
					l.add(arrAds.getString(i));
				}
				this.setUrlPromo(l);
			}
		} catch (Exception e) {
			
		}
		
		this.onResultCompleted();
	}
	
	/**
	 * 0 means the reward was granted; any other value shows the failure message.
	 */
	public void responseAds_step(int outcome) {
		if (outcome == 0) {
			this.toast(this.context.getResources().getString(R.string.highborw_ads_reward_success));
		} else {
			this.toast(this.context.getResources().getString(R.string.highborw_ads_reward_fail));			
		}
	}
	
	/**
	 * Resetting the state lets onAuthCodeCompleted accept one result, and the new listener
	 * replaces any earlier sign-in or sign-up listener. The page URL is the auth base, the login
	 * path and getAuthParams.
	 */
	public void openSignin(VeldevikCallback veldevikCallback) {
		this.veldevikState = STATECODE.OPENING_SIGNIN;
		String url = this.getAuthUrl() + "login" + this.getAuthParams();
		this.veldevikCallback = veldevikCallback;
		this.log("Login -> " + url);
		Intent intent = new Intent(this.context, ActivityVeldevik.class);
		intent.putExtra("url", url);
		((Activity)this.context).startActivity(intent);
	}
	
	/**
	 * Same flow as openSignin, but with the policy path.
	 */
	public void openSignup(VeldevikCallback veldevikCallback) {
		this.veldevikState = STATECODE.OPENING_SIGNUP;
		String url = this.getAuthUrl() + "policy" + this.getAuthParams();
		this.veldevikCallback = veldevikCallback;
		Intent intent = new Intent(this.context, ActivityVeldevik.class);
		intent.putExtra("url", url);
		((Activity)this.context).startActivity(intent);
	}
	
	public void openNotic(VeldevikCallbackResult hCallback) {
		this.openNotic(hCallback, false);
	}

	/**
	 * Stores the listener, then shows the notice only if its URL is non-blank and, unless forced,
	 * not marked for today; otherwise it goes straight to the promo step. Example: a notice marked
	 * today still opens when forced is true.
	 */
	public void openNotic(VeldevikCallbackResult hCallback, boolean forced) {
		this.veldevikCallbackResult = hCallback;
		if (this.urlNotic.trim().length() == 0) {
			this.closeNotic();
			return;
		}
		
		if (false == forced && 
			true == VeldevikShared.getSharedToday(this.context, this.urlNotic)) {
			this.closeNotic();
			return;
		}
		
		Intent intent = new Intent(this.context, ActivityVeldevikNotic.class);
		intent.putExtra("url", this.urlNotic);
		((Activity)this.context).startActivity(intent);
	}
	
	/**
	 * Continues the chain after the notice: full-screen promos next, then onResultCompleted.
	 */
	public void  closeNotic() {
		this.openPromoFull();
	}
	
	/**
	 * Starts one activity per non-blank URL not marked today, so several pages may stack. Example:
	 * urls a, blank, b with a marked today launch only b; cntUrl is 1, so completion is left to
	 * the screens. Only when none launch does it complete at once.
	 */
	public void openPromoFull() {
		int cntUrl = 0;
		for (String url : this.urlPromo) {
			if (url.trim().length() == 0) continue;
			if (true == VeldevikShared.getSharedToday(this.context, url)) continue;
			Intent intent = new Intent(this.context, ActivityVeldevikPromoFull.class);
			intent.putExtra("url", url);
			((Activity)this.context).startActivity(intent);
			cntUrl++;
		}
		if (cntUrl == 0) {
			this.closePromoFull();
		}
	}
	
	public void closePromoFull() {
		this.onResultCompleted();
	}
	
	/**
	 * Does nothing without an intro URL. Any open small promo is closed first so one dialog is
	 * held, and the title feature is requested before show, since Android needs window features
	 * set before the dialog's content.
	 */
	public void openPromoSmall() {
		if (this.urlIntro.trim().length() == 0) {
			return;
		}
		this.closePromoSmall();
		dialogPromoSmall = new DialogVeldevikPromoSmall(this.context, this.urlIntro);
		dialogPromoSmall.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPromoSmall.show();
	}
	
	/**
	 * The reference is dropped only when the dialog was showing or dismiss threw.
	 */
	public void closePromoSmall() {
		try {
			if (dialogPromoSmall != null && dialogPromoSmall.isShowing()) {
				dialogPromoSmall.dismiss();
				dialogPromoSmall = null;
			}
		} catch (Exception e) {
			dialogPromoSmall = null;
		}
	}
	
	/**
	 * The listener waits in the shared result slot until onResultCompleted runs.
	 */
	public void openReview(String url, VeldevikCallbackResult hCallback) {
		this.veldevikCallbackResult = hCallback;
		DialogVeldevikReview dialog = new DialogVeldevikReview(this.context, url);
		dialog.show();
	}


	//링크로 종료
	public void openFinish(VeldevikCallbackFinish cb) {
		// Shows the exit page from the init response; the outcome arrives in onFinishCompleted.
		this.veldevikCallbackFinish = cb;

		DialogVeldevikFinish dialog = new DialogVeldevikFinish(this.context, this.urlFinish);
		dialog.show();
	}
	
	// 프로모션 프리 충전
	public void openPromoFree(String un, boolean isLogin, VeldevikCallbackFree cb) {
		// noLogin is 0 for a logged-in player and 1 otherwise. The dialog is kept in dialogFree so
		// onResume can pass resume events to it.
		this.veldevikCallbackFree = cb;
		String uuid = VeldevikUtil.getDeviceUUID(this.context);
		String url = this.getFreeUrl() + this.getAuthParams() + "&un=" + un + "&uuid=" + uuid +
				"&noLogin=";
		if (isLogin) {
			url +="0";
		} else {
			url +="1";
		}
		
		dialogFree = new DialogVeldevikFree(this.context, url);
		dialogFree.show();
	}
	
	// 전화번호 입력
	public void openPhone(VeldevikCallbackResult hCallback) {
		this.veldevikCallbackResult = hCallback;
		// Once phoneAgree is set, by the init response or earlier, no dialog is shown and the
		// listener completes at once.
		if (phoneAgree) {
			this.onResultCompleted();
		} else {
			String url = this.getPhoneUrl();
			String params = this.getAuthParams();
			DialogVeldevikPhone dialog = new DialogVeldevikPhone(this.context, url, params);
			dialog.show();
		}
	}
	
	// 놀이터 자동입력 방지 - Captcha
	public void openMacroCaptcha(VeldevikCallbackCaptcha hCallback) {
		this.veldevikCallbackCaptcha = hCallback;
		Intent intent = new Intent(this.context, ActivityVeldevikCaptcha.class);
		((Activity)this.context).startActivity(intent);
	}
	
	// 놀이터 자동입력 방지 - Captcha
	public void onFinishCaptcha(boolean result) {
		// The listener is cleared after use, so a repeated report does nothing.
		if (this.veldevikCallbackCaptcha != null) {
			if (result) {
				this.veldevikCallbackCaptcha.onFinish();
			} else {
				this.veldevikCallbackCaptcha.onCancel();
			}
		}
		this.veldevikCallbackCaptcha = null;
	}
	
	// 놀이터 범용 웹뷰
	public void openWebView(String url) {
		// Passes flags asking for a close button and no back or today button.
		Intent intent = new Intent(this.context, ActivityVeldevikWebview.class);
		
		intent.putExtra("url", url);
		intent.putExtra("isCloseBtn", true);
		intent.putExtra("isBackBtn", false);
		intent.putExtra("isTodayBtn", false);
			
		((Activity)this.context).startActivity(intent);

	}

	/**
	 * Shared slot used by setAppLang, openNotic, openReview and openPhone: a new call replaces an
	 * unanswered listener, and clearing it here means a second completion does nothing.
	 */
	public void onResultCompleted() {
		if (this.veldevikCallbackResult != null) {
			this.veldevikCallbackResult.onResult();
		}
		this.veldevikCallbackResult = null;
	}

	/**
	 * A result arriving with no listener, or after one was already handled, is dropped. On success
	 * the message must be JSON: rs 0 passes the raw message to onSuccess, rs 1 calls
	 * onSuccessGuest, and any other number or unparsable text reports onFailure.
	 */
	public void onAuthCodeCompleted(VeldevikResult result) {
		if (this.veldevikCallback == null) {
			return;
		}
		if (this.veldevikState == STATECODE.END) {
			return;
		}
		
		this.veldevikState = STATECODE.END;
		final String resultMessage = result.getResultMessage();
				
		if (result.isSuccess()) {
			try {
				JSONObject jsonBody = new JSONObject(resultMessage);
				if (jsonBody.isNull("rs") == false) {
					if (jsonBody.getInt("rs") == 0) {
						this.veldevikCallback.onSuccess(resultMessage);
					} else if (jsonBody.getInt("rs") == 1) {
						this.veldevikCallback.onSuccessGuest();
					} else {
						throw new Exception();
					}
				}
			} catch (Exception e) {
				this.veldevikCallback.onFailure("the authentication code request JSON error results.");
			}
		} else if (result.isError()) {
			this.veldevikCallback.onFailure(resultMessage);
		} else if (result.isCancel()) {
			this.veldevikCallback.onCancel();
		}
	}

	//Game exit link
	public void onFinishCompleted(boolean result) {
		// Without a registered listener, a confirmed exit ends the process directly and a cancel
		// does nothing. The listener is kept after use.
		if (this.veldevikCallbackFinish != null) {
			if (result) {
				this.veldevikCallbackFinish.onFinish();
			} else {
				this.veldevikCallbackFinish.onCancel();
			}
        }else{
            if (result) {
                //게임종료
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
	}
	
	
	// 프로모션 프리 충전
	public void onFreeCompletedFreeClose() {
		// Closing ends the free-charge session and clears the listener; rewards before that all
		// reach the same listener, since onFreeCompletedFreeReward does not clear it.
		if (this.veldevikCallbackFree != null) {
			this.veldevikCallbackFree.onClose();
		}
		this.veldevikCallbackFree = null;
	}

	public void onFreeCompletedFreeReward(String orderno, int won) {
		if (this.veldevikCallbackFree != null) {
			this.veldevikCallbackFree.onReward(orderno, won);
		}
	}
	
	public static void log(String msg) {
		if (isDebug) {
			Log.d("Veldevik", "Veldevik : " + msg);
		}
	}
	
	/**
	 * Needs initializeSession to have run, since it uses the session's context.
	 */
	public static void toast(String s) {
		Toast.makeText(getCurrentSession().context, s, Toast.LENGTH_LONG).show();
	}
	

	
	/**
	 * The host calls this from its own resume; before initializeSession it does nothing. The
	 * free-charge dialog gets the resume only while showing.
	 */
	public static void onResume() {
		if (Veldevik.getCurrentSession() != null) {
			Configuration config = new Configuration();
			config.locale = getCurrentSession().appLang;
			Locale.setDefault(getCurrentSession().appLang);
			Veldevik.getCurrentSession().context.getResources().updateConfiguration(config, getCurrentSession().context.getResources().getDisplayMetrics());
			if (getCurrentSession().dialogFree != null && getCurrentSession().dialogFree.isShowing()) {
				getCurrentSession().dialogFree.onResume();
			}
		}
	}
	
	public static void onPause() {
		if (Veldevik.getCurrentSession() != null) {
			
		}
	}
	
	/**
	 * Unlike openPromoSmall, this needs no URL; the dialog receives the game type and market
	 * instead.
	 */
	public void openPromoSmallGame() {
		dialogPromoSmallGame = new DialogVeldevikPromoSmallGame(this.context, this.appType, this.appMarket);
		dialogPromoSmallGame.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPromoSmallGame.show();
	}
	
	public void closePromoSmallGame() {
		try {
			if (dialogPromoSmallGame != null && dialogPromoSmallGame.isShowing()) {
				dialogPromoSmallGame.dismiss();
				dialogPromoSmallGame = null;
			}
		} catch (Exception e) {
			dialogPromoSmallGame = null;
		}
	}
	
	/**
	 * Reports whether a reference is held, not whether the dialog is visible; closePromoSmallGame
	 * clears it only when it was showing or dismiss failed.
	 */
	public boolean isExistDialogPromoSmallGame() {
		if (dialogPromoSmallGame != null) {
			return true;
		} else {
			return false;
		}
	}
}
