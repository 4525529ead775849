package com.tallalix.home.weatherIcon;

import android.view.View;

/**
 * Thunder over an icon.
 */
public class ThunderIconDrawInfo extends WeatherIconDrawInfo {
    public ThunderIconDrawInfo(View view) {
        super(view);
    }

    /**
     * Takes the shared placement fields of any kind of draw info.
     */
    public ThunderIconDrawInfo(WeatherIconDrawInfo info) {
        super(info);
    }
}
