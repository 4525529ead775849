/*
 * Builds the software-update settings screen from XML. A check-update entry queries for a new
 * version when the network is connected and records a statistic row on every click. The app's
 * version is shown as the summary of a current-version entry. An auto-update-check flag is kept in
 * the launcher's shared prefs. onCreate wires everything through findAllPreference, and onResume
 * then copies the stored flag into the checkbox, whose change handler depends on that sync.
 */
package com.tallalix.freemelite.settings;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.apk.updateself.UpdateManager;
import com.tallalix.apk.updateself.UpdateUtil;
import com.tallalix.freemelite.R;
import com.tallalix.home.Utilities;
import com.tallalix.shared_prefs.LauncherSharedPrefs;
import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.statisticdata.StatisticUtil;


public class SoftwarePreferenceActivity extends PreferenceActivity
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Shared-prefs key that onPreferenceChange writes and onResume reads; a missing key reads as
     * true.
     */
    private static final String KEY_AUTO_UPDATE_CHECK = "auto_update_check";
    private Preference mCurVerPrefs;
    private SharedPreferences mSharedPrefs = null;
    private TallalixCheckboxPreference mAutoPrefs = null;
    private boolean mIsAutoOpen = true;
    /**
     * Filled by initVersionInfo; it stays empty if the package lookup fails, and then no version
     * summary is built.
     */
    private String mVerName = "";
    /**
     * Summary text for the current-version entry; for example, name 2.1 and code 15 give V2.1_15.
     */
    private String mVerNameString = "";
    private int mVerCode = 0;
    /**
     * Counts clicks on the current-version entry; only the 16th click changes the summary.
     */
    private int mClickCount = 0;
    /**
     * Set at the end of onCreate, after the click handler that uses it is registered; the handler
     * only runs on a later click.
     */
    private StatisticDBHelper mStatisticDBHelper;

    /**
     * Needs addPreferencesFromResource to have run first, since every findPreference here looks up
     * keys from that XML.
     */
    private void findAllPreference() {

        final Preference checkUpdatePref = findPreference("check_update");
        checkUpdatePref.setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference arg0) {
                        // With a connection, both update queries are started, the second with
                        // true; without one, only a network error toast is shown.
                        boolean networkState = Utilities.isNetworkConnected(SoftwarePreferenceActivity.this);
                        if (networkState) {
                            UpdateUtil.needQueryNew(SoftwarePreferenceActivity.this);
                            UpdateManager.updateServiceQueryNew(SoftwarePreferenceActivity.this, true);
                        } else {
                            Toast.makeText(SoftwarePreferenceActivity.this, R.string.network_error,
                                    Toast.LENGTH_SHORT).show();
                        }

                        // The statistic row is recorded on every click, whether or not the network
                        // is connected.
                        String statisticInfo = StatisticUtil.saveStatisticInfo("2", "0004",
                                System.currentTimeMillis());
                        mStatisticDBHelper.insertToDb(SoftwarePreferenceActivity.this,
                                "launcher_statistic_info", statisticInfo, null, "001006", false);
                        return true;
                    }
                });
        // Must run before the summary is built, because mVerName and mVerCode are read just below.
        initVersionInfo();

		// With an empty version name, the summary stays the empty string.
		if(!TextUtils.isEmpty(mVerName)) {
			mVerNameString = "V" + mVerName + "_" + mVerCode;
		}
		mCurVerPrefs = findPreference("current_version");
		mCurVerPrefs.setSummary(mVerNameString);
		// The activity handles these clicks itself, which drives the extended summary on the 16th
		// click.
		mCurVerPrefs.setOnPreferenceClickListener(this);
        mAutoPrefs = (TallalixCheckboxPreference) findPreference("auto_check");
        mAutoPrefs.setOnPreferenceChangeListener(this);
        // The auto-check option is not shown on this screen.
        PreferenceCategory preferenceCate = (PreferenceCategory) findPreference("update_container");
        preferenceCate.removePreference(mAutoPrefs);

    }

    /**
     * Any lookup exception is caught and ignored, leaving the defaults of an empty name and code
     * 0.
     */
    private void initVersionInfo() {
        PackageInfo pi;
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            mVerName = pi.versionName;
            mVerCode = pi.versionCode;
        } catch (Exception e) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires a window feature to be requested before content is added, so this comes
        // before super.onCreate and the preference XML.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.software_prefs_settings);
        Utilities.addCustomActionBar(this);
        // Loaded before findAllPreference so that the change listener and onResume have prefs to
        // write and read.
        mSharedPrefs = LauncherSharedPrefs.getLauncherPrefs(this);

        // The custom bar's back group finishes the activity; its logo and title are set to the
        // back icon and the update label.
        ViewGroup titleBarView = (ViewGroup) findViewById(R.id.btn_back);
        titleBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        ((ImageView) titleBarView.findViewById(R.id.logo)).setImageResource(R.drawable.ic_setting_back);
        ((TextView) titleBarView.findViewById(R.id.title))
                .setText(R.string.software_update);
        findAllPreference();
        mStatisticDBHelper = StatisticDBHelper.getInstance(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (mAutoPrefs == preference) {
            // The stored value is flipped rather than read from newValue, so it relies on mIsAutoOpen
            // matching the checkbox, which onResume restores from the shared prefs.
            mIsAutoOpen = !mIsAutoOpen;
            SharedPreferences.Editor editor = mSharedPrefs.edit();
            editor.putBoolean(KEY_AUTO_UPDATE_CHECK, mIsAutoOpen);
            editor.commit();
            mAutoPrefs.setChecked(mIsAutoOpen);
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning false reports the click as not consumed, so the framework's default click
        // handling for the preference still runs.
        if (preference == mCurVerPrefs) {
            mClickCount++;
            // On the 16th click, show the product data along with the version.
            if (mClickCount > 15 && mClickCount < 17) {
                if (!TextUtils.isEmpty(mVerName)) {
                    // For example, name 2.1 and code 15 become V2.1_15_ followed by the two
                    // product values joined by an underscore; later clicks leave this text in
                    // place.
                    mVerNameString = "V" + mVerName + "_" + mVerCode + "_"
                            + UpdateUtil.getProductData(this, "td")
                            + "_" + UpdateUtil.getProductData(this, "cp");
                    mCurVerPrefs.setSummary(mVerNameString);
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reading on every resume keeps mIsAutoOpen in step with the stored value, which the
        // flip in onPreferenceChange depends on.
        mIsAutoOpen = mSharedPrefs.getBoolean(KEY_AUTO_UPDATE_CHECK,
                true);
        mAutoPrefs.setChecked(mIsAutoOpen);


    }
}
