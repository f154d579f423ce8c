/*
 * Shows a full-screen promotion page in a WebView, using the address passed in the "url" intent
 * extra. onCreate inflates the layout, sets up the WebView, wires the back, close and "stop today"
 * controls, and only then loads the page. The WebViewClient blocks links containing ".apk", keeps
 * two allowed hosts inside the view, and hands every other link to an outside app. The `check`
 * flag toggled by the check control is read by the close control, which stores the address through
 * VeldevikShared before finishing. onDestroy tells the current Veldevik session that the promotion
 * closed.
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
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class ActivityVeldevikPromoFull extends Activity
{
	// Shown while a page loads and hidden when it finishes. Both steps are driven by the
	// WebViewClient callbacks.
	public ProgressBar progress;	
	private LinearLayout webviewBorder;
	private WebView webview;
	private FrameLayout view;
	private String url;	
	// Tracks whether "stop showing today" is ticked. It starts false, is flipped by the check
	// layout, and is read only by the close button.
	private boolean check = false;	
	
	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) 
	{
		super.onApplyThemeResource(theme, resid, first);
		// Applying the style with force set to true overrides the declared theme, so the activity
		// has no title bar and runs full screen.
		theme.applyStyle(android.R.style.Theme_NoTitleBar_Fullscreen, true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK:
				// When the page has history, the back key steps back one page and skips the
				// default handling. Without history it falls through to super, which closes the
				// activity.
				if(null != webview && webview.canGoBack() == true)
				{
					webview.goBack();
					return false;
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}	
	private static final int INPUT_FILE_REQUEST_CODE = 1;
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mFilePathCallback;	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{			
		// Only request code 1 is routed to the pending file callbacks. On success, Lollipop and
		// later receive a one-element array holding the returned data URI, and older versions
		// receive the bare URI. Each callback is cleared after use, so it is answered once.
		if (requestCode == INPUT_FILE_REQUEST_CODE) 
		{
			if (resultCode == RESULT_OK) 
			{							
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					if(null == mFilePathCallback)
					{
						super.onActivityResult(requestCode, resultCode, intent);
						return;
					}						
					Uri[] result = {intent.getData()};
					mFilePathCallback.onReceiveValue(result);
					mFilePathCallback = null;
				}
				else
				{
					if(null == mUploadMessage)
					{
						super.onActivityResult(requestCode, resultCode, intent);
						return;
					}
					Uri result = intent.getData();
					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
				}		
			}
			else
			{									
				// On cancel or failure, any pending callback receives null so the page's file
				// request ends. Both callbacks are then cleared.
				if (mFilePathCallback != null) mFilePathCallback.onReceiveValue(null);
				if (mUploadMessage != null) mUploadMessage.onReceiveValue(null);
				
				mFilePathCallback = null;
				mUploadMessage = null;								
			}				
		}		
		// The result also reaches super after a callback has been answered here.
		super.onActivityResult(requestCode, resultCode, intent);
	}	

	@Override
	protected void onDestroy() 
	{		
		super.onDestroy();
		// This runs however the activity ends, whether by the close button, the back button, the
		// back key or the system.
		Veldevik.getCurrentSession().closePromoFull();		
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 		
	{
		super.onConfigurationChanged(newConfig);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		// The layout must contain every id looked up below. A missing id makes findViewById return
		// null, and the later calls on it would throw.
		setContentView(R.layout.veldevik_promo_full_layout);	
				
		webviewBorder = (LinearLayout) findViewById(R.id.webviewborder);
		webview = (WebView) findViewById(R.id.webview);
		view = (FrameLayout) findViewById(R.id.view);
		
		// This address is loaded first, and it is also the value stored by the close button when
		// `check` is ticked.
		url = getIntent().getStringExtra("url");		
		progress = (ProgressBar) findViewById(R.id.progress1);
		
		WebSettings settings = webview.getSettings();		 
        // JavaScript and DOM storage are on and zoom is off. Wide viewport together with overview
        // mode fits the page width to the screen.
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
        
		webview.setWebViewClient(new WebViewClient() 
		{
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) 
			{		
				// The ".apk" test runs before the host test, so an .apk link on an allowed host is
				// still blocked and only logged. Returning true stops the WebView from loading it.
				if(url.indexOf(".apk") != -1)
				{
					Veldevik.log("notic1-1 -> "+url);
					return true;
				}				
				else if (
						url.contains("entry.studio.example") ||
						url.contains("mobile.title.example")
						) 
				{
					// The default implementation returns false, so the WebView loads pages from
					// the allowed hosts itself.
					return super.shouldOverrideUrlLoading(view, url);    	
				}
				else
				{
					// Any other link opens in whichever app handles ACTION_VIEW, and a missing
					// handler is only logged. The method returns true in both cases, so the
					// WebView never navigates away.
					Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try
					{
						view.getContext().startActivity(viewIntent);
					}
					catch (ActivityNotFoundException e)
					{
						Veldevik.log("no app for " + url);
					}
					return true;   
				}
			}			
			
			@Override
			public void onPageFinished(WebView view, String url) 
			{
				// Here `view` is the WebView parameter, which shadows the FrameLayout field. The
				// page is revealed only once loading finishes.
				progress.setVisibility(View.INVISIBLE);
				view.setVisibility(View.VISIBLE);				
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{
				// The WebView stays hidden during loading. The orientation is chosen per page: one
				// host is shown in landscape and every other page in portrait.
				progress.setVisibility(View.VISIBLE);
				view.setVisibility(View.INVISIBLE);

				// 주소에 따라 화면 방향 전환
				if(url.contains("entry.studio.example"))
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
				else
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}				
				// The favicon is not passed on; super receives null.
				super.onPageStarted(view, url, null);
			}
		});
		
		// 배경 클릭은 아무 동작 없이 소비
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{				
			}
		});
		
		// 뒤로가기 버튼
		ImageView back = (ImageView) view.findViewById(R.id.veldevik_today_back);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The back button steps back one page, or finishes the activity when there is no
				// history.
				if(null != webview)
				{
					if(webview.canGoBack() == false)
					{						
						ActivityVeldevikPromoFull.this.finish();
					}
					else
					{						
						webview.goBack();
					}
				}
			}
		});
		
		// 닫기
		ImageView close = (ImageView) view.findViewById(R.id.veldevik_today_close);
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The address is stored only when the box is ticked. Leaving through the back
				// button or the back key stores nothing.
				if(check)
					VeldevikShared.setSharedToday(ActivityVeldevikPromoFull.this, url);
				
				ActivityVeldevikPromoFull.this.finish();
			}
		});
		
		// 오늘 그만보기
		LinearLayout checkLayout = (LinearLayout) view.findViewById(R.id.veldevik_today_check);
		checkLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The initial value is overwritten in both branches. The image is looked up inside
				// the clicked layout `v`.
				int checkImage = R.drawable.veldevik_check_off;
				
				if(check == true)
				{
					check = false;
					checkImage = R.drawable.veldevik_check_off;
				}
				else
				{
					check = true;
					checkImage = R.drawable.veldevik_check_on;
				}

				ImageView checkView = (ImageView) v.findViewById(R.id.veldevik_today_check_image);
				checkView.setImageResource(checkImage);
			}
		});
			
		// Loading starts last, so the first page already passes through the client set above.
		webview.loadUrl(url);	
	}
}
