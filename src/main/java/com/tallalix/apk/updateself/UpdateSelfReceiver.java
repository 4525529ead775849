package com.tallalix.apk.updateself;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

public class UpdateSelfReceiver extends BroadcastReceiver {
	public static final String TAG = "UpdateReceiver";

	public static final boolean DEAFULT_UPDATE_SELF_ENABLE = true;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only a connectivity-change broadcast counts; any other action skips all work. A null
		// action would throw here.
		boolean isConnected = intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION);

		if(isConnected&&UpdateUtil.isCurrWifiAvailable(context)){

            DownloadInfo info = UpdateUtil.getDownloadInfo(context);
			// state 4: download finished, state 1: download not started
			if (info!=null&&info.state!=4){
				// State 1 means not yet started, so a fresh download begins; any other unfinished
				// state resumes.
				if (info.state==1) {
					// 开始下载软件
					UpdateManager.updateServiceStartDown(context);
				} else {
					// 继续下载
					UpdateManager.updateServiceResumeDown(context);
				}
			} else {
				// Reached when no download record exists or the last download finished; only then
				// may a new version query start.
				SharedPreferences sp = context.getSharedPreferences("com.tallalix.home_unique_shared_prefs", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

				// A missing preference counts as enabled, so auto-checks run until the user turns
				// them off.
				boolean enable = sp.getBoolean("auto_update_check", DEAFULT_UPDATE_SELF_ENABLE);
				if(!enable) return;

				boolean update = UpdateUtil.needQueryNew(context);
				if(update){
					UpdateManager.updateServiceQueryNew(context,false);
				}
			}
		}
		
	}

}
