/*
 * Builds a WebView that shows one remote page over the game. The view is transparent and uncached,
 * runs JavaScript, and fits the page to the view width. An indeterminate spinner sits centred over
 * it until a page finishes loading. Page dialogs are answered silently, and every URL the page
 * navigates to is handed to an outside app, so clicked links leave this view. The caller adds it
 * to a layout and calls loadUrl.
 */
package com.veldevik.games.SamTactics.Manager;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.veldevik.games.SamTactics.R;

public class CustomWebView extends WebView
{
	/**
	 * Spinner shown over the page. It is public and is set near the end of the constructor, after
	 * the web client that hides it has been installed.
	 */
	public ProgressBar progress;
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@SuppressWarnings("deprecation")
	public CustomWebView(Context context)
	{
		super(context);
		
		// Zero is fully transparent ARGB, so whatever is behind shows through until the page
		// paints.
		setBackgroundColor(0);
		
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		getSettings().setAppCacheEnabled(false);
		getSettings().setLoadsImagesAutomatically(true);
		// Together with the wide viewport below, the page's layout width is scaled down to fit the
		// view rather than shown at 1:1.
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setUseWideViewPort(true);
		getSettings().setBuiltInZoomControls(false);
		getSettings().setSupportZoom(false);
		getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
		getSettings().setSupportMultipleWindows(true);		
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		
		setScrollbarFadingEnabled(true);
		
		getSettings().setJavaScriptEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		// JavaScript dialogs are only logged
		setWebChromeClient(new WebChromeClient()
		{
			// Returning true marks the dialog as handled, so nothing is shown to the user and the
			// text is only logged. The result is answered at once (an alert as read, a confirm as
			// declined), so the page's script goes on.
			public boolean onJsAlert(WebView v, String url, String message, JsResult result)
			{	
				Manager_Util.DevLog("onJsAlert()");
				
				Manager_Util.DevLog(url);
				Manager_Util.DevLog(message);
				
				result.confirm();
				return true; 
			}
			
			public boolean onJsConfirm(WebView v, String url, String message, JsResult result)
			{	
				Manager_Util.DevLog("onJsConfirm()");
				
				Manager_Util.DevLog(url);
				Manager_Util.DevLog(message);
				
				result.cancel();
				return true; 
			}
		});
		
		setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView v, String url)
			{
				// Every navigation, including the page's own links, goes to whichever app handles
				// ACTION_VIEW for the URL. If no app matches, the link is dropped.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try
				{
					getContext().startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					Manager_Util.DevLog("no app for " + url);
				}
				
				return true; 
			}			
			
			@Override
			public void onPageFinished(WebView view, String url)
			{
				// INVISIBLE keeps the spinner's space in the frame. onPageFinished may run more
				// than once, and later calls change nothing.
				if(progress != null) { progress.setVisibility(View.INVISIBLE); }
				super.onPageFinished(view, url);
			}
		});
		
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);		
		FrameLayout layout = new FrameLayout(getContext());		
		// The frame is a child of the WebView itself and fills it, so the spinner sits over the
		// page rather than beside it.
		addView(layout, p);
		
		Drawable progressDrawable = getContext().getResources().getDrawable(R.anim.veldevik_progress);

		FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p1.gravity = Gravity.CENTER;
		progress = new ProgressBar(getContext());
		progress.setIndeterminate(true);
		progress.setIndeterminateDrawable(progressDrawable);		
		layout.addView(progress, p1);
		
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB &&
        	Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) 
        {
        	// On these API levels the platform injects a Java bridge object under this name into
        	// pages, so it is removed now that JavaScript is enabled.
        	removeJavascriptInterface("searchBoxJavaBridge_");
        }
	}
}
