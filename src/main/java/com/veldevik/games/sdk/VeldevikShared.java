/*
 * Reads and writes date marks in the private VeldevikPref preference file, keyed by page URL.
 * setSharedToday stores today's date formatted yyyy-MM-dd in the device's default time zone;
 * getSharedToday formats today the same way and returns true only on an exact match, so a mark
 * stops counting at local midnight. Veldevik checks these marks before opening notice and promo
 * pages and clears the file on sign-out. commit writes each change synchronously.
 */
package com.veldevik.games.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps, per URL key in VeldevikPref, the last local date the page was marked. Pages are shown at
 * most once a day.
 */
public class VeldevikShared {
	
    /**
     * Removes every key in VeldevikPref, not only the daily marks.
     */
    public static void setClear(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("VeldevikPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 값 세팅
     */
    @SuppressLint("SimpleDateFormat") 
    public static void setSharedToday(Context context, String url) {
    	String today = "";
    	try {
	    	Date date = new Date();
	    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	    	today = dateFormat.format(date);
    	} catch (Exception e) {
    		today = "";
    	}

        SharedPreferences prefs = context.getSharedPreferences("VeldevikPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The URL string itself is the key, so the same page with a different query string is
        // tracked separately.
        editor.putString(url, today);
        editor.commit();
    }

    /**
     * 값 가져오기
     */
    @SuppressLint("SimpleDateFormat") 
    public static boolean getSharedToday(Context context, String url) {
    	String today = "";
    	try {
	    	Date date = new Date();
	    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	    	today = dateFormat.format(date);
    	} catch (Exception e) {
    		today = "";
    	}

        SharedPreferences prefs = context.getSharedPreferences("VeldevikPref", Context.MODE_PRIVATE);
        String value = prefs.getString(url, "");
        
        boolean result = false;
        // A missing key and an empty stored value both read as unmarked, so a failed date format
        // on write never counts as today.
        if (value.length() != 0) {
	        if (today.compareToIgnoreCase(value) == 0) {
	        	result = true;
	        } else {
	        	result = false;
	        }
        } else {
        	result = false;
        }
        return result;
    }
	
}
