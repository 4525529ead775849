package com.obtezo.security.clear.animation;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The clean behind CleanAnimationActivity: ends each running background app but this one,
 * reporting each to the screen's handler, until all are done or the screen is told to stop.
 */
public class CleanAnimationThread extends Thread {
	static final long STEP_MS = 150;
	private final CleanAnimationActivity activity;

	public CleanAnimationThread(CleanAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// One entry per package, because several processes can share a package. This app is left
		// out so that the clean never ends itself.
		List<String> packages = new ArrayList<String>();
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pkgList == null) {
					continue;
				}
				for (String pkg : info.pkgList) {
					if (!pkg.equals(activity.getPackageName()) && !packages.contains(pkg)) {
						packages.add(pkg);
					}
				}
			}
		}
		// Set before the loop so the percentage has its total. With no packages, done is sent at
		// once.
		activity.progressMax = packages.size();
		activity.progressValue = 0;
		for (String pkg : packages) {
			// Checked before each kill so a kill-all stops the thread. No done is then sent,
			// because KillReceiver already sent one.
			if (activity.killed) {
				return;
			}
			am.killBackgroundProcesses(pkg);
			activity.progressValue++;
			activity.uiHandler.obtainMessage(CleanHandler.MSG_PROGRESS, pkg).sendToTarget();
			try {
				// Each step waits 150 ms, so 20 apps take about 3 s.
				Thread.sleep(STEP_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
		if (!activity.killed) {
			activity.uiHandler.sendEmptyMessage(CleanHandler.MSG_DONE);
		}
	}
}
