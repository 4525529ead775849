package com.tallalix.freemelite.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helpers for the lock screen preference file, which is shared across processes.
 */
public class LockscreenSharedPrefs {
	  public static final String LOCKSCREEN_SHARED_PREFS="com.tallalix.home.lockscreen_prefs";
	  public static final String LOCKSCREEN_NONE_IS_SHOW="lockscreen_none_is_show";
	  public static final String LOCKSCREEN_OPEN_PREFS_KEY="lockscreen_open";
	    
	  public static SharedPreferences getLockscreenPrefs(Context context){
	        // MODE_MULTI_PROCESS makes the file reload from disk, so values written by another
	        // process are seen.
	        return getLockscreenPrefs(context, Context.MODE_MULTI_PROCESS); // MODE_WORLD_READABLE throws since API 24
	    }
	    
	  public static SharedPreferences getLockscreenPrefs(Context context, int mode){
	        return context.getSharedPreferences(LOCKSCREEN_SHARED_PREFS, mode);
	    }
	  
	  public static void setOpenLockscreenPrefs(Context context,boolean open){
		  setOpenLockscreenPrefs(context, Context.MODE_PRIVATE, open);
	  }
	  
	public static void setOpenLockscreenPrefs(Context context, int mode,
			boolean open) {
		SharedPreferences.Editor editor = getLockscreenPrefs(context, mode).edit();
		editor.putBoolean(LOCKSCREEN_OPEN_PREFS_KEY, open);
		// commit writes synchronously, so the value is on disk before other processes read it.
		editor.commit();
	  }
	    
	}
