package com.tallalix.freemelite;

import android.app.Application;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every activity, service, receiver and provider in the merged manifest must resolve to a class on
 * the test classpath.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void everyComponentTheManifestNamesIsBuilt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES
                | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
        List<ComponentInfo> components = new ArrayList<>();
        // Fails with a NullPointerException if the package reports no components of one kind,
        // because that array is then null.
        for (ComponentInfo[] kind : new ComponentInfo[][] {info.activities, info.services, info.receivers, info.providers}) {
            components.addAll(Arrays.asList(kind));
        }
        List<String> missing = new ArrayList<>();
        for (ComponentInfo component : components) {
            try {
                // Class.forName also runs static initializers, so one that throws fails the test
                // outright instead of being listed.
                Class.forName(component.name);
            } catch (ClassNotFoundException e) {
                missing.add(component.name);
            }
        }
        // Comparing whole lists makes a failure print every missing name at once.
        assertEquals(new ArrayList<String>(), missing);
        // Guards against passing with nothing checked, for example if the flags returned no
        // components.
        assertTrue(components.size() > 100);
    }

    @Test
    public void eachLauncherEntryOnHomeHasItsOwnName() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        List<ResolveInfo> entries = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
        HashSet<String> names = new HashSet<>();
        for (ResolveInfo entry : entries) {
            names.add(entry.loadLabel(pm).toString());
        }
        assertEquals(3, entries.size());
        assertTrue(names.contains(app.getString(R.string.sc_app_name)));
        assertTrue(names.contains(app.getString(R.string.search_title)));
        assertEquals(entries.size(), names.size());
    }
}
