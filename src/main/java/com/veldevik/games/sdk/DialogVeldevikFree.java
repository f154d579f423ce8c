/*
 * Shows a free-offer page full screen in a VeldevikWebView and exposes a JavaScript object named
 * "veldevik" to it. Through that object the page can check whether an app is installed, open a
 * link in an outside app, and report a reward to the current session. Closing the dialog, by the
 * confirm button or a tap outside, reports onFreeCompletedFreeClose. onResume and onPause are
 * plain public methods, not Dialog callbacks, so the owner must call them; onResume reloads the
 * page once with a marker parameter.
 */
package com.veldevik.games.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class DialogVeldevikFree extends Dialog
{
	private LinearLayout layout;
	private float scale = 1.0f;
	private String url;
	private VeldevikWebView webview;

	public DialogVeldevikFree(Context context,String _url)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.url = _url;

		Veldevik.log("promofree -> "+_url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		int width = getContext().getResources().getDisplayMetrics().widthPixels;
		int height = getContext().getResources().getDisplayMetrics().heightPixels;

		float widthScale = width / 1024.0f;
		float heightScale = height / 640.0f;
		this.scale = !(widthScale > heightScale) ? heightScale : widthScale;

		// 사이즈 지정
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.layout = (LinearLayout)View.inflate(getContext(), R.layout.veldevik_promofree_layout, null);

		this.setContentView(this.layout, params);
		// A tap outside the content dismisses the dialog, which also triggers the close report.
		this.setCanceledOnTouchOutside(true);

		// 풀스크린
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.getWindow().setBackgroundDrawable(new ColorDrawable(0xd9000000));
		this.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				Veldevik.getCurrentSession().onFreeCompletedFreeClose();
			}
		});

		createWebView();
		createButton();

		VeldevikUtil.setViewScale(getContext(), this.layout);
	}

	public void createWebView()
	{
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		final FrameLayout webViewLayout = (FrameLayout) this.layout.findViewById(R.id.veldevik_free_promo);
		webview = new VeldevikWebView(getContext());
		webview.setVerticalScrollBarEnabled(true);
		webview.setHorizontalScrollBarEnabled(false);
		// Page scripts reach the bridge through the name "veldevik". Only methods marked
		// @JavascriptInterface are callable from the page.
		webview.addJavascriptInterface(new VeldevikFreeBridge(), "veldevik");
		webViewLayout.addView(webview, params);

		webview.loadUrl(this.url);
	}

	class VeldevikFreeBridge
	{
		@JavascriptInterface
		public boolean getInstallPackage(String packageName)
		{
			// This returns true only when the package has a launch intent, meaning it is installed
			// and has a launcher entry.
			return getContext().getPackageManager().getLaunchIntentForPackage(packageName) != null;
		}

		@JavascriptInterface
		public void moveInstallPackage(String specialUrl)
		{
			Intent install = new Intent(Intent.ACTION_VIEW);
			// The page supplies the address, and the system picks which app opens it.
			install.setData(Uri.parse(specialUrl));
			getContext().startActivity(install);
		}

		@JavascriptInterface
		public void resultInstallPackage(String packageName, int payCount)
		{
			// The package name and payCount are passed unchanged to the session.
			Veldevik.getCurrentSession().onFreeCompletedFreeReward(packageName, payCount);
		}
	}

	public void createButton()
	{
		final FrameLayout confirm = (FrameLayout) this.layout.findViewById(R.id.veldevik_free_confirm);
		confirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dismissing triggers the close report set in onCreate.
				dismiss();
			}
		});
	}

	public void onResume()
	{
		// This needs createWebView to have run first. For example, "a?b=1" becomes
		// "a?b=1&notRefresh=1" and reloads, and later calls see the marker and do nothing.
		if(url.indexOf("notRefresh") == -1)
		{
			url += "&notRefresh=1";
			webview.loadUrl(url);
		}
	}

	public void onPause()
	{

	}
}
