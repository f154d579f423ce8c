/*
 * Writes a debug log line tagged "DevLog", prefixed with the calling method's name, which it reads
 * from the third line of a fresh stack trace; nothing happens unless StaticSet.isLog is set.
 */
package com.veldevik.games.SamTactics.Manager;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class Debug
{
    public static void Log(String str)
    {
        if (StaticSet.isLog)
        {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        
	        PrintWriter pw = new PrintWriter(baos);
	        (new Throwable()).printStackTrace(pw);
	        pw.flush();
	        
	        String stackTrace = baos.toString();
	        pw.close();
	        
	        StringTokenizer st = new StringTokenizer(stackTrace, "\n");
	        // Skips the Throwable header line and Debug.Log's own frame, leaving the caller's
	        // frame, e.g. "at com.x.Game.start(Game.java:12)".
	        st.nextToken();
	        st.nextToken();
	        
	        String line = st.nextToken();
	        // Splitting on space, '<' and '(' gives "at", then "com.x.Game.start"; for a
	        // constructor frame ending in <init> the name comes out as "com.x.Game.".
	        st = new StringTokenizer(line.trim(), " <(");
	
	        st.nextToken();
	        String prevFunc = st.nextToken();
	        
	        if (str != null) Log.d("DevLog", prevFunc + "() >> " + str);
	        else Log.d("DevLog", prevFunc + "() >> NULL");
        }
    }
    
    public static void Log(int num)
    {
        if (StaticSet.isLog)
        {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        
	        PrintWriter pw = new PrintWriter(baos);
	        (new Throwable()).printStackTrace(pw);
	        pw.flush();
	        
	        String stackTrace = baos.toString();
	        pw.close();
	        
	        StringTokenizer st = new StringTokenizer(stackTrace, "\n");
	        st.nextToken();
	        st.nextToken();
	        
	        String line = st.nextToken();
	        st = new StringTokenizer(line.trim(), " <(");
	        st.nextToken();
	        String prevFunc = st.nextToken();
	        
	        Log.d("DevLog", prevFunc + "() >> " + String.valueOf(num));
        }
    }

}
