package com.evrovan.sledog.framework.service;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.SledogSystem;

/**
 * A ServiceBase that is told once (onSvcUpgrade) when the app's version differs from the one it
 * last ran with, so it can drop data older than what the new version ships.
 */
public abstract class UpgradableServiceBase extends ServiceBase implements OnSvcUpgradeListener {

	private boolean mUpgradeChecked;

	@Override
	public void onInitialize() {
	}

	protected synchronized boolean checkUpgrade() {
		if (mUpgradeChecked) return true;
		ISettingService setting = SledogSystem.getCurrent().getService(ISettingService.class);
		String key = getClass().getName() + "_app_version";
		int current = appVersion();
		int last = setting.getInt(key, 0);
		if (last != current) {
			try {
				onSvcUpgrade(last, current);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			setting.setInt(key, current);
		}
		mUpgradeChecked = true;
		return true;
	}

	protected boolean checkInitAndUpgrade() {
		return checkUpgrade() && checkInit();
	}

	private static int appVersion() {
		Context ctx = SledogSystem.getCurrent().getAppContext();
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
