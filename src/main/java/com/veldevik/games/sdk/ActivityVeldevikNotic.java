/*
 * Shows a notice page from the intent's url in a WebView, with back, close and a today checkbox
 * taken from veldevik_notic_layout. Navigation stays in the view only for two named hosts: links
 * containing .apk are dropped, and other links are handed to outside apps. Closing with the box
 * checked calls setSharedToday with the url. Destroying the activity always calls closeNotic on
 * the session. File chooser results are returned to whichever pending callback is set.
 */
package com.veldevik.games.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class ActivityVeldevikNotic extends Activity {

	private LinearLayout webviewBorder;
	public ProgressBar progress;
	private FrameLayout view;
	private WebView webview;
	private String url;
	// State of the today checkbox; its click handler flips it, and the close button reads it.
	private boolean check = false;

	private final static int INPUT_FILE_REQUEST_CODE = 1;
	// Pending file chooser callbacks: the array form is used on API 21 and later, the single-uri
	// form below it.
	private ValueCallback<Uri[]> mFilePathCallback;
	private ValueCallback<Uri> mUploadMessage;

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		theme.applyStyle(android.R.style.Theme_NoTitleBar_Fullscreen, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webview != null) {
			// When the page has history, back steps back and the default handling is skipped, so
			// the activity stays open; with no history the default handling closes it.
			if (webview.canGoBack()) {
				webview.goBack();
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(requestCode == INPUT_FILE_REQUEST_CODE) {
			
			if(resultCode == Activity.RESULT_OK) {
		        if (Build.VERSION.SDK_INT >= 21) {
					if(mFilePathCallback==null) {
						super.onActivityResult(requestCode, resultCode, intent);
						return;
					}
					
					// Returns only the single uri from intent.getData(), wrapped in a one-element
					// array.
					Uri[] results = new Uri[1];
					results[0] = intent.getData();
					mFilePathCallback.onReceiveValue(results);
					mFilePathCallback = null;
				} 
				else {
					if(mUploadMessage==null) {
						super.onActivityResult(requestCode, resultCode, intent);
						return;
					}
					Uri filePath = intent.getData();
					mUploadMessage.onReceiveValue(filePath);
					mUploadMessage = null;
				}
	    	}
			else {
		        // On cancel, both callbacks receive null so the page's pending chooser is
		        // released, and both are cleared.
		        if (mFilePathCallback != null) {
					mFilePathCallback.onReceiveValue(null);
		        }
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
				}
		        mFilePathCallback = null;
		        mUploadMessage = null;
			}
	    }
		// super runs here at the end, except in the null-callback paths, which call it and return
		// early.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tells the session that this notice closed, however the activity ends.
		Veldevik.getCurrentSession().closeNotic();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.veldevik_notic_layout);
		webviewBorder = (LinearLayout) findViewById(R.id.webviewborder);
		webview = (WebView) findViewById(R.id.webview);
		view = (FrameLayout) findViewById(R.id.view);

		Intent i = getIntent();
		url = i.getStringExtra("url");

		progress = (ProgressBar) findViewById(R.id.progress1);
		WebSettings ws = webview.getSettings();

		ws.setJavaScriptEnabled(true); // javascript 허용
		ws.setBuiltInZoomControls(false); // 줌 아이콘 가리기
		ws.setSupportZoom(false);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setDomStorageEnabled(true);
		ws.setUseWideViewPort(true); // 화면 사이즈 맞추기 허용
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setAppCacheEnabled(true);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ws.setLoadWithOverviewMode(true); // 화면 사이즈 맞추기 허용

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {

				// Links containing .apk are swallowed without loading, and the two named hosts
				// load inside the view. Any other url goes to an ACTION_VIEW intent and is only
				// logged if no app can take it.
				if (url.indexOf(".apk") != -1) {
					Veldevik.log("notic1-1 -> " + url);
					return true;
				} else if (url.contains("gate.game.vendor.example") || url.contains("m.title.example")) {

					return super.shouldOverrideUrlLoading(webView, url);
				} else {
					// action view
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						webView.getContext().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Veldevik.log("no app for " + url);
					}
					return true;
				}

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				ActivityVeldevikNotic.this.progress.setVisibility(View.VISIBLE);
				// The web view is hidden while loading and shown again in onPageFinished. Pages
				// from the first host force sensor landscape, and all others sensor portrait.
				view.setVisibility(View.INVISIBLE);
				if (url.contains("gate.game.vendor.example")) {
					ActivityVeldevikNotic.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				} else {
					ActivityVeldevikNotic.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}

				super.onPageStarted(view, url, null);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 페이지가 다 로딩이 완료되면 로딩프로그래스바를 없앤다.
				ActivityVeldevikNotic.this.progress.setVisibility(View.INVISIBLE);
				// 로딩시 보이지 않던 웹 뷰를 보이도록 설정한다.
				view.setVisibility(View.VISIBLE);

				super.onPageFinished(view, url);
			}
		});

		// 모달리스로 만들어 주기위해서 밑에 뷰를 클릭해도 닫아지지 않게 처리해줌
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		ImageView back = (ImageView) view.findViewById(R.id.veldevik_today_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back steps through page history and closes the activity once there is none.
				if (webview != null) {
					if (!webview.canGoBack()) {
						finish();
					} else {
						webview.goBack();
					}
				}
			}
		});

		ImageView close = (ImageView) view.findViewById(R.id.veldevik_today_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The today flag is stored for this url only when the box is checked at close
				// time.
				if (check) {
					VeldevikShared.setSharedToday(ActivityVeldevikNotic.this, url);
				}
				finish();
			}
		});

		LinearLayout checkLayout = (LinearLayout) view.findViewById(R.id.veldevik_today_check);
		checkLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView checkImg = (ImageView) v.findViewById(R.id.veldevik_today_check_image);
				int checkImage = R.drawable.veldevik_check_off;
				// Flips check and swaps the image to match.
				if (check) {
					check = false;
					checkImage = R.drawable.veldevik_check_off;
				} else {
					check = true;
					checkImage = R.drawable.veldevik_check_on;
				}
				checkImg.setImageResource(checkImage);
			}
		});

		// Loading starts after the client is set, so the first page already passes through the url
		// and progress handling above.
		webview.loadUrl(url);
	}
}
