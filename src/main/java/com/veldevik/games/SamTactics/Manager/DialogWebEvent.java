/*
 * Full-screen dialog that shows the page at the constructor's URL in a CustomWebView, with a
 * 50-pixel bar along the bottom whose close button dismisses it. onCreate builds a frame, adds the
 * web view, then adds the bar over it, and finally passes the whole frame to
 * Manager_Util.setViewScale.
 */
package com.veldevik.games.SamTactics.Manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldevik.games.SamTactics.R;

public class DialogWebEvent extends Dialog
{
	private FrameLayout layout;

	private final String url;
	
	public DialogWebEvent(Context context, String url)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		// Only read in onCreate, so the page loads when the dialog is first shown, not when it is
		// constructed.
		this.url = url;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layout = new FrameLayout(getContext());
        setContentView(layout, p);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xD9000000));
        
        setOnDismissListener(new OnDismissListener()
        {
			@Override
			public void onDismiss(DialogInterface dialog)
			{	
			}
		});
        
        createWebViewDefault();
        // Order matters: FrameLayout draws later children on top, so the bar added here covers the
        // bottom of the web view.
        createNavigation();
        
        Manager_Util.setViewScale(getContext(), layout);
    }
    
    private void createWebViewDefault()
    {
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		CustomWebView wvContents = new CustomWebView(getContext());
		
		layout.addView(wvContents, p);
		wvContents.loadUrl(url);
    }
    
    private void createNavigation()
    {
    	// The height of 50 is in raw pixels and is given before setViewScale runs on the frame.
    	FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 50);			
		p.gravity = Gravity.BOTTOM;
		
		FrameLayout wvBehavior = (FrameLayout)View.inflate(getContext(), R.layout.webevent_layout, null);
		// Swallows clicks so they don't reach the web view below
		wvBehavior.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		
		layout.addView(wvBehavior, p);
		
		ImageView btClose = (ImageView)wvBehavior.findViewById(R.id.webevent_close);
		btClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Manager_Util.DevLog("btClose");
				dismiss();
			}
		});
    }
}
