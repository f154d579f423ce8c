/*
 * Scales a view tree to the screen, derives a device identifier, and shows or hides one shared
 * modal loading dialog. setViewScale computes a single factor from the display size against a
 * 640x1024 reference layout (1024x640 in landscape). It then walks the children recursively,
 * resizing views that have fixed sizes and sizing images from their bitmaps. getDeviceUUID hashes
 * ANDROID_ID into a name-based UUID. showLoading and closeLoading share the static dialogLoading,
 * and closeLoading is what lets the next showLoading build a fresh dialog.
 */
package com.veldevik.games.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class VeldevikUtil {
	/**
	 * Single loading dialog shared by all callers; it is null when none has been shown since the
	 * last closeLoading.
	 */
	static DialogVeldevikLoading dialogLoading;
	public static void setViewScale(Context context, ViewGroup vg){
		int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
	    int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;

	    float wf = deviceWidth / 640f;
	    float hf = deviceHeight / 1024f;
	    
	    // Use the larger of the two ratios against the reference layout size
	    if(Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation){
	    	// In landscape the reference swaps to 1024x640.
	    	wf = deviceWidth / 1024f;
	    	hf = deviceHeight / 640f;
	    	// Example: a 1080x1920 portrait screen gives wf 1.6875 and hf 1.875, so 1.875 is used
	    	// for both widths and heights.
	    	if(!(wf > hf))
	    		wf = hf;
	    }
	    else{
	    	if(!(wf > hf))
	    		wf = hf;
	    }
	    
	    for(int i=0;i<vg.getChildCount();i++){
	    	View v = vg.getChildAt(i);
	    	ViewGroup.LayoutParams lp = v.getLayoutParams();
	    	
	    	if(ImageView.class.isInstance(v)){
	    		float den =  context.getResources().getDisplayMetrics().density;
	    		ImageView iv = (ImageView)v;
	    		Drawable db = iv.getDrawable();
	    		if(null!=db){
	    			Bitmap bit = ((BitmapDrawable)db).getBitmap();
	    			// The image size is the bitmap size in dp times 1.5, and the check below then
	    			// scales it again by wf. For example, a 300 px bitmap at density 3 becomes
	    			// 150, then 281 at wf 1.875.
	    			lp.width = (int)(bit.getWidth() / den * 1.5f);
	    			lp.height = (int)(bit.getHeight() / den * 1.5f);
	    		}
	    	}
	    	else if(v instanceof ViewGroup){
	    		// Nested groups are scaled first, and the group's own fixed size is then scaled by
	    		// the checks below.
	    		setViewScale(context, (ViewGroup)v);
	    	}
	    	
	    	// FILL_PARENT and WRAP_CONTENT are negative sentinel values, and multiplying them
	    	// would turn them into invalid sizes, so only explicit sizes are scaled.
	    	if (lp.width != ViewGroup.LayoutParams.FILL_PARENT && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT){
	    		lp.width = (int) (wf * lp.width);
	    		v.setLayoutParams(lp);
	    	}
	    	if (lp.height != ViewGroup.LayoutParams.FILL_PARENT && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT){
	    		lp.height = (int) (wf * lp.height);
	    		v.setLayoutParams(lp);
	    	}
	    }
	}
	
	public static String getDeviceUUID(Context context){
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		UUID uuid = null;
		try {
			// Skip the well-known shared ANDROID_ID value
			if (!"9774d56d682e549c".equals(androidId))
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
		} catch (UnsupportedEncodingException e) {}
		
		
		// Returns the UUID string only above API 8 and only when one was built; otherwise, or when
		// encoding fails, it returns an empty string.
		if(Build.VERSION.SDK_INT > 8){
			if(uuid != null)
				return uuid.toString();
		}
		
		return "";
	}
	
	public static void showLoading(Context ctx){
		if(null != dialogLoading){
			// A dialog that is already visible is left as it is, so repeated calls don't stack
			// dialogs; a hidden one is replaced by a new dialog on ctx.
			if(dialogLoading.isShowing())
				return;
			else{
				dialogLoading = new DialogVeldevikLoading(ctx);
				dialogLoading.setCancelable(false);
				dialogLoading.show();
			}
				
		}else{
			dialogLoading = new DialogVeldevikLoading(ctx);
			dialogLoading.setCancelable(false);
			dialogLoading.show();
		}
	}
	
	public static void closeLoading(){
		if(null != dialogLoading){
			if(dialogLoading.isShowing())
				dialogLoading.dismiss();
			
		}
		
		// The field is cleared even when the dialog was already dismissed, so the next showLoading
		// always constructs a new dialog.
		dialogLoading = null;
	}
}
