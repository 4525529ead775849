package com.tallalix.weatherdata;

/** A row of the bundled city table. */
public class City {
    /**
     * Filled from a row through setters; only the code, name and province can be read back.
     */
    private int mId;
    private int mCityCode;
    private String mCityName;
    private String mCityProvince;

    public void setId(int id) {
        mId = id;
    }

    public int getCityCode() {
        return mCityCode;
    }

    public void setCityCode(int cityCode) {
        mCityCode = cityCode;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public String getCityProvince() {
        return mCityProvince;
    }

    public void setCityProvince(String cityProvince) {
        mCityProvince = cityProvince;
    }
}
