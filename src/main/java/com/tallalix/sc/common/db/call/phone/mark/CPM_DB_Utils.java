/*
 * Groups small shared helpers for the call-marking database code. A lazily created singleton is
 * reached through getInstance. It formats millisecond timestamps as dates and times, and reads and
 * writes two integer database version numbers in the private "phonenum_shared" preferences file.
 * The providers and CPM_DatabaseHelper read the old version to find the statistics file name.
 */
package com.tallalix.sc.common.db.call.phone.mark;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CPM_DB_Utils {
	private String TAG = "CallPhoneMark";
	public final String PHONENUM_SHARE = "phonenum_shared";
	private CPM_DB_Utils(){}
	
    public static CPM_DB_Utils getInstance() {
        // The holder class is initialised only on first access, and the JVM runs class
        // initialisation once, so every caller gets the same instance.
        return CPM_DB_UtilsHolder.instance;
    }

    public static class CPM_DB_UtilsHolder {
        public static CPM_DB_Utils instance = new CPM_DB_Utils();
    }
    
    public String getDate(long time) {
    	// A fresh formatter per call means no SimpleDateFormat, which is not thread-safe, is
    	// shared between threads; output uses the default time zone.
    	SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
    	return sim.format(new Date(time));
    }

    public String getTime(long time) {
    	SimpleDateFormat sim = new SimpleDateFormat("HH:mm");
    	return sim.format(new Date(time));
    }

    public long getSystemTime() {
    	return System.currentTimeMillis();
    }
    
	public void i(String msg) {
	}

	public void d(String msg) {
	}

	public void e(String msg) {
		Log.e(TAG, msg);
	}

	public String getPkgName(Context mContext) {
		return mContext.getPackageName();
	}

	public int getNewDbVersion(Context mContext) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences("phonenum_shared", Context.MODE_PRIVATE);
		int new_version = 0;
		// Yields 0 when the key has never been written, so a fresh install reports version 0.
		if(mSharedPreferences.contains(NEW_DB_VERSION_KEY)) {
			new_version = mSharedPreferences.getInt(NEW_DB_VERSION_KEY, 0);
		}
		return new_version;
	}

	private String OLD_DB_VERSION_KEY = "old_version";
	public void setOldDbVersion(int old_version, Context mContext) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences("phonenum_shared", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt(OLD_DB_VERSION_KEY, old_version);
		// commit writes to disk synchronously before returning, so a reader that runs next sees
		// the new value.
		editor.commit();
	}

	public int getOldDbVersion(Context mContext) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences("phonenum_shared", Context.MODE_PRIVATE);
		int new_version = 0;
		if(mSharedPreferences.contains(OLD_DB_VERSION_KEY)) {
			new_version = mSharedPreferences.getInt(OLD_DB_VERSION_KEY, 0);
		}
		return new_version;
	}

	private String NEW_DB_VERSION_KEY = "new_version";
	public void setNewDbVersion(int new_version, Context mContext) {
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences("phonenum_shared", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt(NEW_DB_VERSION_KEY, new_version);
		editor.commit();
	}
}
