/*
 * Measures battery drain during calls. An outgoing call, ringing or off-hook state starts a
 * measurement, and the idle state folds it into a running average stored through PowerUtils. Start
 * and stop share instance fields.
 */
package com.obtezo.security.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneCallReceiver extends BroadcastReceiver {
	private boolean inCall = false;
	private int recordCount = 0;
	private int totalPercent = 0;
	private int startBattery = 0;
	private long startTime = 0;

	private Context context;
	private static String logTag = "PhoneCallReceiver";
	private static String seperator = " ";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(logTag, "-------0-------");
		this.context = context;
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			inCall = true;
			startRecording();
		} else {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any other action is judged by the current call state alone.
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				inCall = true;
				startRecording();
				Log.e(logTag, "-------1-------");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				inCall = true;
				startRecording();
				Log.e(logTag, "-------2-------");
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				inCall = false;
				stopRecording();
				Log.e(logTag, "-------3-------");
				break;
			}
		}
	}

	private void startRecording() {
		// stored record format: "<count> <average>"
		String oldRecord = PowerUtils.getCallRecord(context);
		int pos = oldRecord.indexOf(seperator);
		// The stored record must contain a space: "3 9000000" gives count 3 and average 9000000.
		recordCount = Integer.parseInt(oldRecord.substring(0, pos));
		totalPercent = Integer.parseInt(oldRecord.substring(pos + 1));

		startBattery = PowerUtils.getBatteryLevel(context);
		startTime = System.currentTimeMillis();
	}

	private void stopRecording() {
		int consumedPercent = startBattery - PowerUtils.getBatteryLevel(context);
		long consumedTime = System.currentTimeMillis() - startTime;
		// Only calls that drained more than 5 percent over more than 10 seconds count.
		if (consumedPercent > 5 && (consumedTime / 1000 > 10)) {
			// Projects the milliseconds needed for 100 percent: 600000 ms for 6 percent gives
			// 10000000. With count 1 and average 8000000, the new average is 9000000, stored with
			// count 2.
			float f = consumedTime * 100.0f / consumedPercent;
			int avgPercent = (int) f + totalPercent * recordCount;
			int newTotal = (int) (avgPercent * 1.0f / (recordCount + 1));
			PowerUtils.setCallRecord(context,String.valueOf(recordCount + 1) 
							+ seperator + newTotal);
		}
		// Fields are zeroed even when no record is written.
		resetState();
	}

	private void resetState() {
		recordCount = 0;
		totalPercent = 0;
		startBattery = 0;
		startTime = 0;
	}

}
