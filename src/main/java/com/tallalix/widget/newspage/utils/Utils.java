package com.tallalix.widget.newspage.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.browser.WebViewActivity;
import com.tallalix.widget.newspage.download.model.HotVideo;

public class Utils {
    private static final String TAG = "NewsPageUtils";

    public static void startActivitySafely(Context context, Intent intent, Object tag) {
        startActivitySafely(context, intent, tag, null);
    }

    /**
     * Starts the activity from any context; when nothing handles the intent, onNotFound runs if
     * given, else a toast says the activity was not found.
     */
    public static void startActivitySafely(Context context, Intent intent, Object tag, Runnable onNotFound) {
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "Unable to launch " + tag + " intent=" + intent, e);
            if (onNotFound != null) {
                onNotFound.run();
            } else {
                Toast.makeText(context, R.string.newspage_activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Opens the URL in the news page's own browser, WebViewActivity. */
    public static void startBrowser(Context context, String url, boolean flag) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_WEBSITE_URL, url);
        // The flag is passed to WebViewActivity under this extra name.
        intent.putExtra("extra_website_flag", flag);
        startActivitySafely(context, intent, url);
    }

    /** Opens the URL in the system's browser. */
    public static void startTrueBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivitySafely(context, intent, url);
    }

    /** Downloads an app by opening its download URL in the system's browser. */
    public static void downloadApp(Context context, String url) {
        startTrueBrowser(context, url);
    }

    /** Plays the video in the iQiyi app; onNotFound runs when that app isn't installed. */
    public static void startPlayActivity(Context context, HotVideo video, Runnable onNotFound) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.qiyi.video");
        intent.putExtra("aid", video.getAid());
        intent.putExtra("cid", video.getCid());
        startActivitySafely(context, intent, video.getTitle(), onNotFound);
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service, permission or id gives "", never null.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            // 0 means the version could not be read.
            return 0;
        }
    }

    /** For example 1536 bytes give "1.5 KB" (si false: units of 1024). */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // This also covers negative counts, for example -5 gives "-5 B".
        if (bytes < unit) {
            return bytes + " B";
        }
        // For example 1,000,000 with si gives exp 2, so the result is "1.0 MB". Longs top out in
        // the E range, so the prefix index stays in bounds.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        char pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1);
        return String.format("%.1f %cB", bytes / Math.pow(unit, exp), pre);
    }

    /** A download count in the app's units: plain below 10,000, then in ten thousands or hundred millions. */
    public static String humanReadableDownloadNum(Context context, int num) {
        String count;
        if (num >= 100000000) {
            count = String.format("%.1f", num / 100000000f) + context.getString(R.string.newspage_one_hundred_millon);
        } else if (num >= 10000) {
            // Integer division truncates, so 123456 shows as 12 ten thousands. At 100,000,000 and
            // above, 150,000,000 shows as 1.5 hundred millions.
            count = (num / 10000) + context.getString(R.string.newspage_ten_thousand);
        } else {
            count = String.valueOf(num);
        }
        return String.format(context.getString(R.string.newspage_app_download_num), count);
    }
}
