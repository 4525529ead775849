package com.tallalix.security.service.ota.launcher.interfaces;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class LauncherUtils {
    /**
     * This returns 0 when the package is missing or any lookup fails.
     */
    public static int getVersionByPkg(Context context, String pkg) {
        int version = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(pkg, 0);
            version = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * This is true when the package manager knows the name. GET_UNINSTALLED_PACKAGES also counts
     * packages removed but with data kept. An empty or null name gives false.
     */
    public static boolean checkPackage(Context context, String packageName) {
        boolean flag = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                flag = true;
            } catch (PackageManager.NameNotFoundException e) {
                flag = false;
            }
        }
        return flag;
    }
}
