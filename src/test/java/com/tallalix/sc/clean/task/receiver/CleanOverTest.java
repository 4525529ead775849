package com.tallalix.sc.clean.task.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tallalix.sc.clean.task.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CleanOverTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	private void inFront(String packageName, String className) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, className);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	private void cleanFinished() {
		// The broadcast the clean task sends once its kills are done; "startmemory" must be a
		// long, hence 100L.
		app.sendBroadcast(new Intent("com.tyd.security.clean.task_ALL_KILL").putExtra("startmemory", 100L));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void oneTapCleanEndsWithTheMemoryToast() {
		// With another app in front, the receiver shows its own toast.
		inFront("com.example.game", "com.example.game.Main");
		cleanFinished();
		TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.ct_cleantask_toast_text);
		String shown = text.getText().toString();
		String prefix = app.getString(R.string.ct_cleantask_text_toast_string);
		// The toast text is the fixed prefix followed by a number and a percent sign at the end.
		assertTrue(shown, shown.startsWith(prefix) && shown.matches(".*\\d+%"));
	}

	@Test
	public void cleanScreenInFrontIsToldInstead() {
		// With the clean-done screen in front, no toast is shown and the result is relayed
		// instead.
		inFront(app.getPackageName(), "com.tallalix.sc.clean.task.CT_CleanOkActivity");
		cleanFinished();
		assertNull(ShadowToast.getLatestToast());
		// Index 0 is the broadcast this test sent; index 1 is the one the receiver relayed.
		Intent relayed = shadowOf(app).getBroadcastIntents().get(1);
		assertEquals("ypsun.com.tallalix.cleantask.Action", relayed.getAction());
	}
}
