/*
 * A broadcast receiver that starts a background clean of running apps. onReceive records a
 * preference, reads the animation flag and an optional whitelist from the intent, optionally opens
 * CleanAnimationActivity, stores the context and launches KillMemTask on the thread-pool executor.
 * getKillAppList joins getUserAppList with a fixed package list and matches each running process
 * against it. It returns the matching packages and reports their count and summed memory to
 * LauncherActivity's handler.
 */
package com.obtezo.security.taskmanager;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Debug.MemoryInfo;
import android.os.Message;
import android.util.Log;

import com.obtezo.security.base.KedouSecurityService;
import com.obtezo.security.base.LauncherActivity;
import com.obtezo.security.clear.animation.CleanAnimationActivity;

import java.util.ArrayList;
import java.util.List;

public class CleanTaskReceiver extends BroadcastReceiver {
	Context context;
	private String debugTag = "MyDebug";
	boolean openAnimation = true;
	private String firstRunKey = "CleanTastFirst";
	private String firstRunItemKey = "CleanTastFirst_item";
	private final String whiteListKey = "WListFSystemUI";
	private ArrayList whiteList = null;
	ActivityManager activityManager;
	String excludedPackages = "com.baidu.input,com.sohu.inputmethod.sogou,com.iflytek.inputmethod,com.tencent.qqpinyin,com.tencent.qqpimsecure";
	int killedCount;
	long freedMemory;

	final String getKillAppList() {
		String killListString = "";
		long freedMemory = 0;
		int killCount = 0;
		// appListString is a comma-joined string, and the match below uses String.contains. A
		// package is therefore accepted whenever its name occurs anywhere in that text.
		String appListString = getUserAppList(context);
		appListString += "com.android.calendar,com.android.contacts,com.android.gallery3d,com.tydtech.videogallery,com.android.email,com.tyd.calculator,com.android.torch,com.android.soundrecorder,com.android.settings,com.android.mms,com.dianxinos.optimizer.channel,com.tencent.news,com.baidu.BaiduMap,com.tencent.mtt,com.netease.pris,com.taobao.taobao,com.tmall.wireless,com.eg.android.AlipayGphone,com.baidu.browser.apps";
		ArrayList<ActivityManager.RunningAppProcessInfo> processList = new ArrayList<ActivityManager.RunningAppProcessInfo>(activityManager.getRunningAppProcesses());
		for(ActivityManager.RunningAppProcessInfo process : processList) {
			AppProcessInfoProvider processInfo;
			processInfo = AppProcessInfoProvider.getInstance(context);
			String processName = process.processName;
			// A process name such as "com.example.app:remote" belongs to a secondary process.
			// Cutting at the first colon yields "com.example.app" for the lookup.
			if (processName.contains(":")) {
				int index = processName.indexOf(":");
				processName = processName.substring(0, index);
			}
			Log.i("swang", "---getKillAPPList---" + processName);
			AppProcessInfo procInfo = processInfo.getProcessInfo(processName);
			procInfo.setPid(process.pid);
			int[] pids = new int[1];
			pids[0] = procInfo.getPid();
			// getProcessMemoryInfo returns one entry per pid in the array, so index 0 belongs to
			// this process. Total PSS is reported in kilobytes.
			MemoryInfo[] memInfos = activityManager.getProcessMemoryInfo(pids);
			procInfo.setMemory((long) memInfos[0].getTotalPss());
			String packageName = procInfo.getPackageName();
			// A package qualifies only when all of these hold: it appears in the app list, it is
			// not the "android" process, it is not in KedouSecurityService.recentPackages, and it
			// is not in the whitelist. A null whitelist excludes nothing.
			if (appListString.contains(packageName) && !packageName.equals("android") && !KedouSecurityService.recentPackages.contains(packageName) && ((whiteList == null) || (whiteList != null && !whiteList.contains(packageName)))) {
				killCount++;
				freedMemory += procInfo.getMemory();
				// A package running several processes is added once per process, and the memory of
				// each of those processes is summed.
				killListString += packageName + ",";
			}
		}
		// The totals are stored in fields and sent as message 6. arg1 carries the count and arg2
		// carries the memory narrowed to int. No message is sent when LauncherActivity has no
		// handler.
		killedCount = killCount;
		this.freedMemory = freedMemory;
		if (LauncherActivity.handler != null) {
			Message msg = LauncherActivity.handler.obtainMessage();
			msg.arg1 = killedCount;
			msg.arg2 = (int) freedMemory;
			msg.what = 6;
			LauncherActivity.handler.sendMessage(msg);
		}
		// Every name is followed by a comma, so two matches give "a.b,c.d,". No matches give an
		// empty string.
		return killListString;
	}

	final String getTopPackageName(Context con) {
		String topPackage = "";
		List<ActivityManager.RunningTaskInfo> lstInfo = ((ActivityManager) con
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(2);
		// With fewer than two tasks the result stays empty. Otherwise it is the second task's top
		// package when openAnimation is set, and the first task's otherwise.
		if (lstInfo != null && lstInfo.size() > 1) {
			if (openAnimation) {
				topPackage = lstInfo.get(1).topActivity.getPackageName();
	
			} else {
				topPackage = lstInfo.get(0).topActivity.getPackageName();
	
			}
		}
		return topPackage;
	}

	public String getUserAppList(Context con) {
		String appListString = "";
		PackageManager packageManager = con.getPackageManager();
		List<PackageInfo> appLst = packageManager.getInstalledPackages(0);
		int appCount = appLst.size();
		for (int i = 0; i < appCount; i++) {
			PackageInfo packageInfo = appLst.get(i);
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			// A package is kept only if it lacks the system flag, its flags value is not exactly
			// 128, it is outside the listed name prefixes and it is not named in excludedPackages.
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
					&& appInfo.flags != 128
					&& !packageInfo.packageName
							.contains("com.obtezo.security")
					&& !packageInfo.packageName.contains("com.tydtech.theme")
					&& !packageInfo.packageName.contains("com.tallalix.theme")
					&& !excludedPackages.contains(packageInfo.packageName)) {
				appListString += packageInfo.packageName + ",";
			}
		}
		return appListString;
	}

	@Override
	public void onReceive(Context con, Intent intent) {
		PrefsUtil.putString(con, firstRunKey, firstRunItemKey);
		openAnimation = intent.getBooleanExtra("Open_Animation", true);
		whiteList = intent.getStringArrayListExtra(whiteListKey);
		if (openAnimation) {
			Intent animationIntent = new Intent();
			animationIntent.setClass(con, CleanAnimationActivity.class);
			animationIntent
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			con.startActivity(animationIntent);
		}
		// getKillAppList reads this field, so it must be assigned before the task below starts.
		this.context = con;
		// Running on THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
		// queuing behind them on the default serial executor.
		new KillMemTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		Log.i("swang", "---Open_Animation----" + openAnimation);
	}

}
