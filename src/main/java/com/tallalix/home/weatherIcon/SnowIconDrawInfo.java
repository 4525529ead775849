package com.tallalix.home.weatherIcon;

import android.view.View;

/**
 * Snow on an icon: it lies at most maxThickness pixels thick.
 */
public class SnowIconDrawInfo extends WeatherIconDrawInfo {
    private int mMaxThickness;

    public SnowIconDrawInfo(View view) {
        super(view);
    }

    /**
     * Copies the shared fields from any draw info. The thickness is copied only from snow,
     * otherwise it stays 0.
     */
    public SnowIconDrawInfo(WeatherIconDrawInfo info) {
        super(info);
        if (info instanceof SnowIconDrawInfo) {
            mMaxThickness = ((SnowIconDrawInfo) info).mMaxThickness;
        }
    }

    public void setMaxThickness(int maxThickness) {
        mMaxThickness = maxThickness;
    }

    public int getMaxThickness() {
        return mMaxThickness;
    }
}
