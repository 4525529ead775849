/*
 * Reads provinces and cities from the read-only city.db file under DataHelper.DATABASE_PATH. Each
 * public method opens its own connection, runs one query, and closes the cursor and connection
 * before it returns. getAllProvinceList builds Province objects through getProvinceListFromCursor
 * and getProvinceInfoFromCursor, while the other two methods map rows directly into City objects
 * or a single code.
 */
package com.tallalix.weatherdata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDataHelper extends DataHelper {
    /**
     * Connection shared by getAllProvinceList and getCityCodeWithOneCityName; each of them sets it
     * back to null after closing it.
     */
    SQLiteDatabase db;

    public ProvinceDataHelper(Context context) {
        super(context);
    }

    /**
     * Cursor from the last getAllProvinceList query, kept as a field so that method's finally
     * block can close it.
     */
    Cursor gridCursor = null;

    /**
     * 获取所有省
     */
    public List<Province> getAllProvinceList() {
        List<Province> provinceList = null;
        try {
            db = SQLiteDatabase.openDatabase(DataHelper.DATABASE_PATH + "city.db", null,
                    SQLiteDatabase.OPEN_READONLY);
            // Grouping by the provice column yields one row per province, and _id comes from one
            // row of each group.
            gridCursor = db.rawQuery("select _id,provice from city group by provice;", null);
            provinceList = getProvinceListFromCursor(gridCursor);
        } finally {
            closeCursor(gridCursor);
            if (db != null) {
                db.close();
                db = null;
            }
        }
        return provinceList;
    }

    public int getCityCodeWithOneCityName(String cityName) {
        // Closes any connection still held in the field before a fresh one is opened.
        if (db != null) {
            db.close();
            db = null;
        }
        Cursor mCursor = null;
        try {
            db = SQLiteDatabase.openDatabase(DataHelper.DATABASE_PATH + "city.db", null,
                    SQLiteDatabase.OPEN_READONLY);
            mCursor = db.rawQuery("select code from city where city=?;", new String[]{cityName});
            int cityCode = -1;
            // Only the first matching row is used: if two rows share the name, the code at
            // position 0 is returned, and -1 is returned when none match or the query throws.
            if (null != mCursor && mCursor.getCount() > 0) {
                mCursor.moveToPosition(0);
                cityCode = mCursor.getInt(0);
            }
            return cityCode;
        } catch (Exception e) {
            Log.i("GetLocation", "getCityCodeWithOneCityName " + e.getMessage());
            return -1;
        } finally {
            closeCursor(mCursor);
            if (db != null) {
                db.close();
                db = null;
            }
        }
    }

    /**
     * 获取某个省或市下的所有城市
     * 
     * @param provinceName
     * @return
     */
    public List<City> getOneProvinceAllCity(String provinceName) {
        // This local db shadows the field.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DataHelper.DATABASE_PATH
                + "city.db", null, SQLiteDatabase.OPEN_READONLY);

        Cursor mCursor = db.rawQuery("select * from city where provice=? order by pycityname asc;",
                new String[]{provinceName});

        List<City> cityInfo = new ArrayList<City>();

        // With no rows the method returns null rather than the empty list built above.
        if (null == mCursor || mCursor.getCount() == 0) {
            db.close();
            return null;
        }

        try {
            // Rows are visited in pycityname order, so the list follows that order; if an
            // exception occurs partway through, the entries added so far are still returned.
            int count = mCursor.getCount();
            for (int i = 0; i < count; i++) {
                mCursor.moveToPosition(i);
                City mCity = new City();
                int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                int code = mCursor.getInt(mCursor.getColumnIndex("code"));
                String city = mCursor.getString(mCursor.getColumnIndex("city"));
                mCity.setId(id);
                mCity.setCityCode(code);
                mCity.setCityName(city);
                cityInfo.add(mCity);
            }
            return cityInfo;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(mCursor);
            db.close();
        }
        return cityInfo;
    }

    /**
     * 根据一个省的参数获取其结果信息
     * 
     * @param cursor
     * @return Province
     */
    private Province getProvinceInfoFromCursor(Cursor cursor) {
        Province mProvice = null;
        // Returns null for an empty cursor; otherwise it reads only _id and provice from the
        // current row, so the caller must position the cursor first.
        if (isCursorEmpty(cursor)) {
            return mProvice;
        }
        mProvice = new Province();
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        String provinceName = cursor.getString(cursor.getColumnIndex("provice"));
        mProvice.setId(id);
        mProvice.setProvinceName(provinceName);
        return mProvice;
    }

    /**
     * 根据查询结果分装成list
     * 
     * @param cursor
     * @return List<Province>
     */
    private List<Province> getProvinceListFromCursor(Cursor cursor) {
        List<Province> provinces = null;
        if (isCursorEmpty(cursor)) {
            return provinces;
        }
        provinces = new ArrayList<Province>();
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            Province province = getProvinceInfoFromCursor(cursor);
            // Inserting at index i into a list of size i appends the item, which keeps the
            // cursor's row order.
            provinces.add(i, province);
        }
        closeCursor(cursor);
        return provinces;
    }
}
