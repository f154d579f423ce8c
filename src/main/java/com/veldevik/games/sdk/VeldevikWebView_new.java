/*
 * A WebView variant with the same settings, whose progress bar and owning activity are supplied
 * afterwards through Init. Its client refuses any URL containing ".apk", shows the progress bar
 * before other navigations and lets the WebView load them. When a page finishes, the client hides
 * the progress bar. It then locks the activity to sensor landscape for the game gate host and to
 * sensor portrait for any other page.
 */
package com.veldevik.games.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class VeldevikWebView_new extends WebView {
	private Activity ownerActivity;
    private WebSettings settings;
    private ProgressBar progress;
	/**
	 * Must be called before any navigation, because the client callbacks dereference both progress
	 * and ownerActivity.
	 */
	public void Init(Activity ownerActivity,ProgressBar progress){
		this.ownerActivity = ownerActivity;
        this.progress = progress;
	}
	
	public VeldevikWebView_new(final Context context) {
		super(context);
		
		settings = this.getSettings();
		
		settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		settings.setDomStorageEnabled(true);
    	settings.setUseWideViewPort(true);
    	settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setLoadWithOverviewMode(true);
		
		this.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Block navigation to APK downloads
                int apkidx = url.indexOf(".apk");
                // The match can be anywhere in the URL, including the query string, and returning
                // true drops the navigation.
                if(-1 !=apkidx){
                	Veldevik.log("notic1-1 -> "+url);
                	return true;
                }
                else{

                	Veldevik.log("notic1-2 -> "+url);
                	progress.setVisibility(View.VISIBLE);
                	// The default implementation returns false, so the WebView loads the URL
                	// itself.
                	return super.shouldOverrideUrlLoading(view, url);
                } 
            }
			
			@Override
			public void onPageFinished(WebView view, String url) {
				progress.setVisibility(View.INVISIBLE);
                // Orientation is reset on every finished page, so leaving the gate host switches
                // the activity back to portrait.
                if(-1 != url.indexOf("gate.game.vendor.example")){
                    ownerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                else
                {
                    ownerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                    
				super.onPageFinished(view, url);
			}
			
		});
		
	}
}
