package com.tallalix.home.weatherIcon;

import com.tallalix.home.FastBitmapDrawable;

/**
 * An icon that draws the weather (rain, snow, thunder) over itself.
 */
public interface WeatherIcon {
    WeatherIconDrawInfo getDrawInfo();

    /**
     * WeatherIconController.updateIcon hands new info in through this method.
     */
    void setDrawInfo(WeatherIconDrawInfo drawInfo);

    void removeDrawInfo();

    void initDrawInfo(int weatherType);

    void onDrawIcon(WeatherIconDrawInfo drawInfo);

    FastBitmapDrawable getFastBitmapDrawable();
}
