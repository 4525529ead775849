/*
 * Static helpers about the default SMS app: building the intent that asks to change it, finding an
 * installed stock SMS app from a fixed candidate list, and comparing a package with the value in
 * the secure setting sms_default_application. unauthorized combines the higherThanKirKat check
 * with that comparison for this app's own package.
 */
package com.evrovan.sledog.framework.message;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.evrovan.sledog.app.misc.appinfo.AppInfoManager;
import com.evrovan.sledog.core.sys.SledogSystem;

public class SystemSmsStatusManager {

	private static final String ACTION_CHANGE_DEFAULT = "android.provider.Telephony.ACTION_CHANGE_DEFAULT";

	private static final String EXTRA_PACKAGE_NAME = "package";

	private static final String SMS_DEFAULT_APPLICATION = "sms_default_application";

	/**
	 * Read at class initialization, so SledogSystem's current instance must already have its app
	 * context when this class is first used.
	 */
	public static final String SLEDOG_APK_NAME = SledogSystem.getCurrent()
			.getAppContext().getPackageName();

	public static final String[] SYSTEM_DEFAULT_SMS_APK_NAME_ARRAY = {
			"com.google.android.talk", "com.android.mms", "com.htc.sense.mms" };

	public static Intent createChangeSmsIntent(String packageName) {

		Intent intent = new Intent(ACTION_CHANGE_DEFAULT);
		intent.putExtra(EXTRA_PACKAGE_NAME, packageName);

		return intent;
	}

	/**
	 * @return 获取系统短信应用的包名,未找到则返回空串
	 */
	public static String getSystemDefaultSMSApkName() {

		// Candidates are checked in array order, and the first installed one wins.
		for (String apkName : SYSTEM_DEFAULT_SMS_APK_NAME_ARRAY) {
			if (AppInfoManager.isTargetAppExists(apkName)) {
				return apkName;
			}
		}

		return "";
	}

	public static boolean isDefaultSmsApp(String packageName) {

		if (TextUtils.isEmpty(packageName)) {
			return false;
		}

		boolean flag = false;

		Context context = SledogSystem.getCurrent().getAppContext();
		String defaultPackage = Settings.Secure.getString(
				context.getContentResolver(), SMS_DEFAULT_APPLICATION);

		// A null setting never equals a non-empty package name, so it yields false.
		if (packageName.equals(defaultPackage)) {
			flag = true;
		}

		return flag;
	}

	public static boolean isSledogSettedAsDefaultSms() {
		return isDefaultSmsApp(SLEDOG_APK_NAME);
	}

	/**
	 * 是否没有权限
	 */
	public static boolean unauthorized() {
		// True only when higherThanKirKat reports true and this app's package is not the default
		// SMS app.
		boolean result = SledogSystem.getCurrent().getSysInfo()
				.higherThanKirKat() && !isSledogSettedAsDefaultSms();
		return result;
	}
}
