/*
 * Looks up a phone number on a remote service and turns the JSON reply into an AdResult. requestAd
 * builds the query from NetConfig base parameters, encrypts and Base64-encodes it, attaches any
 * pending extra parameter, runs the HTTP request, and then decrypts the reply and parses it
 * through parseAd. parseAd also hands the reply to handleDzUrl. handleDzUrl stores a dz_url at
 * most once per showInterval, timed by the last_show_time value kept in SettingsStore.
 */
package com.evrovan.hmt.sdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.util.SettingsStore;
import com.evrovan.hmt.sdk.util.Base64Util;
import com.evrovan.hmt.sdk.data.ExtraParams;
import com.evrovan.hmt.sdk.manager.AdResult;
import com.evrovan.sledog.core.util.Native;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckNumber extends NetWorkBase {
	
	
	/**
	 * One day in milliseconds: 24*60*60*1000 = 86,400,000.
	 */
	static long showInterval = 24*60*60*1000;
	static String lastShowTimeKey = "last_show_time";
	
	public CheckNumber(Context context){
		super(context);
	}
	
	private AdResult parseAd(String phone, JSONObject jsObj) {
		AdResult result = null;
		try {
			// Both tag and amount must be present for a result to be built; otherwise result stays
			// null, but dz_url is still handled.
			if(jsObj.has("tag") && jsObj.has("amount")) {
				int amount = jsObj.getInt("amount");
				String tag = jsObj.getString("tag");
				// With amount 0 a result is built only for a non-empty tag, and rating must then
				// exist or the JSONException skips everything after it and null is returned.
				if(amount == 0) {
					if(!TextUtils.isEmpty(tag)) {
						//如果评分小于0则显示“搜索”，否则显示评分
						 double rating = jsObj.getDouble("rating");
						 if(rating < 0) {
							 result = new AdResult(phone, 2, tag, "搜索");
						 } else {
							 result = new AdResult(phone, 2, tag, "大众点评", rating);
						 }
					}
				} else {
					result = new AdResult(phone, 2, amount, tag);
				}
				
				// A missing slogan or icon throws here, which skips handleDzUrl but still returns
				// the result already built.
				String slogan = jsObj.getString("slogan");
				if(result != null && !TextUtils.isEmpty(slogan)) {
					result.setSlogan(slogan);
				}
				String iconUrl = jsObj.getString("icon");
				if(result != null && !TextUtils.isEmpty(iconUrl)) {
					result.setIconUrl(iconUrl);
					result.loadIcon();
				}
			}
			
			// Reached even when tag or amount is absent, but not after any earlier getter has
			// thrown.
			handleDzUrl(jsObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * 距上次记录的时间超过间隔时才保存dz_url
	 */
	private void handleDzUrl(JSONObject jsObj) {
		// Skipped once NetConfig already holds a dz_url.
		if(jsObj.has("dz_url") && !NetConfig.hasDzUrl(context)) {
			if(isIntervalElapsed(showInterval)) {
			try {
				String dzUrl = jsObj.getString("dz_url");
				if(!TextUtils.isEmpty(dzUrl)) {
					NetConfig.saveDzUrl(context, dzUrl);
					// The timestamp moves only when a non-empty URL was saved, so another save
					// needs a full new interval.
					SettingsStore.getInstance().putLong(lastShowTimeKey, System.currentTimeMillis());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			}
		}
		
	}
	
	private boolean isIntervalElapsed(long interval) {
		boolean result = false;
		long now = System.currentTimeMillis();
		long lastTime = SettingsStore.getInstance().getLong(lastShowTimeKey, 0L);
		// With no stored time, the first call only records now and returns false. For example,
		// stored 0 gives false, and a day plus one millisecond later the call gives true.
		if(lastTime==0){
			SettingsStore.getInstance().putLong(lastShowTimeKey, now);
		}
		else if(now - lastTime > interval) {
			result = true;
		}
		return result;
	}
	
	//检查号码
	public AdResult requestAd(String phone) {
		String url =   NetConfig.getBaseParams(context) + "&num=" + phone;
		
		if(!NetConfig.hasDzUrl(context)) {
			// Flag added only while no dz_url is stored.
			url += "&dl=1";
		}
		// The whole query is encrypted natively, Base64-encoded and wrapped by buildCheckUrl.
		byte[] paramBytes = Native.encryptCommon(url);
		url = NetConfig.buildCheckUrl(Base64Util.encode(paramBytes));
		String extraParam =  ExtraParams.getInstance().getExtra();
		if(!TextUtils.isEmpty(extraParam)) {
			url += "&ex=" + Base64Util.encode(Native.encryptCommon(extraParam));
		}
		
		HttpRequest hrq = new HttpRequest(url);
		String ret = hrq.execute();
		// The extra is marked sent only when a non-null response came back, so after a failed
		// request it goes out again on the next call.
		if(ret != null && !TextUtils.isEmpty(extraParam)) { //请求成功
			ExtraParams.getInstance().markSent(extraParam);
		}
		
		AdResult result=null;
		// A reply that fails to decrypt or parse leaves jsObj null, and the method returns null.
		ret = this.decryptString(ret);
		JSONObject jsObj=this.toJsonObject(ret);
		if(jsObj!=null){
			result=parseAd(phone,jsObj);
		}
		return result;
	}

}
