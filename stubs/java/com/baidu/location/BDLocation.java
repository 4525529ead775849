package com.baidu.location;

/**
 * Stand-in for the location SDK (a device service that is not on this machine): a location
 * read from the setting freemelite.location ("province,city,address").
 */
public class BDLocation {
    private final String mProvince;
    private final String mCity;
    private final String mAddress;

    BDLocation(String province, String city, String address) {
        mProvince = province;
        mCity = city;
        mAddress = address;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getAddrStr() {
        return mAddress;
    }
}
