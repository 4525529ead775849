package com.obtezo.security.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obtezo.security.lite.Id;
import com.obtezo.security.network.NetworkUtils;
import com.obtezo.security.power.PowerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KedouSecurityServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private KedouSecurityService start() {
        KedouSecurityService service = Robolectric.buildService(KedouSecurityService.class,
                new Intent(app, KedouSecurityService.class)).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private View floatView(KedouSecurityService service) {
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = wm.getViews();
        return views.get(views.size() - 1);
    }

    private void send(int what, int arg1, int arg2) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        KedouSecurityService.messageHandler.sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void charger() {
        KedouSecurityService.acCharging = false;
        KedouSecurityService.usbCharging = false;
    }

    /** Started, the service shows its traffic float view, its power notification and the cards' traffic. */
    @Test
    public void theServiceStartsWithItsFloatViewAndNotifications() {
        KedouSecurityService service = start();
        assertNotNull(KedouSecurityService.messageHandler);
        boolean power = false, traffic = false;
        for (int n = 0; n < 100 && !traffic; n++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
            power = traffic = false;
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                power |= "com.obtezo.security.ACTION_POWER_NOTIFICATION".equals(i.getAction())
                        && i.getStringExtra("POWER_NOTIFICATION_TITLE").startsWith("Power: ");
                traffic |= "com.tydtech.action.statusbar_data_use".equals(i.getAction()) && i.hasExtra("month_remain1");
            }
        }
        TextView usage = (TextView) floatView(service).findViewById(Id.usage_text);
        for (int n = 0; n < 100 && usage.getText().length() == 0; n++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(usage.getText().toString(), usage.getText().toString().startsWith(app.getString(com.obtezo.security.lite.Strings.traffic_used_label)));
        assertTrue(power && traffic);
    }

    /** The display flags: off hides the float view; shown everywhere once "only over the launcher" is off. */
    @Test
    public void theFloatViewFollowsItsDisplayFlagsAndItsHideIcon() {
        KedouSecurityService service = start();
        View view = floatView(service);
        NetworkUtils.saveDisplaySetting(app, "1 0 1");
        send(20, 0, 0);
        assertEquals(View.VISIBLE, view.getVisibility());

        view.performLongClick();
        View hide = view.findViewById(Id.hide_icon);
        assertEquals(View.VISIBLE, hide.getVisibility());
        hide.performClick();
        assertEquals("0 0 1", NetworkUtils.getDisplaySetting(app));
        assertEquals(View.INVISIBLE, view.getVisibility());
        send(20, 0, 0);
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    /** Shown only over the launcher: the float view shows while the usage events have a launcher in front. */
    @Test
    public void theFloatViewShowsOverTheLauncherInFront() {
        KedouSecurityService service = start();
        View view = floatView(service);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent("com.android.launcher3", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        NetworkUtils.saveDisplaySetting(app, "1 1 1");
        send(20, 0, 0);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    /** The lock screen shown at start goes away once the stored password is typed and unlock is pressed. */
    @Test
    public void theLockScreenUnlocksWithTheStoredPassword() {
        app.getSharedPreferences("InterceptModel", Context.MODE_PRIVATE).edit().putBoolean("NeedLockScreen", true).commit();
        app.getSharedPreferences("LOCK_SOFT", Context.MODE_PRIVATE).edit().putString("Pass_Word", "1234").commit();
        KedouSecurityService service = start();
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        View lock = wm.getViews().get(0);
        ((EditText) lock.findViewById(Id.password_text)).setText("1234");
        lock.findViewById(Id.unlock_button).performClick();
        assertFalse(wm.getViews().contains(lock));
        assertFalse(service.lockViewShown);
    }

    /** The smart-mode dialog's yes turns the smart mode on; power management off clears it; the charger kind is kept. */
    @Test
    public void messagesAndTheBatteryDriveTheSmartMode() {
        start();
        send(7, -1, 1);
        assertFalse(PowerUtils.isSmartModeOn(app));
        send(7, 1, 1);
        assertTrue(PowerUtils.isSmartModeOn(app));
        send(5, -1, 0);
        assertFalse(PowerUtils.isSmartModeOn(app));

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KedouSecurityService.isCharging());
        assertTrue(KedouSecurityService.isUsbCharging());
        assertFalse(KedouSecurityService.isAcCharging());
    }

    /** TempActivity stores the memory level and the interval (in bounds only) and the service cleans below that level. */
    @Test
    public void tempActivityStoresTheMemoryCheckThatTheServiceRuns() {
        start();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 100L * 1048576;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        TempActivity screen = Robolectric.buildActivity(TempActivity.class, new Intent(app, TempActivity.class)).setup().get();
        assertEquals("100 MB", ((TextView) screen.findViewById(Id.avail_memory_text)).getText().toString());
        EditText level = (EditText) screen.findViewById(Id.memory_input);
        TextView interval = (TextView) screen.findViewById(Id.time_text);

        level.setText("200");
        interval.setText("20");
        screen.findViewById(Id.save_button).performClick();
        assertEquals(40, TempActivity.getSavedMemory(app));

        interval.setText("60");
        screen.findViewById(Id.save_button).performClick();
        assertEquals(200, TempActivity.getSavedMemory(app));
        assertEquals(60, TempActivity.getSavedTime(app));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        boolean clean = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            clean |= "android.intent.action.CLEAN_TASK_OBTEZO_RECEIVER".equals(i.getAction());
        }
        assertTrue(clean);
    }
}
