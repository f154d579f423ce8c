/*
 * Builds a link-page URL from a game code and a store market, then shows it in a small transparent
 * banner that does not block touches outside it. The layout follows DialogVeldevikPromoSmall, but
 * with a different landscape size, left gravity with a vertical offset, a transparent web view
 * background and no frame drawable. A close image in the bottom-right corner dismisses it.
 */
package com.veldevik.games.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 이벤트/공지발송용  WebView Dialog
 *
 */
public class DialogVeldevikPromoSmallGame extends Dialog {

	private final String[] url1 = {"http://gate.game.sdk-vendor.example/applink_dv2.html",
    		   "http://gate.game.sdk-vendor.example/applink_sam.html",
    		   "http://gate.game.sdk-vendor.example/applink_tof.html"};   
       private final String[] url2 = {"http://gate.game.sdk-vendor.example/applink_dv1.html",
    		   "http://gate.game.sdk-vendor.example/applink_sam.html",
    		   "http://gate.game.sdk-vendor.example/applink_tof.html"};
       private final String[] url3 = {"http://gate.game.sdk-vendor.example/applink_dv1.html",
    		   "http://gate.game.sdk-vendor.example/applink_dv2.html",
    		   "http://gate.game.sdk-vendor.example/applink_tof.html"};

	private final String url;
	
	private FrameLayout layout;
	private ImageView btClose;
	

	/**
	 * GOOGLE and ONESTORE build an app_link.php query with gtype set to the url argument and mtype
	 * set to the market, so "abc" with GOOGLE ends in "gtype=abc&mtype=GOOGLE". IOS and any other
	 * market leave the url empty. The code is appended as is, so it must already be URL-safe.
	 */
	public DialogVeldevikPromoSmallGame(Context context, String url, Veldevik.Market market) {
		super(context, R.style.Veldevik_styles_promo);

		if(market == Veldevik.Market.GOOGLE){
			this.url = "http://gate.game.sdk-vendor.example/app_link.php?gtype=" + url + "&mtype=GOOGLE";
		}else if(market == Veldevik.Market.IOS){
			this.url = "";
		}else if(market == Veldevik.Market.ONESTORE){
			this.url = "http://gate.game.sdk-vendor.example/app_link.php?gtype=" + url + "&mtype=ONESTORE";
		}else {
			this.url = "";
		}

		Veldevik.log("promo game -> "+this.url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
				
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		FrameLayout.LayoutParams params = null;
		if (Configuration.ORIENTATION_LANDSCAPE == getContext().getResources().getConfiguration().orientation){
			// Landscape sizes from screen height: 1080 px gives a 216 x 162 banner.
			int width = (int)(dm.heightPixels * 0.2f);
			float height = dm.heightPixels * 0.15f;
			params = new FrameLayout.LayoutParams(width, (int)height);
		} else {
			int width = dm.widthPixels;
			// Portrait: the full width at a 4.6:1 ratio, 1080 px wide giving a height of 234.
			float height = dm.widthPixels / 4.6f;
			params = new FrameLayout.LayoutParams(width, (int)height);
		}
		
		params.gravity = Gravity.TOP;

		layout = new FrameLayout(getContext());	
		setContentView(layout, params);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// Unlike the small promo, the window is placed by left gravity instead of top.
		getWindow().setGravity(Gravity.LEFT);
		
    	int height = dm.heightPixels;
		WindowManager.LayoutParams attributes = getWindow().getAttributes(); 
		// Vertical offset is a quarter of the screen height: 1080 px gives (int)(540)/2 = 270.
		int wantedPosition = (int)(height * 0.5f)/2;	
		attributes.y = wantedPosition;
		
		getWindow().setAttributes(attributes);
		
		createWebView();
		createButton();
	}
	
	private void createWebView() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		VeldevikWebView webView = new VeldevikWebView(getContext());
		webView.setVerticalScrollBarEnabled(false); 
		webView.setHorizontalScrollBarEnabled(false); 
		
		// A transparent page background lets the game show through any unpainted parts of the
		// banner.
		webView.setBackgroundColor(0x00000000);
				
		layout.addView(webView, params);
		
		webView.loadUrl(url);
	}
	
	private void createButton() {
		int padding = (int) (10f*getContext().getResources().getDisplayMetrics().density/1.5f + 0.5f);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
				
		params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		
		btClose = new ImageView(getContext());
		btClose.setImageResource(R.drawable.veldevik_bt_exit_3);
		btClose.setPadding(padding, padding, 0, 0);
		btClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(btClose, params);
	}
}
