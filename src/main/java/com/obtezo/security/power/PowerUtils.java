package com.obtezo.security.power;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tallalix.freemelite.R;

import java.lang.reflect.Method;

/**
 * Power settings: battery state from the battery broadcast, the modes' profile strings
 * ("name:X lcd_light:N lcd_time:S wifi:1 bluetooth:0 gprs:1 vibrate:0 auto:0 ") kept by mode name,
 * the smart-mode settings, and applying a profile through the system services.
 */
public class PowerUtils {

    static final String PREFS = "power_settings";

    /** Shortest time between two power dialogs. */
    public static long dialogInterval = 30 * 60 * 1000L;

    /**
     * These are kept in memory only and restart at these values with the process. lastShowTime 0
     * lets the first low-battery reminder show at once; lastCheckTime -1 means no wait until it is
     * set.
     */
    private static long lastDialogTime = 0L;
    private static long lastShowTime = 0L;
    private static long lastCheckTime = -1L;
    private static long lastChange = -1L;

    /** Default profiles of the smart, balanced, saving and custom modes. */
    private static final int[][] DEFAULTS = {
            // lcd_light, lcd_time, wifi, bluetooth, gprs, vibrate
            { 30, 30, 0, 0, 1, 0 },
            { 60, 60, 1, 1, 1, 1 },
            { 20, 15, 0, 0, 0, 0 },
            { 50, 30, 1, 0, 1, 1 } };

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    private static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void init(Context context) {
        initialize(context);
    }

    /** Writes the default profiles of the four modes the first time. */
    public static void initialize(Context context) {
        // DEFAULTS rows go in MODE_NAMES order: smart, balanced, saving, custom.
        for (int i = 0; i < DEFAULTS.length; i++) {
            String name = modeName(context, i);
            // Stored profiles are kept, so user edits survive. Keys use the localized mode name,
            // so a language change brings new keys and fresh defaults.
            if (!prefs(context).contains("mode_" + name)) {
                putString(context, "mode_" + name, defaultProfile(context, name));
            }
        }
    }

    // ------------------------------------------------------------------ battery

    private static Intent batteryIntent(Context context) {
        try {
            // With a null receiver this only returns the last battery broadcast and registers
            // nothing. Any failure counts as no broadcast.
            return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            return null;
        }
    }

