/*
 * Shows a full-screen translucent dialog with a centred, indeterminate progress spinner over a
 * dark backdrop. It has no buttons or dismiss logic of its own, so its owner shows and dismisses
 * it.
 */
package com.veldevik.games.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class DialogVeldevikLoading extends Dialog
{
	private ViewGroup layout;

	public DialogVeldevikLoading(Context context)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		this.layout = new FrameLayout(this.getContext());

		this.setContentView(this.layout, params);

		// The window is mostly opaque black, and the system dim flag is cleared so the dim is not
		// applied twice.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0xd9000000));
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// This getDrawable overload takes a theme and exists from API 21. Null means no theme is
		// applied.
		Drawable veldevik_progress = this.getContext().getResources().getDrawable(R.drawable.veldevik_progress, null);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// WRAP_CONTENT with centre gravity keeps the spinner at its own size in the middle of the
		// full-screen frame.
		layoutParams.gravity = Gravity.CENTER;

		ProgressBar bar = new ProgressBar(this.getContext());
		bar.setIndeterminate(true);
		bar.setIndeterminateDrawable(veldevik_progress);

		this.layout.addView(bar, layoutParams);
	}
}
