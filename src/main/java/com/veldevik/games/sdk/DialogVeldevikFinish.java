/*
 * Shows an exit confirmation dialog scaled to the screen. A blank address selects a plain layout,
 * and any other address selects a layout with a VeldevikWebView showing that page. The confirm
 * button sets `finish` to true and the cancel button sets it to false, and both dismiss the
 * dialog. The dismiss listener reports `finish` to the current session, so any other dismissal
 * reports false.
 */
package com.veldevik.games.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class DialogVeldevikFinish extends Dialog
{
	private ViewGroup layout;
	private float scale = 1.0f;
	private final String url;
	/**
	 * This result is reported to the session on dismissal. It stays false unless the confirm
	 * button was pressed.
	 */
	private boolean finish = false;

	public DialogVeldevikFinish(Context context,String _url)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.url = _url;

		Veldevik.log("finish -> "+_url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		int width = getContext().getResources().getDisplayMetrics().widthPixels;
		int height = getContext().getResources().getDisplayMetrics().heightPixels;

		if(Configuration.ORIENTATION_LANDSCAPE == getContext().getResources().getConfiguration().orientation) {
			float widthScale = width / 1024.0f;
			float heightScale = height / 640.0f;
			// The larger of the two ratios against a 1024 by 640 design is used, with the axes
			// swapped in portrait. For example, 1920 by 1080 in landscape gives 1.875 against
			// 1.6875, so the scale is 1.875.
			this.scale = !(widthScale > heightScale) ? heightScale : widthScale;
		}
		else
		{
			float widthScale = width / 640.0f;
			float heightScale = height / 1024.0f;
			this.scale = !(widthScale > heightScale) ? heightScale : widthScale;
		}

		// An empty or whitespace-only address uses the default layout without a WebView. At scale
		// 1.875 its size is 969 by 388 pixels, because the cast truncates 969.375 and 388.125.
		if(url.trim().length() == 0)
		{
			float width_layout = 517.0f * this.scale;
			float height_layout = 207.0f * this.scale;

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) width_layout, (int) height_layout);
			layoutParams.gravity = Gravity.CENTER;

			this.layout = (ViewGroup)View.inflate(getContext(), R.layout.veldevik_finish_default_layout, null);
			this.setContentView(this.layout, layoutParams);

			createButton();
		}
		else
		{
			// The promo layout is 648 by 300 design units. At scale 1.875 that gives 1215 by 562
			// pixels.
			float width_layout = 648.0f * this.scale;
			float height_layout = 300.0f * this.scale;

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) width_layout, (int) height_layout);
			layoutParams.gravity = Gravity.CENTER;

			this.layout = (ViewGroup)View.inflate(getContext(), R.layout.veldevik_finish_layout, null);
			this.setContentView(this.layout, layoutParams);

			createWebView();
			createButton();
		}
		// The window is painted mostly opaque black, and the system dim flag is cleared, so this
		// colour alone darkens the screen.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0xd9000000));
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// This fires on every dismissal, including the back key, and reports whatever
				// `finish` holds at that moment.
				Veldevik.getCurrentSession().onFinishCompleted(finish);
			}
		});

		VeldevikUtil.setViewScale(getContext(), this.layout);
	}

	private void createWebView()
	{
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		final FrameLayout webViewLayout = (FrameLayout) this.layout.findViewById(R.id.veldevik_exit_promo);
		// The page fills the promo frame with its scroll bars hidden.
		VeldevikWebView webview = new VeldevikWebView(getContext());
		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);
		webViewLayout.addView(webview, layoutParams);

		webview.loadUrl(this.url);
	}

	public void createButton()
	{
		final FrameLayout ok = (FrameLayout) this.layout.findViewById(R.id.veldevik_review_confirm);
		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// `finish` must be set before dismiss, because the dismiss listener reads it.
				finish = true;
				dismiss();
			}
		});


		final FrameLayout cancel = (FrameLayout) this.layout.findViewById(R.id.veldevik_review_cancel);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish = false;
				dismiss();
			}
		});
	}
}
