package com.tallalix.weatherdata;

import java.util.List;

/** A city as the weather view shows it: its days of weather. */
public class MainViewCityInfo {
    private List<CommonDaysWeather> mWeatherInfoList;

    /**
     * Returns the field itself, not a copy. Nothing in this class assigns it, so it can be null.
     */
    public List<CommonDaysWeather> getWeatherInfoList() {
        return mWeatherInfoList;
    }
}
