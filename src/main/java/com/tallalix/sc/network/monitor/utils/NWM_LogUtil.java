/*
 * Logging helpers in which only the Loge methods write to logcat, always under the fixed tag
 * NWM_LogUtil. The debug, info and warning methods discard their input, and T shows a short toast.
 */
package com.tallalix.sc.network.monitor.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class NWM_LogUtil {
	public static String TAG= "NWM_LogUtil";
	
	public static void Logd(String tag, String msg){
	}
	public static void Logd(String msg){
	}
	
	public static void Logi(String tag, String msg){
	}
	
	public static void Logi(String msg){
	}
	
	public static void Logw(String tag, String msg){
	}
	
	public static void Logw(String msg){
	}
	
	public static void Loge(String msg){
		Log.e(TAG, msg);
	}
	
	public static void Loge(String msg, String msg2){
		Log.e(TAG, msg+msg2);
	}
	
	public static void T(Context context, String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
}
