/*
 * Shows a centred review prompt inflated from a layout, sized by a scale factor that compares the
 * screen with a 1024x640 reference in the current orientation. Confirm opens the url through an
 * ACTION_VIEW intent, reports onResultCompleted and dismisses. Cancel and touching outside only
 * dismiss, without reporting, since no dismiss listener is set.
 */
package com.veldevik.games.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 리뷰 요청 Dialog
 *
 */
public class DialogVeldevikReview extends Dialog {

	private final String url;
	
	private FrameLayout layout;
	
	/**
	 * Set in onCreate to the larger of the two axis ratios, so the prompt fills the reference
	 * proportion along the wider-scaled axis.
	 */
	private float scale = 1.0f;

	public DialogVeldevikReview(Context context, String url) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		this.url = url;
		
		Veldevik.log("review -> "+url);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int width = getContext().getResources().getDisplayMetrics().widthPixels;
		int height = getContext().getResources().getDisplayMetrics().heightPixels;
		
		if (Configuration.ORIENTATION_LANDSCAPE == getContext().getResources().getConfiguration().orientation) {
			float compareW = width/1024f;
			float compareH = height/640f;
			
			// Example: 1920x1080 landscape gives 1920/1024 = 1.875 and 1080/640 = 1.6875, so scale
			// is 1.875.
			scale = (compareW > compareH) ? compareW : compareH;
			
		} else {
			float compareW = width/640f;
			float compareH = height/1024f;
			
			scale = (compareW > compareH) ? compareW : compareH;
			
		}
		
		// Base size 517x240 scaled: at 1.875 this becomes 969 x 450 px.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int)(517*scale),
				(int)(240*scale));
		
		params.gravity = Gravity.CENTER;

		layout = (FrameLayout)View.inflate(getContext(), R.layout.veldevik_review_layout, null);
		setContentView(layout, params);
		
		// A tap outside the prompt cancels it with no session callback.
		setCanceledOnTouchOutside(true);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(0xd9000000));
		
		createButton();
		
		VeldevikUtil.setViewScale(getContext(), layout);
	}
	
	/**
	 * Needs layout from onCreate; calling it before onCreate hits a null layout.
	 */
	public void createButton() {
		
		FrameLayout frameConfirm = (FrameLayout)layout.findViewById(R.id.veldevik_review_confirm);
		frameConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));

				// The store or browser is opened first, then the session is told the result, then
				// the dialog closes.
				getContext().startActivity(intent);
					
				Veldevik.getCurrentSession().onResultCompleted();
				dismiss();
			}
		});

		FrameLayout frameCancel = (FrameLayout)layout.findViewById(R.id.veldevik_review_cancel);
		frameCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
