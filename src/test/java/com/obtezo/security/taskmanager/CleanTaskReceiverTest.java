package com.obtezo.security.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.obtezo.security.base.KedouSecurityService;
import com.obtezo.security.clear.animation.CleanAnimationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningAppsTest.ProcessMemory.class)
public class CleanTaskReceiverTest {
	private Application app;

	private void install(String packageName, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The list is static and shared with RunningAppsTest, so it is cleared before every test.
		RunningAppsTest.ProcessMemory.killed.clear();
		install("com.example.small", 0);
		install("com.example.large", 0);
		// A system app is never ended by the clean.
		install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		processes.add(new ActivityManager.RunningAppProcessInfo("com.example.small", 2, new String[0]));
		processes.add(new ActivityManager.RunningAppProcessInfo("com.example.system", 5, new String[0]));
		// The process has a ":remote" suffix, but it is ended and reported under its package name,
		// "com.example.large".
		processes.add(new ActivityManager.RunningAppProcessInfo("com.example.large:remote", 30, new String[0]));
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
		// a device always has a task in front (here the home screen): CT_CleanOverReceiver looks at it
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
		home.topActivity = new android.content.ComponentName("com.example.home", "com.example.home.Home");
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		tasks.add(home);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	@After
	public void noRecentApps() {
		// The recent list is static; clearing it keeps one test's recent app from being kept in
		// the next.
		KedouSecurityService.recentPackages.clear();
	}

	/** The one-tap clean's broadcast, as the launcher's shortcut sends it; returns the end broadcast. */
	private Intent clean(Intent intent) throws InterruptedException {
		app.sendBroadcast(intent);
		// The clean ends off the main thread. The loop polls up to 500 times 20 ms (10 s) for the
		// end broadcast, running the main looper so posted work is done.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent sent : shadowOf(app).getBroadcastIntents()) {
				if ("com.tyd.security.clean.task_ALL_KILL".equals(sent.getAction())) {
					return sent;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the clean did not end");
	}

	@Test
	public void oneTapCleanEndsTheUserAppsAndShowsTheAnimation() throws Exception {
		Intent done = clean(new Intent("android.intent.action.CLEAN_TASK_OBTEZO_RECEIVER"));
		assertEquals(CleanAnimationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Each name is followed by a comma, the last one too. The system app is absent.
		assertEquals("com.example.small,com.example.large,", done.getStringExtra("packageName"));
		assertEquals("[com.example.small, com.example.large]", RunningAppsTest.ProcessMemory.killed.toString());
	}

	/** Recently used apps and the white list are kept; without the animation no screen opens. */
	@Test
	public void recentAndWhiteListedAppsAreKept() throws Exception {
		KedouSecurityService.recentPackages.add("com.example.large");
		ArrayList<String> whiteList = new ArrayList<String>();
		whiteList.add("com.example.small");
		Intent done = clean(new Intent("android.intent.action.CLEAN_TASK_OBTEZO_RECEIVER")
				.putExtra("Open_Animation", false).putStringArrayListExtra("WListFSystemUI", whiteList));
		// Even with nothing ended, the end broadcast is still sent, with an empty list.
		assertEquals("", done.getStringExtra("packageName"));
		assertTrue(RunningAppsTest.ProcessMemory.killed.isEmpty());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
