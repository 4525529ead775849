/*
 * Keeps two tables through one `SQLiteOpenHelper`: a blocklist in `blacknumber` (number plus
 * interception mode) and a log of harassing calls (number plus time). Blocklist numbers are passed
 * through `HI_BlackNumberUtil.getFilterNumber` before they are stored or looked up, so differently
 * written inputs reach the same row. Each method opens its own database handle and closes it
 * before returning, except `removeAllHarassment`. After any change to the blocklist, the whole
 * list is read again and copied, URI-decoded, into a string set in a `SharedPreferences` file
 * opened with `MODE_MULTI_PROCESS`.
 */
package com.tallalix.sc.common.db.harassment;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.tallalix.sc.common.logs.HI_Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HI_BlackNumberDao {

    private   HI_BlackNumberDBOpenHelper helper;
    private  Context		mCtx			= null;
    private final  int			 HI_MODE			= Context.MODE_MULTI_PROCESS;
    private final  String 		HI_PREFER_FILE_NAME = "HI_BLACK_LIST";
    private final String 		HI_BLACK_LIST_CALL_KEY = "black_list_call";
    
 
    public HI_BlackNumberDao(Context ctx){
    	helper=new HI_BlackNumberDBOpenHelper(ctx);
    	mCtx = ctx;
    }
    
    /**
     * Rebuilds the preference copy from a full `findAll()` read rather than editing it in place.
     * An empty blocklist removes the key instead of storing an empty set.
     */
    private void writeBlackListToSharedPreferences(){
    	List<String> mList = findAll();  //获取黑名单列表
    	SharedPreferences mSharedPreferences = mCtx.getSharedPreferences(HI_PREFER_FILE_NAME, HI_MODE);
    	if(mList != null && mList.size() > 0 ){
    		Set<String> mHI_BLACK_LIST_CALL = new HashSet<String>(); 
    		for(String s: mList){
    			mHI_BLACK_LIST_CALL.add(Uri.decode(s));
    		}
    		// Two synchronous commits: the old set is dropped first, then the new set is written
    		// under the same key.
    		mSharedPreferences.edit().remove(HI_BLACK_LIST_CALL_KEY).commit();
    		mSharedPreferences.edit().putStringSet(HI_BLACK_LIST_CALL_KEY,mHI_BLACK_LIST_CALL).commit();
    	}else{
    		mSharedPreferences.edit().remove(HI_BLACK_LIST_CALL_KEY).commit();
    	}
    }
    
    /**
     * 添加一个黑名单号码，拦截模式为0
     */
    public boolean add(String number){
    	// Stays false when the number is already listed, so a duplicate insert is reported as
    	// failure rather than added twice.
    	boolean result = false;
    	String mNumber = HI_BlackNumberUtil.getFilterNumber(number);
    	if(!find(mNumber)){      // 判断此电话号码存在与否
		SQLiteDatabase db=helper.getWritableDatabase();  //获取数据库实例对象
		if(db.isOpen()){
			db.execSQL("insert into blacknumber (number,mode) values (?,?)", new Object[]{mNumber,0}); 
			db.close();   //关闭数据库
		}
		//将黑名单信息同步到sharedPreferences中
		writeBlackListToSharedPreferences();
		// Reading the row back confirms the insert, because `execSQL` gives no row count.
		result = find(mNumber);
		}
		return result;
    }
    
    /**
     * 添加一个黑名单号码
     */
    public boolean add(String number,String mode){
    	boolean result = false;
    	String mNumber = HI_BlackNumberUtil.getFilterNumber(number);
    	// `find` normalises its own argument, so passing the raw number here matches the filtered
    	// value that is inserted below.
    	if(!find(number)){      // 判断此电话号码存在与否
		SQLiteDatabase db=helper.getWritableDatabase();  //获取数据库实例对象
		if(db.isOpen()){
			db.execSQL("insert into blacknumber (number,mode) values (?,?)", new Object[]{mNumber,mode}); 
			db.close();   //关闭数据库
		}
		//将黑名单信息同步到sharedPreferences中
		writeBlackListToSharedPreferences();
		result = find(number);
		}
		return result;
    }

    public long addharassment(String number,long time){
    	// Stays -1 if the database is not open or an exception is caught; `SQLiteDatabase.insert`
    	// also returns -1 when the insert fails.
    	long rowID = -1;
    	SQLiteDatabase db = null;
    	try {
    		db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(HI_HarassmentNumber.NUMBER, number);
		values.put(HI_HarassmentNumber.TIME, time);
		HI_Log.logI("HI_BlackNumberDao-->addharassment-->valuse==" + values+ "---db.isOpen==" + db.isOpen());
		if (db.isOpen()) {
			rowID = db.insert(HI_HarassmentNumber.TABLE_HARASSMENT_NUMBER, null, values);
		}
		} catch (Exception e) {
			HI_Log.logE("----HI_BlackNumberDao-->addharassment-->exception:"+ e.toString());
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	     return rowID;		
	}
    
    
   
    /**
     * 删除一个黑名单 
     */
    public void delete(String number){
    	 SQLiteDatabase db = null;
    	try {
    		// Normalising first makes, for example, a formatted and an unformatted form of one
    		// number delete the same stored row.
    		String mrNumber = HI_BlackNumberUtil.getFilterNumber(number);
 		   db=helper.getWritableDatabase();
     		if(db.isOpen()){
     		 db.execSQL("delete from blacknumber where number=?", new Object[]{mrNumber});
     		}
     	   //将黑名单信息同步到sharedPreferences中
     		writeBlackListToSharedPreferences();
    	}catch(Exception e) {
    		HI_Log.logE("HI_BlackNumberDao->delete err" + e.toString());
    	} finally {
    		if(db.isOpen()){  //关闭数据库
    			db.close();
    		}         
    	}


    }
    
  /**
   * 判断是否给定的号码已经在黑名单中   
   */
    public boolean find(String number){
    	// Any matching row counts. `moveToFirst` returns false on an empty cursor, which leaves
    	// this false.
    	boolean result =false;
    	String mNumber = HI_BlackNumberUtil.getFilterNumber(number);
    	SQLiteDatabase db=helper.getReadableDatabase();  //查询
    	if(db.isOpen()){
    		Cursor cursor=db.rawQuery("select * from blacknumber where number =?", new String[]{mNumber}); /// 打开游标  数据库查询方法
    		
    		if(cursor.moveToFirst()){   // 表示     有即移动到对应的此条数据
    			result = true;   
    		}
    		cursor.close();
    		db.close();
    	}
  
		return result;
    }
    
    /**
     * 查询所有的黑名单号码
     */
    public synchronized List<String> findAll(){
        // Returns an empty list, never null, when nothing is stored or the database is not open.
        // With no ORDER BY, rows come in whatever order SQLite scans them.
        List<String> myList = new ArrayList<String>();
    	SQLiteDatabase db=helper.getReadableDatabase();
    	if(db.isOpen()){
    		Cursor cursor=db.rawQuery("select number,mode from blacknumber", null);
    		while(cursor.moveToNext()){  // 将指针向下移动一次，直至没有记录  
    			myList.add(cursor.getString(0));  // 取第0列的号码
    		}
    		cursor.close(); // 关闭消耗性资源的东西
    		db.close(); // 关闭消耗性资源的东西
    	}
    	
    	return myList;
    }
    
    
    /**
     * 根据电话号码查询此号码黑名单的拦截模式
     */
    public int findNumberMode(String number){
    	// -1 means the number is not listed. If several rows share the number, the first row
    	// returned supplies the mode.
    	int mode = -1;
    	String mNumber = HI_BlackNumberUtil.getFilterNumber(number);
    	SQLiteDatabase db=helper.getReadableDatabase();
    	if(db.isOpen()){
    		Cursor cursor=db.rawQuery("select mode from blacknumber where number =?", new String[]{mNumber });
    		if(cursor.moveToFirst()){  // 将指针移动到游标的第一行的数据
    			mode = cursor.getInt(0);   //将第一行的数据查询出来
    		}
    		cursor.close();
    		db.close();
    	}
  
        return mode;
    }
    
    public List<HI_HarassmentNumber> getAllHarassment(){
    	// Rows are read newest first because of the `TIME DESC` ordering. On an exception the rows
    	// collected so far are still returned.
    	List<HI_HarassmentNumber> list = new ArrayList<HI_HarassmentNumber>();
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
    	try {
    		db = helper.getReadableDatabase();
		HI_Log.logI("HI_BlackNumberDao-->getAllHarassment-->db.isOpen = "
				+ db.isOpen());
		if (db.isOpen()) {
			cursor = db.query(HI_HarassmentNumber.TABLE_HARASSMENT_NUMBER, new String[] {
					HI_HarassmentNumber.NUMBER, HI_HarassmentNumber.TIME },
					null, null, null, null, HI_HarassmentNumber.TIME
							+ " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					HI_HarassmentNumber harassmentNumber = new HI_HarassmentNumber();
					// Columns are looked up by name, so this does not depend on the column order
					// passed to `query`.
					harassmentNumber.setNumber(cursor.getString(cursor.getColumnIndex(HI_HarassmentNumber.NUMBER)));
					harassmentNumber.setTime(cursor.getLong(cursor.getColumnIndex(HI_HarassmentNumber.TIME)));
					list.add(harassmentNumber);
				}
				HI_Log.logI("HI_BlackNumberDao-->getAllHarassment-->list=="+ list);
			}
		}        
        } catch (Exception e) {
        	HI_Log.logE("HI_BlackNumberDao-->getAllHarassment-->exception :" + e.toString());
        } finally {
    	   if (cursor != null && !cursor.isClosed()) {
    			cursor.close();
    		}
    		if (db != null && db.isOpen()) {
    			db.close();
    		}
		}
		return list;
	}
    
    /**
     * 删除所有的骚扰电话号码黑名单记录
     */
    public int removeAllHarassment(){
    	// `delete` with a null where-clause removes every row and returns how many were removed.
    	// -1 means the database was not open or an exception was caught.
    	int result = -1;
    	try {
    		SQLiteDatabase db=helper.getWritableDatabase();
    		if(db.isOpen()){
    			result = db.delete(HI_HarassmentNumber.TABLE_HARASSMENT_NUMBER, null, null);
    		}
    	} catch (Exception e) {
    		HI_Log.logE("Dao-remove-err:"+e.toString());
    	}
		return result;
    }
    
    /**
     * 修改黑名单号码及其拦截模式
     */
    public void update(String number,String newNumber,String mode){
    	String mNumber = HI_BlackNumberUtil.getFilterNumber(number);
    	SQLiteDatabase db=helper.getWritableDatabase();
    	if(db.isOpen()){
    		// An empty `newNumber` rewrites the row with its current filtered number, so only the
    		// mode changes. For example, `update(n, "", "1")` keeps `n` and sets its mode to 1.
    		db.execSQL("update blacknumber set number=?, mode=? where number=?", new Object[]{TextUtils.isEmpty(newNumber)?mNumber:HI_BlackNumberUtil.getFilterNumber(newNumber), mode, mNumber});   //数据库修改方法
    		db.close();
    	}
    	//将黑名单信息同步到sharedPreferences中
    	writeBlackListToSharedPreferences();

    }


}
