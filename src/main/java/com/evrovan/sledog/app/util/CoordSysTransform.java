package com.evrovan.sledog.app.util;

/**
 * Map coordinate conversions: GCJ-02 (the offset system of Chinese map data) back to WGS-84, and
 * WGS-84 to the metre grid of the map site (spherical Mercator). Arrays are {longitude, latitude}.
 */
public final class CoordSysTransform {

	/**
	 * A and EE are the Krasovsky 1940 ellipsoid's semi-major axis and eccentricity squared, as
	 * GCJ-02 uses; R is the WGS-84 equatorial radius.
	 */
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;
	private static final double R = 6378137.0;

	private CoordSysTransform() {
	}

	private static boolean outOfChina(double lon, double lat) {
		// A bounding box, not China's border: points outside it come back unchanged.
		return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}

	/** Removes the GCJ-02 offset (one step of the inverse: the offset is taken at the given point). */
	public static double[] gcj02ToWGS84(double lon, double lat) {
		if (outOfChina(lon, lat))
			return new double[] { lon, lat };
		// The offsets are polynomials in the distance from 105°E, 35°N, in metres, turned into
		// degrees below.
		double dLat = transformLat(lon - 105.0, lat - 35.0);
		double dLon = transformLon(lon - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// Metres to degrees, using the meridian and parallel radii of curvature at this latitude.
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { lon - dLon, lat - dLat };
	}

	public static double[] wgs84ToSogou(double lon, double lat) {
		double x = Math.toRadians(lon) * R;
		// Spherical Mercator: longitude 180 gives x = π × R ≈ 20037508 m; latitude 0 gives y 0,
		// and y grows without bound toward the poles.
		double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * R;
		return new double[] { x, y };
	}
}
