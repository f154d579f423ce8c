/*
 * Hosts a full-screen login page in a WebView and reports the outcome to the current session as
 * SUCCESS with a value, CANCEL, or ERROR with a description. The page can report success in three
 * ways: through the JavaScript bridge, through a console message that starts with a marker, or by
 * finishing a page whose url contains result.php, whose body is then passed back through the
 * bridge. A Google sign-in result is passed into the page by calling its resultGoogle function.
 * That result comes either from a helper activity or from the Google API client callbacks. Popups
 * the page opens are shown in a second WebView stacked over the first, and the close button is
 * kept on top.
 */
package com.veldevik.games.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

public class ActivityVeldevik extends Activity
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		TextView.OnEditorActionListener {
	// google
	private final int REQUEST_GOOGLE_SIGN_IN = 9000;
	private GoogleApiClient clientGoogle = null;
	/**
	 * True while a resolution started by onConnectionFailed is pending, so later failures do not
	 * launch a second one; cleared when the resolution returns OK or cannot be started.
	 */
	private boolean isGoogle;

	private FrameLayout layout = null;

	private VeldevikWebView webView = null;
	/**
	 * Popup view created by onCreateWindow; null when no popup is open, and at most one is held at
	 * a time.
	 */
	private VeldevikWebView webViewSns = null;

	private ImageButton btBack = null;
	private ImageButton btClose = null;

	/**
	 * Start page taken from the launching intent's url extra; also read by the bridge and by
	 * shouldOverrideUrlLoading.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layout = new FrameLayout(this);
		this.setContentView(layout, layoutParams);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		// Dark translucent backdrop: alpha 0xd9 is 217 of 255, about 85 percent opaque.
		getWindow().setBackgroundDrawable(new ColorDrawable(0xd9000000));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");

		// The web view must be added before the buttons, because a FrameLayout draws later
		// children on top; swapping these calls would hide the buttons under the page.
		createWebView();
		createNavigation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reports CANCEL to the session, then falls through to the default handling,
			// which closes the activity.
			Veldevik.getCurrentSession()
					.onAuthCodeCompleted(new VeldevikResult(VeldevikResult.RESULTCODE.CANCEL, ""));
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		theme.applyStyle(android.R.style.Theme_NoTitleBar_Fullscreen, true);
	}

	/**
	 * Request code for the helper sign-in activity started by the bridge's loginGoogle; its result
	 * carries the id and em extras.
	 */
	static final int GET_AUTH_DATA = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Veldevik.log("REQ:");
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
			if (resultCode == Activity.RESULT_OK) {
				// Clearing the flag lets a later connection failure start a new resolution.
				isGoogle = false;
				if (clientGoogle != null && !clientGoogle.isConnected()) {
					clientGoogle.connect();
				}
			}
		}
		if (requestCode == GET_AUTH_DATA) {
			if (resultCode == Activity.RESULT_OK) {
				// The id and em extras are spliced into a resultGoogle call in the page, the same
				// call the Google client path makes in onConnected.
				String id = intent.getStringExtra("id");
				String em = intent.getStringExtra("em");
				Veldevik.log("Auth: " + id + "," + em);
				webView.loadUrl("javascript:resultGoogle('" + id + "', '" + em + "')");
			}
		}
	}

	private void createWebView() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		webView = new VeldevikWebView(this);
		webView.setWebViewClient(new VeldevikWebViewClient());
		webView.setWebChromeClient(new VeldevikWebChromeClient());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// Page scripts reach the bridge as window.veldevik; onPageFinished relies on that name to
		// call processAuthResult.
		webView.addJavascriptInterface(new VeldevikGoogleBridge(), "veldevik");
		// The spinner stays visible until onPageFinished hides it for the first page.
		webView.progress.setVisibility(View.VISIBLE);
		layout.addView(webView, layoutParams);
		webView.loadUrl(url);
	}

	private void createNavigation() {
		float default_button_padding = 10;
		float density = getResources().getDisplayMetrics().density;
		// Scales 10 by density over 1.5 and rounds: at density 3.0 this is 3*10/1.5+0.5 = 20.5, so
		// 20 px; at 1.5 it gives 10 px.
		int padding = (int) (density * default_button_padding / 1.5f + 0.5f);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.TOP;
		layoutParams.topMargin = padding;
		layoutParams.leftMargin = padding;
		btBack = new ImageButton(this);
		// getIdentifier returns 0 when the package has no drawable of this name, which leaves the
		// button without a background.
		btBack.setBackgroundResource(
				getResources().getIdentifier("veldevik_bt_back", "drawable", getPackageName()));
		// Hidden until onPageFinished sees history in the main web view.
		btBack.setVisibility(View.INVISIBLE);
		btBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView != null) {
					webView.goBack();
					// Checked again after stepping back, so the button hides once the first page
					// is reached.
					if (!webView.canGoBack()) {
						btBack.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		layout.addView(btBack, layoutParams);

		layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		layoutParams.topMargin = padding;
		layoutParams.rightMargin = padding;
		btClose = new ImageButton(this);
		btClose.setBackgroundResource(R.drawable.veldevik_bt_exit);
		btClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close reports CANCEL before finishing, so the session gets an answer even when
				// the page never completed.
				Veldevik.getCurrentSession()
						.onAuthCodeCompleted(new VeldevikResult(VeldevikResult.RESULTCODE.CANCEL, ""));
				finish();
			}
		});
		layout.addView(btClose, layoutParams);
	}

	/*
	 * 구글연결 실패 시 실행되는 로직.
	 * 
	 * @see
	 * com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener#
	 * onConnectionFailed(com.google.android.gms.common.ConnectionResult)
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Hides the spinner. A resolution is started with REQUEST_GOOGLE_SIGN_IN only when none is
		// pending and the result offers one; otherwise the failure is only logged.
		webView.requestFocus();
		if (webView.progress != null) {
			webView.progress.setVisibility(View.INVISIBLE);
		}
		// Could not connect to Google Play Services. The user needs to select an account,
		// grant permissions or resolve an error in order to sign in. Refer to the javadoc for
		// ConnectionResult to see possible error codes.
		// 구글 로그인
		if (!isGoogle) {
			// 유저가 계정 선택해줘야 하는 경우
			if (connectionResult.hasResolution()) {
				try {
					// Set before starting, so a second failure during the resolution is ignored.
					isGoogle = true;
					connectionResult.startResolutionForResult(ActivityVeldevik.this, REQUEST_GOOGLE_SIGN_IN);
					if (webView.progress != null) {
						webView.progress.setVisibility(View.VISIBLE);
					}
				} catch (IntentSender.SendIntentException e) {
					// There was an error with the resolution intent. Try again.
					isGoogle = false;
					// If the resolution intent cannot be sent, the flag is reset and the client
					// reconnects, which can fail again and come back here.
					clientGoogle.connect();
				}
			}
		}
		Veldevik.log("google 4");
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch(requestCode) {
			// 123 matches the request code passed to requestPermissions in onConnected. On a grant
			// the account is read as in onConnected; on a denial nothing is sent to the page.
			case 123:
				if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
					String id = null;
					String mail = null;

					Person p = Plus.PeopleApi.getCurrentPerson(clientGoogle);

					id = p.getId();
					mail = Plus.AccountApi.getAccountName(clientGoogle);

					webView.loadUrl("javascript:resultGoogle('" + id + "', '" + mail + "')");

					if (webView.progress != null) {
						webView.progress.setVisibility(View.VISIBLE);
					}

					Plus.AccountApi.clearDefaultAccount(clientGoogle);
					clientGoogle.disconnect();
					Veldevik.log("google 3");
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Reads the signed-in person's id and account name and passes them to the page's
		// resultGoogle. On Android M and later this needs GET_ACCOUNTS at run time, so the read
		// may be deferred to onRequestPermissionsResult.
		webView.requestFocus();
		// 로그인에 성공하면 유저 정보를 읽어들인다.
		String id = null;
		String mail = null;

		// 로그인한 유저의 정보를 가져온다.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int accountsPermission = checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
			if (accountsPermission != PackageManager.PERMISSION_GRANTED){
				requestPermissions(new String[] {Manifest.permission.GET_ACCOUNTS}, 123);
			} else {
				Person p = Plus.PeopleApi.getCurrentPerson(clientGoogle);

				id = p.getId();
				mail = Plus.AccountApi.getAccountName(clientGoogle);

				webView.loadUrl("javascript:resultGoogle('" + id + "', '" + mail + "')");

				if (webView.progress != null) {
					webView.progress.setVisibility(View.VISIBLE);
				}

				// Clearing the default account and disconnecting after each read means a later
				// connect does not reuse this account without a new choice.
				Plus.AccountApi.clearDefaultAccount(clientGoogle);
				clientGoogle.disconnect();
				Veldevik.log("google 3");
			}
		} else {
			// Below M the permission is granted at install, so the account is read directly.
			Person p = Plus.PeopleApi.getCurrentPerson(clientGoogle);

			id = p.getId();
			mail = Plus.AccountApi.getAccountName(clientGoogle);

			webView.loadUrl("javascript:resultGoogle('" + id + "', '" + mail + "')");

			if (webView.progress != null) {
				webView.progress.setVisibility(View.VISIBLE);
			}

			Plus.AccountApi.clearDefaultAccount(clientGoogle);
			clientGoogle.disconnect();
			Veldevik.log("google 3");
		}
	}

	/*
	 * 구글 연결 중지 시 실행되는 로직.
	 * 
	 * @see
	 * com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks#onConnectionSuspended
	 * (int)
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		webView.requestFocus();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves editor actions to their default handling.
		return false;
	}

	/**
	 * Its methods are called from page JavaScript on a WebView thread, not the UI thread.
	 */
	class VeldevikGoogleBridge {
		@JavascriptInterface
		public void processAuthResult(String value) {
			// Passes the page's value to the session as SUCCESS and closes the activity.
			Veldevik.getCurrentSession()
					.onAuthCodeCompleted(new VeldevikResult(VeldevikResult.RESULTCODE.SUCCESS, value));
			finish();
		}

		@JavascriptInterface
		public void loginGoogle() {
			// Opens the helper sign-in activity on the same url; its answer comes back in
			// onActivityResult under GET_AUTH_DATA.
			Intent i = new Intent(ActivityVeldevik.this, ActivityVeldevikGoogle.class);
			i.putExtra("url", url);
			startActivityForResult(i, GET_AUTH_DATA);
		}
	}

	class VeldevikWebChromeClient extends WebChromeClient {

		@Override
		public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture,
				Message resultMsg) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			// Any existing popup is removed first, so only one sits over the main page.
			if (webViewSns != null) {
				webView.requestFocus();
				layout.removeView(webViewSns);
				webViewSns = null;
			}
			webViewSns = new VeldevikWebView(ActivityVeldevik.this);
			webViewSns.setVerticalScrollBarEnabled(false);
			webViewSns.setHorizontalScrollBarEnabled(false);
			webViewSns.progress.setVisibility(View.INVISIBLE);

			// With multiple windows turned off and a plain chrome client, the popup cannot open
			// further popups through onCreateWindow.
			webViewSns.getSettings().setSupportMultipleWindows(false);
			webViewSns.setWebViewClient(new VeldevikWebViewClient());
			webViewSns.setWebChromeClient(new WebChromeClient());
			webViewSns.requestFocus();
			layout.addView(webViewSns, layoutParams);
			((WebView.WebViewTransport) resultMsg.obj).setWebView(webViewSns);
			// Handing the new view over through the transport and sending the message lets WebView
			// load the popup's content into it.
			resultMsg.sendToTarget();
			if (btClose != null) {
				// Keeps the close button above the popup, which was added after it.
				btClose.bringToFront();
			}
			return true;
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
			// Removes the popup and returns focus to the main page.
			if (webViewSns != null) {
				webView.requestFocus();
				layout.removeView(webViewSns);
				webViewSns = null;
			}
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

			// A console line starting with the 14-character marker counts as success. The rest of
			// the line, e.g. code42 when the marker is followed by code42, is reported, and the
			// activity finishes.
			if(consoleMessage.message().startsWith("HIGHBROWRESULT")) {
				String message = consoleMessage.message().substring(14); // strip the "HIGHBROWRESULT" prefix
				Veldevik.getCurrentSession().onAuthCodeCompleted(new VeldevikResult(VeldevikResult.RESULTCODE.SUCCESS, message));
				finish();
				Veldevik.log("auth result -> "+message);
			}
			return super.onConsoleMessage(consoleMessage);
		}
	}

	class VeldevikWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Veldevik.log("login -> " + url);

			// When the start url contains about:blank, every navigation loads in place without
			// touching the spinner or back button; this tests the start url field, not the url
			// parameter.
			if (ActivityVeldevik.this.url.indexOf("about:blank") != -1)
				return false;

			if (view instanceof VeldevikWebView) {
				VeldevikWebView webBrow = (VeldevikWebView) view;
				if (webBrow.progress != null) {
					webBrow.progress.setVisibility(View.VISIBLE);
				}
			}

			// Back is hidden during navigation and shown again by onPageFinished if history
			// exists.
			if (btBack != null) {
				btBack.setVisibility(View.INVISIBLE);
			}
			Veldevik.log("auth url loading -> " + url);
			// Defers to the default, which lets the WebView load the url itself.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@SuppressLint("NewApi")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			// Called for each resource request. It tries to hide the soft keyboard, and any
			// failure, such as having no focused view, is ignored so the request still reaches the
			// default handling.
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {

			}

			return super.shouldInterceptRequest(view, request);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			VeldevikWebView webBrow = null;
			if (view instanceof VeldevikWebView) {
				webBrow = (VeldevikWebView) view;
				if (webBrow.progress != null) {
					webBrow.progress.setVisibility(View.INVISIBLE);
				}
			}

			// The Google auth page keeps the spinner visible; the match requires the url to start
			// with that address.
			if (url.indexOf("https://accounts.google.com/o/oauth2/auth") == 0) {
				if (webBrow != null && webBrow.progress != null) {
					webBrow.progress.setVisibility(View.VISIBLE);
				}
			}

			// Back visibility follows the main web view's history even when the finished page is
			// in the popup.
			if (btBack != null && webView.canGoBack()) {
				btBack.setVisibility(View.VISIBLE);
			}
			
			// When a url containing result.php finishes, its body HTML is sent through the bridge
			// to processAuthResult, which completes the session and closes the activity.
			int startIdx = url.indexOf("result.php");
			if(startIdx != -1) {
				view.loadUrl("javascript:window.veldevik.processAuthResult(document.getElementsByTagName('body')[0].innerHTML);");		
			}
			Veldevik.log("auth url finish -> "+url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any reported load error ends the flow: the description, or an empty string when it
			// is null, goes to the session as ERROR.
			description = description == null ? "" : description;
			Veldevik.getCurrentSession().onAuthCodeCompleted(
					new VeldevikResult(VeldevikResult.RESULTCODE.ERROR, description));
			finish();
		}
	}
}
