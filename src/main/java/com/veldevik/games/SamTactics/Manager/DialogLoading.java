/*
 * Full-screen translucent dialog showing only a centred indeterminate spinner on a dark backdrop,
 * covering the screen while something loads; the caller shows and dismisses it.
 */
package com.veldevik.games.SamTactics.Manager;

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

import com.veldevik.games.SamTactics.R;

public class DialogLoading extends Dialog
{
	private ViewGroup layout;
	
	public DialogLoading(Context context)
	{
		// The translucent, no-title, fullscreen theme lets the game show through the backdrop
		// colour set in onCreate.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Built in onCreate, which Dialog runs on the first show, so these views exist only once
        // the dialog has been shown.
        layout = new FrameLayout(getContext());
        setContentView(layout, p);
        
        // Alpha 0xD9 is 217 of 255, about 85% opaque black; with the dim flag cleared on the next
        // line, this colour is the only darkening.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xD9000000));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 

        Drawable progressDrawable = getContext().getResources().getDrawable(R.anim.veldevik_progress);

        FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p1.gravity = Gravity.CENTER;
        ProgressBar progress = new ProgressBar(getContext());
        progress.setIndeterminate(true);
        progress.setIndeterminateDrawable(progressDrawable);		
        layout.addView(progress, p1);
    }
}
