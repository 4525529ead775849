package com.tallalix.weatherdata;

/** A province of the bundled city table. */
public class Province {
    /**
     * Filled from a row; only the name can be read back.
     */
    private int mId;
    private String mProvinceName;

    public void setId(int id) {
        mId = id;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public void setProvinceName(String provinceName) {
        mProvinceName = provinceName;
    }
}
