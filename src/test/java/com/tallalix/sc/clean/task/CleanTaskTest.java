package com.tallalix.sc.clean.task;

import static org.junit.Assert.assertEquals;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tallalix.sc.common.db.cleantask.CT_ConfigUtils;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanTaskTest.ProcessMemory.class)
public class CleanTaskTest {
	/** Robolectric's activity manager, plus each process's memory (1 MB each) and the kills. */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		static final List<String> killed = new ArrayList<String>();

		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				infos[i].dalvikPss = 1024;
			}
			return infos;
		}

		@Implementation
		protected void killBackgroundProcesses(String packageName) {
			killed.add(packageName);
		}
	}

	private Application app;

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = packageName.substring(12);
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
		return new ActivityManager.RunningAppProcessInfo(name, pid, new String[] { name.split(":")[0] });
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ProcessMemory.killed.clear();
		install("com.example.game");
		install("com.example.music");
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		processes.add(process("com.example.game", 101));
		processes.add(process("com.example.music:player", 102));
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(processes);
		CT_ConfigUtils.getInstance(app).setWhitePkgName("com.example.music");
	}

	@Test
	public void runningAppsAreListedAndTheChosenOnesKilled() throws InterruptedException {
		CT_MainActivity screen = Robolectric.buildActivity(CT_MainActivity.class).setup().get();
		View list = screen.findViewById(R.id.ct_appList);
		for (int i = 0; i < 1500 && list.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(View.VISIBLE, list.getVisibility());
		ViewGroup rows = screen.findViewById(R.id.ct_app_pro_list);
		assertEquals(2, rows.getChildCount());
		// the killable app first and chosen, the white-listed one after it and left out
		assertEquals("game", ((TextView) rows.getChildAt(0).findViewById(R.id.ct_app_name)).getText().toString());
		assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.ct_select)).isChecked());
		assertEquals(app.getString(R.string.ct_white_list_app),
				((TextView) rows.getChildAt(1).findViewById(R.id.ct_app_hint)).getText().toString());
		assertEquals("(1)", ((TextView) screen.findViewById(R.id.ct_pro_num)).getText().toString());

		screen.findViewById(R.id.ct_clean_btn).performClick();
		assertEquals("[com.example.game]", ProcessMemory.killed.toString());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(CT_CleanOkActivity.class.getName(), next.getComponent().getClassName());
		CT_CleanOkActivity done = Robolectric.buildActivity(CT_CleanOkActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(View.VISIBLE, done.findViewById(R.id.ct_linear_speed_id).getVisibility());
	}

	@Test
	public void whiteListIsSetInSettings() {
		CT_Settings settings = Robolectric.buildActivity(CT_Settings.class).setup().get();
		ListView apps = settings.findViewById(R.id.ct_white_list);
		int game = -1;
		for (int i = 0; i < apps.getAdapter().getCount(); i++) {
			if ("com.example.game".equals(((CT_AppInfo) apps.getAdapter().getItem(i)).getmPkgName())) {
				game = i;
			}
		}
		apps.performItemClick(null, game, game);
		assertTrue(CT_ConfigUtils.getInstance(app).getWhitePkgName().contains("com.example.game"));
		assertTrue(CT_ConfigUtils.getInstance(app).getWhitePkgName().contains("com.example.music"));
		apps.performItemClick(null, game, game);
		assertEquals("com.example.music", CT_ConfigUtils.getInstance(app).getWhitePkgName());
	}

	/** Sent with no task of the app in front (the running-task list is empty): the result toast is shown. */
	@Test
	public void cleanEndWithNoRunningTaskShowsTheResultToast() {
		app.sendBroadcast(new Intent("com.tyd.security.clean.task_ALL_KILL").setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, org.robolectric.shadows.ShadowToast.shownToastCount());
	}
}
