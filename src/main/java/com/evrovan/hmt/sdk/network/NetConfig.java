package com.evrovan.hmt.sdk.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.util.SettingsStore;

/**
 * The number server's address and the parameters every request carries. The server's base is
 * the "freemelite.server" setting.
 */
public class NetConfig {
    static final String DZ_URL_KEY = "dz_url";

    public static String getBaseUrl() {
        // The trailing slash is added here, so the paths appended after it start without one.
        return System.getProperty("freemelite.server", "http://hmt.invalid") + "/";
    }

    public static String buildCheckUrl(String params) {
        // params goes in unescaped, so it must hold only characters that are legal in a URL query.
        return getBaseUrl() + "check_number.php" + "?v=" + "1.2" + "&parames=" + params;
    }

    /** The app's package and version. */
    public static String getBaseParams(Context context) {
        // Stays empty when the package can't be found, which gives "ver=" with nothing after it.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "pkg=" + context.getPackageName() + "&ver=" + version;
    }

    public static boolean hasDzUrl(Context context) {
        return !TextUtils.isEmpty(SettingsStore.getInstance().getString(DZ_URL_KEY));
    }

    public static void saveDzUrl(Context context, String url) {
        SettingsStore.getInstance().putString(DZ_URL_KEY, url);
    }
}
