package com.evrovan.hmt.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own settings (e.g. when a server link was last kept); HMTManager.init gives it its context. */
public class SettingsStore {
    private static final SettingsStore instance = new SettingsStore();
    /**
     * Null until init; until then reads return the default or null, and writes are dropped.
     */
    private SharedPreferences prefs;

    public static SettingsStore getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("hmtsdk", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long def) {
        return prefs == null ? def : prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        if (prefs != null) {
            // apply writes in the background, but the value can be read back at once.
            prefs.edit().putLong(key, value).apply();
        }
    }

    public String getString(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
