/*
 * Reacts to system broadcasts by dispatching on the intent action. Boot completion records the
 * current time, and a SIM becoming ready reloads SIM info and nudges the main screen. Incoming SMS
 * go to NWM_SmsUtils, and mobile-data or connectivity changes start a service built from request
 * code 6104. Package-removal and data-cleared broadcasts are matched but handled by empty
 * branches.
 */
package com.tallalix.sc.network.monitor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.tallalix.sc.common.utils.C_SC_Service_Communication;
import com.tallalix.sc.network.monitor.NWM_MainActivity;
import com.tallalix.sc.network.monitor.utils.NWM_LogUtil;
import com.tallalix.sc.network.monitor.utils.NWM_SimInfoUtils;
import com.tallalix.sc.network.monitor.utils.NWM_SmsUtils;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;

public class NWM_Receiver extends BroadcastReceiver {

	private static final String TAG = "NWM_Receiver";

	@Override
	public void onReceive(Context context, Intent intent){
		String action= intent.getAction();
		NWM_LogUtil.Logd(TAG, "NWM_Receiver onReceive " + action);
		if(action.equals(Intent.ACTION_BOOT_COMPLETED)){
			NWM_Utils.setBootCompletedTime(context, System.currentTimeMillis());
		} else if (action.equals("android.intent.action.SIM_STATE_CHANGED")) {
		    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	        // Only the READY state triggers work; other SIM transitions such as absent or locked
	        // are ignored.
	        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY){
	            //SIM卡状态变为ready状态时，初始化SIM卡信息并通知界面更新
	            NWM_SimInfoUtils.initSimInfo(context);
	            
	            Message msg = new Message();
	            // Message code 3 is what the main activity's handler receives. The null check
	            // covers the case where no screen has set UpdateHandler, and then the update is
	            // simply dropped.
	            msg.what = 3;
	            if(NWM_MainActivity.UpdateHandler != null)
	            	NWM_MainActivity.UpdateHandler.sendMessage(msg);
	        }
    	} else if(action.equals("android.provider.Telephony.SMS_RECEIVED")){
			NWM_SmsUtils.dealWith(context, intent);
		} else if (action.equals("android.intent.action.ANY_DATA_STATE_MOBILE")) {			
			// Both data-state and connectivity broadcasts lead to the same service start, so
			// either one alone is enough to trigger it.
			C_SC_Service_Communication.startServiceForIntent(context,C_SC_Service_Communication.getServiceIntent(6104));
		} else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")){
			C_SC_Service_Communication.startServiceForIntent(context,C_SC_Service_Communication.getServiceIntent(6104));
		} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {

		} else if (action.equals("android.intent.action.PACKAGE_DATA_CLEARED")) {

		}
		
	}
}
