/*
 * Broadcast receiver that saves server configuration from a JSON broadcast and schedules periodic
 * work that reads the stored read-permission value and passes it to sendSocketReadPermission. A
 * boot broadcast triggers one delayed run of sendServerdata; a configuration broadcast stores the
 * parsed values through NWM_Utils and then calls sendServerdata directly. sendServerdata compares
 * whole days since a stored boot time with the stored control day count, and either calls right
 * away or starts a repeating timer whose period is the remaining days.
 */
package com.tallalix.sc.network.monitor.commuincate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tallalix.sc.common.utils.C_Server_Config_Util;
import com.tallalix.sc.network.monitor.utils.NWM_LogUtil;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class NWM_DownLoadProfileSetting extends BroadcastReceiver {

	private static final String TAG = "NWM_DownLoadProfileSetting";

	public static final String FUNCTION_KEY = "ZYSE090401";
	public static final String PREFS_NAME = "ServerControl";

	private static NWM_ClientConnect client;
	private static final String KEY_VERSION = "version";
	private static final String KEY_RATE = "rate";
	private static final String KEY_STARTTIME = "date";

	private static final String ENDFLAG = "finish";
	private static final String KEY_READPERMISSION = "readpermmision";
	private static final String KEY_SINGLEPROJECT = "singleproject";

	private Timer timer;
	private Timer boottimer;
	private int times = 0;

	private TimerTask task;

	private void StartTimerSendData(final Context context, int startcontroltimes) {

		// Zero or fewer days disables scheduling; a config without a usable date is stored as 0
		// and ends up here.
		if (startcontroltimes <= 0) {
			NWM_LogUtil.Loge(TAG,
					"StartTimerSendData debug days:" + startcontroltimes);
			return;

		} else {
			// cancel timer before start
			if (timer != null) {
				// Any earlier timer and task are cancelled first, so at most one periodic task
				// runs from this receiver instance.
				timer.cancel();
				timer = null;
			}

			if (task != null) {
				task.cancel();
				task = null;
			}

			try {
				// The first run comes after 60000 ms, then once every startcontroltimes days; the
				// 24L keeps the product in long, e.g. 30 days gives 2,592,000,000 ms, which would
				// overflow int.
				timer = new Timer();
				task = new TimerTask() {

					@Override
					public void run() {

						String value = NWM_Utils.getReadPermission(context);
						NWM_LogUtil.Logd(TAG,
								"StartTimerSendData debug run" + value);

						sendSocketReadPermission(value);
					}
				};

				// start schedule
				timer.schedule(task, 60000, startcontroltimes * 24L * 60 * 60
						* 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void StartTimerSendDataAfterBoot(final Context context) {

		TimerTask bootTask = new TimerTask() {

			@Override
			public void run() {
				sendServerdata(context);

				// stop this timer
				if (boottimer != null) {
					// Cancelling from inside the task stops further repeats, so sendServerdata
					// runs only once per boot despite the 10-minute period.
					boottimer.cancel();
					boottimer = null;
				}
			}
		};

		// check state every 10 mins
		int period = 10 * 60 * 1000;
		boottimer = new Timer();
		// The task starts after 1 ms.
		boottimer.schedule(bootTask, 1, period);
	}

	public static void sendSocketReadPermission(String permission) {
	}

	private void sendServerdata(Context context) {
		// set sp and start timer
		int firstboot = NWM_Utils.getFirstBoot(context);

		NWM_LogUtil.Logd(TAG, "sendServerdata debug " + firstboot);

		// On first boot the flag and time are saved and a full control period is scheduled.
		if (firstboot == 0) {
			NWM_Utils.setFirstBoot(context, 1);
			NWM_Utils.setBootTime(context, System.currentTimeMillis());
			StartTimerSendData(context,
					NWM_Utils.getStartControlTime(context));
		} else {
			long oldboottime = NWM_Utils.getBootTime(context);
			long currenttime = System.currentTimeMillis();
			int diffday = 0; // 0 day
			int controltime = NWM_Utils.getStartControlTime(context);
			if (currenttime > oldboottime) {
				// Integer division truncates to whole days: 5 days 3 hours since boot with
				// controltime 7 gives diffday 5 and a 2-day period, while controltime 4 sends
				// immediately.
				diffday = (int) ((currenttime - oldboottime) / (1000 * 60 * 60 * 24));
				if (diffday >= controltime) {
					// send read permission now
					String value = NWM_Utils.getReadPermission(context);
					sendSocketReadPermission(value);
				} else {
					StartTimerSendData(context, controltime - diffday);
				}
			} else {
				// A clock earlier than the stored boot time resets the base to now and restarts
				// the full period.
				NWM_Utils.setBootTime(context, currenttime);
				StartTimerSendData(context, controltime);
			}
		}
	}

	public void dealWithString(Context context, String result) {
		try {
			JSONObject json = new JSONObject(result);

			// The empty-string concatenation turns any JSON value, including numbers or JSON null,
			// into text; a missing "config" object or key throws and skips every setter below.
			String readPermission = ""
					+ json.getJSONObject("config").get(KEY_READPERMISSION);

			String singleproject = ""
					+ json.getJSONObject("config").get(KEY_SINGLEPROJECT);

			int date = 0;
			// The start date is optional: a missing or non-integer value leaves 0.
			try {
				date = json.getJSONObject("config").getInt(KEY_STARTTIME);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Version and rate are required top-level integers; a failure here also aborts before
			// any setting is written, so nothing is half stored.
			int version = json.getInt(KEY_VERSION);
			int ratio = json.getInt(KEY_RATE);
			NWM_LogUtil.Logd(TAG, "onPostExecute debug " + readPermission
					+ "  " + singleproject + "  " + date + "  " + version
					+ " " + ratio);

			// set sp and start timer
			NWM_Utils.setSingleProject(context, singleproject);
			NWM_Utils.setReadPermission(context, readPermission);
			NWM_Utils.setStartControlTime(context, date);
			C_Server_Config_Util.setSecurityNetSP(context,
					"ZYSE090401V", ""
							+ version);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		NWM_LogUtil.Logd(TAG, TAG + " " + action);

		if (action.equals("android.intent.action.BOOT_COMPLETED")) { // init
																		// timer
																		// after
																		// boot!
			StartTimerSendDataAfterBoot(context);

			return;
		} else if (action.equals("com.obtezo.security.net.ACTION")) {
			String request = intent.getStringExtra(FUNCTION_KEY);
			NWM_LogUtil.Logd(TAG, "debug receive value" + request);

			// A missing or empty extra is ignored without touching stored settings or timers.
			if (TextUtils.isEmpty(request))
				return;

			// sendServerdata runs even if parsing failed, rescheduling from whatever values are
			// stored.
			dealWithString(context, request);

			// reset timer
			sendServerdata(context);
			return;
		}
	}
}
