package com.evrovan.sledog.core.setting;

/** Named values kept across runs. */
public interface ISettingService {
	/**
	 * Each getter gives its default when the key has no stored value.
	 */
	boolean getBoolean(String key, boolean defaultValue);

	void setBoolean(String key, boolean value);

	int getInt(String key, int defaultValue);

	void setInt(String key, int value);

	long getLong(String key, long defaultValue);

	void setLong(String key, long value);

	String getString(String key, String defaultValue);

	void setString(String key, String value);
}
