/*
 * Static helpers that measure device memory, decide which running apps may be killed, and carry
 * out the kill. Memory figures come from /proc/meminfo and ActivityManager and feed threshold
 * checks for low-memory and screen-off cleaning. getKillPkgName and getKillProName merge running
 * services and processes into a package-to-pid map. They remove the comma-separated whitelist from
 * CT_ConfigUtils, the saved top package and any caller ignores, then return comma-joined names or
 * sorted CT_AppInfo lists. The kill methods read the installed cleaning package's versionCode. A
 * value of 3 hands the list to that package, 2 sends a broadcast, and any other value kills with
 * killBackgroundProcesses.
 */
package com.tallalix.sc.clean.task.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.widget.Toast;

import com.tallalix.sc.clean.task.CT_AppInfo;
import com.tallalix.sc.clean.task.R;
import com.tallalix.sc.common.db.cleantask.CT_ConfigUtils;
import com.tallalix.sc.common.db.cleantask.CT_SaveUtils;
import com.tallalix.sc.common.logs.CT_Log;
import com.tallalix.sc.common.logs.SC_Log;
import com.tallalix.sc.common.utils.C_C_Util;
import com.tallalix.sc.common.view.C_Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Holds no state: every member is static, and methods that consult config, saved values or system
 * services re-read them on each call, so results follow the device at call time.
 */
public class CT_Utils {
    /**
     * Turns a fraction into a whole-number percent string and falls back to "5" unless the percent
     * is strictly between 0 and 100. For example 0.374f becomes 37 and returns "37", while 0.0f or
     * 1.0f return "5".
     */
    public static String formatAvailMemory(float availMemory) {
        int percent = 5;

        try {
            // The cast truncates toward zero, so 0.999f gives 99 and 0.009f gives 0, which falls
            // through to the fallback.
            percent = (int) (availMemory * 100);

            if (percent > 0 && percent < 100) {
                return String.valueOf(percent);
            }
        } catch (Exception e) {
            CT_Log.logE("" + " formatAvailMemory err:" + e.toString() + ",availMemory = " + availMemory + ",percent = " + percent);
        }

        return "5";
    }

