package com.tallalix.home;

import java.util.ArrayList;

/**
 * The launchable apps installed, as LauncherModel last loaded them.
 */
public class AllAppsList {
    /** The list of all apps. */
    public ArrayList<ApplicationInfo> data = new ArrayList<ApplicationInfo>();

    /**
     * Adds at the end; no check for an app already in the list.
     */
    public void add(ApplicationInfo info) {
        data.add(info);
    }

    public void clear() {
        data.clear();
    }

    /** A copy of the list, for callers that sort it. */
    public ArrayList<ApplicationInfo> getApps() {
        // Callers may sort or change the copy while data keeps its order and content.
        return new ArrayList<ApplicationInfo>(data);
    }

    public int size() {
        return data.size();
    }
}
