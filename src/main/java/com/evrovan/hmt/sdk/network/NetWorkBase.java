/*
 * Fetches a URL with an HTTP GET and turns text responses into JSON or into decrypted strings;
 * every helper reports failure by returning null rather than throwing, so callers must null-check
 * the result of each step.
 */
package com.evrovan.hmt.sdk.network;

import android.content.Context;

import com.evrovan.hmt.sdk.util.Base64Util;
import com.evrovan.sledog.core.util.Native;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkBase {
	
	protected Context context;
	
	public NetWorkBase(Context context){
		this.context=context;
	}
	
	/**
	 * Returns the whole response body as bytes, or null when the request fails, the status is
	 * outside 200 to 300, or reading the body throws.
	 */
	public static byte[] fetchBytes(String urlPath,int timeout) {
		byte[] ret = null;
		
		HttpEntity entity = executeGet(urlPath,timeout);
		if (null != entity) {
			try {
				ret = EntityUtils.toByteArray(entity);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	private static HttpEntity executeGet(String urlPath,int timeout) {       
		HttpEntity entity = null;
		
		HttpClient httpClient = new DefaultHttpClient();
		// The same value, in milliseconds, bounds both connecting and waiting for data.
		httpClient.getParams().setParameter(
				"http.connection.timeout", timeout);
		httpClient.getParams().setParameter(
				"http.socket.timeout", timeout);
		HttpResponse response = null;
		int statusCode = 0;
		try {
			response = httpClient.execute(new HttpGet(urlPath));
			statusCode = response.getStatusLine().getStatusCode();
			// Bodies of other statuses are dropped, so callers cannot tell an error status from a
			// network failure.
			if (statusCode >= 200 && statusCode <= 300) {
				entity = response.getEntity();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}					
		return entity;
	}
	
	public JSONObject toJsonObject(String response){
		JSONObject jsObj=null;
		if(response!=null ){
			try {
				jsObj = new JSONObject(response);
			} catch (JSONException e) {
			}
		}
		return jsObj;
	}
	
	public String decryptString(String response){
		String retStr=null;
		if(response!=null ){
			// Drops leading characters so the remaining length is a multiple of four; a
			// 10-character response loses its first 2 and keeps 8.
			String encoded = response.substring(response.length() % 4, response.length());
			byte[] encryptedBytes = Base64Util.decode(encoded);	
			if(encryptedBytes!=null){
				byte[] decryptedBytes = Native.decryptCommon(encryptedBytes);
				if (decryptedBytes != null) {
					try {
						retStr = new String(decryptedBytes, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (retStr != null) {
						// Leading and trailing whitespace is removed before the text is returned.
						retStr = retStr.trim();
					}
				}
			}
		}

		return retStr;
	}

}
