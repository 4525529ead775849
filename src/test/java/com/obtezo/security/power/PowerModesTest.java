package com.obtezo.security.power;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tallalix.freemelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PowerModesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The battery level comes from the battery broadcast: level * 100 / scale. */
    @Test
    public void batteryLevelFromBroadcast() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 20);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 50);
        app.sendStickyBroadcast(battery);
        // 20 * 100 / 50 = 40. The text form puts a space before the percent sign.
        assertEquals(40, PowerUtils.getBatteryLevel(app));
        assertEquals("40 %", PowerUtils.getBatteryLevelText(app));
    }

    /** Applying the saving mode turns brightness, screen-off time and the radios down. */
    @Test
    public void applyingAModeSetsTheSystemSettings() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        // Sync is turned on first so that applying the mode can be seen turning it off.
        ContentResolver.setMasterSyncAutomatically(true);

        String saving = app.getString(R.string.mode_saving);
        PowerUtils.applyProfile(PowerUtils.parseProfile(PowerUtils.getModeSetting(app, saving), app), false, app);

        ContentResolver cr = app.getContentResolver();
        // 7 + 20 * 25 / 10 = 57 for the saving mode's 20% brightness, in integer arithmetic.
        assertEquals(7 + 20 * 25 / 10, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.VIBRATE_SETTING_OFF, audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER));
    }

    /** A mode saved under its name is read back by name; an unknown name gets the balanced defaults. */
    @Test
    public void modesAreStoredByName() {
        String custom = app.getString(R.string.custom_mode_name);
        // A fresh app has no custom mode stored.
        assertFalse(PowerUtils.hasCustomMode(app));
        // Settings are stored as space-separated key:value pairs, including a trailing space.
        PowerUtils.saveModeSettings(app, custom,
                "name:Custom lcd_light:70 lcd_time:120 wifi:1 bluetooth:0 gprs:1 vibrate:0 auto:0 ");
        assertTrue(PowerUtils.hasCustomMode(app));
        PowerProfile2 p = PowerUtils.parseProfile(PowerUtils.readModeSettings(app, custom), app);
        assertEquals(70, p.brightness);
        assertEquals(120, p.lcdTime);
        assertEquals(0, p.bluetooth);
        // A name with no stored settings gets the balanced defaults, whose brightness is 60.
        PowerProfile2 unknown = PowerUtils.parseProfile(PowerUtils.getModeSetting(app, "nope"), app);
        assertEquals(60, unknown.brightness);
    }

    /** The detail dialog shows the stored settings of the mode it is opened for, and confirms. */
    @Test
    public void modeDetailDialogShowsTheMode() {
        Intent intent = new Intent("com.obtezo.security.power.show_mode_detail_dialog");
        intent.setClass(app, ShowModeDetailDialog.class);
        intent.putExtra("title_text", app.getString(R.string.mode_saving));
        intent.putExtra("index", 2);
        intent.putExtra("offset", 30);
        ActivityController<ShowModeDetailDialog> c = Robolectric.buildActivity(ShowModeDetailDialog.class, intent).setup();
        ShowModeDetailDialog a = c.get();
        // Index 2 is the saving mode: 20% brightness, with wifi shown as stopped.
        assertEquals("20%", ((TextView) a.findViewById(R.id.ModeDetailLight)).getText().toString());
        assertEquals(app.getString(R.string.str_stop), ((TextView) a.findViewById(R.id.ModeDetailWifi)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.ModeDiscribleText)).getText().toString()
                .contains(app.getString(R.string.will_long)));
        a.findViewById(R.id.ConfrimModeButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /** A new name may not be empty or hold a space; a good one is handed back. */
    @Test
    public void renameDialogChecksTheName() {
        Intent intent = new Intent(app, ShowRenameDialog.class).putExtra("edit_text", "Night");
        ShowRenameDialog a = Robolectric.buildActivity(ShowRenameDialog.class, intent).setup().get();
        EditText edit = (EditText) a.findViewById(R.id.RenameEditText);
        // An empty name is refused and the dialog stays open.
        edit.setText("");
        a.findViewById(R.id.SaveRenameButton).performClick();
        assertFalse(a.isFinishing());
        // A name with a space is refused as well.
        edit.setText("my night");
        a.findViewById(R.id.SaveRenameButton).performClick();
        assertFalse(a.isFinishing());
        edit.setText("Sleep");
        a.findViewById(R.id.SaveRenameButton).performClick();
        assertTrue(a.isFinishing());
        // The accepted name comes back under the same extra key it was passed in with.
        assertEquals("Sleep", shadowOf(a).getResultIntent().getStringExtra("edit_text"));
    }

    /** Choosing a screen-off time returns it in seconds. */
    @Test
    public void lcdTimeDialogReturnsTheChosenTime() {
        Intent intent = new Intent("com.obtezo.security.power.show_lcd_time_dialog").setClass(app, ShowLcdTimeDialog.class);
        intent.putExtra("time", 30);
        ShowLcdTimeDialog a = Robolectric.buildActivity(ShowLcdTimeDialog.class, intent).setup().get();
        // A stored time of 30 preselects list row 1.
        assertEquals(1, a.selectedIndex);
        android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.LcdTimeListView);
        // The adapter's rows must exist as views before a row can be clicked.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(4);
        // Row 4 returns 300 s.
        assertEquals(300, shadowOf(a).getResultIntent().getIntExtra("time", 0));
    }

    /** A call shorter than 10 seconds leaves the call record as it was. */
    @Test
    public void shortCallIsNotRecorded() {
        PhoneCallReceiver receiver = new PhoneCallReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        // The phone-state change comes right after the outgoing call with no time passing, so the
        // call counts as shorter than 10 s.
        receiver.onReceive(app, new Intent("android.intent.action.PHONE_STATE"));
        assertEquals("0 0", PowerUtils.getCallRecord(app));
    }

    /** At 5% or less off the charger the saving-mode question is asked, once in the interval. */
    @Test
    public void criticalBatteryAsksOnce() {
        // 6% is above the 5% threshold, so nothing is asked.
        assertFalse(PowerUtils.handleLowBatteryReminder(app, 6, true, false, false));
        // With the third flag set, nothing is asked even at 4%.
        assertFalse(PowerUtils.handleLowBatteryReminder(app, 4, true, true, false));
        // The first time at 4% the question is asked, as a type 3 config dialog.
        assertTrue(PowerUtils.handleLowBatteryReminder(app, 4, true, false, false));
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals("com.obtezo.security.ps.PowerSaving_Config_Dialog", asked.getComponent().getClassName());
        assertEquals(3, asked.getIntExtra("type", 0));
        // A second low reading within the interval is not asked again.
        assertFalse(PowerUtils.handleLowBatteryReminder(app, 3, true, false, false));
    }

    /** The time window is stored as "HH:MM-HH:MM mode", the form the service parses. */
    @Test
    public void timeWindowIsStoredForTheService() {
        TimeChargeActivity a = Robolectric.buildActivity(TimeChargeActivity.class).setup().get();
        android.widget.ListView list = (android.widget.ListView) a.findViewById(com.obtezo.security.lite.Id.timeOptionList);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        a.findViewById(com.obtezo.security.lite.Id.startTimeButton).performClick();
        // The time picker's callback is called directly with 22:30. The end stays at 07:00 and the
        // mode name follows after a space.
        a.onTimeSet(null, 22, 30);
        String window = PowerUtils.getTimeSetting(app);
        assertTrue(window, window.startsWith("22:30-07:00 "));
        assertEquals(22, PowerUtils.getStartHour(app));
    }
}
