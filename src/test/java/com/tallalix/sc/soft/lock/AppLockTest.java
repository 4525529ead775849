package com.tallalix.sc.soft.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.obtezo.security.lite.SC_SecurityService;
import com.tallalix.sc.common.db.softlock.SL_LocksoftDatabaseHelp;
import com.tallalix.sc.soft.lock.util.SL_Util;
import com.tallalix.sc.soft.lock.view.SL_FloatView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearStartedServices();
		ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, filter);
	}

	private static void type(Activity screen, String digits) {
		type(screen.getWindow().getDecorView(), digits);
		screen.findViewById(R.id.sl_button_sure).performClick();
	}

	private static void type(View screen, String digits) {
		for (char c : digits.toCharArray()) {
			screen.findViewById(new int[] { R.id.sl_num0, R.id.sl_num1, R.id.sl_num2, R.id.sl_num3,
					R.id.sl_num4, R.id.sl_num5, R.id.sl_num6, R.id.sl_num7, R.id.sl_num8,
					R.id.sl_num9 }[c - '0']).performClick();
		}
	}

	private static String password(Context context) {
		return context.getSharedPreferences("LOCK_SOFT", Context.MODE_MULTI_PROCESS).getString("Pass_Word", "");
	}

	@Test
	public void passwordIsSetThenAskedAndLockListStored() {
		Activity first = Robolectric.buildActivity(SL_SetPassWord.class).setup().get();
		type(first, "1234");
		type(first, "1243");
		// the two entries differ: nothing is stored and it starts over
		assertEquals("", password(app));
		type(first, "1234");
		type(first, "1234");
		assertEquals("1234", password(app));

		Activity second = Robolectric.buildActivity(SL_SetPassWord.class).setup().get();
		type(second, "9999");
		assertEquals(app.getString(R.string.sl_enter_psw_16_error),
				((EditText) second.findViewById(R.id.sl_et_lockview_pwd)).getHint().toString());
		type(second, "1234");
		ListView list = second.findViewById(R.id.sl_lock_listview);
		assertNotNull(list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("com.example.game", SL_Util.getLockList(app).get(0).getPackageName());
		Intent told = shadowOf(app).getNextStartedService();
		assertEquals("com.obtezo.security.lite.SC_SecurityService", told.getComponent().getClassName());
		assertEquals(5100, told.getIntExtra("operation", 0));
		assertEquals("true", SL_Util.getLockList(app).get(0).getNeedLock());
		list.performItemClick(null, 0, 0);
		assertTrue(SL_Util.getLockList(app).isEmpty());
	}

	@Test
	public void enterPasswordLetsTheLockedAppThrough() {
		app.getSharedPreferences("LOCK_SOFT", Context.MODE_MULTI_PROCESS).edit().putString("Pass_Word", "77").commit();
		Intent intent = new Intent("com.tencent.security.locksoft.EnterPassWord").putExtra("packageName", "com.example.game");
		intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
		Activity screen = Robolectric.buildActivity(SL_EnterPassWord.class, intent).setup().get();
		type(screen, "7");
		assertFalse(screen.isFinishing());
		type(screen, "77");
		assertTrue(screen.isFinishing());
		assertEquals("com.example.game,true", SL_LocksoftDatabaseHelp.getLastPackName(app));
	}

	@Test
	public void digitPadKeepsSixteenDigits() {
		EditText edit = new EditText(app);
		for (int i = 0; i < 20; i++) {
			SL_Util.setEditText(edit, "5");
		}
		assertEquals(16, edit.getText().length());
		SL_Util.backEditText(edit);
		assertEquals(15, edit.getText().length());
		SL_Util.reInputEditText(edit);
		SL_Util.backEditText(edit);
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void lockedAppComingToTheFrontGetsThePasswordOverlay() throws Exception {
		app.getSharedPreferences("LOCK_SOFT", Context.MODE_MULTI_PROCESS).edit().putString("Pass_Word", "12").commit();
		SL_LocksoftDatabaseHelp.setLocked(app, "com.example.game", true);
		UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
		shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.example.game")
				.setTimeStamp(System.currentTimeMillis() - 1000).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());

		// the app's start runs both services; the older one (KedouSecurityService) asks nothing more
		Robolectric.buildService(com.obtezo.security.base.KedouSecurityService.class).create();
		SC_SecurityService service = Robolectric.buildService(SC_SecurityService.class).create().get();
		for (int i = 0; i < 1500 && !SL_FloatView.addViewState; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(SL_FloatView.addViewState);
		WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
		java.util.List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
		View overlay = views.get(views.size() - 1);
		type(overlay, "12");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(SL_FloatView.addViewState);
		assertEquals("com.example.game,true", SL_LocksoftDatabaseHelp.getLastPackName(app));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		service.onDestroy();
	}

	/** The locked app came to the front two minutes ago, and the launcher stopped after it. */
	@Test
	public void lockedAppInFrontForMinutesGetsThePasswordOverlay() throws Exception {
		app.getSharedPreferences("LOCK_SOFT", Context.MODE_MULTI_PROCESS).edit().putString("Pass_Word", "12").commit();
		SL_LocksoftDatabaseHelp.setLocked(app, "com.example.game", true);
		UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
		long opened = System.currentTimeMillis() - 2 * 60 * 1000;
		shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.example.game")
				.setTimeStamp(opened).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
		shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(app.getPackageName())
				.setTimeStamp(opened + 500).setEventType(UsageEvents.Event.ACTIVITY_STOPPED).build());

		SC_SecurityService service = Robolectric.buildService(SC_SecurityService.class).create().get();
		for (int i = 0; i < 1500 && !SL_FloatView.addViewState; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(SL_FloatView.addViewState);
		service.onDestroy();
	}
}
