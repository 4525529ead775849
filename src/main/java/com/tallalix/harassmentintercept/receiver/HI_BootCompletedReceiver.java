/*
 * On any non-null broadcast, logs the intent and then initialises HI_CallDateFormatter with the
 * receiving context; nothing else runs.
 */
package com.tallalix.harassmentintercept.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallalix.harassmentintercept.utils.HI_CallDateFormatter;
import com.tallalix.view.db.harassment.AppLogger;

public class HI_BootCompletedReceiver extends BroadcastReceiver {
	
	String TAG="HI_BootCompletedReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLogger.debug(TAG+" intent = "+intent);
		if(intent != null){
			HI_CallDateFormatter.init(context);
		}
	}
	
	

}
