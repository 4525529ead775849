/*
 * Sends a tag for a phone number to the upload_number.php endpoint and judges the reply.
 * sendMarkRequest URL-encodes the tag, builds and encrypts the query and returns the raw response.
 * Subclasses decrypt that response and pass the JSON to isSuccessResult.
 */
package com.evrovan.hmt.sdk.network;

import android.content.Context;

import com.evrovan.hmt.sdk.util.Base64Util;
import com.evrovan.sledog.core.util.Native;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkTag extends NetWorkBase{

	public MarkTag(Context context) {
		super(context);
	}
	
	protected String sendMarkRequest(String tag,String phone,String action){

		// The single-argument URLEncoder.encode uses the platform default charset.
		String enc_tag = URLEncoder.encode(tag);
		String requestString = NetConfig.getBaseParams(context) + "&num=" + phone +
				"&action=" + action + "&tag=" + enc_tag;
		
		byte[] paramBytes = Native.encryptCommon(requestString);
		
		String baseUrl = NetConfig.getBaseUrl();
		// The encrypted query travels as Base64 in the parames field, with the version fixed at
		// 1.2.
		String url = baseUrl + "upload_number.php" + "?v=" + "1.2" + "&parames=" + Base64Util.encode(paramBytes);
		
		String result = null;
		HttpRequest hrq = new HttpRequest(url);
		result = hrq.execute();
		
		return result;
	}
	
	
	protected boolean isSuccessResult(JSONObject jsObj,String phone,String tag){
		boolean result=false;
		
		// The -1 default makes a missing or non-integer Result count as failure; only Result 0
		// means success.
		int resCode=-1;
		if (jsObj != null) {
			try {
				resCode = jsObj.getInt("Result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (resCode == 0) result = true;						
		} 
		
		return result;
	}

}
