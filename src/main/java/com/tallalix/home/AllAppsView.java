/*
 * Contract for the launcher's all-apps view: setup with a Launcher and DragController, adding,
 * removing or updating app lists, and zooming; Watcher receives zoom values.
 */
package com.tallalix.home;

import java.util.ArrayList;

public interface AllAppsView {
    boolean isVisible();

    void surrender();

    void zoom(float zoom, boolean animate);

    void setup(Launcher launcher, DragController dragController);

    void dumpState();

    void addApps(ArrayList<ApplicationInfo> list);

    void removeApps(ArrayList<ApplicationInfo> list);

    void updateApps(ArrayList<ApplicationInfo> list);

    public interface Watcher {
        public void zoomed(float zoom);
    }
}
