/*
 * Builds a view-map URI from a title and coordinates, and names the package of the app meant to
 * open it.
 */
package com.evrovan.sledog.app.search.detail.poi;

import java.util.Locale;

public class GaoDePoiGenerator implements IPoiGenerator {
    private double lat;
    private double lon;
    private String title;

    public GaoDePoiGenerator(double lat, double lon, String title) {
        this.lat = lat;
        this.lon = lon;
        this.title = title;
    }

    @Override
    public String genUriStr() {
        // The title comes first here, and lat and lon are separate parameters; Locale.US keeps '.'
        // as the decimal mark.
        String uriStr = String.format(Locale.US, "androidamap://viewMap?sourceApplication=appname&poiname=%s&lat=%f&lon=%f&dev=0",
                title, lat, lon);
        return uriStr;
    }

    @Override
    public String getTargetApkName() {
        return "com.autonavi.minimap";
    }
}
