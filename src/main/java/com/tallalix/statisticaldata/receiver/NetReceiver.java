/*
 * Reacts to Wi-Fi network state broadcasts. On connect it either starts StatisticalDataService for
 * an immediate upload or schedules an alarm from the stored time window, then may launch a network
 * fetch on the thread pool. On any other state it cancels the alarm.
 */
package com.tallalix.statisticaldata.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Parcelable;

import com.tallalix.statisticaldata.alarm.StatisticalDataAlarm;
import com.tallalix.statisticaldata.net.NetUtils;
import com.tallalix.statisticaldata.service.StatisticalDataService;

import java.util.Set;

public class NetReceiver extends BroadcastReceiver {
	private boolean needDirectUpLoadFiles(Context context) {
		String mainSwitch = NetUtils.getSecurityNetSP(context, "mainSwitch");
		Set<String> set = NetUtils.getFromPreferences_set(context,"businessNumSet");
		// Direct upload is considered only when the stored mainSwitch is not "1" and a business
		// number set exists. The first business whose upday/uprate keys pass isTimeOK starts the
		// service and ends the scan.
		if(!mainSwitch.equals("1") && (set != null)){
			for (String businessNum:set) {
				if(NetUtils.isTimeOK(context, businessNum+"upday", businessNum+"uprate", true)){
					//启动service直接上传
					Intent intent = new Intent(context, StatisticalDataService.class);
					intent.putExtra("startEvent",1);
					context.startService(intent);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			final Parcelable parcelableExtra = intent
			.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (null != parcelableExtra) {
			final NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
			final State state = networkInfo.getState();
			final boolean isConnected = state == State.CONNECTED;
			StatisticalDataAlarm alarm = new StatisticalDataAlarm(context);
			if(isConnected){
				if(!needDirectUpLoadFiles(context)){
					String timeQuantum = NetUtils.getSecurityNetSP(context, "timeQuantum");
					// Example: a stored "8-22" splits into two parts, giving setAlarm(8, 22, 1).
					// Any other part count schedules nothing.
					String[] split = timeQuantum.split("-");

					if(split.length ==2){
						alarm.setAlarm(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1);
					}
				}

				// This check runs on every connect, whether or not a direct upload was started.
				if(NetUtils.isTimeOK(context)){
					new NetUtils().new getResultFromNet().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,context);
				}else{
					NetUtils.vlog(" ---time --time --time--");
				}
			}else{
				// Any state other than CONNECTED, including CONNECTING, cancels the alarm.
				alarm.cancelAlarm();
			}
			}
		}
	}
}
