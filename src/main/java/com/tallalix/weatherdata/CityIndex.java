package com.tallalix.weatherdata;

/** A row of the stored city list (cityinfo). */
public class CityIndex {
    /**
     * The fields follow WeatherColumns.CITY_INDEX_QUERY: _id, code, city, num, display, location
     * and time.
     */
    private int mId;
    private int mCode;
    private String mCity;
    private int mNum;
    private int mDisplay;
    private int mLocation;
    private long mTime;

    public CityIndex() {
    }

    /**
     * Only the code is set here; the other fields stay 0 or null.
     */
    public CityIndex(int code) {
        mCode = code;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setNum(int num) {
        mNum = num;
    }

    public void setDisplay(int display) {
        mDisplay = display;
    }

    public void setmLocation(int location) {
        mLocation = location;
    }

    public void setTime(long time) {
        mTime = time;
    }
}
