package com.tallalix.freemelite.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The function chosen for each desktop gesture (GesturePreferenceActivity): an index into the
 * gesture_function_options array.
 */
public class GestureSharedPrefs {
    public static final String GESTURE_SHARED_PREFS = "gesture_prefs";

    public static SharedPreferences getGesturePrefs(Context context) {
        return context.getSharedPreferences(GESTURE_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public static void updateGesturePrefs(Context context, String key, int value) {
        // commit() writes synchronously and blocks until the value is stored.
        getGesturePrefs(context).edit().putInt(key, value).commit();
    }

    /**
     * The function of a gesture of DragLayer: 0 swipe up, 1 swipe down, 2 and 3 swipes up from
     * the bottom corners, any other the double tap. The defaults are those the settings screen
     * shows.
     */
    public static int getGestureFunction(Context context, int gesture) {
        SharedPreferences prefs = getGesturePrefs(context);
        switch (gesture) {
            case 0:
                // Each default must match what the settings screen shows, or an unset gesture acts
                // differently than shown.
                return prefs.getInt("gesture_up", 4);
            case 1:
                return prefs.getInt("gesture_down", 3);
            case 2:
            // Both corner swipes read one key, so they always share a function.
            case 3:
                return prefs.getInt("gesture_obliquely", 2);
            default:
                return prefs.getInt("gesture_doubleclick", 6);
        }
    }
}
