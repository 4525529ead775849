package com.tallalix.home;

import java.util.ArrayList;

/**
 * The launchable apps installed, as LauncherModel last loaded them.
 */
public class AllAppsList {
    /** The list of all apps. */
    public ArrayList<ApplicationInfo> data = new ArrayList<ApplicationInfo>();

    public void add(ApplicationInfo info) {
        data.add(info);
    }

    public void clear() {
        data.clear();
    }

    public int size() {
        return data.size();
    }
}
