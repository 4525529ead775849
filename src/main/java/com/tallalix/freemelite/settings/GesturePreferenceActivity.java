/*
 * Shows a settings screen with list choices for gesture actions, keeping each choice's summary
 * text in step with its saved position. onCreate builds the custom title bar, loads the preference
 * XML and then binds the list fields. onResume reads stored positions from the gesture prefs and
 * selects and labels each list. onPreferenceChange writes a new pick back through
 * GestureSharedPrefs, so the shared prefs and the lists share one position-based scheme.
 */
package com.tallalix.freemelite.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.home.Utilities;

public class GesturePreferenceActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {
    private static final String TAG = "Gesture";

    private SharedPreferences mPrefs = null;

    private ListPreference mGestureUp = null;
    private ListPreference mGestureDown = null;
    private ListPreference mGestureObliquely = null;
    private ListPreference mGestureDouble = null;
    /**
     * Labels from gesture_function_options, indexed by the same integer position that is stored in
     * prefs and passed to setValueIndex.
     */
    private String[] mSummary = null;

    private void findAllPreference() {
        mGestureUp = (ListPreference) findPreference("gesture_up");
        mGestureUp.setOnPreferenceChangeListener(this);

        mGestureDown = (ListPreference) findPreference("gesture_down");
        mGestureDown.setOnPreferenceChangeListener(this);

        mGestureObliquely = (ListPreference) findPreference("gesture_obliquely");
        mGestureObliquely.setOnPreferenceChangeListener(this);

        mGestureDouble = (ListPreference) findPreference("gesture_doubleclick");
        mGestureDouble.setOnPreferenceChangeListener(this);

        PreferenceCategory categoryGesture = (PreferenceCategory) findPreference("gesture_list");
        // The double-click list is taken out of the gesture_list category, so it is not shown on
        // screen, but the field stays bound and onResume still sets it.
        categoryGesture.removePreference(mGestureDouble);

        mSummary = getResources().getStringArray(R.array.gesture_function_options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this call comes
        // before super.onCreate and the preference inflation.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.gesture_prefs_settings);

        Utilities.addCustomActionBar(GesturePreferenceActivity.this);

        ViewGroup backLayout = (ViewGroup) findViewById(R.id.btn_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView backIcon = (ImageView) backLayout.findViewById(R.id.logo);
        backIcon.setImageResource(R.drawable.ic_setting_back);

        TextView tileText = (TextView) backLayout.findViewById(R.id.title);
        tileText.setText(R.string.gesture_settings);

        mPrefs = GestureSharedPrefs.getGesturePrefs(this);

        // Must run after addPreferencesFromResource, since findPreference only finds inflated
        // preferences; onResume relies on these fields being non-null.
        findAllPreference();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {

        if (mGestureUp == preference) {
            // The list's entry value is taken to be a position string, for example "3", which
            // makes the summary mSummary[3] and stores 3 under "gesture_up".
            int intPosition = Integer.parseInt(o.toString());
            mGestureUp.setSummary(mSummary[intPosition]);
            GestureSharedPrefs.updateGesturePrefs(this, "gesture_up", intPosition);
        } else if (mGestureDown == preference) {
            int intPosition = Integer.parseInt(o.toString());
            mGestureDown.setSummary(mSummary[intPosition]);
            GestureSharedPrefs.updateGesturePrefs(this, "gesture_down", intPosition);
        } else if (mGestureObliquely == preference) {
            int intPosition = Integer.parseInt(o.toString());
            mGestureObliquely.setSummary(mSummary[intPosition]);
            GestureSharedPrefs.updateGesturePrefs(this, "gesture_obliquely", intPosition);
        } else if (mGestureDouble == preference) {
            int intPosition = Integer.parseInt(o.toString());
            mGestureDouble.setSummary(mSummary[intPosition]);
            GestureSharedPrefs.updateGesturePrefs(this, "gesture_doubleclick", intPosition);
        }
        // Returning true lets the ListPreference accept the new value as well.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        int insPosition = 0;
        // The second argument is the position used when nothing is stored yet; each gesture has
        // its own default index into mSummary.
        insPosition = mPrefs.getInt("gesture_up", 4);
        mGestureUp.setValueIndex(insPosition);
        mGestureUp.setSummary(mSummary[insPosition]);

        insPosition = mPrefs.getInt("gesture_down", 3);
        mGestureDown.setValueIndex(insPosition);
        mGestureDown.setSummary(mSummary[insPosition]);

        insPosition = mPrefs.getInt("gesture_obliquely", 2);
        mGestureObliquely.setValueIndex(insPosition);
        mGestureObliquely.setSummary(mSummary[insPosition]);

        insPosition = mPrefs.getInt("gesture_doubleclick", 6);
        mGestureDouble.setValueIndex(insPosition);
        mGestureDouble.setSummary(mSummary[insPosition]);
    }
}
