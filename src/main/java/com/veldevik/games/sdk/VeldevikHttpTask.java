/*
 * Performs one HTTP request on a background thread and delivers the response body to the session
 * on the main thread. send records the request type, URL, body and method in fields and starts the
 * task, since the execute argument is unused. doInBackground writes the body only for POST and
 * reads the reply only on status 200; a non-200 status or any exception yields an empty string.
 * onPostExecute passes init results to responseVeldevik and drops other types after logging. An
 * AsyncTask runs only once, so each request needs a new instance.
 */
package com.veldevik.games.sdk;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class VeldevikHttpTask extends AsyncTask<String, Void, String> {
	public enum UrlType {
		type_url_none,
		type_url_init
	}
	
	private String _url = "";
	private String _method = "";
	private String _parameter = "";
	
	private UrlType _type = UrlType.type_url_none;
	
    protected void send(UrlType type, String url, String parameter, String method) {
    	this._type = type;
    	this._url = url;
    	this._parameter = parameter;
    	this._method = method;
    	this.execute("");
    }
    
    
	@Override
	protected String doInBackground(String... params) {
        StringBuffer sb = new StringBuffer();
        HttpURLConnection con = null;
        
		try {
			URL url = new URL(_url);
			Veldevik.log("task -> " + _url);
			con = (HttpURLConnection) url.openConnection();
			
			//타임아웃 설정
			con.setUseCaches(false);
			con.setConnectTimeout(15000);
			con.setRequestMethod(_method);  
			con.setDoInput(true);
			// Only a POST sends a body: output on a GET would turn it into a POST.
			con.setDoOutput(_method.equals("POST"));
			con.setRequestProperty("content-type", "application/x-www-form-urlencoded;charset=UTF-8");
			
			//서버로 값 전송
			if(_method.equals("POST")) {
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.write(_parameter);
				wr.flush();
				Veldevik.log("test1 : " + _parameter);
			}
			
			// Example: a 404 or 500 skips reading, so the empty buffer is returned and
			// responseVeldevik fails to parse it.
			if (con.getResponseCode() == 200) {
				//서버쪽에서 리턴하는 값을 읽어옴
	        	InputStream in = con.getInputStream();
	            BufferedReader rd = new BufferedReader(new InputStreamReader(in, "UTF-8"));
	            String line = null;
	            while ((line = rd.readLine()) != null) {
	            	// readLine strips each line ending and one \n is added back, so a one-line
	            	// body {} comes back as {}\n.
	            	sb.append(line + "\n");
	            }
	            rd.close();
			}

		} catch (Exception e ) {
			Veldevik.log("task error -> " + e);
		} finally {
			//연결을 끊음, also after an error
			if (con != null) con.disconnect();
		}
		return sb.toString();
	}
	
	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			Veldevik.log("tesk result -> " + result);
		}
		
		// Needs initializeSession to have run, since the session is dereferenced here.
		if (this._type == UrlType.type_url_init) {
			Veldevik.getCurrentSession().responseVeldevik(result);
		} 
		
		super.onPostExecute(result);
	}
	
	
}
