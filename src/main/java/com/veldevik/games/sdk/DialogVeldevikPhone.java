/*
 * Shows a full-screen translucent dialog that POSTs the given parameters to a URL in a
 * VeldevikWebView and then waits for a result page. When a page whose URL contains "result.php"
 * finishes loading, the WebView client injects script that writes a marker plus the page body to
 * the console. The chrome client catches that console line, logs the rest of the text and
 * dismisses the dialog. The close button, a load error and the result path all end in dismiss(),
 * and the dismiss listener set in onCreate then reports to the current session through
 * onResultCompleted.
 */
package com.veldevik.games.sdk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import org.apache.http.util.EncodingUtils;

/**
 * 로그인/회원가입용  WebView Dialog
 *
 */
public class DialogVeldevikPhone extends Dialog {

	/**
	 * Fixed at construction; url is the POST target and params is the raw request body passed to
	 * postUrl.
	 */
	private final String url;
	private final String params;
	
	private FrameLayout layout;
	
	@SuppressWarnings("unused")
	private boolean check = false;
	
	/**
	 * Stays null until onCreate calls createWebView.
	 */
	private VeldevikWebView webView = null;
	private ImageButton btClose = null;
	
	public DialogVeldevikPhone(Context context, String url, String params) {
		// The translucent full-screen theme lets the dark backdrop set in onCreate show over
		// whatever is underneath.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		this.url = url;
		this.params = params;
		
		Veldevik.log("phone -> "+url+params);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);	
		layout = new FrameLayout(getContext()); 
		setContentView(layout, params);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// ARGB colour with alpha 0xd9 (217 of 255, about 85% opaque) black.
		getWindow().setBackgroundDrawable(new ColorDrawable(0xd9000000));
		
		// Runs for every way the dialog closes (close button, console result, load error, back
		// key), so onResultCompleted is reported once per dismissal.
		setOnDismissListener(new DialogInterface.OnDismissListener() {	
			@Override
			public void onDismiss(DialogInterface dialog) {
				Veldevik.getCurrentSession().onResultCompleted();
			}
		});
		
		// layout must exist before these run; the web view is added first so the close button,
		// added later, is drawn above it in the FrameLayout.
		createWebView();
		createNavigation();
		
		VeldevikUtil.setViewScale(getContext(), layout);
	}


	private void createWebView() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		webView = new VeldevikWebView(getContext());
		webView.setWebChromeClient(new VeldevikPhoneWebChromeClient());
		webView.setWebViewClient(new VeldevikPhoneWebViewClient());		
		webView.setVerticalScrollBarEnabled(false); 
		webView.setHorizontalScrollBarEnabled(false); 
		// The progress view is shown before the first load and is hidden again in onPageFinished.
		webView.progress.setVisibility(View.VISIBLE);
	
		layout.addView(webView, params);
		
		// postUrl sends the converted params as the request body instead of appending them to the
		// URL.
		webView.postUrl(url, EncodingUtils.getBytes(this.params, "BASE64"));
	}
	
	private void createNavigation() {
		// Density-scaled margin, rounded: density 3.0 gives 10*3/1.5+0.5 = 20.5, so 20 px; density
		// 2.0 gives 13.83, so 13 px.
		int padding = (int) (10f*getContext().getResources().getDisplayMetrics().density/1.5f + 0.5f);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		params.gravity = Gravity.TOP|Gravity.RIGHT;
		params.topMargin  = padding;
		params.rightMargin  = padding;
		
		btClose = new ImageButton(getContext());
		btClose.setBackgroundResource(R.drawable.veldevik_bt_exit);
		btClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(btClose, params);		
	}
	
	
	/////////////////////////////////////////////////////////////
	class VeldevikPhoneWebChromeClient extends WebChromeClient {
		/**
		 * Console lines without the marker only pass through to the default handling.
		 */
		public boolean onConsoleMessage(ConsoleMessage cm) {
			
			if (cm.message().startsWith("HIGHBROWRESULT")) {				
				// 14 is the length of the marker, so data holds just the body HTML that the script
				// in onPageFinished appended.
				String data = cm.message().substring(14);
						
				// Dismissing triggers the dismiss listener and onResultCompleted; data itself is
				// only logged.
				dismiss();
				Veldevik.log("auth result -> "+data);
			}
			
			return super.onConsoleMessage(cm);
		}
	}	
	
	class VeldevikPhoneWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView v, String url) {
			
			// Tests the dialog's starting url, not the link being followed; when it contains
			// about:blank, navigation proceeds without showing progress or logging.
			if (DialogVeldevikPhone.this.url.indexOf("about:blank") != -1) {
				return false;
			}
			
		    if (v instanceof VeldevikWebView) {
		    	VeldevikWebView view = (VeldevikWebView)v;
		        if (view.progress != null) {
		        	view.progress.setVisibility(View.VISIBLE);
		        }
		    }	
		    
			Veldevik.log("auth url loading -> "+url);
			// The base WebViewClient returns false, so the WebView loads the link itself.
			return super.shouldOverrideUrlLoading(v, url);
		}
		
		@SuppressLint("NewApi")
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			try {
				InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard on each resource request; if nothing has focus,
				// getCurrentFocus() returns null and the resulting exception is swallowed so the
				// request still goes ahead.
				imm.hideSoftInputFromWindow(DialogVeldevikPhone.this.getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
			}
			
			// The base implementation returns null, so the WebView fetches the resource normally.
			return super.shouldInterceptRequest(view, request);
		}

		
		public void onPageFinished(WebView v, String url) {
			super.onPageFinished(v, url);
			
		    if (v instanceof VeldevikWebView) {
		    	VeldevikWebView view = (VeldevikWebView)v;
		        if (view.progress != null) {
		        	view.progress.setVisibility(View.INVISIBLE);
		        }
		    }			

			// Result detection: the injected script logs the marker plus the innerHTML of the
			// first body element, which onConsoleMessage then picks up.
			if (url.indexOf("result.php") != -1 ) {
				v.loadUrl("javascript:console.log('HIGHBROWRESULT'+document.getElementsByTagName('body')[0].innerHTML);");
			}
			
			Veldevik.log("auth url finish -> "+url);
		}		
		
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			// Any load error closes the dialog, and through the dismiss listener this still
			// reports onResultCompleted.
			dismiss();
		}
	}
}
