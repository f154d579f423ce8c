/*
 * Shows a full-screen web page over a dark backdrop, with a bottom bar that holds a checkbox and a
 * close button. A static counter shared by all instances of this class counts dialogs that have
 * been constructed but not yet dismissed. The session's closePromoFull runs only when the last of
 * them is dismissed. The checkbox state is held in check and read only when close is tapped, which
 * records the url through VeldevikShared.setSharedToday before dismissing.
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
 * 이벤트/공지발송용  WebView Dialog
 *
 */
public class DialogVeldevikPromoFull extends Dialog {

	private final String url;
	
	private FrameLayout layout;
	
	/**
	 * Toggled by the bar's checkbox area; starts unchecked for each dialog.
	 */
	private boolean check = false;

	private static int countPromo = 0;

	
	public DialogVeldevikPromoFull(Context context, String url) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		this.url = url;
		// The count rises at construction rather than at show(), so every constructed dialog must
		// be dismissed before closePromoFull can fire.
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
				// The clamp keeps the count at zero or above if dismissals outnumber
				// constructions.
				if (countPromo < 0)
					countPromo = 0;
				
				if (countPromo == 0)
					Veldevik.getCurrentSession().closePromoFull();
			}
		});
		
		// The web view goes in first so the bar added by createNavigation lies above it.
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
		
		// A 50 px high bar spanning the full width, pinned to the bottom over the page.
		params.gravity = Gravity.BOTTOM;
		
		FrameLayout todayLayout = (FrameLayout)View.inflate(getContext(), R.layout.veldevik_today_layout, null);
		// The empty listener consumes taps on the bar so they do not fall through to the page
		// underneath.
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
				if (check) {
					// Only a checked box stores anything; an unchecked close just dismisses.
					VeldevikShared.setSharedToday(getContext(), url);
				}
							
				dismiss();
			}
		});
		
		LinearLayout llCheck = (LinearLayout)todayLayout.findViewById(R.id.veldevik_today_check);
		llCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips check and swaps the icon to match: off to on shows veldevik_check_on, on
				// to off shows veldevik_check_off.
				int checkImage = R.drawable.veldevik_check_off;
				
				if (check) {
					check = false;
					checkImage = R.drawable.veldevik_check_off;
				} else {
					check = true;
					checkImage = R.drawable.veldevik_check_on;
				}
				
				ImageView checkImageView = (ImageView)v.findViewById(R.id.veldevik_today_check_image);
				checkImageView.setImageResource(checkImage);
			}
		});
	}
}
