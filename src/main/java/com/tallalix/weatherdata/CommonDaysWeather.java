/*
 * Holds one day of weather for one city, identified by city code and a day offset, and maps it to
 * and from rows of the five-day table. readCommonDaysWeatherFromDatabase builds an instance from
 * the first row matching code and offset, or returns null. saveCommonDaysWeatherToDatabase inserts
 * the stored fields except the id and the current temperature and wind, then writes the new row id
 * back into the object. The remaining methods are accessors, with the temperature range and
 * weather-type preview computed by WeatherUtils.
 */
package com.tallalix.weatherdata;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class CommonDaysWeather {
	public static final String DATE_SEPERATOR = "/";
	private String mCity;
	private int mCode;
	private String mWeatherDate; // 日期
	private int mWeatherDiff;
	private String mWeatherDescription;// 天气描述，大致情况
	private int mTempHign;
	private int mTempLow;
	private String mWind; // 风向

	private int mIcon1;
	private int mIcon2;
	private String mCurWind;
	/**
	 * Starts at 1000 until setCurTemp is called; neither database method reads or writes it.
	 */
	private int mCurTemp = 1000;
	/**
	 * Stays -1 until the object is read from a row or saved; saving sets it to the inserted row
	 * id.
	 */
	private long mId = -1;
	

	/**
	 * Null-tolerant close, so both branches of the read can call it whether or not the query
	 * returned a cursor.
	 */
	public static void closeCursor(Cursor c) {
		if (c != null) {
			c.close();
		}
	}

	/**
	 * 读取一个城市某一天的天气
	 * @param code 城市码
	 * @param dayDiff 日期差
	 */
	public static CommonDaysWeather readCommonDaysWeatherFromDatabase(ContentResolver resolver,int code,int dayDiff) {
		// Matches a single day by code and weather_date_diff; only the first row is read, so
		// duplicate rows for the same day are ignored.
		Cursor cursor = resolver.query(WeatherColumns.FIVEDAY_URI,
				WeatherColumns.COMMON_QUERY, "code = ? and weather_date_diff = ?",
				new String[] { code + "", dayDiff+"" }, "weather_date_diff ASC");
		CommonDaysWeather fiveDayWeather = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			fiveDayWeather = new CommonDaysWeather();
			fiveDayWeather.setId(cursor.getLong(cursor
					.getColumnIndex("_id")));
			fiveDayWeather.setCode(cursor.getInt(cursor
					.getColumnIndex("code")));
			fiveDayWeather.setCity(cursor.getString(cursor
					.getColumnIndex("city")));
			fiveDayWeather.setWeatherDate(cursor.getString(cursor
					.getColumnIndex("weather_date")));
			fiveDayWeather.setWeatherDiff(cursor.getInt(cursor
					.getColumnIndex("weather_date_diff")));
			fiveDayWeather.setWeatherDescription(cursor.getString(cursor
					.getColumnIndex("weather_description")));
			fiveDayWeather.setTempHign(cursor.getInt(cursor
					.getColumnIndex("temp_hign")));
			fiveDayWeather.setTempLow(cursor.getInt(cursor
					.getColumnIndex("temp_low")));
			fiveDayWeather.setWind(cursor.getString(cursor
					.getColumnIndex("wind")));
			fiveDayWeather.setIcon1(cursor.getInt(cursor
					.getColumnIndex("icon1")));
			fiveDayWeather.setIcon2(cursor.getInt(cursor
					.getColumnIndex("icon2")));
			closeCursor(cursor);
		} else {
			closeCursor(cursor);
		}
		return fiveDayWeather;
	}
	
	public static void saveCommonDaysWeatherToDatabase(
			ContentResolver resolver, CommonDaysWeather commonDaysWeather) {
		// A null argument does nothing. Each call inserts a new row and never replaces an existing
		// row for the same code and day.
		if (commonDaysWeather != null) {
			ContentValues values = new ContentValues();
			values.put("code", commonDaysWeather.getCode());
			values.put("city", commonDaysWeather.getCity());
			values.put("weather_date",
					commonDaysWeather.getWeatherDate());
			values.put("weather_date_diff",
					commonDaysWeather.getWeatherDiff());
			values.put("weather_description",
					commonDaysWeather.getWeatherDescription());
			values.put("temp_hign",
					commonDaysWeather.getTempHign());
			values.put("temp_low",
					commonDaysWeather.getTempLow());
			values.put("wind", commonDaysWeather.getWind());
			values.put("icon1", commonDaysWeather.getIcon1());
			values.put("icon2", commonDaysWeather.getIcon2());
			Uri uri = resolver.insert(WeatherColumns.FIVEDAY_URI, values);
			try {
				// The new id is taken from the second path segment of the returned URI; for
				// example, segments ["table", "42"] give 42. A null URI or a non-numeric segment
				// is caught and leaves mId unchanged.
				long id = Long.parseLong(uri.getPathSegments().get(1));
				commonDaysWeather.setId(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getCity() {
		return mCity;
	}

	public int getCode() {
		return mCode;
	}

	public int getCurTemp() {
		return mCurTemp;
	}

	public String getCurWind() {
		return mCurWind;
	}

	public int getIcon1() {
		return mIcon1;
	}

	public int getIcon2() {
		return mIcon2;
	}

	public long getId() {
		return mId;
	}

	public int getTempHign() {
		return mTempHign;
	}

	public int getTempLow() {
		return mTempLow;
	}

	public String getTempRange() {
		return WeatherUtils.getTempRange(mTempHign, mTempLow);
	}

	public String getWeatherDate() {
		return mWeatherDate;
	}

	public String getWeatherDescription() {
		return mWeatherDescription;
	}

	public int getWeatherDiff() {
		return mWeatherDiff;
	}

	public int getWeatherTypePreview() {
		return WeatherUtils.getWeatherTypePreview(mIcon1, mIcon2);
	}

	public String getWind() {
		return mWind;
	}

	public void setCity(String mCity) {
		this.mCity = mCity;
	}

	public void setCode(int mCode) {
		this.mCode = mCode;
	}

	public void setCurTemp(int mCurTemp) {
		this.mCurTemp = mCurTemp;
	}

	public void setCurWind(String mCurWind) {
		this.mCurWind = mCurWind;
	}

	public void setIcon1(int mIcon1) {
		this.mIcon1 = mIcon1;
	}

	public void setIcon2(int mIcon2) {
		this.mIcon2 = mIcon2;
	}

	public void setId(long mId) {
		this.mId = mId;
	}


	public void setTempHign(int mTempHign) {
		this.mTempHign = mTempHign;
	}

	public void setTempLow(int mTempLow) {
		this.mTempLow = mTempLow;
	}

	public void setWeatherDate(String mWeatherDate) {
		this.mWeatherDate = mWeatherDate;
	}

	public void setWeatherDescription(String mWeatherDescription) {
		this.mWeatherDescription = mWeatherDescription;
	}

	public void setWeatherDiff(int mWeatherDiff) {
		this.mWeatherDiff = mWeatherDiff;
	}

	public void setWind(String mWind) {
		this.mWind = mWind;
	}
}
