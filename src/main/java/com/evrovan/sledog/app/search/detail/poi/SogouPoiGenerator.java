/*
 * Builds a web map URL for a point after converting the stored coordinates from GCJ-02 to WGS-84,
 * and names the target package.
 */
package com.evrovan.sledog.app.search.detail.poi;

import com.evrovan.sledog.app.util.CoordSysTransform;

import java.util.Locale;

public class SogouPoiGenerator implements IPoiGenerator {
    private double lat;
    private double lon;
    private String title;

    public SogouPoiGenerator(double lat, double lon, String title) {
        this.lat = lat;
        this.lon = lon;
        this.title = title;
    }

    @Override
    public String genUriStr() {
        // The converter takes (lon, lat). Element 1 of its result is printed before element 0,
        // which mirrors that argument order.
        double wgs84GeoCoord[] = CoordSysTransform.gcj02ToWGS84(lon, lat);
        String uriStr = String.format(Locale.US,
                "http://map.sogou.com/map_api?what=@%f,%f(%s)&zoom=18&rc=0",
                wgs84GeoCoord[1], wgs84GeoCoord[0], title);
        return uriStr;
    }

    @Override
    public String getTargetApkName() {
        return "com.evrovan.map.android.maps";
    }
}
