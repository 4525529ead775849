package com.obtezo.security.taskmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * The one-tap clean: ends the packages CleanTaskReceiver.getKillAppList picks, then announces the
 * end with the clean-task broadcast (com.tyd.security.clean.task_ALL_KILL) and the free memory it
 * started from.
 */
class KillMemTask extends AsyncTask<Void, Void, String> {
	private final CleanTaskReceiver receiver;
	private long startMemory;

	KillMemTask(CleanTaskReceiver receiver) {
		this.receiver = receiver;
	}

	protected String doInBackground(Void... params) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		receiver.activityManager = (ActivityManager) receiver.context.getSystemService(Context.ACTIVITY_SERVICE);
		receiver.activityManager.getMemoryInfo(memoryInfo);
		// Free memory is read before anything is ended, so the broadcast carries the value from
		// before the clean.
		startMemory = memoryInfo.availMem;
		String killList = receiver.getKillAppList();
		// The list is comma separated; empty pieces, as from an empty list or a trailing comma,
		// are skipped.
		for (String packageName : killList.split(",")) {
			if (packageName.length() > 0) {
				receiver.activityManager.killBackgroundProcesses(packageName);
			}
		}
		return killList;
	}

	protected void onPostExecute(String killList) {
		Intent intent = new Intent("com.tyd.security.clean.task_ALL_KILL");
		// The extra carries the whole list as read, including packages that had nothing to end.
		intent.putExtra("packageName", killList);
		intent.putExtra("startmemory", startMemory);
		receiver.context.sendBroadcast(intent);
	}
}
