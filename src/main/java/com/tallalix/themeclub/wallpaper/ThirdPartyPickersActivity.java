/*
 * Shows a chooser of third-party apps that can handle an intent passed in by the caller. onCreate
 * reads the wrapped intent, a resource flag and a list of candidate ResolveInfo from the launching
 * intent. It keeps only the candidates that containsActivity finds among the activities currently
 * resolving a cleaned copy of that intent, and adds one row for each. Tapping a row launches that
 * app with its result forwarded to this activity's caller, then finish closes the chooser with a
 * fade and slide-down transition.
 */
package com.tallalix.themeclub.wallpaper;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.tallalix.themeclub.R;
import com.tallalix.themeclub.wallpaper.base.BasePreferenceActivity;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyPickersActivity extends BasePreferenceActivity {

    /**
     * Applies the custom exit animation on every close, including the early exit when the extras
     * are missing.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.themeclub_android_slide_out_down);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Parcelable intentAsParcelable = intent
                .getParcelableExtra(Intent.EXTRA_INTENT);
        int flags = intent.getIntExtra("com.tydtech.wallpaperchooser.extra_resource_flag", -1);
        ArrayList<ResolveInfo> appList = intent
                .getParcelableArrayListExtra("com.tydtech.wallpaperchooser.extra_resolve_info_list");
        // A flag of -1 means the extra was absent, so a missing intent, a missing flag or an empty
        // list ends the activity with nothing shown.
        if (intentAsParcelable instanceof Intent && flags != -1 && appList != null
                && !appList.isEmpty()) {
            PackageManager packageManager = getPackageManager();
            PreferenceManager preferenceManager = getPreferenceManager();
            PreferenceScreen rootPrefScreen = preferenceManager
                    .createPreferenceScreen(this);
            Object[] objs = new Object[1];
            objs[0] = getString(ResourceHelper.getTitleIdByFlag(flags));
            rootPrefScreen.setTitle(getString(
                    R.string.themeclub_third_party_pickers_activity_title, objs));
            // Works on a copy. Clearing the component and selector makes the query resolve
            // implicitly, and removing the URI grant flags means neither the query nor the
            // launched rows carry those read or write permissions.
            Intent intentAsIntent = new Intent((Intent) intentAsParcelable);
            intentAsIntent.setComponent(null);
            intentAsIntent.setSelector(null);
            intentAsIntent.setFlags(intentAsIntent.getFlags()
                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            List<ResolveInfo> resolvedActivities = packageManager
                    .queryIntentActivities(intentAsIntent, 0);
            int count = appList.size();
            for (int i = 0; i < count; ++i) {
                ResolveInfo info = appList.get(i);
                // Skips candidates that no longer resolve or are not exported; for example, three
                // candidates with only two still resolving give two rows.
                if (!containsActivity(resolvedActivities, info)) {
                    continue;
                }
                Intent componentIntent = new Intent(intentAsIntent);
                // FORWARD_RESULT hands the chosen app's result to whoever started this chooser,
                // which finishes right after launching it.
                componentIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                        | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                componentIntent.setComponent(new ComponentName(
                        info.activityInfo.packageName, info.activityInfo.name));
                PreferenceScreen appPrefScreen = preferenceManager
                        .createPreferenceScreen(this);
                appPrefScreen.setIntent(componentIntent);
                appPrefScreen.setTitle(info.loadLabel(packageManager));
                appPrefScreen.setIcon(info.loadIcon(packageManager));
                rootPrefScreen.addPreference(appPrefScreen);
            }
            setPreferenceScreen(rootPrefScreen);
        } else {
            finish();
        }
    }

    /**
     * Matches by package and class name; any null input or missing activityInfo counts as not
     * found.
     */
    private static boolean containsActivity(List<ResolveInfo> activities, ResolveInfo info) {
        if (activities == null || info == null || info.activityInfo == null) {
            return false;
        }
        for (ResolveInfo candidate : activities) {
            if (candidate.activityInfo != null && candidate.activityInfo.exported
                    && candidate.activityInfo.packageName.equals(info.activityInfo.packageName)
                    && candidate.activityInfo.name.equals(info.activityInfo.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         Preference preference) {
        // The row's intent already names one component, so it starts that app directly.
        startActivity(preference.getIntent());
        finish();
        return true;
    }
}
