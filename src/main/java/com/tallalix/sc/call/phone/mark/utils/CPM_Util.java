/*
 * Static helpers for the call-marking feature, grouped by the state they touch. Most methods read
 * or write one private SharedPreferences file, "phonenum_shared", so a value stored by a setter is
 * read back by the matching getter under the same key. Other methods check files in the package's
 * databases directory and the external storage root, query system services for screen, network,
 * task and service state, format timestamps, and look numbers up in the contacts provider. Scores
 * come from counts in CPM_TabDAL: getScore computes and stores "score", and getLevel and
 * getMaxScore share the same thresholds. The d, i and phoneLogInfo helpers do nothing, while e and
 * phoneLogErr write to the error log.
 */
package com.tallalix.sc.call.phone.mark.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.tallalix.sc.call.phone.mark.CPM_CallPhoneMarkEntryActivity;
import com.tallalix.sc.call.phone.mark.R;
import com.tallalix.sc.common.db.call.phone.mark.CPM_TabDAL;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CPM_Util {

    public static final String CPM_REFRASH_LIST_ACTION = "com.obtezo.security.lite.ACTION_REFRASH_MARK_NUMBER_LIST";
    /**
     * Tag used by e() and passed to phoneLogInfo.
     */
    private static String TAG = "CallPhoneMark";
    public static boolean HMT_SDK_SWITCHER = true;

    /**
     * True only when the state equals MEDIA_MOUNTED, so storage mounted read-only reports a
     * different state and gives false.
     */
    public static boolean ExistSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    // Checks whether a file exists in the root of the assets directory
    public static boolean bAssetsFile(Context context, String file) {
        boolean b = false;
        AssetManager assetManager = context.getAssets();
        try {
            // list("") returns only top-level entries, so files inside subfolders such as "MP"
            // never match; the requested name is trimmed but the asset names are not.
            String[] fileNames = assetManager.list("");
            for (int i = 0; i < fileNames.length; i++) {
                if (fileNames[i].equals(file.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached both when no entry matches and when listing fails, and returns false in both
        // cases.
        System.out.println("file no exist");
        return b;
    }

    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != manager) {
            // Cancels only the notification posted with this fixed id and no tag.
            manager.cancel(11223);
        }
    }

    /**
     * getScore recomputes the score and stores it as "score", then the same value is stored as
     * "lastScore", so both keys are equal after this call.
     */
    public static int changeLastScore(Context context) {
        int score = getScore(context);
        setIntSharedPreference("lastScore", score, context);
        return score;
    }

    public static boolean containsKey(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "phonenum_shared", context.MODE_PRIVATE);
        return preferences.contains(key);
    }

    public static File createSaveFile(Context context) {
        File file = null;
        // Returns null when storage is not mounted or when the stored "db_size" is not smaller
        // than the free bytes. For example, a db_size of 5,000,000 with 4,000,000 free gives null.
        // "db_size" defaults to 0 when never stored, so only some free space is needed.
        if (ExistSDCard()) {
            // Determine whether there is enough space
            long fileSize = CPM_Util.getLongSharedPreference(
                    "db_size", context);
            long freeSize = getSDFreeSize();
            if (fileSize < freeSize) {
                // The folder is CPM_Constant.downLoadPath under the storage root, and it is
                // created with any missing parents.
                String path = Environment.getExternalStorageDirectory()
                        + File.separator + CPM_Constant.downLoadPath;
                file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }
        return file;
    }

    // Debug logging is disabled
    public static void d(String msg) {
    }

    public static void deleteDB(String fileName, Context context) {
        // Existence is checked on the hard-coded /data/data/<package>/databases path, but deletion
        // goes through Context.deleteDatabase by name.
        File fileDB = new File("/data/data/" + context.getPackageName() + File.separator + "databases/" + fileName);
        i("fileDB==" + fileDB + "fileName = " + fileName);
        if (fileDB.exists()) {
            context.deleteDatabase(fileName);
        }
    }

    public static void deleteKey(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "phonenum_shared", context.MODE_PRIVATE);
        boolean flag = preferences.contains(key);
        // An absent key is a no-op; otherwise the removal is committed synchronously.
        if (flag) {
            Editor edit = preferences.edit();
            edit.remove(key);
            edit.commit();
        }
    }

    public static void deleteZIP(String baseZIP, Context context) {
        // The name is relative to the external storage root, and a missing file is ignored.
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + baseZIP);
        i("---delete zip ----" + file);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Like sizeDB and deleteDB, this looks under the running package's databases directory.
     */
    public static boolean existDB(String baseDB, Context context) {
        File file = new File("/data/data/" + context.getPackageName() + File.separator
                + "databases/" + baseDB);
        return file.exists();
    }

    public static boolean existZip(String basezip) {
        // Resolved against the external storage root, unlike existZipDB, which takes the path
        // exactly as given.
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + basezip);
        return file.exists();
    }

    public static boolean existZipDB(String zipFileName) {
        File file = new File(zipFileName);
        return file.exists();
    }

    public static String getApplicationPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    public static String getBaseZipName(Context context) {
        String baseZipName = null;
        String MP_LIB_PATH_TO_BASEDB = "MP";
        try {
            // Returns the first entry that AssetManager lists under the assets folder "MP", or
            // null when listing throws IOException.
            String[] list = context.getApplicationContext().getAssets()
                    .list(MP_LIB_PATH_TO_BASEDB);
            baseZipName = list[0];
        } catch (IOException e) {
            e("util getBaseZipName-err:" + e.toString());
            e.printStackTrace();
        }
        return baseZipName;
    }

    public static boolean getBooleanSharePreference(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "phonenum_shared", context.MODE_PRIVATE);
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    /**
     * Return the file names in the application's databases directory
     *
     * @param context
     *            task execution context
     * @return the file names, or an empty array if the directory does not exist
     */
    public static String[] getDBList(Context context) {
        String[] strings = new String[] {};
        String packageName = context.getApplicationContext().getPackageName();
        String path = "data/data" + File.separator + packageName
                + File.separator + "databases";
        File file = new File(path);
        if (file.exists()) {
            return file.list();
        }
        return strings;
    }

    public static String getDate(long currentTime) {
        // A new formatter is built on each call, using the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(new Date(currentTime));
        phoneLogInfo(TAG, "resultDate ==" + dateString);
        return dateString;
    }

    public static int getIntSharedPreference(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "phonenum_shared", context.MODE_PRIVATE);
        // A missing key gives 0, the same value an unset int reads as.
        if (preferences.contains(key)) {
            return preferences.getInt(key, 0);
        } else {
            return 0;
        }
    }

    /**
     * Thresholds 20, 100, 200 and 400 are inclusive lower bounds and match getMaxScore for levels
     * 1 to 4. For example, 150 gives level 2, 400 gives 4, and anything below 20, negatives
     * included, gives 0.
     */
    public static int getLevel(int score) {
        int level = 0;
        if (score >= 400) {
            level = 4;
        } else if (score >= 200) {
            level = 3;
        } else if (score >= 100) {
            level = 2;
        } else if (score >= 20) {
            level = 1;
        }
        return level;
    }

    /**
     * Bounds are strict, so 80 gives 3 (not above 80 but above 60) while 81 gives 4; the result is
     * always in 0..7.
     */
    public static int getLevelBg(int score) {
        int bg = 0;
        if (score > 200) {
            bg = 7;
        } else if (score > 150) {
            bg = 6;
        } else if (score > 120) {
            bg = 5;
        } else if (score > 80) {
            bg = 4;
        } else if (score > 60) {
            bg = 3;
        } else if (score > 30) {
            bg = 2;
        } else if (score > 10) {
            bg = 1;
        } else {
            bg = 0;
        }
        return bg;
    }

    public static long getLongSharedPreference(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "phonenum_shared", context.MODE_PRIVATE);
        // A missing key reads as 0.
        return preferences.getLong(key, 0);
    }

    @SuppressWarnings("deprecation")
    public static Map<String, String> getMacIMEI(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        String mac = null;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wm = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        mac = wm.getConnectionInfo().getMacAddress();
        map.put("mac", mac);
        map.put("imei", tm.getDeviceId());
        map.put("imsi", tm.getSubscriberId());
        return map;
    }

    /**
     * Levels 1 to 4 map to the score at which getLevel starts that level, so level 2 gives 100.
     * Level 0 gives 0 and any other value gives 5000.
     */
    public static int getMaxScore(int level) {
        int maxScore = 0;
        switch (level) {
            case 0:
                maxScore = 0;
                break;
            case 1:
                maxScore = 20;
                break;
            case 2:
                maxScore = 100;
                break;
            case 3:
                maxScore = 200;
                break;
            case 4:
                maxScore = 400;
                break;
            default:
                maxScore = 5000;
                break;
        }
        return maxScore;
    }

    /**
     * Reads the HTTP Date header of a fixed remote server and blocks on network I/O, so it cannot
     * run on the main thread. Returns 0 when the header is absent, because getDate reports 0, and
     * also on any URL or I/O error.
     */
    public static long getNetTime() {
        URL url = null;
        long time = 0;
        try {
            url = new URL("http://www.bjtime.cn");
            URLConnection uc = url.openConnection();
            uc.connect();
            long ld = uc.getDate(); // Read network time
            Date date = new Date(ld);
            time = date.getTime();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * @Title: getPackageName
     * @Description: Get Package Name
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Only passes the size to i(), which does nothing.
     */
    public static void getPhoneScreen(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        i("screenWidth = " + screenWidth + "\t screenHeight= "
                + screenHeight);
    }

    /**
     * Pixel height of the default display, read through the older Display getters.
     */
    public static int getPhoneScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        return screenHeight;
    }

    /**
     * Pixel width of the default display; the height read alongside it is discarded.
     */
    public static int getPhoneScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        return screenWidth;
    }

    @SuppressWarnings("deprecation")
    public static long getSDFreeSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        // Both factors are long, so the product does not overflow. For example, 1,000,000
        // available blocks of 4096 bytes give 4,096,000,000 bytes.
        long blockSize = sf.getBlockSize();
        long availableBlocks = sf.getAvailableBlocks();
        long free = availableBlocks * blockSize;

        return free;
    }

    public static int getScore(Context context) {
        // Each first-time mark counts 4 and each repeat mark counts 2. For example, 3 first marks
        // out of 10 in total give 7 repeats and a score of 4*3 + 2*7 = 26. The result is also
        // stored under "score".
        int firstMakePerson = CPM_TabDAL.getDal(context)
                .getFirstMarkPerson();
        long AllCountPerson = CPM_TabDAL.getDal(context)
                .getAllCountPerson();
        int markAgainPerson = (int) (AllCountPerson
                - CPM_TabDAL.getDal(context).getFirstMarkPerson());
        int score = 4 * firstMakePerson + 2 * markAgainPerson;
        i("firstMark=" + firstMakePerson + ",markAgain="
                + markAgainPerson);
        setIntSharedPreference("score", score, context);
        return score;
    }

    /**
     * Reads the internal status_bar_height resource id by reflection and converts it to pixels;
     * any failure along the way leaves 0.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e("get status bar height fail");
            e.printStackTrace();
        }
        return statusHeight;
    }

    public static String getStringShpf(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "phonenum_shared", context.MODE_PRIVATE);
        // A missing key reads as an empty string.
        return preferences.getString(key, "");
    }

    public static final long getSystemTime() {
        return System.currentTimeMillis();
    }

    public static String getTime(long currentTime) {
        // 24-hour hours and minutes in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String dateString = formatter.format(new Date(currentTime));
        phoneLogInfo(TAG, "resultTime ==" + dateString);
        return dateString;
    }

    public static String getTime1(long currentTime) {
        // Full date and time, also written to the error log under the tag "msg".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(new Date(currentTime));
        Log.e("msg", dateString);
        return dateString;
    }

    public static String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent, and returns the class name of its top
        // activity; a null list gives null.
        List<RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        if (runningTaskInfos != null) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }

    // Info logging is disabled
    public static void i(String msg) {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            // Returns true as soon as any network reports CONNECTED, printing the state and type
            // of each one checked before that.
            NetworkInfo[] info = mConnectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===state===" + info[i].getState());
                    System.out.println(i + "===state===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @Title: isRunningForeGround
     * @Description: check app is running on foreground?
     */
    public static boolean isRunningForeground(Context context) {
        String currentPackageName = getPackageName(context);
        String topActivityClassName = getTopActivityName(context);
        System.out.println("packageName=" + currentPackageName
                + ",topActivityClassName=" + topActivityClassName);
        // Foreground means the top activity's class name starts with the package name. For
        // example, package "a.b" with top class "a.b.Main" gives true, and a null on either side
        // gives false.
        if (currentPackageName != null && topActivityClassName != null
                && topActivityClassName.startsWith(currentPackageName)) {
            System.out.println("---> isRunningForeGround");
            return true;
        } else {
            System.out.println("---> isRunningBackGround");
            return false;
        }
    }

    public static boolean isRunningMainActivity(Context context) {
        Intent mIntent = new Intent(context,
                CPM_CallPhoneMarkEntryActivity.class);
        ActivityManager mAm = (ActivityManager) context
                .getSystemService(context.ACTIVITY_SERVICE);
        // Compares the base activity of the most recent task with the entry activity's component
        // in this context's package.
        List<RunningTaskInfo> mRunningTaskInfos = mAm.getRunningTasks(1);
        if (mRunningTaskInfos.size() > 0) {
            return mRunningTaskInfos.get(0).baseActivity
                    .equals(mIntent.getComponent());
        }
        return false;
    }

    // Checks whether the floating window service is running
    public static boolean isWorked(Context context) {
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most 60 running services for an exact class-name match, so a service beyond the
        // first 60 reports false.
        List<RunningServiceInfo> runningService = myManager
                .getRunningServices(60);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals("com.obtezo.security.phone.service.FloatingWindowService")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWorkedService(Context context) {
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Same scan as isWorked, with a different service class name.
        List<RunningServiceInfo> runningService = myManager
                .getRunningServices(60);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals("com.obtezo.security.phone.service.ZipService")) {
                return true;
            }
        }
        return false;
    }

    public static int measureView(View view, Context context) {
        // UNSPECIFIED specs of size 0 let the view take whatever height its content needs, which
        // is then read back.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        return height;
    }

    public static void phoneLogErr(String tag, String msg) {
        Log.e(tag, msg);
    }

    // Info logging is disabled
    public static void phoneLogInfo(String tag, String msg) {
    }

    // Debug toasts are disabled
    public static void phoneToast(Context context, String msg) {
    }

    /**
     * Types 0 to 5 map to string resources, and any other value returns an empty string.
     */
    public static String returnType(int type, Context context) {
        String value = "";
        switch (type) {
            case 0:
                value = context.getResources().getString(R.string.cpm_tv_sales);
                break;
            case 1:
                value = context.getResources().getString(R.string.cpm_tv_swindle);
                break;
            case 2:
                value = context.getResources().getString(R.string.cpm_tv_agent);
                break;
            case 3:
                value = context.getResources().getString(R.string.cpm_tv_expressage);
                break;
            case 4:
                value = context.getResources().getString(R.string.cpm_tv_takeout);
                break;
            case 5:
                value = context.getResources().getString(R.string.cpm_tv_molest);
                break;
            default:
                break;
        }
        return value;
    }

    public static void setBooleanSharedPreference(String key, boolean value,
                                                  Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "phonenum_shared", context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit() writes synchronously, so the value is persisted before this method returns.
        editor.commit();
    }

    public static void setIntSharedPreference(String key, int value,
                                              Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "phonenum_shared", context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(key, value);
        // Read back by getIntSharedPreference with the same key; getScore and changeLastScore
        // store through here.
        editor.commit();
    }

    public static void setLongSharedPreference(String key, long value,
                                               Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "phonenum_shared", context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putLong(key, value);
        // Read back by getLongSharedPreference, which createSaveFile uses for "db_size".
        editor.commit();
    }

    public static void setStringSharedPreference(String key, String value,
                                                 Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "phonenum_shared", context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Read back by getStringShpf with the same key.
        editor.putString(key, value);
        editor.commit();
    }

    // Get database file size
    public static long sizeDB(String fileName, Context context) {
        File file = new File("/data/data/" + context.getPackageName() + File.separator
                + "databases/" + fileName);
        if (file.exists()) {
            // Size in bytes, or 0 when the file is absent.
            return file.length();
        } else {
            return 0;
        }
    }

    public static String test(long currentTime) {
        // Minute and second fields of the instant in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        String dateString = formatter.format(new Date(currentTime));
        phoneLogInfo(TAG, "resultTime ==" + dateString);
        return dateString;
    }

    public static boolean toJudgeNumber(String phone, Context context) {
        String name = null;
        // The number is URL-encoded before being appended to the PhoneLookup filter URI.
        String encodedNumber = Uri.encode(phone);
        String[] projections = new String[] {
                PhoneLookup.DISPLAY_NAME,
                PhoneLookup.NUMBER
        };
        Uri contactUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
                encodedNumber);
        Cursor cursor = context.getContentResolver().query(contactUri,
                projections, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // Only the display name of the first matching row is read.
                if (cursor.moveToNext()) {
                    name = cursor.getString(cursor
                            .getColumnIndex(PhoneLookup.DISPLAY_NAME));
                }
            }
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e("---Util--toJudgeNumber-- error " + e.toString());
                e.printStackTrace();
            }
        }
        // A contact counts only with a non-null, non-empty display name.
        if (name != null && !name.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    // Returns true if any contact phone entry matches the number
    public static boolean toJudgeNumber2(String phone, Context context) {
        ContentResolver resolver = context.getContentResolver();

        // The raw number is appended without encoding; any matching row makes the result true.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones/"
                + "filter/" + phone);

        Cursor cursor = resolver.query(uri, new String[] {
                PhoneLookup.DISPLAY_NAME
        }, null, null, null);
        cursor.moveToNext();
        int counts = cursor.getCount();
        cursor.close();

        return counts > 0;
    }
}
