package com.tallalix.themeclub.wallpaper;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyPickersActivityTest {

    /**
     * Points the given intent at the screen under test and runs it through create, start and
     * resume. Callers put the extras on first.
     */
    private static ThirdPartyPickersActivity open(Intent intent) {
        intent.setClassName(RuntimeEnvironment.getApplication(), ThirdPartyPickersActivity.class.getName());
        return Robolectric.buildActivity(ThirdPartyPickersActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheWallpaperPickersAndOpensTheChosenOne() {
        ComponentName picker = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        ActivityInfo activity = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(picker);
        // The picker belongs to another package, so it is marked exported, like an activity
        // another app may start.
        activity.exported = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(picker, new IntentFilter(Intent.ACTION_SET_WALLPAPER));
        // The list handed in the extra is what the screen shows. There is one entry here and one
        // preference below.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = activity;
        ArrayList<ResolveInfo> list = new ArrayList<ResolveInfo>();
        list.add(info);

        ThirdPartyPickersActivity activityUnderTest = open(new Intent()
                .putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_SET_WALLPAPER))
                .putExtra("com.tydtech.wallpaperchooser.extra_resource_flag", 0)
                .putParcelableArrayListExtra("com.tydtech.wallpaperchooser.extra_resolve_info_list", list));
        PreferenceScreen screen = activityUnderTest.getPreferenceScreen();
        assertEquals(1, screen.getPreferenceCount());
        assertEquals("Choose a wallpaper with", screen.getTitle().toString().trim());

        // Choosing the only entry must start that picker's component and close the chooser.
        activityUnderTest.onPreferenceTreeClick(screen, screen.getPreference(0));
        assertEquals(picker, shadowOf(activityUnderTest).getNextStartedActivity().getComponent());
        assertTrue(activityUnderTest.isFinishing());
    }

    @Test
    public void withoutThePickerListItCloses() {
        // With no extras at all, the screen finishes during setup instead of showing an empty
        // list.
        assertTrue(open(new Intent()).isFinishing());
    }
}
