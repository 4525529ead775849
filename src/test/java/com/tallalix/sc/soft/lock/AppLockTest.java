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
import android.widget.EditText;
import android.widget.ListView;

import com.tallalix.sc.common.db.softlock.SL_LocksoftDatabaseHelp;
import com.tallalix.sc.soft.lock.util.SL_Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, filter);
	}

	private static void type(Activity screen, String digits) {
		for (char c : digits.toCharArray()) {
			screen.findViewById(new int[] { R.id.sl_num0, R.id.sl_num1, R.id.sl_num2, R.id.sl_num3,
					R.id.sl_num4, R.id.sl_num5, R.id.sl_num6, R.id.sl_num7, R.id.sl_num8,
					R.id.sl_num9 }[c - '0']).performClick();
		}
		screen.findViewById(R.id.sl_button_sure).performClick();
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
}
