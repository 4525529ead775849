/*
 * Builds a map-marker URI from a latitude, longitude and title, and returns the package name of
 * the app meant to open it.
 */
package com.evrovan.sledog.app.search.detail.poi;

import android.util.Log;

import java.util.Locale;

public class BaiduPoiGenerator implements IPoiGenerator {
    private double lat;
    private double lon;
    private String title;

    public BaiduPoiGenerator(double lat, double lon, String title) {
        this.lat = lat;
        this.lon = lon;
        this.title = title;
    }

    @Override
    public String genUriStr() {
        // Locale.US keeps '.' as the decimal mark, and %f prints six decimals, so a lat of 39.9 is
        // written as 39.900000.
        String uriStr = String.format(Locale.US,
                "bdapp://map/marker?location=%f,%f&title=%s&content=&src=sogou&coord_type=gcj02",
                lat, lon, title);
        Log.i("POI", uriStr);
        return uriStr;
    }

    @Override
    public String getTargetApkName() {
        return "com.baidu.BaiduMap";
    }
}
