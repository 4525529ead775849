package com.obtezo.security.ps;

import android.content.Context;
import android.util.Log;

import com.obtezo.security.power.PowerUtils;
import com.tallalix.freemelite.R;

/**
 * Reads and stores the power-saving screens' settings (the modes' profile strings and the smart
 * settings, in PowerUtils' store) and formats their times.
 */
public class SettingsStore {

    private static final String TAG = "PowerSaving";

    /**
     * All power-saving log lines share the tag "PowerSaving".
     */
    public static void log(String text) {
        Log.d(TAG, text);
    }

    public static SavingModeConfig parseModeConfig(String profile) {
        SavingModeConfig config = new SavingModeConfig();
        // The name is read only when the profile starts with "name:", up to the first space:
        // "name:Night lcd_light:40 ..." gives "Night".
        int end = profile.indexOf(' ');
        if (profile.startsWith("name:") && end > 0) {
            config.setName(profile.substring("name:".length(), end));
        }
        config.setPercent(value(profile, "lcd_light:", config.getPercent()));
        config.setInterval(value(profile, "lcd_time:", config.getInterval()));
        // An option is on only when its value is exactly 1; a missing or unreadable value leaves
        // it off.
        config.setFirstOption(value(profile, "gprs:", 0) == 1);
        config.setSecondOption(value(profile, "wifi:", 0) == 1);
        config.setThirdOption(value(profile, "bluetooth:", 0) == 1);
        config.setFourthOption(value(profile, "vibrate:", 0) == 1);
        config.setAuto(value(profile, "auto:", 0));
        return config;
    }

    /**
     * The first place the key appears is used. The value runs to the next space, or to the end
     * when none follows: "lcd_time:30" gives 30. A missing or non-numeric value gives def.
     */
    private static int value(String text, String key, int def) {
        int start = text.indexOf(key);
        if (start < 0) {
            return def;
        }
        start += key.length();
        int end = text.indexOf(' ', start);
        try {
            return Integer.parseInt(text.substring(start, end < 0 ? text.length() : end));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static void saveModeConfig(Context context, SavingModeConfig config) {
        // The profile is stored under the mode's name, so saving a mode with the same name
        // replaces it.
        PowerUtils.saveSetting(context, config.getName(), config.toString());
    }

    public static SmartModeConfig loadSmartConfig(Context context) {
        SmartModeConfig config = new SmartModeConfig();
        config.setEnabled(PowerUtils.isPowerManageEnabled(context));
        config.setFirstValue(PowerUtils.getBatteryThreshold(context));
        // The stored value must hold a space; the number before the first space is the minutes.
        // With no space, substring throws.
        String screenOff = PowerUtils.getSecondSetting(context);
        config.setSecondValue(Integer.parseInt(screenOff.substring(0, screenOff.indexOf(' '))));
        config.setOption1Enabled(PowerUtils.isFirstSwitchOn(context));
        config.setOption2Enabled(PowerUtils.isSecondSwitchOn(context));
        config.setOption3Enabled(PowerUtils.isThirdSwitchOn(context));
        config.setStartHour(PowerUtils.getStartHour(context));
        config.setStartMinute(PowerUtils.getStartMinute(context));
        config.setEndHour(PowerUtils.getEndHour(context));
        config.setEndMinute(PowerUtils.getEndMinute(context));
        return config;
    }

    /** Stores the smart settings; each trigger keeps the mode it switches to. */
    public static void saveSmartConfig(Context context, SmartModeConfig config) {
        PowerUtils.setPowerManageEnabled(context, config.isEnabled());
        // Only the number before the first space is replaced; the rest is kept. With value 15, "20
        // x" becomes "15 x". The stored text must hold a space.
        String low = PowerUtils.getFirstSetting(context);
        PowerUtils.setFirstSetting(context, config.getFirstValue() + low.substring(low.indexOf(' ')));
        String off = PowerUtils.getSecondSetting(context);
        PowerUtils.setSecondSetting(context, config.getSecondValue() + off.substring(off.indexOf(' ')));
        PowerUtils.setFirstSwitchOn(context, config.isOption1Enabled());
        PowerUtils.setSecondSwitchOn(context, config.isOption2Enabled());
        PowerUtils.setThirdSwitchOn(context, config.isOption3Enabled());
        PowerUtils.setStartHour(context, config.getStartHour());
        PowerUtils.setStartMinute(context, config.getStartMinute());
        PowerUtils.setEndHour(context, config.getEndHour());
        PowerUtils.setEndMinute(context, config.getEndMinute());
        // The window is stored as "HH:MM-HH:MM" plus everything from the first space of the old
        // value on.
        String time = PowerUtils.getTimeSetting(context);
        PowerUtils.setNewModeName(context, formatTime(config.getStartHour(), config.getStartMinute()) + "-"
                + formatTime(config.getEndHour(), config.getEndMinute()) + time.substring(time.indexOf(' ')));
    }

    /** "HH:MM". */
    public static String formatTime(int hour, int minute) {
        // Pads to two digits: 7, 5 gives "07:05". Values of 100 or more are not cut.
        return (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
    }

    /** Hours and minutes of a time in seconds. */
    public static String formatTime(int seconds, Context context) {
        // 3725 seconds gives 1 hour 2 minutes; leftover seconds are dropped.
        return formatTime(seconds / 3600, seconds % 3600 / 60, context);
    }

    public static String formatTime(int hours, int minutes, Context context) {
        return hours + context.getString(R.string.unit_hour) + minutes + context.getString(R.string.unit_minute);
    }

    public static String formatMinutes(int minutes, Context context) {
        // 125 minutes gives 2 hours 5 minutes.
        return formatTime(minutes / 60, minutes % 60, context);
    }

    public static String formatDuration(int seconds, Context context) {
        // Same as formatTime(seconds, context).
        return formatTime(seconds, context);
    }

    /**
     * Rows follow getSwitchIcon's which. Column 0 is off and column 1 is on.
     */
    private static final int[][] SWITCH_ICONS = {
            { R.drawable.ps_gprs_off, R.drawable.ps_gprs_on },
            { R.drawable.ps_wifi_off, R.drawable.ps_wifi_on },
            { R.drawable.ps_bluetooth_off, R.drawable.ps_bluetooth_on },
            { R.drawable.ps_vibrate_off, R.drawable.ps_vibrate_on } };

    /** Icon of a switch: 0 data, 1 Wi-Fi, 2 Bluetooth, 3 vibration. */
    public static int getSwitchIcon(boolean on, int which) {
        // which must be 0..3, or the lookup throws.
        return SWITCH_ICONS[which][on ? 1 : 0];
    }

    public static int getModeIcon(boolean current, int index) {
        // Only current picks the icon.
        return current ? R.drawable.ps_mode_current : R.drawable.ps_mode_other;
    }
}