    /**
     * Builds one CT_AppInfo per installed package from CT_GetInstalledPackageList, loading each
     * icon and label through the PackageManager. When the cleaning package is absent its version
     * reads as 0 and system apps are dropped; with any installed version every package is kept.
     */
    public static List<CT_AppInfo> getAppInfo(Context mContext) {
        List<CT_AppInfo> mAppInfo = new ArrayList<>();
        List<PackageInfo> fullList = null;

        if (fullList == null) {
            fullList = CT_GetInstalledPackageList.getInstance(mContext).getInstalledPackages();
        }
        CT_AppInfo appInfo;
        final int listSize = fullList.size();
        Drawable icon;
        PackageInfo packageInfo;
        int newVerion = isNewCleanTaskVersion("com.sc.cleantask", mContext);
        for (int i = 0; i < listSize; i++) {
            packageInfo = fullList.get(i);
            String packageName = packageInfo.packageName;
            icon = packageInfo.applicationInfo.loadIcon(mContext.getPackageManager());
            appInfo = new CT_AppInfo(icon, packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString(), packageName, 1, 0);
            if (newVerion == 0) {
                // A non-zero result means FLAG_SYSTEM is set, so this branch keeps only apps
                // without it.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    mAppInfo.add(appInfo);
                }
            } else {
                mAppInfo.add(appInfo);
            }
        }
        return mAppInfo;
    }

    /**
     * Returns whole megabytes parsed from the second line of /proc/meminfo, whose value is in kB.
     * A line such as "MemFree:   1048576 kB" splits on whitespace into label, number and unit, so
     * fields[1] gives 1048576 and the method returns 1024. An IOException leaves the value at 0.
     */
    public static long getAvailMemory(Context mContext) {
        String path = "/proc/meminfo";// 系统内存信息文件
        String line;
        String[] fields;
        long initial_memory = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader reader = new BufferedReader(fileReader,
                    8192);
            reader.readLine();// 跳过meminfo第一行，系统总内存大小
            line = reader.readLine();// 读取meminfo第二行，空闲内存大小
            fields = line.split("\\s+");
            initial_memory = Integer.valueOf(fields[1]).intValue();
            reader.close();

        } catch (IOException e) {

        }
        return initial_memory / 1024;
    }

    /**
     * 获取运行内存使用率
     *
     * @param context
     * @return 已用内存占总内存的比例
     */
    @SuppressLint("NewApi")
    public static float getUsedMemoryRatio(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        long total = 0;
        long availMem = 0;
        float useRatio = 0.0f;
        // Both operands must share a unit before dividing. On API 16 and later totalMem and
        // availMem are both bytes. Older releases take the total in MB from getTotalMemory and
        // convert availMem from bytes to MB.
        if (Build.VERSION.SDK_INT >= 16) {
            total = mi.totalMem;
            availMem = mi.availMem;

        } else {
            total = getTotalMemory();
            availMem = mi.availMem / 1048576;
        }

        // With 4096 MB total and 1024 MB available the result is (4096 - 1024) / 4096 = 0.75.
        useRatio = (total - availMem) / (float) total;
        return useRatio;
    }

    /**
     * 获取可用运行内存
     *
     * @param mContext
     * @return 单位 M
     */
    public static long getAvailMemory3(Context mContext) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        // availMem is in bytes, and two divisions by 1024 give MB, so 2147483648 bytes returns
        // 2048.
        return outInfo.availMem / 1024 / 1024;
    }

    /**
     * Returns two comma-joined strings. Index 0 lists installed packages that have a running
     * service or process and are not whitelisted, not the saved top package and not in
     * ignorePkgname. Index 1 lists every installed package regardless of state. With a, b and c
     * installed, a and c running, and c whitelisted, the result is {"a", "a,b,c"}. Either string
     * is "" when nothing qualifies.
     */
    public static String[] getKillPkgName(Context mContext, List<String> ignorePkgname) {

        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        String[] propkgNameReturns = new String[2];
        Map<String, Integer> runningServiceInfoList = getRunningService(mContext, activityManager);
        final List<PackageInfo> fullList = CT_GetInstalledPackageList.getInstance(mContext).getInstalledPackages();
        // The whitelist setting is one comma-separated string. A value without a comma counts as a
        // single name, and an empty or null value adds nothing.
        String whitepackage = CT_ConfigUtils.getInstance(mContext).getWhitePkgName();
        List<String> whitepackageName = new ArrayList<>();
        if (!TextUtils.isEmpty(whitepackage)) {
            List<String> list = new ArrayList<>();
            if (whitepackage.contains(",")) {
                list = Arrays.asList(whitepackage.split(","));
            } else {
                list.add(whitepackage);
            }

            whitepackageName.addAll(list);
        }
        String topPackageName = CT_SaveUtils.getTopPackageName(mContext);
        // Adding the saved top package to the exclusions keeps it out of index 0 even if the
        // whitelist does not name it.
        whitepackageName.add(topPackageName);

        if (ignorePkgname != null && ignorePkgname.size() > 0) {
            whitepackageName.addAll(ignorePkgname);
        }
        final int infoSize = fullList.size();

        String propkgNames = "";
        String cleanCachePkgName = "";

        for (int i = 0; i < infoSize; i++) {
            if (runningServiceInfoList.containsKey(fullList.get(i).packageName) && !whitepackageName.contains(fullList.get(i).packageName)) {
                // Checking for an empty accumulator avoids a leading comma: the first hit is
                // stored bare and later ones are appended as ",name".
                if (cleanCachePkgName.equals("")) {
                    cleanCachePkgName = fullList.get(i).packageName;
                } else {
                    cleanCachePkgName += "," + fullList.get(i).packageName;
                }
            }

            // Runs for every package, running or not, so index 1 holds the full installed list
            // that the cache-cleaning path sends on.
            if (propkgNames.equals("")) {
                propkgNames = fullList.get(i).packageName;
            } else {
                propkgNames += "," + fullList.get(i).packageName;
            }

        }
        propkgNameReturns[0] = cleanCachePkgName;
        propkgNameReturns[1] = propkgNames;
        return propkgNameReturns;
    }

    /**
     * Splits the running entries of IntallPkgList into three groups and returns them concatenated:
     * killable apps first, then whitelisted apps, then the recent top app. Each group is sorted by
     * memory, largest first. Entries are changed in place: a state (1 for killable, 0 otherwise),
     * a hint string and the memory size set by isRunning. That is why the input list is locked
     * while it is read and mutated. Entries with no mapped pid or zero measured memory are left
     * out.
     */
    public static List<CT_AppInfo> getKillProName(Context mContext, List<CT_AppInfo> IntallPkgList) {
        List<CT_AppInfo> mKillPkg = new ArrayList<>();
        synchronized (IntallPkgList) {
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            String whitepackage = CT_ConfigUtils.getInstance(mContext).getWhitePkgName();


            List<CT_AppInfo> whitePkglist = new ArrayList<>();
            List<CT_AppInfo> recommendPkgList = new ArrayList<>();


            Map<String, Integer> runningServiceInfoList = getRunningService(mContext, activityManager);
            List<String> whitepackageName = new ArrayList<>();
            if (!TextUtils.isEmpty(whitepackage)) {
                List<String> list = new ArrayList<>();
                if (whitepackage.contains(",")) {
                    list = Arrays.asList(whitepackage.split(","));
                } else {
                    list.add(whitepackage);
                }

                whitepackageName.addAll(list);
            }

            String topPackageName = CT_SaveUtils.getTopPackageName(mContext);

            final int infoSize = IntallPkgList.size();
            for (int i = 0; i < infoSize; i++) {
                if (runningServiceInfoList.containsKey(IntallPkgList.get(i).getmPkgName())) {
                    // The pid comes from the merged service and process map. For a package present
                    // in both, the process pid written last by isRunningProces is the one
                    // measured.
                    int pid = runningServiceInfoList.get(IntallPkgList.get(i).getmPkgName()).intValue();
                    if (isRunning(mContext, IntallPkgList.get(i), pid, activityManager)) {
                        if (whitepackageName.contains(IntallPkgList.get(i).getmPkgName())) {
                            IntallPkgList.get(i).setmProState(0);
                            IntallPkgList.get(i).setmAppHint(mContext.getResources().getString(R.string.ct_white_list_app));
                            whitePkglist.add(IntallPkgList.get(i));
                        } else if (topPackageName.contains(IntallPkgList.get(i).getmPkgName())) {
                            IntallPkgList.get(i).setmProState(0);
                            IntallPkgList.get(i).setmAppHint(mContext.getResources().getString(R.string.ct_recently));
                            recommendPkgList.add(IntallPkgList.get(i));
                        } else {
                            IntallPkgList.get(i).setmProState(1);
                            IntallPkgList.get(i).setmAppHint(null);
                            mKillPkg.add(IntallPkgList.get(i));
                        }
                    }

                }
            }

            // Sorting each group before concatenating keeps the group order fixed and orders apps
            // by size only within each group.
            sortList(whitePkglist);
            sortList(recommendPkgList);
            sortList(mKillPkg);
            mKillPkg.addAll(whitePkglist);
            mKillPkg.addAll(recommendPkgList);

        }
        return mKillPkg;
    }


    /**
     * Decides whether cleaning is due after the screen has been off for screenOffSecond seconds.
     * The feature is on only when the config flag equals "1". The threshold comes from config and
     * stays 30 if reading it throws. With a threshold of 30, 45 seconds returns true and 20
     * returns false.
     */
    public static boolean getLockScreenKill(Context context, int screenOffSecond) {
        String open = CT_ConfigUtils.getInstance(context).getScreenOnOff();
        CT_Log.logI("StartTimeKillTask mScreenoff:" + open);
        if (open.equals("1")) {

            int def = 30;
            try {
                def = CT_ConfigUtils.getInstance(context).getScreenDef();
            } catch (Exception e) {
                e.printStackTrace();
            }

            CT_Log.logI("StartTimeKillTask " + screenOffSecond + "," + def);
            return screenOffSecond >= def;

        } else {
            return false;
        }

    }

    /**
     * Reports low memory when the config flag is anything but "0" and the second-line
     * /proc/meminfo value, as a percent of the total, falls below the threshold. The threshold is
     * 20 unless config supplies one. Both figures are MB: 300 of 2000 gives 300 * 100 / 2000 = 15,
     * which is below 20 and returns true.
     */
    public static boolean getLowMemoryKill(Context context) {
        String open = CT_ConfigUtils.getInstance(context).getlowmemOnOff();
        if (open.equals("0")) {
            return false;
        } else {
            int percent = 0;
            long canUse;
            canUse = getAvailMemory(context);
            long all = getTotalMemory();
            percent = (int) (canUse * 100 / all);
            int def = 20;
            try {
                def = CT_ConfigUtils.getInstance(context).getlowmemDef();
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (percent < def) {

                return true;
            } else {

                return false;
            }
        }

    }

    /**
     * Picks a random whole number from a band chosen by percent: 50–59 gives 10–15, 60–69 gives
     * 16–21, 70–79 gives 22–27, 80–89 gives 28–33, 90–100 gives 34–40, and any other value gives
     * 10–40.
     */
    public static int getRandom(int percent) {
        int max = 40;
        int min = 10;
        if (50 <= percent && percent <= 59) {
            max = 15;
        } else if (60 <= percent && percent <= 69) {
            min = 16;
            max = 21;
        } else if (70 <= percent && percent <= 79) {
            min = 22;
            max = 27;
        } else if (80 <= percent && percent <= 89) {
            min = 28;
            max = 33;
        } else if (90 <= percent && percent <= 100) {
            min = 34;
        }
        // nextInt(max) yields 0 to max-1, the modulo folds that into 0 to max-min, and adding min
        // shifts it into the band. For percent 75, nextInt(27) gives 0–26, mod 6 gives 0–5, and
        // adding 22 gives 22–27.
        return new Random().nextInt(max) % (max - min + 1) + min;
    }

    public static int getRandom(int percent, int limit) {
        int max = 40;
        int min = 10;
        if (50 <= percent && percent <= 59) {
            max = 15;
        } else if (60 <= percent && percent <= 69) {
            min = 16;
            max = 21;
        } else if (70 <= percent && percent <= 79) {
            min = 22;
            max = 27;
        } else if (80 <= percent && percent <= 89) {
            min = 28;
            max = 33;
        } else if (90 <= percent && percent <= 100) {
            min = 34;
        }
        // Uses the same bands as getRandom(int), then clamps the draw so it never exceeds limit:
        // for percent 95 and limit 36, a draw of 39 returns 36.
        int random = new Random().nextInt(max) % (max - min + 1) + min;
        // 结果不超过 limit
        return random <= limit ? random : limit;
    }

    /**
     * @param min 最小值
     * @param max 最大值
     * @return min 到 max 之间的随机数
     */
    public static int getRandomNum(int min, int max) {
        // max must be positive or nextInt throws. For getRandomNum(1, 4), nextInt(4) gives 0–3,
        // mod 4 leaves it unchanged, and adding 1 gives 1–4.
        return new Random().nextInt(max) % (max - min + 1) + min;
    }


    /**
     * Builds the package-to-pid map that decides what counts as running. It is filled first from
     * up to 100 running services, then from running app processes through isRunningProces. A later
     * put for the same package replaces the earlier pid, so process entries win over service
     * entries.
     */
    private static Map<String, Integer> getRunningService(Context context,
                                                          ActivityManager activityMgr) {
        Map<String, Integer> AppList = new HashMap<>();
        List<ActivityManager.RunningServiceInfo> list = activityMgr.getRunningServices(100);

        for (ActivityManager.RunningServiceInfo serviceInfo : list) {


            int pid = serviceInfo.pid;

            serviceInfo.clientCount = 0;

            AppList.put(serviceInfo.service.getPackageName(), pid);
        }

        isRunningProces(context, AppList, activityMgr);

        return AppList;
    }

    /**
     * Returns the top-activity package of up to Num running tasks, in the order getRunningTasks
     * reports them, or null when there are none, so callers must handle null.
     */
    public static List<String> getTopActivity(Context context, int Num) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(Num);
        List<String> list = null;
        final int infoSize = runningTaskInfos.size();
        if (runningTaskInfos != null && infoSize > 0) {
            list = new ArrayList<>();
            for (int i = 0; i < infoSize; i++) {
                list.add(runningTaskInfos.get(i).topActivity.getPackageName());
            }
        }

        return list;
    }

    /**
     * Picks "3" when total memory is above 800 MB and "2" otherwise; at exactly 800 MB it returns
     * "2".
     */
    public static String getTopNum(Context context) {
        String topNum;
        long canUse = getTotalMemory();
        if (canUse > 800) {
            topNum = "3";
        } else {
            topNum = "2";
        }

        return topNum;
    }

    /**
     * Parses the first /proc/meminfo line, which is in kB, and returns whole megabytes: "MemTotal:
     * 3903012 kB" gives 3903012 / 1024 = 3811. An IOException leaves the result at 0.
     */
    public static long getTotalMemory() {
        String path = "/proc/meminfo";// 系统内存信息文件
        String line;
        String[] fields;
        long initial_memory = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader reader = new BufferedReader(fileReader,
                    8192);
            line = reader.readLine();// 读取meminfo第一行，系统总内存大小
            fields = line.split("\\s+");
            initial_memory = Integer.valueOf(fields[1]).intValue();
            reader.close();

        } catch (IOException e) {

        }
        return initial_memory / 1024;
    }

    /**
     * Returns false when the package is not installed. An installed package with versionCode 1 to
     * 3 counts only if its versionName equals the literal below. Any other versionCode, including
     * 0 or above 3, counts as final.
     */
    public static boolean isFinalCleanTaskVersion(String packageName, Context mContext) {
        PackageInfo mPackageInfo = C_C_Util.GetAppPackageInfo(packageName, mContext.getPackageManager());
        boolean isFinal = false;
        if (mPackageInfo != null) {
            isFinal = true;
            if (mPackageInfo.versionCode > 0 && mPackageInfo.versionCode <= 3) {
                isFinal = "3.0.7".equals(mPackageInfo.versionName);
            }
        }
        CT_Log.logE("isFinalCleanTaskVersion() result = " + isFinal);
        return isFinal;

    }

    /**
     * Returns the package's versionCode, or 0 when it is not installed. The kill methods treat 3
     * as the hand-off path, 2 as the broadcast path and every other value, 0 included, as local
     * killing. getAppInfo treats 0 as the signal to hide system apps.
     */
    public static int isNewCleanTaskVersion(String packageName, Context mContext) {
        PackageInfo mPackageInfo = C_C_Util.GetAppPackageInfo(packageName, mContext.getPackageManager());
        int ver = 0;
        int defalutVersion = 0;
        if (mPackageInfo != null) {
            defalutVersion = mPackageInfo.versionCode;
        }
        ver = defalutVersion;
        CT_Log.logE("isNewCleanTaskVersion() defalutVersion = " + defalutVersion);


        return ver;
    }

    /**
     * Measures one pid with getProcessMemoryInfo and stores on info the sum of total PSS, private
     * dirty and shared dirty, all in kB. For 20000 + 15000 + 3000 the stored size is 38000 and the
     * method returns true. A pid with nothing measured sums to 0 and returns false.
     */
    public static boolean isRunning(Context context, CT_AppInfo info, int pid, ActivityManager activityMgr) {

        Debug.MemoryInfo[] memInfo = activityMgr.getProcessMemoryInfo(
                new int[]{pid});
        CT_Log.logD("info.packagename = " + info.getmPkgName());

        int usedMemory = memInfo[0].getTotalPss() + memInfo[0]
                .getTotalPrivateDirty() + memInfo[0].getTotalSharedDirty();

        CT_Log.logD(
                "getTotalPss() = " + memInfo[0].getTotalPss() + ",getTotalPrivateDirty() = " + memInfo[0]
                        .getTotalPrivateDirty() + ",getTotalSharedDirty =" + memInfo[0]
                        .getTotalSharedDirty());

        info.setmMemSpace(usedMemory);
        return usedMemory > 0;
    }

    /**
     * Scans running app processes for an exact process-name match. Entries with a null name are
     * skipped, and finding no match returns false.
     */
    public static boolean isRunning(final Context context, final String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<android.app.ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo proc : procList) {
            if (proc.processName != null && proc.processName.equals(processName)) {
                return true; // it's running!
            }
        }

        return false; // not running
    }

    /**
     * Returns nothing and fills runningNameList in place. Every package hosted by each running
     * process is put with that process's pid, overwriting any pid already stored. A process
     * hosting two packages adds both with the same pid.
     */
    public static void isRunningProces(Context context, Map<String, Integer> runningNameList,
                                       ActivityManager activityMgr) {
        for (ActivityManager.RunningAppProcessInfo process : activityMgr
                .getRunningAppProcesses()) {
            int pid = process.pid;
            final int sizes = process.pkgList.length;
            for (int i = 0; i < sizes; i++) {
                runningNameList.put(process.pkgList[i], pid);
            }
        }
    }

    /**
     * @param context
     * @param propkgNames 为空时不做kill
     */
    public static void killBgProcess(Context context, String propkgNames) {
        // Does nothing for a null or empty string. "a,b" kills a and then b, and a name without
        // commas is treated as one package. killBackgroundProcesses affects only background
        // processes of each named package.
        List<String> pkgNmaes = new ArrayList<>();
        if (!TextUtils.isEmpty(propkgNames)) {
            if (propkgNames.contains(",")) {
                pkgNmaes = Arrays.asList(propkgNames.split(","));
            } else {
                pkgNmaes.add(propkgNames);
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (int i = 0; i < pkgNmaes.size(); i++) {
                am.killBackgroundProcesses(pkgNmaes.get(i));
            }
        }
    }

    /**
     * @param context
     * @param ignorePkgname      默认忽略的pkgname集合
     * @param isAutoCleanTask    是否为自动清理
     * @param needShowToast      是否显示“清理完成”的toast
     */
    public static void killDefaultTaskList(Context context, List<String> ignorePkgname, boolean isAutoCleanTask,
                                           boolean needShowToast) {
        // Keeps the four-argument form working by passing false for needCleanCache.
        killDefaultTaskList(context, ignorePkgname, isAutoCleanTask, needShowToast, false);
    }

    /**
     * @param context
     * @param ignorePkgname      默认忽略的pkgname集合
     * @param isAutoCleanTask    是否为自动清理
     * @param needShowToast      是否显示“清理完成”的toast
     * @param needCleanCache     是否清理缓存
     */
    public static void killDefaultTaskList(Context context, List<String> ignorePkgname, boolean isAutoCleanTask,
                                           boolean needShowToast, boolean needCleanCache) {

        // The cleaning package's versionCode chooses how the kill is delivered. With 3, names go
        // to that package: through CT_ClearTaskCilentUtil when automatic, through a service intent
        // otherwise. With 2 a broadcast is sent, and with any other value this app kills locally.
        int newVersion = isNewCleanTaskVersion("com.sc.cleantask", context);
        String[] result = getKillPkgName(context, ignorePkgname);
        String propkgName = result[0];
        String propkgCachePkgName = "";
        int numApps = 0;
        // The stored kill count is the number of comma-separated names, so "a,b,c" records "3".
        // When nothing qualifies, a random value from 1 to 4 is stored instead of 0.
        if (!TextUtils.isEmpty(propkgName)) {
            if (propkgName.contains(",")) {
                numApps = propkgName.split(",").length;
            } else {
                numApps = 1;
            }
            CT_SaveUtils.setCTKillNum(context, numApps + "");
            SC_Log.logD("numApps=" + numApps);
        } else {
            CT_SaveUtils.setCTKillNum(context, CT_Utils.getRandomNum(1, 4) + "");
            SC_Log.logD("numApps1=" + CT_Utils.getRandomNum(1, 4));
        }
        if (newVersion == 3) {
            // Cache cleaning sends index 1, the full installed list, not only the running
            // packages.
            propkgCachePkgName = result[1];
            if (isAutoCleanTask) {
                if (!TextUtils.isEmpty(propkgName)) {
                    CT_ClearTaskCilentUtil.getInstance(context).clearMemory(context, propkgName, needShowToast);
                }
                if (needCleanCache) {
                    CT_ClearTaskCilentUtil.getInstance(context).clearCache(context, propkgCachePkgName, needShowToast);
                }
            } else {
                // The intent targets the cleaning package explicitly. It is started only when
                // there is a memory list or a cache request, so an intent carrying only the toast
                // flag is never sent. When there is nothing to kill, the toast is shown here
                // rather than by the service.
                Intent sintent = new Intent("com.security.callbackfunction.ISecurityInterface");
                if (!TextUtils.isEmpty(propkgName)) {
                    sintent.putExtra("clearMemory", propkgName);
                } else if (needShowToast) {
                    C_Toast.show(context, context.getString(R.string.ct_cleantask_is_ok), false, Toast.LENGTH_LONG);
                }

                if (needCleanCache) {
                    sintent.putExtra("clearCache", propkgCachePkgName);
                }
                sintent.putExtra("needShowToast", needShowToast);
                sintent.setPackage("com.sc.cleantask");

                if (!TextUtils.isEmpty(propkgName) || needCleanCache) {
                    context.startService(sintent);
                }
            }
            SC_Log.logII("killDefaultTaskList isAutoCleanTask = " + isAutoCleanTask + ","
                    + "needShowToast = " + needShowToast + ",propkgName = " + propkgName + ","
                    + "needCleanCache = " + needCleanCache);
        } else if (newVersion == 2) {
            // Only the comma-joined list goes out, in the packageName extra. A broadcast failure
            // is printed and otherwise ignored.
            if (!propkgName.equals("")) {
                Intent mIntent = new Intent("com.tyd.security.clean.task_ALL_KILL");
                mIntent.putExtra("packageName", propkgName);
                try {
                    context.sendBroadcast(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Covers the cleaning package being absent or at another version: this app kills the
            // listed packages itself.
            if (!TextUtils.isEmpty(propkgName)) {
                killBgProcess(context, propkgName);
            }
        }
    }

    /**
     * @param context
     * @param ignorePkgname 默认忽略的pkgname集合
     */
    public static void killLowMemoryDefaultTaskList(Context context, List<String> ignorePkgname) {
        // Cache cleaning stays off in this shorter form.
        killLowMemoryDefaultTaskList(context, ignorePkgname, false);
    }


    /**
     * Uses the same version dispatch as killDefaultTaskList, but silently. The service is always
     * told not to show a toast, no direct toast or client call is made, and no kill count is
     * stored. The kill list is computed inside each branch, so every path calls getKillPkgName
     * exactly once.
     */
    public static void killLowMemoryDefaultTaskList(Context context, List<String> ignorePkgname, boolean isCleanCache) {

        int newVersion = isNewCleanTaskVersion("com.sc.cleantask", context);
        if (newVersion == 3) {

            String[] result = getKillPkgName(context, ignorePkgname);
            String propkgName = result[0];
            String propkgCachePkgName = result[1];
            Intent sintent = new Intent("com.security.callbackfunction.ISecurityInterface");
            if (!TextUtils.isEmpty(propkgName)) {
                sintent.putExtra("clearMemory", propkgName);
            }

            if (isCleanCache) {
                sintent.putExtra("clearCache", propkgCachePkgName);
            }
            sintent.putExtra("needShowToast", false);
            sintent.setPackage("com.sc.cleantask");
            if (!TextUtils.isEmpty(propkgName) || isCleanCache) {
                context.startService(sintent);
            }
            SC_Log.logII("killLowMemoryDefaultTaskList isAutoCleanTask = true , needShowToast = true, propkgName = " + propkgName + "," + "needCleanCache = " + isCleanCache);
        } else if (newVersion == 2) {
            String[] result = getKillPkgName(context, ignorePkgname);
            String propkgName = result[0];
            if (!propkgName.equals("")) {
                Intent mIntent = new Intent("com.tyd.security.clean.task_ALL_KILL");
                mIntent.putExtra("packageName", propkgName);
                try {
                    context.sendBroadcast(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            String[] result = getKillPkgName(context, ignorePkgname);
            String propkgName = result[0];
            if (!TextUtils.isEmpty(propkgName)) {
                killBgProcess(context, propkgName);
            }
        }
    }

    /**
     * Sorts in place by descending memory size: for sizes 200 and 500 the comparator returns 500 -
     * 200 = 300, so the 500 entry comes first. Equal sizes compare as 0 and keep their relative
     * order, since Collections.sort is stable.
     */
    private static void sortList(List<CT_AppInfo> list) {
        Collections.sort(list, new Comparator<CT_AppInfo>() {

            @Override
            public int compare(CT_AppInfo lhs, CT_AppInfo rhs) {
                int temp = 0;
                long lValue = rhs.getmMemSpace() - lhs.getmMemSpace();
                if (lValue != 0) {
                    temp = rhs.getmMemSpace() - lhs.getmMemSpace();
                }

                return temp;
            }
        });
    }

}
