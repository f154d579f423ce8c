/*
 * Static helpers shared by the game's Android code: storage space checks, zip extraction, stream
 * copying, debug logging tagged with the calling method, one-at-a-time toasts, resolution-based
 * layout scaling and a single loading dialog. The toast and the dialog live in static fields, so
 * each helper replaces or reuses one instance for the whole app. Logging is gated by
 * StaticSet.isLog and does nothing when it is false.
 */
package com.veldevik.games.SamTactics.Manager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Manager_Util{	
	
	/**
	 * Holds the last toast so the next one can cancel it.
	 */
	static Toast mToast;
	/**
	 * Only one loading dialog is tracked; showLoading and closeLoading keep this field in step
	 * with what is on screen.
	 */
	static DialogLoading dialogLoading;
	
	// 외부메모리 사용가능 여부
    public static boolean IsExternalMemoryAvailable() {
    	String state = Environment.getExternalStorageState();
    	// Only the mounted state counts, so read-only media returns false.
    	return state.equals(Environment.MEDIA_MOUNTED);
    }
    // 사용가능한 내부메모리 확인
    public static long GetAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free space is the free block count times the block size, both as long; for example, 1000
        // blocks of 4096 bytes gives 4,096,000 bytes.
        return availableBlocks * blockSize;
    }    
    // 사용가능한 외부메모리 확인
    public static long GetAvailableExternalMemorySize() {
        if ( IsExternalMemoryAvailable() ) 
        {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } 
        else 
        {
            // -1 marks unavailable storage, so callers must check for it before comparing sizes.
            return -1L;
        }
    }        
    
    // 바이트를 메가바이트로
    public static long FormatSize( long size ) { return size / 1024 / 1024; }

	/**
	 * fileName is appended to filePath with no separator, so filePath must end with one for the
	 * archive to be found. Entries are written under filePath and replace any existing file of the
	 * same name.
	 */
	public static void unzip(String filePath, String fileName) throws IOException {
		
	    FileInputStream isr = new FileInputStream(filePath + fileName);
	    ZipInputStream zis = new ZipInputStream(new BufferedInputStream(isr));
	    try {
		    ZipEntry ze;
		    // The canonical path with a trailing separator keeps a sibling folder whose name
		    // merely starts with the same text from passing the check below.
		    String folder = new File(filePath).getCanonicalPath() + File.separator;
		    while ((ze = zis.getNextEntry()) != null) {
		    	// 기존 파일 삭제
	            String name = ze.getName();
	            File file = new File(filePath + File.separator + name);
	            // 압축 항목은 filePath 폴더 안에만 풀린다
	            if( !file.getCanonicalPath().startsWith(folder) ){ throw new IOException("zip entry outside " + filePath + ": " + name); }
	            if( file.exists() ){ file.delete(); }
		    	if(ze.isDirectory())
		    	{
		    		file.mkdirs();
	    		
		    	}
		    	else
		    	{
		            // Each file entry is read in 4096-byte chunks until read returns -1, which
		            // ends that entry only, not the archive.
		            byte[] buffer = new byte[4096];
		            FileOutputStream fout = new FileOutputStream(file);
		            BufferedOutputStream bufs = new BufferedOutputStream(fout, buffer.length);
	
		            int size = 0;
		            try {
			            while ((size = zis.read(buffer, 0, buffer.length)) != -1)
			                bufs.write(buffer, 0, size);
	
			            bufs.flush();
		            } finally {
			            // Closing in finally releases the file handle even if a write fails, while
			            // the zip stream stays open for the next entry.
			            bufs.close();        
		            }
		    	}     
	            
		    }
	    } finally {
		    zis.close();
	    }
	}    
			
	// source to target
	public static int copy(InputStream input, OutputStream output) throws InterruptedException, IOException{
	    // Returns the total number of bytes copied and leaves both streams open. After each chunk
	    // the interrupt flag is checked and cleared, so an interrupted thread stops with
	    // InterruptedException and whatever was already written stays written.
	    int EOF = -1;
	    int read = EOF;
	    int count = 0;
	    byte[] buffer = new byte[4096];
	    while( EOF != (read = input.read(buffer)) ){
	        output.write(buffer, 0, read);
	        count += read;
	        if(Thread.interrupted()) { throw new InterruptedException(); }
	    }
	    return count;
	};
	
	/**
	 * Finds the caller from a fresh stack trace, whose first line is the Throwable itself, the
	 * second this method and the third the caller. For a caller line such as at
	 * com.a.B.run(B.java:10), splitting on space, < and ( gives at, then com.a.B.run, which is
	 * logged as com.a.B.run() / content.
	 */
	public static void DevLog(String content)
	{	
		if (!StaticSet.isLog) return;

		ByteArrayOutputStream lByas = new ByteArrayOutputStream();
		PrintWriter lPr = new PrintWriter(lByas);
		(new Throwable()).printStackTrace(lPr);
		lPr.flush();
		String lLog = lByas.toString();
		lPr.close(); 
		
		StringTokenizer st = new StringTokenizer(lLog, "\n");
		st.nextToken();
		st.nextToken();
		String lMethod = st.nextToken();
		st = new StringTokenizer(lMethod.trim(), " <(");
		st.nextToken();
		
		// A null string is logged as NULL.
		if(content != null){
			Log.d("DevLog", st.nextToken() + "() / " + content);
		}else{
			Log.d("DevLog", st.nextToken() + "() / " + "NULL");
		}
	}		
	
	/**
	 * Same caller lookup as the String version, for integer content.
	 */
	public static void DevLog(int content)
	{		
		if (!StaticSet.isLog) return;

		ByteArrayOutputStream lByas = new ByteArrayOutputStream();
		PrintWriter lPr = new PrintWriter(lByas);
		(new Throwable()).printStackTrace(lPr);
		lPr.flush();
		String lLog = lByas.toString();
		lPr.close(); 
		
		StringTokenizer st = new StringTokenizer(lLog, "\n");
		st.nextToken();
		st.nextToken();
		String lMethod = st.nextToken();
		st = new StringTokenizer(lMethod.trim(), " <(");
		st.nextToken();
		
		Log.d("DevLog", st.nextToken() + "() / " + String.valueOf(content));
	}

	// 짧은 토스트 
	public static void toastShort(Context context, String msg){
		
    	// Cancelling first makes the new message replace the one on screen instead of queuing
    	// behind it.
    	if (mToast != null) { mToast.cancel(); }
    	mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    	mToast.setText(msg);
    	mToast.show();
	}
	
	// 가로세로 처리
	public static void setViewScale(Context context, ViewGroup vg) {
		// First obtain the screen resolution.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int disW = dm.widthPixels;
		int disH = dm.heightPixels;
		
		float scaleRate;
		float scaleRateW;
		float scaleRateH;
		
		// The layout is designed for 640 by 1024 in portrait, swapped in landscape, and the larger
		// ratio is used. On a 1080 by 1920 portrait screen the ratios 1.6875 and 1.875 give 1.875,
		// so the shorter axis is scaled past its own ratio.
		int pixelsW = 640;
		int pixelsH = 1024;
		if( Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation ){
			pixelsW = 1024;
			pixelsH = 640;
		}

		// 가로 세로 기준으로 비율 계산
		// 비율이 큰쪽을 기준으로 잡음
		scaleRateW = (float)disW / pixelsW;
		scaleRateH = (float)disH / pixelsH;		
		scaleRate = ( scaleRateW > scaleRateH ? scaleRateW : scaleRateH );
		
		// 레이아웃파라미터, 이미지 로딩
		for (int i=0; i < vg.getChildCount(); i++) {
			View v = vg.getChildAt(i);
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			// 이미지처리
			if (ImageView.class.isInstance(v)) {
				// An ImageView with a drawable takes its size from the bitmap, converted to dp and
				// enlarged by 1.5, before the common scaling below. A 300 px bitmap at density 3
				// becomes 150, then 281 after a 1.875 scale. The drawable must be a BitmapDrawable
				// for the cast to succeed.
				float sc = context.getResources().getDisplayMetrics().density;
				// 이미지 원본 크기를 기반으로 적용
				Drawable dw = ((ImageView)v).getDrawable();
				if( dw != null){
					Bitmap bm =  ((BitmapDrawable)dw).getBitmap();
					lp.width = (int)(bm.getWidth()/sc * 1.5F);
					lp.height = (int)(bm.getHeight()/sc * 1.5F);
				}			
			}
			else if(v instanceof ViewGroup) {
				// A nested group scales its own children first, and then its own size is scaled
				// below. Each call multiplies sizes again, so a layout should pass through here
				// only once.
				setViewScale( context, (ViewGroup)v);
			}
			// match_parent, wrap_content
			if( lp.width != ViewGroup.LayoutParams.MATCH_PARENT && lp.width != ViewGroup.LayoutParams.WRAP_CONTENT ) 
			{	// 레이아웃레이라미터 넓이, 높이 처리			
				// Only explicit sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative flags
				// and must stay as they are.
				lp.width = (int)( lp.width * scaleRate );
				v.setLayoutParams(lp);
			}
			if( lp.height != ViewGroup.LayoutParams.MATCH_PARENT && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT )
			{
				lp.height = (int)( lp.height * scaleRate );
				v.setLayoutParams(lp);
			}
		}
	}

	public static void showLoading(Context context)
	{
		// A dialog already on screen is kept, so repeated calls do not stack dialogs.
		if(dialogLoading != null && dialogLoading.isShowing())
		{
			// no show.
		}else {
			dialogLoading = new DialogLoading(context);
			// The dialog cannot be cancelled by the user, so only closeLoading removes it.
			dialogLoading.setCancelable(false);
			dialogLoading.show();			
		}
	}
	
	public static void closeLoading()
	{
		if(dialogLoading != null && dialogLoading.isShowing())
		{
			dialogLoading.dismiss();
		}
		// The field is cleared even if the dialog was not showing, so the next showLoading creates
		// a new one.
		dialogLoading = null;
	}		
}
