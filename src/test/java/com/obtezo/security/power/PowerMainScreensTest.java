package com.obtezo.security.power;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.security.lite.Id;
import com.tallalix.freemelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PowerMainScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void battery(int level, int scale) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, scale);
        app.sendStickyBroadcast(battery);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The security centre's power tile action opens the battery screen: level, time left, current mode. */
    @Test
    public void batteryScreenShowsTheBatteryBroadcast() {
        Intent intent = new Intent("com.android.settings.ACTION_POWER_MANAGER");
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(PowerActivity.class.getName(), info.activityInfo.name);
        PowerActivity a = Robolectric.buildActivity(PowerActivity.class, intent).setup().get();
        battery(30, 50);
        idle();
        assertEquals("60%", ((TextView) a.findViewById(Id.percentTop)).getText().toString());
        assertEquals(a.hoursLeft, a.leftDigits);
        assertEquals(a.minutesLeft, a.rightDigits);
        assertEquals(app.getString(R.string.mode_smart), ((Button) a.findViewById(Id.modeButton)).getText().toString());
        String time0 = ((TextView) a.findViewById(Id.usageTime0)).getText().toString();
        assertEquals(PowerUtils.formatDuration(app, (int) (PowerUtils.estimateHours(60, 0, app) * 3600)), time0);

        battery(45, 100);
        idle();
        assertEquals("45%", ((TextView) a.findViewById(Id.percentBar)).getText().toString());
        a.findViewById(Id.modeButton).performClick();
        assertEquals(PowerModeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(Id.settingsIcon).performClick();
        assertEquals(PowerSettingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Choosing the saving mode stores it and puts its brightness, screen-off time and radios in force. */
    @Test
    public void choosingAModeAppliesIt() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        PowerModeActivity a = Robolectric.buildActivity(PowerModeActivity.class).setup().get();
        idle();
        ListView list = (ListView) a.findViewById(Id.mode_list);
        shadowOf(list).performItemClick(2);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowModeDetailDialog.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("index", -1));

        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, new Intent());
        String saving = app.getString(R.string.mode_saving);
        assertEquals(saving, PowerUtils.getCurrentModeName(app));
        ContentResolver cr = app.getContentResolver();
        assertEquals(7 + 20 * 25 / 10, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(15000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());

        Intent progress = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowProgressDialog.class.getName(), progress.getComponent().getClassName());
        shadowOf(a).receiveResult(progress, Activity.RESULT_OK, new Intent());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saving));
    }

    /** The battery-management switch is stored and shown. */
    @Test
    public void settingSwitchIsStored() {
        boolean before = PowerUtils.isPowerManageEnabled(app);
        PowerSettingActivity a = Robolectric.buildActivity(PowerSettingActivity.class).setup().get();
        a.findViewById(Id.power_manage_layout).performClick();
        assertEquals(!before, PowerUtils.isPowerManageEnabled(app));
        a.findViewById(Id.title_back).performClick();
        assertTrue(a.isFinishing());
    }

    /** The config dialog keeps the answer unless "don't ask" is ticked; its countdown answers no. */
    @Test
    public void configDialogKeepsTheAnswer() {
        Intent intent = new Intent(app, ShowConfigDialog.class).putExtra("discrible_text", "Low").putExtra("type", 1);
        ShowConfigDialog d = Robolectric.buildActivity(ShowConfigDialog.class, intent).setup().get();
        assertEquals("Low", ((TextView) d.findViewById(Id.config_description)).getText().toString());
        d.findViewById(Id.config_confirm).performClick();
        assertTrue(d.isFinishing());
        assertTrue(PowerUtils.isAutoSwitchEnabled(app));

        d = Robolectric.buildActivity(ShowConfigDialog.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(d.isFinishing());
        assertFalse(PowerUtils.isAutoSwitchEnabled(app));

        d = Robolectric.buildActivity(ShowConfigDialog.class, intent).setup().get();
        d.findViewById(Id.config_check).performClick();
        assertTrue(PowerUtils.isConfigChecked(app));
        d.findViewById(Id.config_confirm).performClick();
        assertFalse(PowerUtils.isAutoSwitchEnabled(app));
    }

    /** While charging the screen shows the time to full: 0.056 h a percent on USB, 35% of that on AC. */
    @Test
    public void chargingShowsTimeToFull() {
        Robolectric.buildService(com.obtezo.security.base.KedouSecurityService.class).create();
        Intent ac = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        app.sendBroadcast(ac);
        idle();
        PowerActivity a = Robolectric.buildActivity(PowerActivity.class).setup().get();
        idle();
        assertEquals(android.view.View.VISIBLE, a.findViewById(Id.chargingText).getVisibility());
        assertEquals(1, a.hoursLeft);
        assertEquals(10, a.minutesLeft);
        app.sendBroadcast(ac.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        idle();
        assertEquals(3, a.hoursLeft);
        assertEquals(21, a.minutesLeft);
        assertEquals(a.minutesLeft, a.rightDigits);
        app.sendBroadcast(ac.putExtra(BatteryManager.EXTRA_PLUGGED, 0)); // the service's charger state is static
        idle();
    }

    /** The mode screen's back button closes it. */
    @Test
    public void modeScreenBackButtonCloses() {
        PowerModeActivity a = Robolectric.buildActivity(PowerModeActivity.class).setup().get();
        a.findViewById(Id.back_button).performClick();
        assertTrue(a.isFinishing());
    }
}
