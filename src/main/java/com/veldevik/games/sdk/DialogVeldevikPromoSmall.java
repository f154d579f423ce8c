/*
 * Shows a small web banner pinned to the top of the screen without blocking the game. The window
 * is transparent, undimmed and not touch-modal, so touches outside the banner reach the activity
 * behind it. onCreate sizes the banner from the display and orientation, fills it with a web view
 * and puts a close image in the bottom-right corner.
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
public class DialogVeldevikPromoSmall extends Dialog {

	private final String url;
	
	private FrameLayout layout;
	private ImageView btClose;
	

	public DialogVeldevikPromoSmall(Context context, String url) {
		super(context, R.style.Veldevik_styles_promo);
		
		this.url = url;

		Veldevik.log("promo small -> "+url);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		FrameLayout.LayoutParams params = null;
		if (Configuration.ORIENTATION_LANDSCAPE == getContext().getResources().getConfiguration().orientation){
			// Landscape sizes from screen height: with 1080 px height, width is 1080*0.23*5 = 1242
			// and height is 270.
			int width = (int)(dm.heightPixels * 0.23f * 5);
			float height = dm.heightPixels * 0.25f;
			params = new FrameLayout.LayoutParams(width, (int)height);
		} else {
			int width = dm.widthPixels;
			// Portrait uses the full width and a 4.6:1 ratio: 1080 px wide gives a height of 234.
			float height = dm.widthPixels / 4.6f;
			params = new FrameLayout.LayoutParams(width, (int)height);
		}
		
		params.gravity = Gravity.TOP;

		layout = new FrameLayout(getContext());	
		// This drawable forms the banner frame behind the web view.
		layout.setBackgroundResource(R.drawable.veldevik_bot_box);
		setContentView(layout, params);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Not touch-modal: touches outside the window go to the windows behind instead of being
		// consumed.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		getWindow().setGravity(Gravity.TOP);
		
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
				
		layout.addView(webView, params);
		
		webView.loadUrl(url);
	}
	
	private void createButton() {
		// Same density scaling as the other dialogs: density 3.0 gives 20 px.
		int padding = (int) (10f*getContext().getResources().getDisplayMetrics().density/1.5f + 0.5f);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
				
		params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		
		btClose = new ImageView(getContext());
		btClose.setImageResource(R.drawable.veldevik_bt_exit_3);
		// Padding only on top and left enlarges the tap area inward while the image stays flush
		// with the bottom-right corner.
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
