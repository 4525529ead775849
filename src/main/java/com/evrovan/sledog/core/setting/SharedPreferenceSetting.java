package com.evrovan.sledog.core.setting;

import android.content.Context;
import android.content.SharedPreferences;

/** ISettingService kept in a SharedPreferences file. */
public class SharedPreferenceSetting implements ISettingService {

	private final SharedPreferences mPrefs;

	public SharedPreferenceSetting(Context context, String name, int mode) {
		// The name picks the preferences file; instances built with the same name read and write
		// the same values.
		mPrefs = context.getSharedPreferences(name, mode);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		// A key stored with another type throws ClassCastException instead of giving the default.
		return mPrefs.getBoolean(key, defaultValue);
	}

	@Override
	public void setBoolean(String key, boolean value) {
		// apply writes to disk in the background; the value can be read at once in this process,
		// but a crash right after can lose it.
		mPrefs.edit().putBoolean(key, value).apply();
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return mPrefs.getInt(key, defaultValue);
	}

	@Override
	public void setInt(String key, int value) {
		mPrefs.edit().putInt(key, value).apply();
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return mPrefs.getLong(key, defaultValue);
	}

	@Override
	public void setLong(String key, long value) {
		mPrefs.edit().putLong(key, value).apply();
	}

	@Override
	public String getString(String key, String defaultValue) {
		return mPrefs.getString(key, defaultValue);
	}

	@Override
	public void setString(String key, String value) {
		mPrefs.edit().putString(key, value).apply();
	}
}
