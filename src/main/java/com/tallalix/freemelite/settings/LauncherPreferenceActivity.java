/*
 * Acts as a settings hub screen: it inflates the preference XML, adds a custom action bar, looks
 * up the entries by key and registers itself as their click listener. Each click is matched to one
 * sub-screen activity, which is launched through an explicit intent. Launch failures are caught
 * and reported with a toast and a log entry rather than crashing. The launcher-settings entry also
 * writes a statistics record.
 */
package com.tallalix.freemelite.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.feedback.FeedbackActivity;
import com.tallalix.freemelite.handbook.HandbookActivity;
import com.tallalix.home.LauncherModel;
import com.tallalix.home.Utilities;
import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.statisticdata.StatisticUtil;

public class LauncherPreferenceActivity extends PreferenceActivity implements
        OnPreferenceClickListener {
    private static final String TAG = "LauncherPreferenceActivity";

    private PreferenceCategory mCommonCategory;
    private Preference mLauncherPref = null;
    private Preference mUserManual = null;
    private Preference mQuickResponse = null;
    private Preference mLockscreenPrefs = null;
    private Preference mGestureSettings = null;
    private Preference mSoftwareUpdate = null;
    private StatisticDBHelper mStatisticDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and before any content is added,
        // or the framework throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.launcher_prefs_setting);
        Utilities.addCustomActionBar(this);
        // Must run before the listeners below are set: if a key is missing from the XML,
        // findPreference returns null and the setter call throws a NullPointerException.
        findAllPreference();
        mStatisticDBHelper = StatisticDBHelper.getInstance(this);
        mLauncherPref.setOnPreferenceClickListener(this);
        mQuickResponse.setOnPreferenceClickListener(this);
        mLockscreenPrefs.setOnPreferenceClickListener(this);
        mGestureSettings.setOnPreferenceClickListener(this);
        mSoftwareUpdate.setOnPreferenceClickListener(this);
        // The weather entry is kept in no field, so onPreferenceClick matches it by its key
        // instead of by reference.
        findPreference("weather_settings").setOnPreferenceClickListener(this);
    }

    private void findAllPreference() {
        mCommonCategory = (PreferenceCategory) findPreference("commone_settings");
        mLauncherPref = findPreference("launcher_settings");
        mQuickResponse = findPreference("quick_response");
        mLockscreenPrefs = findPreference("lockscreen_settings");
        mGestureSettings = findPreference("gesture_settings");
        mSoftwareUpdate = findPreference("software_update");
    }

    /**
     * Builds an explicit intent that targets the given activity class in this app.
     */
    Intent getLauncherSettingIntent(Class<?> setClass) {
        return new Intent(this, setClass);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == mLauncherPref) {
            startLauncherSettings(LauncherSettingPreferenceActivity.class);
            // The statistics row is written whether or not the launch succeeded, because
            // startLauncherSettings does not report the result.
            String info = StatisticUtil.saveStatisticInfo("2", "0010", System.currentTimeMillis());
            mStatisticDBHelper.insertToDb(this, "launcher_statistic_info", info,
                    null, "001006", false);
        } else if (preference == mUserManual) {
            startLauncherSettings(HandbookActivity.class);
        } else if (preference == mQuickResponse) {
            startLauncherSettings(FeedbackActivity.class);
        } else if (preference == mLockscreenPrefs) {
            startLauncherSettings(LockscreenPreferenceActivity.class);
        } else if (preference == mGestureSettings) {
            startLauncherSettings(GesturePreferenceActivity.class);
        } else if (preference == mSoftwareUpdate) {
            startLauncherSettings(SoftwarePreferenceActivity.class);
        } else if ("weather_settings".equals(preference.getKey())) {
            startLauncherSettings(WeatherSettingsActivity.class);
        }
        return false;
    }

    /**
     * Returns true only when startActivity does not throw. Only SecurityException and
     * ActivityNotFoundException are caught; any other exception reaches the caller.
     */
    boolean startActivitySafely(Intent intent) {
        boolean success = false;

        try {
            startActivity(intent);
            success = true;
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher does not have the permission to launch " + intent +
                    ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                    "or use the exported attribute for this activity.  "
                    + "intent=" + intent, e);
        } catch (ActivityNotFoundException e) {
            // Picks between two toast messages depending on
            // LauncherModel.isExternalAppAvailable(). The failure is logged either way.
            if (LauncherModel.isExternalAppAvailable()) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.activity_unavailable, Toast.LENGTH_SHORT).show();
            }
            Log.e(TAG, "Unable to launch. " + " intent=" + intent, e);
        }
        return success;
    }

    /**
     * Discards the boolean from startActivitySafely, so a failed launch shows up only as the toast
     * and the log entry.
     */
    void startLauncherSettings(Class<?> cls) {
        Intent in = getLauncherSettingIntent(cls);
        startActivitySafely(in);
    }
}
