/*
 * Shows the weather update settings from XML: an auto-update checkbox and an update-frequency list
 * whose summary shows the label of the chosen entry. Toggling auto update either sends the
 * auto-update broadcast or cancels the pending intent through AutoUpdateWeatherLogic. onResume
 * creates that logic object and reads the current auto-update state, which the toggle handler
 * needs before the user can change anything.
 */
package com.tallalix.freemelite.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.home.Utilities;
import com.tallalix.weatherdata.AutoUpdateWeatherLogic;

public class WeatherSettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    /**
     * Public keys for the weather preferences; the first two match the entries looked up in
     * initViews.
     */
    public static final String KEY_UPDATE_AUTO = "auto_update";
    public static final String KEY_UPDATE_FREQUENCY = "update_gap";
    public static final String KEY_ANIMATION_SWITCH = "animation";
    public static final String KEY_LASTTIME_WHENSTART = "lasttime_whenstart";

    private AutoUpdateWeatherLogic mAutoUpdateWeatherLogic;

    CheckBoxPreference update_auto;
    ListPreference update_frequency;
    CheckBoxPreference update_app_start;
    boolean animation_switch_old = false;
    boolean animation_switch_new = false;
    Preference widgetChange;
    Preference miniwidgetChange;

    private void initViews() {
        update_auto = (CheckBoxPreference) findPreference(KEY_UPDATE_AUTO);
        update_frequency = (ListPreference) findPreference(KEY_UPDATE_FREQUENCY);
        // Sets the summary to the label of the currently stored value before any change happens.
        update_frequency.setSummary(update_frequency.getEntry());
        update_auto.setOnPreferenceChangeListener(this);
        update_frequency.setOnPreferenceChangeListener(this);
    }

    /**
     * Mirror of the auto-update state, read in onResume and flipped on each checkbox change
     * instead of taken from the new value.
     */
    private boolean isAutoUpdate = false;

    /**
     * True sends the auto-update receiver broadcast; false cancels the pending intent registered
     * through AutoUpdateWeatherLogic.
     */
    private void saveUpdateData(boolean isAutoUpdate) {
        if (isAutoUpdate) {
            sendBroadcast(new Intent("com.tallalix.weather.action_auto_update_receiver"));
        } else {
            mAutoUpdateWeatherLogic.cancelRegistedPendingIntent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.weather_settings);
        Utilities.addCustomActionBar(this);

        ViewGroup titleBarView = (ViewGroup) findViewById(R.id.btn_back);
        titleBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        ((ImageView) titleBarView.findViewById(R.id.logo)).setImageResource(R.drawable.ic_setting_back);
        ((TextView) titleBarView.findViewById(R.id.title)).setText(R.string.setting_update);

        initViews();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == update_frequency) {
            // Maps the raw value to its position to show its label; for example, a value at index
            // 2 shows the third entry.
            int selectedIndex = update_frequency.findIndexOfValue((String) newValue);
            update_frequency.setSummary(update_frequency.getEntries()[selectedIndex]);
        } else if (preference == update_auto) {
            isAutoUpdate = !isAutoUpdate;
            saveUpdateData(isAutoUpdate);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on each resume, so isAutoUpdate starts from the logic's current state before any
        // toggle.
        mAutoUpdateWeatherLogic = new AutoUpdateWeatherLogic(this);
        isAutoUpdate = mAutoUpdateWeatherLogic.isAutoUpdate();

    }
}
