package com.tallalix.home.weatherIcon;

import java.util.ArrayList;

/**
 * Keeps the weather icons shown (those of the dock bar among them) and hands each its new draw
 * info.
 */
public class WeatherIconController {
    private static WeatherIconController sInstance;
    private final ArrayList<WeatherIcon> mDockBarIcons = new ArrayList<WeatherIcon>();

    public static synchronized WeatherIconController getInstance() {
        if (sInstance == null) {
            sInstance = new WeatherIconController();
        }
        return sInstance;
    }

    public void registerIconForDockbar(WeatherIcon icon) {
        // An icon is held at most once, so registering it again does nothing.
        if (!mDockBarIcons.contains(icon)) {
            mDockBarIcons.add(icon);
        }
    }

    public void unregisterIconForDockbar(WeatherIcon icon) {
        // Removing an icon that was never registered does nothing.
        mDockBarIcons.remove(icon);
    }

    /**
     * Any icon gets the info, registered for the dock bar or not.
     */
    public void updateIcon(WeatherIcon icon, WeatherIconDrawInfo drawInfo) {
        icon.setDrawInfo(drawInfo);
    }
}
