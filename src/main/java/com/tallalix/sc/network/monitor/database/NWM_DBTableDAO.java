/*
 * Reads and writes two content-provider tables through one ContentResolver. One table keeps a
 * per-identify, per-type monthly total with a separate day counter. The other keeps per-app rx and
 * tx counters, one row per identify, type, app and day. Write methods first look a row up with the
 * matching query method, then either insert a fresh row or update the one found, as two separate
 * provider calls. Month-scoped queries and deletes bound the date column with
 * NWM_DBUtils.getMinMonthDate and getMaxMonthDate of a given date; writers swallow every
 * exception, while readers print the stack trace and return what they have built.
 */
package com.tallalix.sc.network.monitor.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.tallalix.sc.network.monitor.utils.NWM_LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NWM_DBTableDAO {
    private static final String TAG = "NWM_DBTableDAO";
    /**
     * Holds the instance handed out by getDao; since it is public and non-final, code elsewhere
     * can replace or clear it.
     */
    public static NWM_DBTableDAO dao;
	private Context mContext;
    /**
     * Taken once from the context in the constructor and used by every query, insert, update and
     * delete below.
     */
    private ContentResolver cr;

    public NWM_DBTableDAO(Context context) {
    	mContext = context;
    	cr = mContext.getContentResolver();
    }

	/**
	 * Returns the shared DAO instance, creating it on first use.
	 */
	public synchronized static NWM_DBTableDAO getDao(Context context) {
		// Only the context from the first call is kept; later calls get the same instance whatever
		// context they pass.
		if (dao != null) {
			return dao;
		} else {
			dao = new NWM_DBTableDAO(context);
			return dao;
		}

	}
	

	// Overwrites the stored usage with a corrected value
	public void adjustTraffic(String identify,long used,String type,String date){
		// The lookup is scoped to the month of date; on a query exception it returns an empty
		// model rather than null, which sends this method down the update branch.
		NWM_TrafficModel models = getTrafficTypeAndIdntify(identify, type,date);
		try{
			ContentValues values = new ContentValues();
			// A new row gets no dayused value here, so that column takes whatever the table
			// supplies.
			if(models == null){
				values.put("used", used);
				values.put("date", date);
				values.put("type", type);
				values.put("identify", identify);
				cr.insert(NWM_TrafficModel.CONTENT_URI, values);
			}else{
				values.put("used", used);
				// the day usage must not exceed the corrected total
				if(models.getDayUsed()>used){
					values.put("dayused", used);
				}
				values.put("date", date);
				// The update matches on identify and type within the month of date, so only that
				// month's row for the pair gets the new total and date.
				long change = cr.update(NWM_TrafficModel.CONTENT_URI, values, "identify= ?  And type = ?  AND date >= ? AND date <= ? ", new String[] { identify,type,NWM_DBUtils.getMinMonthDate(date),NWM_DBUtils.getMaxMonthDate(date) });
			}
		}catch(Exception e){
			
			
		}
	}
	
	/**
	 * Adds a usage delta to the month row for identify and type, creating the row when the month
	 * has none. Example: stored used 500 and dayused 200 with used 50 gives used 550 and dayused
	 * 250.
	 */
	public void updateTraffic(String identify,long used,String type,String date){
		NWM_TrafficModel models = getTrafficTypeAndIdntify(identify, type,date);
		try{
			ContentValues values = new ContentValues();
				// A first record for the month starts both the month total and the day counter at
				// the delta.
				if(models == null){
					values.put("dayused", used);
					values.put("used", used);
					values.put("date", date);
					values.put("type", type);
					values.put("identify", identify);
					cr.insert(NWM_TrafficModel.CONTENT_URI, values);
				}else{
					// The new values are the stored ones read above plus the delta; the read and
					// this update are separate provider calls.
					values.put("used", models.getUsed()+used);
					values.put("dayused", models.getDayUsed()+used);
					values.put("date", date);
					// As in adjustTraffic, the where clause is limited to the month of date, so only
					// that month's rows for identify and type receive the summed values.
					long change = cr.update(NWM_TrafficModel.CONTENT_URI, values, "identify= ?  And type = ?  AND date >= ? AND date <= ? ", new String[] { identify,type,NWM_DBUtils.getMinMonthDate(date),NWM_DBUtils.getMaxMonthDate(date) });
					}
		}catch(Exception e){
			
			
		}
	}
	/**
	 * Zeroes dayused on every row of the traffic table, across all months, types and identities,
	 * and leaves used untouched; the result is always 0, not the number of rows changed.
	 */
	public long cleanTrafficByDay(){
		try{
			ContentValues values = new ContentValues();
			values.put("dayused", 0);
			long change = cr.update(NWM_TrafficModel.CONTENT_URI, values, null, null);
			
		}catch(Exception e){
			
			
		}
		return 0;
	}
	public void cleanTrafficByMonth(String date){
		try{
			
			// Keeps only the given month: any row dated before its first bound or after its last
			// is deleted, across all identities and types.
			long change = cr.delete(NWM_TrafficModel.CONTENT_URI, "date < ? or date > ? ", new String[] { NWM_DBUtils.getMinMonthDate(date), NWM_DBUtils.getMaxMonthDate(date)});
			
			
		}catch(Exception e){
			
			
		}
		
	}
	
	/**
	 * Records per-app rx and tx for one day, inserting the first sample and accumulating later
	 * ones onto it.
	 */
	public void updateTrafficApp(String identify, String appName, long rx, long tx, String data, String type){

		// The existing row is found by identify, type, appname and date.
		NWM_TrafficAppModel model = getTrafficAppDetialDay(identify,type, appName, data);
		// When no row exists yet, the old rx and tx are logged as null.
		NWM_LogUtil.Logd(TAG,"updateTrafficApp saveMobileUidData name:"+appName+",rx:"+rx+",tx:"+tx+"oldrx:"+(model==null?null:model.getRX())+",oldtx:"+(model==null?null:model.getTX())+",type:"+type);
		try{
			ContentValues values = new ContentValues();
			if(model == null){
				values.put("identify", identify);
				values.put("appname", appName);
				values.put("tx", tx);
				values.put("rx", rx);
				values.put("date", data);
				values.put("type", type);
				cr.insert(NWM_TrafficAppModel.CONTENT_URI, values);
			}else{
				// Example: stored tx 1000 and rx 4000 with tx 20 and rx 300 gives tx 1020 and rx
				// 4300.
				values.put("tx", model.getTX()+tx);
				values.put("rx", model.getRX()+rx);
				// Adds rx and tx onto the stored counters for that identify, type, app and day.
				cr.update(NWM_TrafficAppModel.CONTENT_URI, values, "identify=? AND type=? AND appname=? AND date=? ", new String[] { identify,type,appName,data});
			  }
			
		}catch(Exception e){
			
			
		}
		
		
	}
	

	
	/**
	 * Applies the same month retention as cleanTrafficByMonth to the app table; returns the number
	 * of rows the resolver deleted, or 0 if the delete threw.
	 */
	public long cleanTrafficAppByMonth(String date){
		long j = 0;
		try{
			j = cr.delete(NWM_TrafficAppModel.CONTENT_URI, "date < ? or date > ?", new String[] { NWM_DBUtils.getMinMonthDate(date), NWM_DBUtils.getMaxMonthDate(date)});
			
			
		}catch(Exception e){
			
		}
		return j;
	}
	
	/**
	 * Shorthand for the month containing NWM_DBUtils.getCurrentDate().
	 */
	public NWM_TrafficModel getTrafficTypeAndIdntify(String identify,String type){
		return getTrafficTypeAndIdntify(identify,type,NWM_DBUtils.getCurrentDate());
	}

	// Returns null when no row matches in the month of the given date
	public NWM_TrafficModel getTrafficTypeAndIdntify(String identify,String type,String date){
		Cursor cursor = null;
		NWM_TrafficModel model = new NWM_TrafficModel();
		try{
			// An empty or null identify drops the identify condition, so any identity's row in the
			// month can match.
			if(TextUtils.isEmpty(identify)){
				cursor = cr.query(NWM_TrafficModel.CONTENT_URI, new String[] { "dayused", "used"},
						"type = ? AND date >= ? AND date <= ? ", new String[] {type,NWM_DBUtils.getMinMonthDate(date),NWM_DBUtils.getMaxMonthDate(date)}, null);
			}else{
				cursor = cr.query(NWM_TrafficModel.CONTENT_URI, new String[] { "dayused", "used"},
						"identify = ? AND type = ? AND date >= ? AND date <= ? ", new String[] { identify, type,NWM_DBUtils.getMinMonthDate(date),NWM_DBUtils.getMaxMonthDate(date) }, null);
			}
			// Only the first matching row is read; any further rows are ignored.
			if(cursor!=null&&cursor.moveToFirst()){
                	model.setUsed(cursor.getLong(cursor.getColumnIndex("used")));
                	model.setDayUsed(cursor.getLong(cursor.getColumnIndex("dayused")));
				return model;
			}else{
				return null;
			}
		}catch(Exception e){
			e.printStackTrace();
			// The model created before the query is returned here, so a failed lookup gives an
			// empty model instead of null.
			return model;
		}finally{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
	}
	/**
	 * Lists every row of the given type across all months and identities. Returns null when none
	 * match, and on an exception the rows read so far.
	 */
	public List<NWM_TrafficModel> getTrafficType(String type){
		Cursor cursor = null;
		List<NWM_TrafficModel> list = new ArrayList<NWM_TrafficModel>();
		try{
			cursor = cr.query(NWM_TrafficModel.CONTENT_URI, new String[] { "identify", "dayused", "used"},
					"type = ? ", new String[] { type }, null);
			if(cursor!=null&&cursor.moveToFirst()){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
                	NWM_TrafficModel model = new NWM_TrafficModel();
                	model.setIdentify(cursor.getString(cursor.getColumnIndex("identify")));
                	model.setUsed(cursor.getLong(cursor.getColumnIndex("used")));
                	model.setDayUsed(cursor.getLong(cursor.getColumnIndex("dayused")));
                	list.add(model);
                	cursor.moveToNext();
				}
				return list;
			}else{
				return null;
			}
		}catch(Exception e){
			e.printStackTrace();
			return list;
		}finally{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
	}
    /**
     * Returns per-app rows for a single exact date; an empty identify widens the query to all
     * identities. Unlike most readers here, it returns an empty list, not null, when nothing
     * matches.
     */
    public List<NWM_TrafficAppModel> getTrafficAppsDetialDay(String identify, String type, String data){
    	Cursor cursor = null;
    	List<NWM_TrafficAppModel> list = new ArrayList<NWM_TrafficAppModel>();
        try {
        	if(TextUtils.isEmpty(identify)){
        		cursor = cr.query(NWM_TrafficAppModel.CONTENT_URI, new String[] { "identify","appname", "tx", "rx"},
        				"type= ? AND date = ? ", new String[]{type,data}, null);
        	}else{
        		cursor = cr.query(NWM_TrafficAppModel.CONTENT_URI, new String[] { "identify","appname", "tx", "rx"},
        				"identify=? AND type=? AND date = ? ", new String[]{identify,type,data}, null);
        	}
			if(cursor!=null&&cursor.moveToFirst()){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
                	NWM_TrafficAppModel model = new NWM_TrafficAppModel();
                	model.setIdentify(cursor.getString(cursor.getColumnIndex("identify")));
                	model.setAppName(cursor.getString(cursor.getColumnIndex("appname")));
                	model.setTX(cursor.getLong(cursor.getColumnIndex("tx")));
                	model.setRX(cursor.getLong(cursor.getColumnIndex("rx")));
                	list.add(model);
                	cursor.moveToNext();
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		}finally{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
    }
    
    /**
     * Despite taking one date, the where clause spans the whole month of data. It returns every
     * identity's app rows of that type with their dates, and null when none match.
     */
    public List<NWM_TrafficAppModel> getTrafficAppsDetailDay( String type,String data){
    	Cursor cursor = null;
    	List<NWM_TrafficAppModel> list = new ArrayList<NWM_TrafficAppModel>();
        try {
        	
        		cursor = cr.query(NWM_TrafficAppModel.CONTENT_URI, new String[] { "identify","appname", "tx", "rx","date"},
        				"type = ? AND date >= ? AND date <= ?", new String[]{type,NWM_DBUtils.getMinMonthDate(data),NWM_DBUtils.getMaxMonthDate(data)}, null);
        	
			if(cursor!=null&&cursor.moveToFirst()){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
                	NWM_TrafficAppModel model = new NWM_TrafficAppModel();
                	model.setIdentify(cursor.getString(cursor.getColumnIndex("identify")));
                	model.setAppName(cursor.getString(cursor.getColumnIndex("appname")));
                	model.setTX(cursor.getLong(cursor.getColumnIndex("tx")));
                	model.setRX(cursor.getLong(cursor.getColumnIndex("rx")));
                	model.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                	list.add(model);
                	cursor.moveToNext();
				}
				return list;
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		}finally{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
    }
    
    /**
     * Returns month-wide app rows with their dates, narrowed to one identify unless it is empty;
     * null when none match.
     */
    public List<NWM_TrafficAppModel> getTrafficAppsDetailMonth( String identify,String type,String data){
    	Cursor cursor = null;
    	List<NWM_TrafficAppModel> list = new ArrayList<NWM_TrafficAppModel>();
        try {
        	if(TextUtils.isEmpty(identify)){
        		cursor = cr.query(NWM_TrafficAppModel.CONTENT_URI, new String[] { "identify","appname", "tx", "rx","date"},
        				"type= ? AND date >= ? AND date <= ?", new String[]{type,NWM_DBUtils.getMinMonthDate(data),NWM_DBUtils.getMaxMonthDate(data)}, null);
        	}else{
        		cursor = cr.query(NWM_TrafficAppModel.CONTENT_URI, new String[] { "identify","appname", "tx", "rx","date"},
        				"identify=? AND type=? AND date >= ? AND date <= ?", new String[]{identify,type,NWM_DBUtils.getMinMonthDate(data),NWM_DBUtils.getMaxMonthDate(data)}, null);
        	}
			if(cursor!=null&&cursor.moveToFirst()){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
                	NWM_TrafficAppModel model = new NWM_TrafficAppModel();
                	model.setIdentify(cursor.getString(cursor.getColumnIndex("identify")));
                	model.setAppName(cursor.getString(cursor.getColumnIndex("appname")));
                	model.setTX(cursor.getLong(cursor.getColumnIndex("tx")));
                	model.setRX(cursor.getLong(cursor.getColumnIndex("rx")));
                	model.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                	list.add(model);
                	cursor.moveToNext();
				}
				return list;
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		}finally{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
    }

    // The type argument is part of the lookup; returns the last matching row or null
    public NWM_TrafficAppModel getTrafficAppDetialDay( String identify, String type,String appname, String data){
    	Cursor cursor = null;
    	// Starts as an empty model so the catch branch has something to return.
    	NWM_TrafficAppModel model  = new NWM_TrafficAppModel();
        try {
    		cursor = cr.query(NWM_TrafficAppModel.CONTENT_URI, new String[] { "identify","appname", "tx", "rx","date"},
    				"identify=? AND type=? AND appname = ? AND date = ? ", new String[]{identify,type,appname,data}, null);
			if(cursor!=null&&cursor.moveToFirst()){
				cursor.moveToFirst();
				// Each row replaces model, so the returned object holds the last row the cursor
				// gives; identify is fetched but not copied onto it.
				while (!cursor.isAfterLast()) {
					model = new NWM_TrafficAppModel();
                	model.setAppName(cursor.getString(cursor.getColumnIndex("appname")));
                	model.setTX(cursor.getLong(cursor.getColumnIndex("tx")));
                	model.setRX(cursor.getLong(cursor.getColumnIndex("rx")));
                	model.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                	cursor.moveToNext();
				}
				return model;
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return model;
		}finally{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
    }

    /**
     * Returns all identities' rows for one app, type and exact date, each carrying its identify;
     * null when none match.
     */
    public List<NWM_TrafficAppModel> getTrafficAppDetial2Day( String type,String appname, String data){
    	Cursor cursor = null;
    	ArrayList<NWM_TrafficAppModel> list = new ArrayList<NWM_TrafficAppModel>();
        try {
        	cursor = cr.query(NWM_TrafficAppModel.CONTENT_URI, new String[] {"identify", "appname", "tx", "rx","date"},
				"type=? AND appname = ? AND date = ? ", new String[]{type,appname,data}, null);
        	
        	
			if(cursor!=null&&cursor.moveToFirst()){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					NWM_TrafficAppModel model = new NWM_TrafficAppModel();
                	model.setIdentify(cursor.getString(cursor.getColumnIndex("identify")));
					model.setAppName(cursor.getString(cursor.getColumnIndex("appname")));
                	model.setTX(cursor.getLong(cursor.getColumnIndex("tx")));
                	model.setRX(cursor.getLong(cursor.getColumnIndex("rx")));
                	model.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                	list.add(model);
                	cursor.moveToNext();
				}
				return list;
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		}finally{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
    }

    /**
     * Returns month-wide rows for one app and type across identities. The appname column is not
     * fetched, so the returned models hold only identify, tx, rx and date; null when none match.
     */
    public List<NWM_TrafficAppModel> getTrafficAppDetailMonth( String appname,String type, String date){
    	Cursor cursor = null;
    	List<NWM_TrafficAppModel> list = new ArrayList<NWM_TrafficAppModel>();
        try {
        	cursor = cr.query(NWM_TrafficAppModel.CONTENT_URI, new String[] {"identify", "tx", "rx","date"},
        				"appname=? AND type=? AND date >= ? AND date <= ?", new String[]{appname,type,NWM_DBUtils.getMinMonthDate(date),NWM_DBUtils.getMaxMonthDate(date)}, null);
			if(cursor!=null&&cursor.moveToFirst()){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
                	NWM_TrafficAppModel model = new NWM_TrafficAppModel();
                	model.setIdentify(cursor.getString(cursor.getColumnIndex("identify")));
                	model.setTX(cursor.getLong(cursor.getColumnIndex("tx")));
                	model.setRX(cursor.getLong(cursor.getColumnIndex("rx")));
                	model.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                	list.add(model);
                	cursor.moveToNext();
				}
				return list;
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		}finally{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
    }


}
