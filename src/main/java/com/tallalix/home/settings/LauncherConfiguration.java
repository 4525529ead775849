/*
 * Wraps the "LauncherSession" shared preferences in a lazily created process-wide instance that
 * reads and writes two boolean guide flags. loadConfig must run before getInstance, which returns
 * null until then.
 */
package com.tallalix.home.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class LauncherConfiguration {
    private static LauncherConfiguration mInstance = null;
    private static SharedPreferences mSf = null;
    private static final String SESSION = "LauncherSession";
    private static final String LOCKSCREEN_GUIDE = "lockscreen_init_guide";
    private static final String LOCKSCREEN_GUIDE_HAS_SHOWN_TOAST = "lockscreen_guide_has_shown_toast";

    private LauncherConfiguration() {
    }

    private LauncherConfiguration(Context context) {
        // Only the Context from the first loadConfig call picks the preferences; mSf is static,
        // and later calls reuse it.
        mSf = context.getSharedPreferences(SESSION,
                Context.MODE_PRIVATE);
    }

    public static LauncherConfiguration getInstance() {
        return mInstance;
    }

    public static LauncherConfiguration loadConfig(Context context) {
        if (null == mInstance) {
            synchronized (LauncherConfiguration.class) {
                // The second check inside the lock keeps two racing first callers from both
                // constructing an instance.
                if (mInstance == null) {
                    mInstance = new LauncherConfiguration(context);
                }
            }
        }

        return mInstance;
    }

    public boolean isGuideToastShown() {
        // A missing entry reads as false.
        return mSf.getBoolean(LOCKSCREEN_GUIDE_HAS_SHOWN_TOAST, false);
    }

    public boolean isInitGuideShown() {
        return mSf.getBoolean(LOCKSCREEN_GUIDE, false);
    }

    public void setGuideToastShown(boolean shown) {
        SharedPreferences.Editor editor = mSf.edit();
        editor.putBoolean(LOCKSCREEN_GUIDE_HAS_SHOWN_TOAST, shown);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is ignored here.
        editor.commit();
    }

    public void setInitGuideShown(boolean shown) {
        SharedPreferences.Editor editor = mSf.edit();
        editor.putBoolean(LOCKSCREEN_GUIDE, shown);
        editor.commit();
    }

}
