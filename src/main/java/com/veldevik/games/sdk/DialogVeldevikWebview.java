/*
 * Shows a full-screen web page over a dark backdrop, with the same bottom bar layout as the full
 * promo dialog drawn above it. It keeps its own static count of constructed, not yet dismissed
 * dialogs and calls the session's closePromoFull when that count returns to zero.
 */
package com.veldevik.games.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 전체화면 WebView Dialog
 */
public class DialogVeldevikWebview extends Dialog {

	private final String url;
	
	private FrameLayout layout;
	
	@SuppressWarnings("unused")
	private boolean check = false;

	/**
	 * This counter is separate from the one in DialogVeldevikPromoFull. closePromoFull fires when
	 * this class's own count reaches zero.
	 */
	private static int countPromo = 0;

	
	public DialogVeldevikWebview(Context context, String url) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		this.url = url;
		// Counted at construction, so each constructed dialog must be dismissed for the count to
		// reach zero.
		countPromo++;
		
		Veldevik.log("promo full -> "+url);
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
		getWindow().setBackgroundDrawable(new ColorDrawable(0xd9000000));
		
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				
				countPromo--;
				// Keeps the count from going below zero if dismissals outnumber constructions.
				if (countPromo < 0)
					countPromo = 0;
				
				if (countPromo == 0)
					Veldevik.getCurrentSession().closePromoFull();
			}
		});
		
		createWebViewDefault();
		createNavigation();
		
		VeldevikUtil.setViewScale(getContext(), layout);
	}

	private void createWebViewDefault() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		VeldevikWebView webViewDefault = new VeldevikWebView(getContext());
		
		layout.addView(webViewDefault, params);
		
		webViewDefault.loadUrl(url);
	}
	
	private void createNavigation() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 50);
		
		// A 50 px high bar pinned to the bottom edge, added after the web view so it lies on top.
		params.gravity = Gravity.BOTTOM;
		
		FrameLayout todayLayout = (FrameLayout)View.inflate(getContext(), R.layout.veldevik_today_layout, null);
		// The empty listener consumes taps on the bar so they do not reach the page beneath.
		todayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		layout.addView(todayLayout, params);
		
		ImageView btClose = (ImageView)todayLayout.findViewById(R.id.veldevik_today_close);
		btClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		LinearLayout llCheck = (LinearLayout)todayLayout.findViewById(R.id.veldevik_today_check);
		llCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
