package com.tallalix.freemelite.settings;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.tallalix.shared_prefs.LauncherSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Starts the activity with an explicit component intent and takes it through setup to the
     * resumed state.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Calls the preference's click listener directly. Throws NullPointerException if the key is
     * absent or no listener is set.
     */
    private static void click(PreferenceActivity activity, String key) {
        Preference preference = activity.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /**
     * Calls the change listener directly, which skips the preference's own persisting. The stored
     * values checked afterwards are therefore what the listener wrote.
     */
    private static void change(PreferenceActivity activity, String key, Object value) {
        Preference preference = activity.findPreference(key);
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void theSettingsListOpensEachScreen() {
        LauncherPreferenceActivity activity = open(LauncherPreferenceActivity.class);
        // getNextStartedActivity takes each started intent off the queue, so every check must
        // follow its own click.
        click(activity, "gesture_settings");
        assertEquals(GesturePreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, "weather_settings");
        assertEquals(WeatherSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, "launcher_settings");
        assertEquals(LauncherSettingPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChosenGestureIsStoredForTheDesktop() {
        GesturePreferenceActivity activity = open(GesturePreferenceActivity.class);
        // Index 0 is what gesture_up writes. Before any change it holds 4.
        assertEquals(4, GestureSharedPrefs.getGestureFunction(activity, 0));
        ListPreference up = (ListPreference) activity.findPreference("gesture_up");
        change(activity, "gesture_up", "6");
        assertEquals(6, GestureSharedPrefs.getGestureFunction(activity, 0));
        // The summary is the option text at the same position as the stored number: entry 6 for
        // "6".
        assertEquals(activity.getResources().getStringArray(
                com.tallalix.freemelite.R.array.gesture_function_options)[6], up.getSummary());
    }

    @Test
    public void launcherSettingsStoreGridAndCircularSlide() {
        LauncherSettingPreferenceActivity activity = open(LauncherSettingPreferenceActivity.class);
        change(activity, "launcher_layout", "2");
        assertEquals(2, LauncherSharedPrefs.getLauncherPrefs(activity)
                .getInt(LauncherSettingPreferenceActivity.LAUNCHER_LAYOUT_MODE_EXTRA, 0));
        // Layout 2 is 5 by 4 cells. Layout 4 has no grid and gives null.
        assertArrayEquals(new int[]{5, 4}, LauncherSettingPreferenceActivity.getCellCountXY(2));
        assertNull(LauncherSettingPreferenceActivity.getCellCountXY(4));
        boolean circular = ((TallalixCheckboxPreference) activity.findPreference("circular_slide")).isChecked();
        // Flipping the current state keeps the check valid whatever the screen starts with. The
        // old value is passed as the read default, so a missing write fails the assertion.
        change(activity, "circular_slide", !circular);
        assertEquals(!circular, LauncherSharedPrefs.getLauncherPrefs(activity)
                .getBoolean("support_circular_slide", circular));
    }

    @Test
    public void restoreIsOfferedOnlyAfterABackup() throws Exception {
        LauncherSettingPreferenceActivity activity = open(LauncherSettingPreferenceActivity.class);
        assertFalse(activity.findPreference("launcher_restore").isEnabled());
        activity.actionBackup();
        // no desktop database yet: nothing is backed up
        assertFalse(activity.findPreference("launcher_restore").isEnabled());
        // An empty file at the desktop database path is enough for a backup to count.
        File db = activity.getDatabasePath("launcher.db");
        // The databases directory may not exist yet in a fresh app.
        db.getParentFile().mkdirs();
        assertTrue(db.exists() || db.createNewFile());
        activity.actionBackup();
        assertTrue(activity.findPreference("launcher_restore").isEnabled());
    }

    @Test
    public void lockscreenAndWeatherSwitchesAreStored() {
        LockscreenPreferenceActivity lock = open(LockscreenPreferenceActivity.class);
        change(lock, "lockscreen_open", false);
        assertFalse(LockscreenSharedPrefs.getLockscreenPrefs(lock)
                .getBoolean(LockscreenSharedPrefs.LOCKSCREEN_OPEN_PREFS_KEY, true));

        WeatherSettingsActivity weather = open(WeatherSettingsActivity.class);
        change(weather, WeatherSettingsActivity.KEY_UPDATE_AUTO, true);
        // Only the last broadcast is checked; anything the screens sent earlier is ignored.
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.tallalix.weather.action_auto_update_receiver", sent.get(sent.size() - 1).getAction());
    }
}
