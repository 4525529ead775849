package com.evrovan.sledog.framework.Location;

/** Where the user was: latitude, longitude, city and when it was taken (0 when unknown). */
public class LocationInfo {
	private double mLatitude;
	private double mLongitude;
	private String mCityName;
	/**
	 * Milliseconds since the epoch. 0 means unknown, and isLocationUnavailable treats that as no
	 * location.
	 */
	private long mTime;

	public LocationInfo() {
	}

	/**
	 * Only a city is set, so the coordinates and time stay 0 and the location counts as
	 * unavailable.
	 */
	public LocationInfo(String cityName) {
		mCityName = cityName;
	}

	public LocationInfo(double latitude, double longitude, String cityName, long time) {
		mLatitude = latitude;
		mLongitude = longitude;
		mCityName = cityName;
		mTime = time;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}

	public String getCityName() {
		return mCityName;
	}

	public void setCityName(String cityName) {
		mCityName = cityName;
	}

	public long getTime() {
		return mTime;
	}
}
