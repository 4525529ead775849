/*
 * Uploads a tag for a phone number with action "upload" and reports whether the server answered
 * with Result 0.
 */
package com.evrovan.hmt.sdk.network;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class MarkTagUpload  extends MarkTag{
	public MarkTagUpload(Context context){
		super(context);
	}
	
	public boolean upload(String phone,String tag){
		boolean result=false;
		// An empty phone or tag returns false without any request.
		if( TextUtils.isEmpty(phone) || TextUtils.isEmpty(tag) )
			return result;
		
		String response=sendMarkRequest(tag, phone, "upload");
		
		// A null or empty response means failure.
		if(!TextUtils.isEmpty(response)){
			response = this.decryptString(response);
			JSONObject jsObj=this.toJsonObject(response);
			if(jsObj!=null){
				result=isSuccessResult(jsObj,phone,tag);
			}
		}
		
		return result;
	}
	

}
