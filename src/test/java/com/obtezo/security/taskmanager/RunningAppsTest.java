package com.obtezo.security.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.security.lite.Id;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningAppsTest.ProcessMemory.class)
public class RunningAppsTest {
	/** Robolectric's activity manager, plus each process's memory (pid MB) and the kills. */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		/**
		 * Static, so it survives between tests and is shared with CleanTaskReceiverTest. Each
		 * setUp clears it.
		 */
		static final List<String> killed = new ArrayList<String>();

		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			// The pid doubles as the size: dalvikPss is in kB, so pid 30 gives 30720 kB, which is
			// 30 MB. Only the first pid is answered.
			info.dalvikPss = pids[0] * 1024;
			return new Debug.MemoryInfo[] { info };
		}

		@Implementation
		protected void killBackgroundProcesses(String packageName) {
			killed.add(packageName);
		}
	}

	private Application app;

	private void install(String packageName, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		// The label is what follows the 12-character "com.example." prefix, such as "small".
		info.applicationInfo.nonLocalizedLabel = packageName.substring(12);
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ProcessMemory.killed.clear();
		install("com.example.small", 0);
		install("com.example.large", 0);
		install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		processes.add(new ActivityManager.RunningAppProcessInfo("com.example.small", 2, new String[0]));
		processes.add(new ActivityManager.RunningAppProcessInfo("com.example.system", 5, new String[0]));
		processes.add(new ActivityManager.RunningAppProcessInfo("com.example.large", 30, new String[0]));
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
	}

	private RunningAppsListActivity open(Intent intent) throws InterruptedException {
		RunningAppsListActivity screen = Robolectric.buildActivity(RunningAppsListActivity.class, intent).setup().get();
		// The list loads off the main thread. The loop polls up to 1500 times 20 ms (30 s) until
		// rows appear. If none ever do, the screen is returned empty and the assertions fail.
		for (int i = 0; i < 1500 && screen.adapter.getCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	@Test
	public void runningAppsAreListedAndTheChosenOneEnded() throws Exception {
		RunningAppsListActivity screen = open(new Intent(app, RunningAppsListActivity.class));
		assertEquals(3, screen.adapter.getCount());
		// most memory first, the system app (which may not be ended) last
		assertEquals("com.example.large", ((AppProcessInfo) screen.adapter.getItem(0)).getPackageName());
		// The system app is last even though its 5 MB is more than small's 2 MB, so the sort by
		// memory applies only to apps that may be ended.
		assertEquals("com.example.system", ((AppProcessInfo) screen.adapter.getItem(2)).getPackageName());
		// The count text is the string resource with %d replaced by the number of rows.
		assertEquals(app.getString(com.obtezo.security.lite.Strings.runningCountFormat).replace("%d", "3"),
				((TextView) screen.findViewById(Id.runningCount)).getText().toString());
		assertTrue(screen.findViewById(Id.killButton).isEnabled());

		ListView list = screen.getListView();
		// Row 1 is small, since the order is large (30 MB), small (2 MB), then system.
		screen.adapter.getView(1, null, list).findViewById(Id.actionButton).performClick();
		assertEquals("[com.example.small]", ProcessMemory.killed.toString());
		// The system app's row cannot be ended, so its button is disabled.
		assertFalse(screen.adapter.getView(2, null, list).findViewById(Id.actionButton).isEnabled());
	}

	@Test
	public void fromSettingsEveryAppThatMayBeEndedIsEnded() throws Exception {
		// The settings action ends, while the screen opens and with no click, every listed app
		// that may be ended: 2 of the 3.
		open(new Intent("com.android.settings.ACTION_SYSTEM_OPTIMIZATION").setClass(app, RunningAppsListActivity.class));
		assertEquals(2, ProcessMemory.killed.size());
		assertFalse(ProcessMemory.killed.contains("com.example.system"));
	}
}
