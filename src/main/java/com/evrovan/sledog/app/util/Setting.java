package com.evrovan.sledog.app.util;

import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.SledogSystem;

/** The app's settings: the system's setting service (SledogApplication's "AppSettingPre"). */
public final class Setting {

	private static final Setting INST = new Setting();

	private Setting() {
	}

	public static Setting getInst() {
		return INST;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		// Looks the setting service up on each call, so it follows the current system.
		return SledogSystem.getCurrent().getService(ISettingService.class).getBoolean(key, defaultValue);
	}
}
