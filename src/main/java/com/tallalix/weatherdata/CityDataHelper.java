/*
 * Reads and writes the city list, today-weather and five-day tables through a ContentResolver,
 * keyed by integer city code. Most lookups query by code or city name and use only the first
 * matching row. Updates then address that row by appending its _id to the table URI. Not-found
 * cases return -1 (codes, counts, time), null (lists, City) or change nothing. Static helpers take
 * the resolver as an argument, while instance methods use the resolver field filled from the
 * context at construction; queryCity alone bypasses the provider and opens city.db directly.
 */
package com.tallalix.weatherdata;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class CityDataHelper extends DataHelper{
	
	/**
	 * Set by the constructor from the inherited context. It is used by the instance methods that
	 * take no resolver argument, such as insertOneCity, updateDisplayCity and whichDisplayNow.
	 */
	ContentResolver resolver = null;

	public CityDataHelper(Context context) {
		super(context);
		resolver = mContext.getContentResolver();
	}
	
	// 判断一个天气数据是否存在
	public static int CheckExistWithCode(ContentResolver resolver,int code) {
		Cursor cursor = resolver.query(WeatherColumns.TODAY_URI, null, "code="+code, null, null);
		// Returns -1 when the cursor is null or no today row has this code, and 0 when at least
		// one row does.
		if (cursor == null || cursor.getCount() == 0) {
			DataUtils.closeCursor(cursor);
			return -1;
		}
		DataUtils.closeCursor(cursor);
		return 0;
	}

	public static void deleteOneCityWeatherInfo(ContentResolver resolver,int code){
		// Clears both the today row and the five-day rows for the code, so the city leaves no
		// weather data behind.
		resolver.delete(WeatherColumns.TODAY_URI, "code=?", new String[] { code
				+ "" });
		resolver.delete(WeatherColumns.FIVEDAY_URI, "code=?", new String[] { code
				+ "" });
	}
	
	public static void deleteOtherCityWeatherInfo(ContentResolver resolver,int code){
		// Removes five-day rows of every code except the given one; today rows of those other
		// cities are left in place.
		resolver.delete(WeatherColumns.FIVEDAY_URI, "code<>?", new String[] { code
				+ "" });
	}
	
	//根据城市名称到city表查询城市代码，找不到则返回-1；
	public static int getCodeWithCityName(ContentResolver resolver,String cityName){
		// Stays -1 when no city row matches the name; with several matches, the first row's code
		// is returned.
		int code = -1;
		Cursor cursor = resolver.query(WeatherColumns.CITY_URI, null, "city=?", new String[]{cityName}, null);
		if(cursor==null || cursor.getCount()==0){
			DataUtils.closeCursor(cursor);
		}else{
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndexOrThrow("code");
			code = cursor.getInt(columnIndex);
			DataUtils.closeCursor(cursor);
		}
		return code;
	}
	/**
	 * 查询该城市上次更新时间
	 */
	public static long getUpdateTime(ContentResolver resolver, int code) {
		long time = -1;
		Cursor cursor = resolver.query(WeatherColumns.CITY_URI, null, "code=?",
				new String[] { code + "" }, null);
		if (cursor == null || cursor.getCount() == 0) {
			DataUtils.closeCursor(cursor);
		} else {

			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndexOrThrow("time");
			// The time column holds the decimal string written by saveUpdateTime, so it is parsed
			// back to milliseconds here.
			time = Long.parseLong(cursor.getString(columnIndex));
			DataUtils.closeCursor(cursor);
		}
		return time;
	}
	
	//更新时间
	public static void saveUpdateTime(ContentResolver resolver, int code) {
		long time = System.currentTimeMillis();

		Cursor cursor = resolver.query(WeatherColumns.CITY_URI, null, "code=?",
				new String[] { code + "" }, null);
		// Only an existing city row is updated; a code with no row is ignored and nothing is
		// inserted.
		if (cursor == null || cursor.getCount() == 0) {
			DataUtils.closeCursor(cursor);
		} else {
			cursor.moveToFirst();
			int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
			ContentValues values = new ContentValues();
			values.put("time", String.valueOf(time));
			Uri uri = ContentUris.withAppendedId(WeatherColumns.CITY_URI, id);
			resolver.update(uri, values, null, null);
			DataUtils.closeCursor(cursor);
		}
	}
	
	public void ModifyDisplayCity(ContentResolver resolver){
		//先判断display=1的item是否存在
		Cursor cursor  = resolver.query(WeatherColumns.CITY_URI, null, "display=?", new String[]{1+""}, null);
		// Only the first row whose display is 1 is reset to 0, addressed by its _id; any other
		// such rows keep their value.
		if(cursor==null || cursor.getCount()==0){
			//不存在，不需要做何修改
		}else{
			cursor.moveToFirst();
			int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
			ContentValues values = new ContentValues();
			values.put("display", 0);
			Uri uri = Uri.withAppendedPath(WeatherColumns.CITY_URI, id+"");
			resolver.update(uri, values,null, null);
		}
		closeCursor(cursor);
	}
	
	// 判断城市是否存在
	public boolean cityIsExist(ContentResolver resolver, String cityName) {
		boolean exist = true;
		Cursor cursor = resolver.query(WeatherColumns.CITY_URI, null,
				"city=?", new String[] { cityName }, null);
		if (cursor == null || cursor.getCount() == 0) {
			exist = false;
		}
		DataUtils.closeCursor(cursor);
		return exist;
	}

	// 查找所有城市，按照num升序排列
	public  List<CityIndex> getAllCityIndexs(ContentResolver resolver) {
		List<CityIndex> cityIndexs = null;
		Cursor cursor = resolver.query(WeatherColumns.CITY_URI,
				WeatherColumns.CITY_INDEX_QUERY, null, null, "NUM ASC");
		if (cursor == null || cursor.getCount() <= 0) {
			closeCursor(cursor);
			return cityIndexs;
		}
		// The list is non-null only when at least one city row exists; an empty table gives null,
		// not an empty list.
		cityIndexs = new ArrayList<CityIndex>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CityIndex cIndex = new CityIndex();
			cIndex.setId(cursor.getInt(cursor
					.getColumnIndex("_id")));
			cIndex.setCode(cursor.getInt(cursor
					.getColumnIndex("code")));
			cIndex.setCity(cursor.getString(cursor
					.getColumnIndex("city")));
			cIndex.setNum(cursor.getInt(cursor
					.getColumnIndex("num")));
			cIndex.setDisplay(cursor.getInt(cursor
					.getColumnIndex("display")));
			cIndex.setmLocation(cursor.getInt(cursor
					.getColumnIndex("location")));
			// A time value that parseLong cannot read makes this index get time 0 instead of
			// abandoning the whole list.
			try {
				cIndex.setTime(Long.parseLong(cursor.getString(cursor
						.getColumnIndex("time"))));
			} catch (Exception e) {
				e.printStackTrace();
				cIndex.setTime(0);
			}

			cityIndexs.add(cIndex);
			cursor.moveToNext();
		}
		closeCursor(cursor);
		return cityIndexs;
	}

	public int getCityCount(ContentResolver resolver){
		// An empty table or a null cursor reports -1 rather than 0.
		int cityCount = -1;
		Cursor cursor = resolver.query(WeatherColumns.CITY_URI,
				WeatherColumns.CITY_INDEX_QUERY, null, null, "NUM ASC");
		if (cursor == null || cursor.getCount() <= 0) {
			closeCursor(cursor);
			return cityCount;
		}
		cityCount = cursor.getCount();
		cursor.close();
		return cityCount;
	}
	public int getLoactionCityCode(ContentResolver resolver){
		int code = -1;
		// The code comes from the first row with location=1 in ascending num order; -1 if there is
		// none.
		Cursor cursor = resolver.query(WeatherColumns.CITY_URI,
				WeatherColumns.CITY_INDEX_QUERY, "location=?", new String[]{1+""}, "NUM ASC");
		if (cursor == null||cursor.getCount()<=0) {
			closeCursor(cursor);
			return code;
		}
		cursor.moveToFirst();
		code = cursor.getInt(cursor.getColumnIndexOrThrow("code"));
		cursor.close();
		return code;
	}
	
	public int getMaxNumOfCityInfo() {
		int maxNum = 0;
		Cursor cursor = resolver.query(WeatherColumns.CITY_URI, null, null,
				null, "num ASC");
		if (cursor == null || cursor.getCount() == 0) {
			closeCursor(cursor);
			return maxNum;
		}
		// Rows come sorted by num ascending, so the last row holds the largest; for example, nums
		// 1, 2 and 5 give 5. An empty table yields 0.
		cursor.moveToPosition(cursor.getCount() - 1);
		maxNum = cursor
				.getInt(cursor.getColumnIndexOrThrow("num"));
		closeCursor(cursor);
		return maxNum;
	}

	public void insertOneCity(ContentValues values) {
		resolver.insert(WeatherColumns.CITY_URI, values);
	}
	
	public City queryCity(int cityCode) {
		City city = null;
		// Opens the separate city.db file under DATABASE_PATH read-only, not through the content
		// provider. The database is closed on each return below.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASE_PATH + "city.db", null,
						SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from city where code = " + cityCode,null);
		} catch (Exception e) {
			db.close();
			return city;
		}
		// Returns null when the query fails or no row has this code; otherwise it fills the name
		// and the provice column.
		if (cursor == null || cursor.getCount() == 0) {
			closeCursor(cursor);
			db.close();
			return city;
		} else {
			cursor.moveToFirst();
			city = new City();
			city.setCityCode(cityCode);
			city.setCityName(cursor.getString(cursor.getColumnIndexOrThrow("city")));
			city.setCityProvince(cursor.getString(cursor.getColumnIndexOrThrow("provice")));
		}
		cursor.close();
		db.close();
		return city;
	}

	/**
	 * 存入预警数据
	 * @param cityCode 城市代码
	 */
	public void saveWarnInfoToDatabase(ContentResolver resolver, int cityCode, String warnIcon,String warnInfo) {
		Cursor cursor = resolver.query(WeatherColumns.TODAY_URI, null, "code=?",
				new String[] { cityCode + "" }, null);
		// Warning data is stored only on an existing today row for the code; without one, the icon
		// and text are dropped.
		if (cursor == null || cursor.getCount() == 0) {
			closeCursor(cursor);
			return;
		} else {
			cursor.moveToFirst();
			int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
			ContentValues values = new ContentValues();
			values.put("warn_icon", warnIcon);
			values.put("warn_info", warnInfo);
			Uri uri = ContentUris.withAppendedId(WeatherColumns.TODAY_URI, id);
			resolver.update(uri, values, null, null);
			cursor.close();
		}
	}
	
	public void updateCity(ContentValues values){
		// Always updates the city row with _id 1, whatever the values hold.
		long id = 1;
		resolver.update(ContentUris.withAppendedId(WeatherColumns.CITY_URI, id), values, null, null);
	}
	public void updateDisplayCity(ContentValues values,int code) {
		Cursor cursor = resolver.query(WeatherColumns.CITY_URI, null,
				"code=?", new String[]{code+""}, null);
		if (cursor == null || cursor.getCount() == 0) {
			DataUtils.closeCursor(cursor);
			return ;
		}
		// Only the first row with this code is updated, found through its _id.
		cursor.moveToFirst();
		int id = cursor.getInt(cursor
				.getColumnIndexOrThrow("_id"));
		
		resolver.update(ContentUris.withAppendedId(WeatherColumns.CITY_URI, id), values, null, null);
		closeCursor(cursor);
	}
	
	public int whichDisplayNow() {
		int code = -1;
		Cursor cursor = resolver.query(WeatherColumns.CITY_URI,
				new String[] { "code" }, "display=?", new String[] { 1 + "" },
				null);
		if (cursor == null || cursor.getCount() == 0) {
			closeCursor(cursor);
			return code;
		} else {
			cursor.moveToFirst();
			// Index 0 is the code because the projection asks for that column alone.
			code = cursor.getInt(0);
		}
		closeCursor(cursor);
		return code;
	}

}
