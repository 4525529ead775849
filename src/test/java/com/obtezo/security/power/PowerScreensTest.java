package com.obtezo.security.power;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtezo.security.lite.Id;
import com.tallalix.freemelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PowerScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void battery(int level) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(battery);
    }

    /** A new mode is saved under its name with the switches' states. */
    @Test
    public void newModeIsSaved() {
        String custom = app.getString(R.string.custom_mode_name);
        Intent intent = new Intent(app, PowerNewModeActivity.class).putExtra("name", custom);
        PowerNewModeActivity a = Robolectric.buildActivity(PowerNewModeActivity.class, intent).setup().get();
        a.findViewById(Id.bluetooth_layout).performClick();
        a.findViewById(Id.save_button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        PowerProfile2 saved = PowerUtils.parseProfile(PowerUtils.getModeSetting(app, custom), app);
        assertEquals(1, saved.bluetooth);
        assertEquals(50, saved.brightness);
    }

    /** The smart settings' switches and the low-battery level are stored. */
    @Test
    public void smartSettingsAreStored() {
        PowerSmartSetActivity a = Robolectric.buildActivity(PowerSmartSetActivity.class).setup().get();
        boolean before = PowerUtils.isThirdSwitchOn(app);
        a.findViewById(Id.third_switch_layout).performClick();
        assertEquals(!before, PowerUtils.isThirdSwitchOn(app));

        LowerChargeActivity low = Robolectric.buildActivity(LowerChargeActivity.class).setup().get();
        ListView list = (ListView) low.findViewById(Id.lower_charge_list);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        ((SeekBar) low.findViewById(Id.lower_charge_seekbar)).setProgress(9);
        assertEquals("10 " + app.getString(R.string.option_secondary), PowerUtils.getLowerChargeSetting(app));
        assertEquals(10, PowerUtils.getBatteryThreshold(app));
    }

    /** The CPU level chosen on the note screen is kept. */
    @Test
    public void cpuLevelIsKept() {
        PowerCpuNoteActivity a = Robolectric.buildActivity(PowerCpuNoteActivity.class).setup().get();
        SeekBar bar = (SeekBar) a.findViewById(Id.cpuSeekBar);
        bar.setProgress(3);
        a.onStopTrackingTouch(bar);
        assertEquals(9, PowerUtils.getCpuFrequencyLevel(app));
        assertTrue(((TextView) a.findViewById(Id.cpuValueText)).getText().toString().contains("9"));
    }

    /** The detail screen lists the installed apps. */
    @Test
    public void detailListsApps() {
        PowerDetailActivity a = Robolectric.buildActivity(PowerDetailActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(Id.appList);
        assertFalse(list.getAdapter().isEmpty());
    }

    /** The standby times scale with the battery level. */
    @Test
    public void multiTimeShowsStandbyTimes() {
        battery(100);
        PowerMultiTimeActivity a = Robolectric.buildActivity(PowerMultiTimeActivity.class).setup().get();
        String full = ((TextView) a.findViewById(Id.standby_time_normal)).getText().toString();
        float hours = PowerUtils.calcStandbyHours(100, PowerUtils.getBatteryCapacity(app), app);
        assertEquals(PowerUtils.formatStandbyTime(app, (int) (hours * 3600)), full);
    }

    /** The progress dialog sets the screen brightness it is given and closes with OK when its time is up. */
    @Test
    public void progressDialogSetsBrightnessAndCloses() throws Exception {
        Intent i = new Intent("com.obtezo.security.power.show_progress_dialog").setClass(app, ShowProgressDialog.class);
        i.putExtra("title_text", "T").putExtra("microsecond", 1500).putExtra("bright", 200).putExtra("auto_brightness", false);
        ShowProgressDialog d = Robolectric.buildActivity(ShowProgressDialog.class, i).setup().get();
        assertEquals(200, android.provider.Settings.System.getInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, android.provider.Settings.System.getInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
    }

    /** The brightness dialog hands back the level chosen on its bar. */
    @Test
    public void lcdLightDialogReturnsTheLevel() {
        Intent i = new Intent("com.obtezo.security.power.show_lcd_light_dialog").setClass(app, ShowLcdLightDialog.class).putExtra("percent", 56);
        ShowLcdLightDialog d = Robolectric.buildActivity(ShowLcdLightDialog.class, i).setup().get();
        SeekBar bar = (SeekBar) d.findViewById(Id.lcd_light_seekbar);
        assertEquals(50, bar.getProgress());
        bar.setProgress(70);
        d.findViewById(Id.lcd_light_ok).performClick();
        assertEquals(70, shadowOf(d).getResultIntent().getIntExtra("percent", 0));
    }

    /** The current-level entry shows the hours of standby left at the stored battery percent. */
    @Test
    public void multiTimeCurrentLevelShowsTheHoursLeft() {
        battery(100);
        PowerUtils.setCallRecord(app, "0 50");
        PowerMultiTimeActivity a = Robolectric.buildActivity(PowerMultiTimeActivity.class).setup().get();
        float hours = PowerUtils.calcStandbyHours(100, PowerUtils.getBatteryCapacity(app), app);
        String current = ((TextView) a.findViewById(PowerMultiTimeActivity.timeTextIds[1])).getText().toString();
        assertEquals(PowerUtils.formatStandbyTime(app, (int) (50 * hours * 60 * 60 / 100)), current);
    }
}
