package com.obtezo.security.ps;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.obtezo.security.power.PowerUtils;

import android.widget.ListView;

import com.obtezo.security.lite.Id;
import com.tallalix.freemelite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PowerSavingModesTest {

    /**
     * Settings, Wi-Fi state and preferences written through this application are what PowerUtils
     * and the screens read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Turning a mode on applies it; turning power saving off gives the earlier settings back. */
    @Test
    public void modeOnThenOffRestoresTheSettings() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Known starting values, Wi-Fi on and a 120000 ms screen-off time, so that leaving power
        // saving can be checked against them.
        wifi.setWifiEnabled(true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 120000);

        // Mode 2 turns Wi-Fi off and shortens the screen-off time to 15000 ms, replacing the
        // values set above.
        ModeRecorder.applyMode(app, 2);
        assertEquals(2, PowerUtils.getPowerMode(app));
        assertFalse(wifi.isWifiEnabled());
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

        // Mode 3 turns power saving off, so the settings in force before mode 2 come back: Wi-Fi
        // on and 120000 ms.
        ModeRecorder.applyMode(app, 3);
        assertEquals(3, PowerUtils.getPowerMode(app));
        assertTrue(wifi.isWifiEnabled());
        assertEquals(120000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
    }

    /** An edited mode is stored under its name and read back with its options. */
    @Test
    public void editedModeIsStored() {
        String name = app.getString(com.tallalix.freemelite.R.string.mode_name_first);
        // The stored config for the first mode is read, changed, saved and parsed again, so the
        // whole round trip through the stored text is checked.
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

        // The low-power setting text starts with the threshold and a space, so "15 " rather than
        // "15" also rules out 150.
        assertEquals(15, PowerUtils.getBatteryThreshold(app));
        assertTrue(PowerUtils.getLowPowerSetting(app).startsWith("15 "));
        assertTrue(PowerUtils.isScheduleEnabled(app));
        // The window runs past midnight (22:30 to 06:00), and each field is written with two
        // digits.
        assertTrue(PowerUtils.getTimeSetting(app).startsWith("22:30-06:00 "));
    }

    /**
     * The broadcast is sticky, so a receiver that registers later, such as an activity built after
     * this call, still gets the last level. A scale of 100 makes the level a percent.
     */
    private void battery(int level) {
        android.content.Intent battery = new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(android.os.BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(android.os.BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(battery);
    }

    /** The expected use times follow the battery broadcast: half the battery, half the standby time. */
    @Test
    public void expectUseTimeFollowsTheBattery() {
        PowerSaving_ExpectUseTime a = Robolectric.buildActivity(PowerSaving_ExpectUseTime.class).setup().get();
        battery(100);
        // The broadcast is delivered on the main looper, so it must run before the activity's
        // fields are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        float full = a.usageHours;
        battery(50);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(50, a.batteryPercent);
        // Use time is proportional to the level: 50 percent gives half the hours of 100 percent,
        // within 0.01.
        assertEquals(full / 2, a.usageHours, 0.01f);
        ListView list = (ListView) a.findViewById(Id.expectTimeList);
        assertEquals(9, list.getAdapter().getCount());
    }

    /** Choosing a mode asks first; confirming puts it in force. */
    @Test
    public void modeChooseAppliesTheChosenMode() {
        // Starting from mode 1 makes choosing item 2 a real change.
        PowerUtils.setPowerMode(app, 1);
        PowerSaving_ModeChoose a = Robolectric.buildActivity(PowerSaving_ModeChoose.class).setup().get();
        ListView list = (ListView) a.findViewById(Id.ps_mode_list);
        assertEquals(3, list.getAdapter().getCount());
        // The click only opens a confirmation dialog. The mode changes only once confirm_ok is
        // clicked.
        shadowOf(list).performItemClick(2);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_ok).performClick();
        assertEquals(2, PowerUtils.getPowerMode(app));
        // Confirming also records the choice as the last mode, which the main screen's switch
        // uses.
        assertEquals(2, PowerUtils.getLastMode(app));
    }

    /** The power-saving screen shows the battery level from the battery broadcast and the mode. */
    @Test
    public void mainScreenShowsLevelAndMode() {
        // Sent before the screen is built, so the sticky level is already there when the screen
        // registers.
        battery(40);
        PowerUtils.saveLastMode(app, 2);
        PowerSaving_MainActivity a = Robolectric.buildActivity(PowerSaving_MainActivity.class).setup().get();
        // Called by hand so that the work done on layout runs before the texts are read.
        a.onGlobalLayout();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("40", ((android.widget.TextView) a.findViewById(Id.ps_level)).getText().toString());
        // Mode index 2 is shown under the name mode_name_third.
        assertEquals(app.getString(R.string.mode_name_third),
                ((android.widget.TextView) a.findViewById(Id.ps_mode_text)).getText().toString());
        ((android.widget.CompoundButton) a.findViewById(Id.ps_switch)).setChecked(true);
        // Turning the switch on puts the last mode (2) in force.
        assertEquals(2, PowerUtils.getPowerMode(app));
    }

    /** An edited mode's brightness and screen-off time are saved under the mode's name. */
    @Test
    public void modeEditSavesTheMode() {
        // Mode index 2 is the mode stored under mode_name_third's name, where the saved config is
        // looked up below.
        android.content.Intent i = new android.content.Intent(app, PowerSaving_ModeEdit.class)
                .putExtra("isSmartMode", false).putExtra("mode_index", 2);
        PowerSaving_ModeEdit a = Robolectric.buildActivity(PowerSaving_ModeEdit.class, i).setup().get();
        ((android.widget.SeekBar) a.findViewById(Id.percent_seekbar)).setProgress(24);
        ((android.widget.SeekBar) a.findViewById(Id.interval_seekbar)).setProgress(60);
        a.findViewById(Id.save).performClick();
        SavingModeConfig saved = SettingsStore.parseModeConfig(
                PowerUtils.getModeConfig(app, app.getString(R.string.mode_name_third)));
        // Stored values are not the raw seek-bar progress: progress 24 is saved as 30 percent, and
        // 60 as an interval of 300.
        assertEquals(30, saved.getPercent());
        assertEquals(300, saved.getInterval());
        assertTrue(a.isFinishing());
    }

    /** At a critical level the reminder opens the config dialog; confirming puts the saving mode in force. */
    @Test
    public void criticalBatteryDialogAppliesSavingMode() {
        PowerUtils.setConfigShownTime(0L); // another test's dialog may have been shown within the interval
        // Level 5 is critical here. The reminder returns true when it starts the config dialog.
        assertTrue(PowerUtils.handleLowBatteryReminder(app, 5, true, false, false));
        android.content.Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PowerSaving_Config_Dialog.class.getName(), intent.getComponent().getClassName());
        PowerSaving_Config_Dialog d = Robolectric.buildActivity(PowerSaving_Config_Dialog.class, intent).setup().get();
        d.findViewById(Id.configConfirmButton).performClick();
        assertTrue(d.isFinishing());
        assertEquals(app.getString(R.string.mode_saving), PowerUtils.getCurrentModeName(app));
        // The saving mode sets the same 15000 ms screen-off time as mode 2. The default of -1
        // makes a missing setting fail the check.
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        // With the saving mode in force and the dialog just shown, the same reminder no longer
        // fires.
        assertFalse(PowerUtils.handleLowBatteryReminder(app, 5, true, false, false));
    }

    /** The smart-mode question counts down on its button and answers no when the time is up. */
    @Test
    public void configDialogCountdownAnswersNo() {
        android.content.Intent intent = new android.content.Intent(app, PowerSaving_Config_Dialog.class)
                .putExtra("discrible_text", "20%").putExtra("type", 1);
        PowerSaving_Config_Dialog d = Robolectric.buildActivity(PowerSaving_Config_Dialog.class, intent).setup().get();
        // After 5 s the button ends with the seconds left in parentheses. 24 or 25 both pass, to
        // allow for tick timing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(d.confirmButton.getText().toString().matches(".+\\(2[45]\\)"));
        // 31 s in total outlasts the countdown, so the dialog has answered on its own.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(26));
        assertTrue(d.isFinishing());
        // The timed-out answer is no: automatic switching stays off.
        assertFalse(PowerUtils.isAutoSwitchEnabled(app));
    }
}
