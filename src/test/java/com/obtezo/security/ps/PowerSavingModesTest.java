package com.obtezo.security.ps;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.obtezo.security.power.PowerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PowerSavingModesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Turning a mode on applies it; turning power saving off gives the earlier settings back. */
    @Test
    public void modeOnThenOffRestoresTheSettings() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 120000);

        ModeRecorder.applyMode(app, 2);
        assertEquals(2, PowerUtils.getPowerMode(app));
        assertFalse(wifi.isWifiEnabled());
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

        ModeRecorder.applyMode(app, 3);
        assertEquals(3, PowerUtils.getPowerMode(app));
        assertTrue(wifi.isWifiEnabled());
        assertEquals(120000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
    }

    /** An edited mode is stored under its name and read back with its options. */
    @Test
    public void editedModeIsStored() {
        String name = app.getString(com.tallalix.freemelite.R.string.mode_name_first);
        SavingModeConfig config = SettingsStore.parseModeConfig(PowerUtils.getModeConfig(app, name));
        config.setPercent(35);
        config.setInterval(600);
        config.setSecondOption(true);
        SettingsStore.saveModeConfig(app, config);
        SavingModeConfig back = SettingsStore.parseModeConfig(PowerUtils.getModeConfig(app, name));
        assertEquals(35, back.getPercent());
        assertEquals(600, back.getInterval());
        assertTrue(back.isSecondOptionOn());
    }

    /** The smart settings land where the service reads its triggers: level, window, switches. */
    @Test
    public void smartSettingsFeedTheTriggers() {
        SmartModeConfig smart = SettingsStore.loadSmartConfig(app);
        smart.setFirstValue(15);
        smart.setOption3Enabled(true);
        smart.setStartHour(22);
        smart.setStartMinute(30);
        smart.setEndHour(6);
        smart.setEndMinute(0);
        SettingsStore.saveSmartConfig(app, smart);

        assertEquals(15, PowerUtils.getBatteryThreshold(app));
        assertTrue(PowerUtils.getLowPowerSetting(app).startsWith("15 "));
        assertTrue(PowerUtils.isScheduleEnabled(app));
        assertTrue(PowerUtils.getTimeSetting(app).startsWith("22:30-06:00 "));
    }
}