    /** Battery level in percent, from the last battery broadcast (level * 100 / scale). */
    public static int getBatteryLevel(Context context) {
        Intent intent = batteryIntent(context);
        if (intent != null && intent.hasExtra(BatteryManager.EXTRA_LEVEL)) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (scale <= 0) {
                scale = 100;
            }
            // For example, level 150 of scale 200 gives 75. Division rounds down.
            return level * 100 / scale;
        }
        // Without a broadcast, the value stored by saveBatteryLevel is used, or 100 if none was
        // stored.
        return getInt(context, "battery_level", 100);
    }

    /** The power source of the last battery broadcast: 0 battery, 1 AC, 2 USB. */
    public static int getChargeState(Context context) {
        Intent intent = batteryIntent(context);
        if (intent != null) {
            // Wireless charging (4) also passes through, beyond the values listed above.
            return intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        }
        return getInt(context, "charge_state", 0);
    }

    public static void saveChargeState(Context context, int state) {
        putInt(context, "charge_state", state);
    }

    public static void saveBatteryLevel(Context context, int level) {
        putInt(context, "battery_level", level);
    }

    public static String getBatteryLevelText(Context context) {
        return getBatteryLevel(context) + " %";
    }

    public static String getBatteryInfo(Context context) {
        return getBatteryLevelText(context);
    }

    /** Battery capacity in mAh, from the system power profile; 2000 when it can't be read. */
    public static int getBatteryCapacity(Context context) {
        try {
            // The system power profile is a hidden class read by reflection. Catching Throwable
            // also covers errors from blocked access.
            Class<?> cls = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = cls.getConstructor(Context.class).newInstance(context);
            double capacity = (Double) cls.getMethod("getBatteryCapacity").invoke(profile);
            if (capacity > 0) {
                // Fractions are dropped: 3000.5 gives 3000.
                return (int) capacity;
            }
        } catch (Throwable e) {
            // no system power profile
        }
        // Falls back to a stored capacity, or 2000 when none was stored.
        return getInt(context, "battery_capacity", 2000);
    }

    /** Average current in mA that the given profile draws. */
    public static float getConsumption(String profileString, Context context) {
        PowerProfile2 p = parseProfile(profileString, context);
        // A base of 40 mA plus a share per setting. Balanced defaults: 40 + 90 + 4 + 30 + 10 + 25
        // + 5 = 204 mA. Saving: 40 + 30 + 1 = 71 mA. The auto flag adds nothing.
        float current = 40f;
        current += p.brightness * 1.5f;
        current += p.lcdTime / 15f;
        if (p.wifi == 1) current += 30f;
        if (p.bluetooth == 1) current += 10f;
        if (p.gprs == 1) current += 25f;
        if (p.vibrate == 1) current += 5f;
        return current;
    }

    /** Hours that the capacity lasts at the given current, at the present battery level. */
    public static float estimateHours(float consumption, int capacity, Context context) {
        // A zero or negative current gives 0 hours instead of dividing.
        if (consumption <= 0) {
            return 0f;
        }
        // For example, 3000 mAh at 50% and 204 mA gives about 7.35 h.
        return capacity * getBatteryLevel(context) / 100f / consumption;
    }

    /** Hours that the given level lasts in the current mode. */
    public static float estimateHours(int level, int chargeState, Context context) {
        // Only the level, capacity and current mode enter the estimate.
        float consumption = getConsumption(getDrainProfile(context), context);
        return getBatteryCapacity(context) * level / 100f / consumption;
    }

    public static float calcStandbyHours(int level, int capacity, Context context) {
        return capacity * level / 100f / getConsumption(getDrainProfile(context), context);
    }

    public static float estimateRemainingHours(int level, String drainProfile, Context context) {
        return getBatteryCapacity(context) * level / 100f / getConsumption(drainProfile, context);
    }

    /** The profile that the phone runs now: the current mode's. */
    public static String getDrainProfile(Context context) {
        return getModeSetting(context, getCurrentModeName(context));
    }

    public static float getProfileValue(PowerProfile2 profile, int scale, Context context) {
        // The profile goes through its text form and is parsed again. Only the present battery
        // level is used.
        return estimateRemainingHours(getBatteryLevel(context), profile.toString(), context);
    }

    public static int getBrightnessScale(Context context) {
        // Always 255, the top of the system brightness scale.
        return 255;
    }

    public static String getAveragePowerInfo(Context context) {
        // The fraction is dropped: 204.9 shows "204 mA".
        return (int) getConsumption(getDrainProfile(context), context) + " mA";
    }

    public static String getEstimatedTimeInfo(Context context) {
        float hours = estimateHours(getBatteryLevel(context), getChargeState(context), context);
        // Hours are shown whole, rounded down: 7.35 shows "7 h".
        return (int) hours + " h";
    }

    /** Calls recorded by PhoneCallReceiver: "count average". */
    public static String getCallRecord(Context context) {
        // "0 0" until PhoneCallReceiver has stored a record.
        return getString(context, "call_record", "0 0");
    }

    public static void setCallRecord(Context context, String record) {
        putString(context, "call_record", record);
    }

    public static String getUsagePercentInfo(Context context) {
        return getCallRecord(context);
    }

    public static String getBatteryPercentText(Context context) {
        return getCallRecord(context);
    }

    public static String getUsageRecord(Context context) {
        return getCallRecord(context);
    }

    public static int getCpuFrequencyLevel(Context context) {
        return getInt(context, "cpu_level", 10);
    }

    public static void saveCpuFrequencyLevel(Context context, int level) {
        putInt(context, "cpu_level", level);
    }

    // ------------------------------------------------------------------ formatting

    public static String formatDuration(Context context, int seconds) {
        // Leftover seconds are dropped: 5430 gives 1 h 30 min. Units follow the numbers with no
        // space.
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        return hours + context.getString(R.string.unit_hour) + minutes
                + context.getString(R.string.unit_minute);
    }

    public static String formatMinutes(Context context, int seconds) {
        return formatDuration(context, seconds);
    }

    public static String formatTime(Context context, int seconds) {
        return formatDuration(context, seconds);
    }

    public static String formatStandbyTime(Context context, int seconds) {
        return formatDuration(context, seconds);
    }

    /** A screen-off time in seconds: "30 s" or "2 min". */
    public static String formatLcdTime(Context context, int seconds) {
        // From 60 seconds up, whole minutes, rounded down: 90 shows 1 min.
        if (seconds < 60) {
            return seconds + context.getString(R.string.unit_second);
        }
        return seconds / 60 + context.getString(R.string.unit_minute);
    }

    // ------------------------------------------------------------------ modes

    private static final int[] MODE_NAMES = { R.string.mode_smart, R.string.mode_balanced,
            R.string.mode_saving, R.string.mode_custom };

    /**
     * Index must be 0 to 3.
     */
    static String modeName(Context context, int index) {
        return context.getString(MODE_NAMES[index]);
    }

    static int modeIndex(Context context, String name) {
        for (int i = 0; i < MODE_NAMES.length; i++) {
            if (modeName(context, i).equals(name)) {
                return i;
            }
        }
        // -1 for any name outside the four modes, such as "old".
        return -1;
    }

    static String defaultProfile(Context context, String name) {
        int index = modeIndex(context, name);
        // Names outside the four modes get the balanced row under their own name. auto is always 0
        // in defaults.
        int[] d = DEFAULTS[index < 0 ? 1 : index];
        return "name:" + name + " lcd_light:" + d[0] + " lcd_time:" + d[1] + " wifi:" + d[2]
                + " bluetooth:" + d[3] + " gprs:" + d[4] + " vibrate:" + d[5] + " auto:0 ";
    }

    /** The stored profile string of the named mode. */
    public static String getModeSetting(Context context, String name) {
        // The default is returned but not stored.
        return getString(context, "mode_" + name, defaultProfile(context, name));
    }

    public static String getModeSettings(Context context, String name) {
        return getModeSetting(context, name);
    }

    public static String readModeSettings(Context context, String name) {
        return getModeSetting(context, name);
    }

    public static String getModeConfig(Context context, String name) {
        return getModeSetting(context, name);
    }

    public static void saveSetting(Context context, String name, String profile) {
        putString(context, "mode_" + name, profile);
    }

    public static void saveModeSettings(Context context, String name, String profile) {
        saveSetting(context, name, profile);
    }

    public static boolean hasCustomMode(Context context) {
        // This checks R.string.custom_mode_name, not mode_custom from MODE_NAMES.
        return prefs(context).contains("mode_" + context.getString(R.string.custom_mode_name));
    }

    public static boolean hasSavedConfig(Context context) {
        // Reads the same smart_mode_on key as isSmartModeOn.
        return getBoolean(context, "smart_mode_on", false);
    }

    public static String getCurrentModeName(Context context) {
        return getString(context, "current_mode", context.getString(R.string.mode_smart));
    }

    public static String getPowerModeName(Context context) {
        return getCurrentModeName(context);
    }

    public static void saveCurrentMode(Context context, String name) {
        putString(context, "current_mode", name);
    }

    /** The profile of the phone's present settings, under the given name. */
    public static String getProfileString(String name, int type, Context context) {
        ContentResolver resolver = context.getContentResolver();
        int brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 102);
        // This reverses applyProfile's 7 + p * 25 / 10: system 102 gives 38, and 38 gives back
        // 102. A result outside 0 to 100 is clamped.
        int percent = (brightness - 7) * 10 / 25;
        if (percent < 0) percent = 0;
        if (percent > 100) percent = 100;
        // Milliseconds become seconds: the 30000 default gives 30.
        int lcdTime = Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000) / 1000;
        int auto = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        return "name:" + name + " lcd_light:" + percent + " lcd_time:" + lcdTime
                + " wifi:" + (isWifiOn(context) ? 1 : 0)
                + " bluetooth:" + (isBluetoothOn() ? 1 : 0)
                + " gprs:" + (isDataOn(context) ? 1 : 0)
                + " vibrate:" + (isVibrateOn(context) ? 1 : 0)
                + " auto:" + (auto == 1 ? 1 : 0) + " ";
    }

    public static String getPowerConfig(String name, int type, Context context) {
        return getProfileString(name, type, context);
    }

    public static String readConfig(String name, int type, Context context) {
        return getProfileString(name, type, context);
    }

    public static String getBasePowerConfig(Context context) {
        return getModeSetting(context, context.getString(R.string.default_power_mode));
    }

    public static void setOldPowerConfig(Context context, String profile) {
        // The "old" slot is stored as mode_old. Unsaved, it reads as balanced values named "old".
        saveSetting(context, "old", profile);
    }

    public static String getSavedProfile(Context context) {
        return getModeSetting(context, "old");
    }

    public static PowerProfile2 parseProfile(String profile, Context context) {
        return buildProfile(context, new PowerProfile2(), profile);
    }

    public static PowerProfile2 buildProfile(Context context, PowerProfile2 profile, String text) {
        if (text == null) {
            text = "";
        }
        // The name is read up to the first space, so a name with spaces keeps only its first word.
        int nameEnd = text.indexOf(' ');
        if (text.startsWith("name:") && nameEnd > 0) {
            profile.name = text.substring("name:".length(), nameEnd);
        }
        // A missing or non-numeric key keeps the profile's current value, so a filled profile
        // passed in acts as the defaults.
        profile.brightness = readValue(text, "lcd_light:", profile.brightness);
        profile.lcdTime = readValue(text, "lcd_time:", profile.lcdTime);
        profile.wifi = readValue(text, "wifi:", profile.wifi);
        profile.bluetooth = readValue(text, "bluetooth:", profile.bluetooth);
        profile.gprs = readValue(text, "gprs:", profile.gprs);
        profile.vibrate = readValue(text, "vibrate:", profile.vibrate);
        profile.auto = readValue(text, "auto:", profile.auto);
        return profile;
    }

    public static PowerProfile2 loadProfile(Context context, PowerProfile2 profile, String name) {
        return buildProfile(context, profile, getModeSetting(context, name));
    }

    private static int readValue(String text, String key, int def) {
        int start = text.indexOf(key);
        if (start < 0) {
            return def;
        }
        start += key.length();
        int end = text.indexOf(' ', start);
        // The last value may run to the end of the text without a trailing space.
        if (end < 0) {
            end = text.length();
        }
        try {
            return Integer.parseInt(text.substring(start, end));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Puts the profile in force: screen brightness and its mode, screen-off time, Wi-Fi,
     * Bluetooth, mobile data and sync, and vibration.
     */
    public static void applyProfile(PowerProfile2 profile, boolean keepBrightness, Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Settings writes share one try block: if the brightness write throws, the screen-off time
        // is not written either.
        try {
            if (!keepBrightness) {
                // Percent to system level: 60 gives 157, and 100 gives 257, cut to 255.
                int brightness = 7 + profile.brightness * 25 / 10;
                if (brightness > 255) brightness = 255;
                // The brightness mode is written before the level.
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        profile.auto == 1 ? 1 : 0);
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
            }
            // A time of 0 or less leaves the screen-off timeout unchanged.
            if (profile.lcdTime > 0) {
                Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, profile.lcdTime * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean wifi = profile.wifi == 1;
        boolean bluetooth = profile.bluetooth == 1;
        boolean data = profile.gprs == 1;
        boolean vibrate = profile.vibrate == 1;
        // Each switch has its own try block, so one failure doesn't stop the rest. A switch is
        // touched only when its state differs.
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled() != wifi) {
                wifiManager.setWifiEnabled(wifi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled() != bluetooth) {
                if (bluetooth) adapter.enable();
                else adapter.disable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setDataOn(context, data);
        try {
            // Auto-sync follows the data flag.
            ContentResolver.setMasterSyncAutomatically(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                        vibrate ? AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF);
                audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                        vibrate ? AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF);
            }
            // The ringer, notification vibration and vibrate_when_ringing all follow the one flag.
            Settings.System.putInt(resolver, "vibrate_when_ringing", vibrate ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static boolean isWifiOn(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            return wifiManager != null && wifiManager.isWifiEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    static boolean isBluetoothOn() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    static boolean isDataOn(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any failure, including a missing permission, reads as off.
            return tm != null && tm.isDataEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    static void setDataOn(Context context, boolean on) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.isDataEnabled() != on) {
                tm.setDataEnabled(on);
            }
        } catch (Exception e) {
            // The reflective ConnectivityManager call runs only when the TelephonyManager path
            // throws, not when it returns normally.
            try {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Method method = cm.getClass().getMethod("setMobileDataEnabled", boolean.class);
                method.invoke(cm, on);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    static boolean isVibrateOn(Context context) {
        try {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Only the ringer's vibration is read. A null AudioManager throws inside the try and
            // reads as off.
            return audio.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
        } catch (Exception e) {
            return false;
        }
    }

    /** Calls a method of the power manager by name; FALSE when the system has none. */
    public static Object invokeMethod(String name, Object[] args, Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The first public method with that name is called, whichever overload it is, so args
            // must fit that one. A void method returns null.
            for (Method m : pm.getClass().getMethods()) {
                if (m.getName().equals(name)) {
                    return m.invoke(pm, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // FALSE also covers a call that threw.
        return Boolean.FALSE;
    }

    public static Object queryAutoBrightness(String name, Object[] args, Context context) {
        return invokeMethod(name, args, context);
    }

    public static boolean isAutoBrightness(Context context) {
        return getBoolean(context, "auto_brightness", false);
    }

    public static void setAutoBrightness(Context context, Boolean on) {
        putBoolean(context, "auto_brightness", on.booleanValue());
    }

    public static int getBrightnessMode(Context context) {
        // This is the stored flag, not the system's brightness mode.
        return isAutoBrightness(context) ? 1 : 0;
    }

    // ------------------------------------------------------------------ smart settings

    public static int getStartHour(Context context) { return getInt(context, "start_hour", 23); }
    /**
     * The default window runs from 23:00 to 07:00, matching time_setting's default.
     */
    public static int getStartMinute(Context context) { return getInt(context, "start_minute", 0); }
    public static int getEndHour(Context context) { return getInt(context, "end_hour", 7); }
    public static int getEndMinute(Context context) { return getInt(context, "end_minute", 0); }
    public static void setStartHour(Context context, int v) { putInt(context, "start_hour", v); }
    public static void setStartMinute(Context context, int v) { putInt(context, "start_minute", v); }
    public static void setEndHour(Context context, int v) { putInt(context, "end_hour", v); }
    public static void setEndMinute(Context context, int v) { putInt(context, "end_minute", v); }

    /** Low battery: "level mode", e.g. "20 Saving mode". */
    public static String getFirstSetting(Context context) {
        return getString(context, "low_power", "20 " + context.getString(R.string.mode_saving));
    }

    public static void setFirstSetting(Context context, String value) {
        putString(context, "low_power", value);
    }

    public static String getLowPowerSetting(Context context) {
        return getFirstSetting(context);
    }

    public static String getLowerChargeSetting(Context context) {
        return getFirstSetting(context);
    }

    public static void setLowerChargeSetting(Context context, String value) {
        setFirstSetting(context, value);
    }

    public static int getBatteryThreshold(Context context) {
        String s = getFirstSetting(context);
        try {
            // The number before the first space: "20 Saving mode" gives 20. Without a space or a
            // number it gives 20.
            return Integer.parseInt(s.substring(0, s.indexOf(' ')));
        } catch (Exception e) {
            return 20;
        }
    }

    /** Screen off: "minutes mode". */
    public static String getSecondSetting(Context context) {
        return getString(context, "screen_off", "15 " + context.getString(R.string.mode_saving));
    }

    public static void setSecondSetting(Context context, String value) {
        putString(context, "screen_off", value);
    }

    public static String getLcdOffTimeSetting(Context context) {
        return getSecondSetting(context);
    }

    public static void setLcdOffTimeSetting(Context context, String value) {
        setSecondSetting(context, value);
    }

    public static String getScreenOffSetting(Context context) {
        return getSecondSetting(context);
    }

    /** Time window: "HH:MM-HH:MM mode". */
    public static String getNewModeName(Context context) {
        return getString(context, "time_setting", "23:00-07:00 " + context.getString(R.string.custom_mode_name));
    }

    public static void setNewModeName(Context context, String value) {
        putString(context, "time_setting", value);
    }

    public static String getTimeSetting(Context context) { return getNewModeName(context); }
    public static String getTimeRange(Context context) { return getNewModeName(context); }
    public static String getTimeChargeSetting(Context context) { return getNewModeName(context); }
    public static void setTimeChargeSetting(Context context, String value) { setNewModeName(context, value); }

    /** Which modes the smart settings may switch to. */
    public static String getSettingMode(Context context) {
        return getString(context, "setting_mode", context.getString(R.string.option_both));
    }

    public static boolean isFirstSwitchOn(Context context) { return getBoolean(context, "switch_low_power", true); }
    public static void setFirstSwitchOn(Context context, boolean on) { putBoolean(context, "switch_low_power", on); }
    public static boolean isSecondSwitchOn(Context context) { return getBoolean(context, "switch_screen_off", false); }
    public static void setSecondSwitchOn(Context context, boolean on) { putBoolean(context, "switch_screen_off", on); }
    public static boolean isThirdSwitchOn(Context context) { return getBoolean(context, "switch_time", false); }
    public static void setThirdSwitchOn(Context context, boolean on) { putBoolean(context, "switch_time", on); }

    public static boolean isTimedEnabled(Context context) { return isFirstSwitchOn(context); }
    public static void setTimedFlag(Context context, boolean on) { setFirstSwitchOn(context, on); }
    public static boolean isScheduleEnabled(Context context) { return isThirdSwitchOn(context); }

    public static boolean isSmartModeOn(Context context) { return getBoolean(context, "smart_mode_on", false); }
    public static void setSmartModeOn(Context context, boolean on) { putBoolean(context, "smart_mode_on", on); }
    public static boolean isPowerSavingOn(Context context) { return isSmartModeOn(context); }
    public static Object getSmartMode(Context context) { return Boolean.valueOf(isSmartModeOn(context)); }
    public static Object getSmartCheckState(Context context) { return Boolean.valueOf(getBoolean(context, "smart_check", false)); }

    public static boolean isPowerManageEnabled(Context context) { return getBoolean(context, "power_manage", true); }
    public static void setPowerManageEnabled(Context context, boolean on) { putBoolean(context, "power_manage", on); }
    /**
     * Both power management and the low-battery switch must be on.
     */
    public static boolean isAutoPowerModeEnabled(Context context) { return isPowerManageEnabled(context) && isFirstSwitchOn(context); }
    /**
     * Dialogs stay enabled until config_checked is set.
     */
    public static boolean isDialogEnabled(Context context) { return !isConfigChecked(context); }
    public static boolean isAutoSwitchEnabled(Context context) { return getBoolean(context, "config_result", true); }

    /** Smart switching waits a minute after its settings change. */
    public static boolean isTimeAllowed(long now) {
        // The gap must exceed 60000 ms: checked at 1000, a check at 61000 is still refused. -1
        // means never set.
        return lastCheckTime < 0 || now - lastCheckTime > 60 * 1000L;
    }

    public static void setLastCheckTime(long time) { lastCheckTime = time; }
    /**
     * Sets both times, so the one-minute wait starts now.
     */
    public static void resetLastChange(long time) { lastChange = time; lastCheckTime = time; }
    public static long getLastDialogTime() { return lastDialogTime; }
    public static void setLastDialogTime(long time) { lastDialogTime = time; }
    public static void setLastShowTime(long time) { lastShowTime = time; }
    /**
     * This shares lastShowTime with setLastShowTime; both hold back the low-battery reminder.
     */
    public static void setConfigShownTime(long time) { lastShowTime = time; }

    // ------------------------------------------------------------------ config dialogs

    public static boolean isConfigChecked(Context context) { return getBoolean(context, "config_checked", false); }
    /**
     * The same flag as isConfigCheckBoxChecked. It turns dialogs off.
     */
    public static void setConfigChecked(Context context, boolean on) { putBoolean(context, "config_checked", on); }
    public static boolean isConfigCheckBoxChecked(Context context) { return isConfigChecked(context); }
    public static void setConfigCheckBoxChecked(Context context, boolean on) { setConfigChecked(context, on); }
    public static void setConfigResult(Context context, boolean on) { putBoolean(context, "config_result", on); }
    public static void setPowerSavingChoice(Context context, boolean on) { setConfigResult(context, on); }

    /** Confirming the low-battery dialog puts the saving mode in force. */
    public static void handleConfirm(Context context) {
        String name = context.getString(R.string.mode_saving);
        // Brightness is applied too. The mode is saved even when some switches fail, since
        // applyProfile catches each failure.
        applyProfile(parseProfile(getModeSetting(context, name), context), false, context);
        saveCurrentMode(context, name);
    }

    public static void handleConfigConfirm(Context context) {
        handleConfirm(context);
    }

    /**
     * At a critical level (5% or less) and off the charger, asks once in dialogInterval whether
     * to switch to the saving mode. Returns true when it asked.
     */
    public static boolean handleLowBatteryReminder(Context context, int level, boolean ready,
            boolean acCharging, boolean usbCharging) {
        // 5% itself counts as critical. Either charger, or not ready, stops the reminder.
        if (level > 5 || acCharging || usbCharging || !ready) {
            return false;
        }
        long now = System.currentTimeMillis();
        // It shows again only after more than dialogInterval: shown at T, next from T + 30 min + 1
        // ms.
        if (now - lastShowTime <= dialogInterval) {
            return false;
        }
        // The time is set before the start, so a failed start still waits out the interval.
        lastShowTime = now;
        Intent intent = new Intent();
        intent.setClassName(context, "com.obtezo.security.ps.PowerSaving_Config_Dialog");
        intent.putExtra("discrible_text", context.getString(R.string.low_battery_reminder, level));
        intent.putExtra("type", 3);
        // A new task is required to start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    // ------------------------------------------------------------------ ps modes

    /** The power-saving screen's mode: 0..2, or 3 when power saving is off. */
    public static int getPowerMode(Context context) {
        // 3 (power saving off) until a mode is stored.
        return getInt(context, "ps_mode", 3);
    }

    public static void setPowerMode(Context context, int mode) {
        putInt(context, "ps_mode", mode);
    }

    public static int getLastMode(Context context) {
        // 0 until a last mode is saved.
        return getInt(context, "ps_last_mode", 0);
    }

    public static void saveLastMode(Context context, int mode) {
        putInt(context, "ps_last_mode", mode);
    }
}
