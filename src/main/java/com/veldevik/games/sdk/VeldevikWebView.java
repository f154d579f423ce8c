/*
 * A WebView set up for game pages, with JavaScript and DOM storage on, zoom off, a wide viewport
 * in overview mode, a transparent background and no overscroll. A full-size FrameLayout child
 * holds a centred indeterminate ProgressBar. The WebViewClient shows that ProgressBar while a page
 * loads and hides it when the page finishes. Link clicks are never loaded in place: URLs on the
 * matching game hosts open in ActivityVeldevikWebview, and every other URL goes to an external
 * app.
 */
package com.veldevik.games.sdk;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

public class VeldevikWebView extends WebView {
    /**
     * The spinner is built in the constructor, and the page callbacks below toggle its visibility.
     */
    public ProgressBar progress;
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public VeldevikWebView(final Context context) {
		super(context);
		
		WebSettings ws = super.getSettings();
		
		// JavaScript 사용가능하게 설정
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setDomStorageEnabled(true);
        
        ws.setUseWideViewPort(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setAppCacheEnabled(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setLoadWithOverviewMode(true);
        
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(0);
        // Hardware layers are used from KitKat on, and software layers on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setOverScrollMode(View.OVER_SCROLL_NEVER);

        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		setScrollbarFadingEnabled(true);
		
		super.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Own game pages open in the in-app web activity, everything else externally
                if(url.contains("gate.game.vendor.example") || url.contains("m.mobilegame.example")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), ActivityVeldevikWebview.class);
                    // The address is passed to the in-app activity under the "url" extra.
                    intent.putExtra("url", url);

                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no app can handle the link, it is only logged and the current page
                        // stays as it is.
                        Veldevik.log("no app for " + url);
                    }
                }
				// Returning true in both branches keeps this WebView from navigating on a link
				// click.
				return true;
				
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			        progress.setVisibility(View.VISIBLE);
			        // onPageFinished reverses both of these visibility changes.
			        view.setVisibility(View.INVISIBLE);
			        super.onPageStarted(view, url, null);
			    }
			@Override
			public void onPageFinished(WebView view, String url) {
				progress.setVisibility(View.INVISIBLE);
				view.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
				
			}
		});
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout pframe = new FrameLayout(getContext());
		// The frame is added as a child of the WebView itself and fills it, so the spinner is laid
		// out over the page.
		super.addView(pframe,lp);
		
		Drawable pg = null;
		// API 21 added the theme-aware getDrawable overload, and older versions use the
		// one-argument form.
		if(Build.VERSION.SDK_INT >= 21)
            pg = getResources().getDrawable(R.drawable.veldevik_progress,null);
        else
            pg = getResources().getDrawable(R.drawable.veldevik_progress);
        
		FrameLayout.LayoutParams dlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		
        progress = new ProgressBar(getContext());
        progress.setIndeterminate(true);
        progress.setIndeterminateDrawable(pg);
        
        pframe.addView(progress,dlp);
        
        
        try {
            // Reflection removes the "searchBoxJavaBridge_" JavaScript interface. Any exception,
            // such as the method not existing on the running version, is swallowed so that
            // construction still completes.
            Method method = getClass().getMethod("removeJavascriptInterface", new Class[] { String.class });
            method.invoke(this, new Object[] { "searchBoxJavaBridge_" });
        } catch (Exception e) {
        }
	}
}
