package com.tallalix.security.service.ota.launcher.interfaces;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.tallalix.security.service.ota.ad.AdroiUtils;
import com.tallalix.security.service.ota.database.DataBaseHelper;
import com.tallalix.security.service.ota.database.OTAProvider;
import com.tallalix.security.service.ota.log.OtaLog;
import com.tallalix.security.service.ota.net.NetUtils;

public class LauncherInterface {
    private void showShortcut(String packageName) {
    }

    private void hideShortcut(String packageName) {
    }

    /**
     * This returns true only when the ad activity was started. Every other path, including a
     * switched-off feature, a missing row or any exception, returns false.
     */
    public static boolean jumpApp(Context context, String pkg, String sender) {
        boolean flag = false;
        // When "ad_switch" is absent it defaults to 0, which keeps the whole feature off.
        if (NetUtils.getSPInt(context, "ad_switch", 0) == 0) {
            OtaLog.i("ota3.0 feature close ~");
        } else {
            if (!TextUtils.isEmpty(pkg)) {
                Cursor cursor = null;
                ContentResolver resolver = context.getContentResolver();
                try {
                    cursor = resolver.query(OTAProvider.CONTENT_URI,
                            DataBaseHelper.all,
                            "pkg=? ",
                            new String[]{pkg},
                            null);
                    if (cursor != null) {
                        // Only the first matching row is read, so duplicate rows for one package
                        // are ignored.
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            String pkg_1 = cursor.getString(cursor.getColumnIndex("pkg"));
                            String cls = cursor.getString(cursor.getColumnIndex("class"));
                            String s_cls = cursor.getString(cursor.getColumnIndex("sClassN"));
                            String s_pkg = cursor.getString(cursor.getColumnIndex("sPkgN"));
                            String isJump = cursor.getString(cursor.getColumnIndex("jump"));
                            String s_ad_id = cursor.getString(cursor.getColumnIndex("advertId"));
                            String s_ad_sdk = cursor.getString(cursor.getColumnIndex("advertSdk"));
                            int s_ad_interval = cursor.getInt(cursor.getColumnIndex("timeInterval"));
                            int version_dd = cursor.getInt(cursor.getColumnIndex("AppV"));
                            if (!TextUtils.isEmpty(isJump)
                                    && isJump.equals("1")) {
                                OtaLog.i("app ver is " + version_dd + ",advertId=" + s_ad_id + ",advertSdk=" + s_ad_sdk + ",timeInterval" + s_ad_interval);
                                // An AppV of 0 means no version has been recorded yet. This call
                                // stores the installed version and skips the ad, so the ad can
                                // show only on a later launch.
                                if (version_dd == 0) {
                                    OtaLog.i("this app version is 0 ,jump false = " + s_pkg);
                                    // If s_pkg is not installed, getVersionByPkg returns 0 and the
                                    // row stays at 0.
                                    int version = LauncherUtils.getVersionByPkg(context, s_pkg);
                                    ContentValues values = new ContentValues();
                                    values.put("AppV", version);
                                    // The update is keyed on s_pkg, while the query was keyed on
                                    // pkg. The stored version only changes for a row whose pkg
                                    // equals s_pkg.
                                    resolver.update(OTAProvider.CONTENT_URI,
                                            values,
                                            "pkg=? ",
                                            new String[]{s_pkg});
                                } else {
                                    if (LauncherUtils.checkPackage(context, s_pkg)) {
                                        // needShowAD decides from s_ad_interval whether enough
                                        // time has passed since the last ad.
                                        if (AdroiUtils.needShowAD(context, s_pkg, s_ad_interval)) {
                                            context.getPackageManager();
                                            // startActivity is called without
                                            // FLAG_ACTIVITY_NEW_TASK, so a non-Activity context
                                            // will throw. That exception is caught below and the
                                            // method returns false.
                                            Intent i = new Intent("com.tallalix.ad.activity");
                                            i.putExtra("Start_PKG", s_pkg);
                                            i.putExtra("advertId", s_ad_id);
                                            i.putExtra("advertSdk", s_ad_sdk);
                                            context.startActivity(i);
                                            return true;
                                        }
                                    }
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    OtaLog.i("jump app err = " + e);
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }

        return flag;
    }
}
