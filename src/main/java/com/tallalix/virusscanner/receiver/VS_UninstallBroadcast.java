/*
 * Decides from package broadcasts which newly added apps get scanned. A quiet-install action
 * records the package in PackageListManager.quietInstalls, and the next PACKAGE_ADDED for that
 * package removes the record instead of scanning. Other additions that are not whitelisted go to
 * AppScanHelper.scanNewApp. APP_REMOVED broadcasts, as sent by sendAppRemovedBroadcast, show a tip
 * naming the removed app.
 */
package com.tallalix.virusscanner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tallalix.virusscanner.StringResourceIds;
import com.tallalix.virusscanner.utils.AppScanHelper;
import com.tallalix.virusscanner.utils.MessageUtils;
import com.tallalix.virusscanner.utils.AppInfoHelper;
import com.tallalix.virusscanner.utils.PackageListManager;

public class VS_UninstallBroadcast extends BroadcastReceiver {

	private String installAction = "android.intent.action.ZHUOYOU_INSTALL_APK_QUIETLY";
	private PackageListManager packageCache = null;
	private AppInfoHelper whiteList = null;

	/**
	 * synchronized makes the check-then-put on quietInstalls atomic for calls on the same receiver
	 * instance.
	 */
	private synchronized void handlePackageEvent(Context context, Intent intent) {
		packageCache = PackageListManager.getInstance();

		String action = intent.getAction();
		if (installAction.equals(action)) {
			String packageName = intent.getExtras().getString("package");
			// whiteList is set in onReceive before this method runs.
			if (!whiteList.isWhiteListed(packageName)) {
				// The whitelist lookup sees the raw extra before the emptiness check.
				if (!TextUtils.isEmpty(packageName)
						&& !PackageListManager.quietInstalls.containsKey(packageName)) {
					PackageListManager.quietInstalls.put(packageName, packageName);
				}
			}

		} else if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
			String packageName = intent.getData().getSchemeSpecificPart();
			if (!whiteList.isWhiteListed(packageName)) {
				// Each recorded quiet install suppresses exactly one scan, because its marker is
				// removed here.
				if (!PackageListManager.quietInstalls.containsKey(packageName)) {
					AppScanHelper.scanNewApp(context, packageName);
				} else {
					PackageListManager.quietInstalls.remove(packageName);
				}
			}
		}
	}

	public static void sendAppRemovedBroadcast(Context context,
			String packageName, String appName) {
		System.out.println("KK sendBrodcast ");
		Intent appRemovedIntent = new Intent(
				"android.intent.action.APP_REMOVED");
		appRemovedIntent.putExtra("packageName", packageName);
		appRemovedIntent.putExtra("appName", appName);
		context.sendBroadcast(appRemovedIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The whitelist helper is fetched once per receiver instance.
		if (whiteList == null) {
			whiteList = AppInfoHelper.getInstance();
		}
		if (intent != null) {
			if ("android.intent.action.APP_REMOVED".equals(intent.getAction())) {
				// The tip string is formatted with the appName extra of the removal broadcast.
				MessageUtils.showMessage(context,
						context.getString(StringResourceIds.vs_uninstall_nohelper_tip,
								intent.getStringExtra("appName")));
			} else {
				handlePackageEvent(context, intent);
			}
		}
	}

}
