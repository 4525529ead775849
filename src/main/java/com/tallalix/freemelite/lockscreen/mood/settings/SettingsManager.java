package com.tallalix.freemelite.lockscreen.mood.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallalix.freemelite.settings.LockscreenSharedPrefs;

import java.util.Date;

/**
 * The lock screen's settings and update bookkeeping, kept in one preference file.
 */
public class SettingsManager {
    private static SettingsManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    private SettingsManager(Context context) {
        // The application context is kept, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("mood_lockscreen_settings", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        // The instance is rebuilt when called with another application context. Synchronized, so
        // two first callers end up with one instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SettingsManager(context);
        }
    }

    public static SettingsManager getInstance(Context context) {
        init(context);
        return instance;
    }

    /**
     * Null until init or getInstance(Context) has run. Callers that use this form rely on that
     * having happened.
     */
    public static SettingsManager getInstance() {
        return instance;
    }

    private boolean get(String key, boolean def) { return prefs.getBoolean(key, def); }
    /**
     * apply() writes to disk in the background, but a read straight after already sees the new
     * value.
     */
    private void put(String key, boolean v) { prefs.edit().putBoolean(key, v).apply(); }
    private int get(String key, int def) { return prefs.getInt(key, def); }
    private void put(String key, int v) { prefs.edit().putInt(key, v).apply(); }

    /** The launcher's lock screen switch (on unless turned off). */
    public boolean isLockscreenEnabled() {
        // Read from the launcher's preference file, not from mood_lockscreen_settings.
        return LockscreenSharedPrefs.getLockscreenPrefs(context, Context.MODE_PRIVATE).getBoolean(LockscreenSharedPrefs.LOCKSCREEN_OPEN_PREFS_KEY, true);
    }

    public void setServiceEnabled(boolean v) { put("service_enabled", v); }

    /** Whether the lock screen moves on to the next picture each time the screen goes off. */
    public boolean isPlaying() { return get("playing", true); }
    public void setPlaying(boolean v) { put("playing", v); }

    /**
     * Null until a path has been saved.
     */
    public String getSavedFilePath() { return prefs.getString("saved_file_path", null); }
    public void setSavedFilePath(String path) { prefs.edit().putString("saved_file_path", path).apply(); }

    /** 0: never update, 1: on Wi-Fi only, 2: on any network. */
    public int getUpdatePlan() { return get("update_plan", 1); }
    public void setUpdatePlan(int v) { put("update_plan", v); }

    public int getSortIndex() { return get("sort_index", 0); }
    public void setSortIndex(int v) { put("sort_index", v); }

    public long getLastCheckTime() { return prefs.getLong("last_check_time", 0); }
    /**
     * Stored as milliseconds since the epoch. getLastCheckTime gives 0 until the first check is
     * saved.
     */
    public void setLastCheckTime(Date date) { prefs.edit().putLong("last_check_time", date.getTime()).apply(); }

    public int getBackgroundRemain() { return get("background_remain", 3); }
    public void setBackgroundRemain(int v) { put("background_remain", v); }

    public int getRemainToday() { return get("remain_today", 4); }
    public void setRemainToday(int v) { put("remain_today", v); }

    /** Set while the service downloads picture packs. */
    public boolean isDownloading() { return get("downloading", false); }
    public void setDownloading(boolean v) { put("downloading", v); }

    public boolean isUpdateStopped() { return get("update_stopped", false); }
    public void setUpdateStopped(boolean v) { put("update_stopped", v); }

    public boolean isModifiedSubscribe() { return get("modified_subscribe", false); }
    public void setModifiedSubscribe(boolean v) { put("modified_subscribe", v); }

    /** Set when the server has newer picture packs than the lock screen shows. */
    public boolean isNewAvailable() { return get("new_available", false); }
    public void setNewAvailable(boolean v) { put("new_available", v); }

    public void setUpdateFinished(boolean v) { put("update_finished", v); }

    public void setUseDefaultSubscribe(boolean v) { put("use_default_subscribe", v); }

    /** The settings icon is marked while new picture packs wait. */
    public boolean shouldShowSettingsIcon() { return isNewAvailable(); }
}
