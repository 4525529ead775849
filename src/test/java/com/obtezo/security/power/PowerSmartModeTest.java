package com.obtezo.security.power;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Time;
import android.view.View;

import com.obtezo.security.base.KedouSecurityService;
import com.obtezo.security.lite.Id;
import com.obtezo.security.ps.PowerSaving_Config_Dialog;
import com.obtezo.security.ps.PowerSaving_Process_Dialog;
import com.tallalix.freemelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The smart settings act through the security centre's service when their level or time comes. */
@RunWith(RobolectricTestRunner.class)
public class PowerSmartModeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service waits 3 s after its start before it switches (its own rule). */
    private void startService() throws InterruptedException {
        Robolectric.buildService(KedouSecurityService.class).create();
        idle();
        // A real sleep, not looper time: the start wait passes in wall-clock time, and 3100 ms
        // clears the 3 s.
        Thread.sleep(3100);
    }

    private void battery(int level, int plugged) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        // A plain broadcast, so only the service's already-registered receiver gets it.
        app.sendBroadcast(battery);
        idle();
    }

    /** The dialog the service opened; its yes goes back to the service. */
    private void confirm(int type) {
        // Type 1 is the low-battery question and type 2 the timed-window question in these tests.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PowerSaving_Config_Dialog.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("type", 0));
        PowerSaving_Config_Dialog d = Robolectric.buildActivity(PowerSaving_Config_Dialog.class, intent).setup().get();
        d.findViewById(Id.configConfirmButton).performClick();
        idle();
    }

    /** At the low-battery level the service asks; yes puts the level's mode (saving) in force. */
    @Test
    public void lowBatteryLevelSwitchesToItsMode() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        startService();
        // 15% with plugged 0, meaning off the charger, reaches the low-battery level.
        battery(15, 0);
        confirm(1);
        assertTrue(PowerUtils.isSmartModeOn(app));
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertFalse(wifi.isWifiEnabled());
        assertEquals(PowerSaving_Process_Dialog.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app's start starts the service: a USB charger shows "Charging" on the battery screen, a low battery asks. */
    @Test
    public void theServiceTheAppStartsShowsChargingAndAsksAtLowBattery() throws Exception {
        Intent started;
        // The app's start may start other services first. Those are skipped until the security
        // service's intent turns up.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!KedouSecurityService.class.getName().equals(started.getComponent().getClassName()));
        // Flags 0 and start id 1.
        Robolectric.buildService(KedouSecurityService.class, started).create().startCommand(0, 1);
        idle();
        battery(40, BatteryManager.BATTERY_PLUGGED_USB);
        PowerActivity screen = Robolectric.buildActivity(PowerActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(Id.chargingText).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(Id.notChargingText).getVisibility());
        Thread.sleep(3100);
        PowerUtils.setLastDialogTime(0); // no question asked before in this process (another test's)
        battery(15, 0);
        confirm(1);
        assertTrue(PowerUtils.isSmartModeOn(app));
    }

    /** On the AC charger, or above the level, nothing is asked. */
    @Test
    public void chargerOrHigherLevelAsksNothing() throws Exception {
        startService();
        // 15% on AC asks nothing, and neither does 80% off the charger.
        battery(15, BatteryManager.BATTERY_PLUGGED_AC);
        battery(80, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(PowerUtils.isSmartModeOn(app));
    }

    /** Inside the timed window (its switch on) the service asks at the minute tick; yes puts the window's mode in force. */
    @Test
    public void timeWindowSwitchesToItsMode() throws Exception {
        Time now = new Time();
        now.setToNow();
        PowerUtils.setThirdSwitchOn(app, true);
        // The window runs from this hour's :00 to the next hour's :59, so now lies inside it. % 24
        // wraps 23 to 0, giving for example "23:00-0:59", with the hour not zero-padded.
        PowerUtils.setTimeChargeSetting(app, now.hour + ":00-" + (now.hour + 1) % 24 + ":59 "
                + app.getString(R.string.mode_saving));
        startService();
        // Dialogs started while the service was starting are dropped, so confirm sees the one the
        // tick opens.
        shadowOf(app).clearNextStartedActivities();
        // The minute tick is what makes the service check the window.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        confirm(2);
        assertTrue(PowerUtils.isSmartModeOn(app));
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
    }
}
