/*
 * Keeps the task-cleaner settings in the multi-process preferences file "CT_CLEANTASK" and shares
 * them through one process-wide instance. Building that instance runs initSharedPreferences once:
 * it merges the stored whitelist into the built-in package list a single time, then copies any
 * still-missing switch or threshold from system properties, which getValue reads by reflection.
 * The plain getters and setters then read and write those keys. The whitelist the getWhitePkgName
 * pair uses is held by UI_UninstallAppUtils, apart from the "ct_whitelist" preference.
 * reloadButtons reads recent tasks and returns their package names.
 */
package com.tallalix.sc.common.db.cleantask;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.tallalix.sc.common.db.uninstall.app.UI_UninstallAppUtils;
import com.tallalix.sc.common.logs.SC_Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CT_ConfigUtils {
    /**
     * Names of system properties read once by initSharedPreferences to seed missing preferences;
     * each pairs with the DEFAULT_ constant of the same suffix.
     */
    public static final String KEY_CT_TOP = "persist.sys.ct_top_num";
    public static final String KEY_CT_LOWMEM = "persist.sys.ct_lowmem";
    public static final String KEY_CT_SCREEN = "persist.sys.ct_screen";
    public static final String KEY_CT_LOWME_ONOFF = "persist.sys.ct_lowmem_onoff";
    public static final String KEY_CT_SCREEN_ONFF = "persist.sys.ct_screen_onoff";

    /**
     * Fallbacks passed to getValue when a property is unset; the two numeric ones must parse as
     * integers, since initSharedPreferences passes them to Integer.parseInt.
     */
    public static final String DEFAULT_CT_TOP = "1";
    public static final String DEFAULT_CT_LOWMEM = "20";
    public static final String DEFAULT_CT_SCREEN = "30";
    public static final String DEFAULT_CT_LOWME_ONOFF = "1";
    public static final String DEFAULT_CT_SCREEN_ONFF = "1";

    /**
     * Holds the application context, so the singleton does not keep the first caller's activity or
     * service alive.
     */
    private Context mContext = null;
    private static CT_ConfigUtils C_ConfigUtilsSingleton = null;

    /**
     * The same twenty package names as getWhitePkgNameDef, joined by commas; used as the whitelist
     * whenever the stored one is empty.
     */
    private String pkgDefString = "com.tencent.mobileqq,com.tencent.mm,com.tencen1.mm,com.netease.cloudmusic,com.tencent.qqmusic," +
            "fm.xiami.main,com.kugou.android,cn.kuwo.player,com.sds.android.ttpod,com.duomi.android," +
            "com.ting.mp3.android,fm.qingting.qtradio,com.ximalaya.ting.android,cmccwm.mobilemusic,bubei.tingshu," +
            "jp.naver.line.android,com.immomo.momo,com.yx,com.alibaba.mobileim,com.whatsapp";

    /**
     * Runs only once per process, so the preference seeding and whitelist merge in
     * initSharedPreferences happen before any getter is used.
     */
    private CT_ConfigUtils(Context context) {
        mContext = context.getApplicationContext();
        initSharedPreferences();
    }

    /**
     * Synchronized so two threads cannot build two instances; only the first call's context counts
     * and later context arguments are ignored.
     */
    public static synchronized CT_ConfigUtils getInstance(Context context) {
        if (C_ConfigUtilsSingleton == null) {
            C_ConfigUtilsSingleton = new CT_ConfigUtils(context);
        }
        return C_ConfigUtilsSingleton;
    }

    public boolean getFistTipShow() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("CT_CLEANTASK", Context.MODE_MULTI_PROCESS);
        boolean hasKey = false;
        hasKey = sharedPreferences.getBoolean("ct_first_tip_value", hasKey);
        return hasKey;
    }

    public int getScreenDef() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("CT_CLEANTASK", Context.MODE_MULTI_PROCESS);
        int value = 30;
        value = sharedPreferences.getInt("ct_screen_value", value);
        return value;
    }

    public String getScreenOnOff() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("CT_CLEANTASK", Context.MODE_MULTI_PROCESS);
        String value = "1";
        value = sharedPreferences.getString("ct_screen_on_off", value);
        return value;
    }

    /**
     * Calls the hidden static SystemProperties.get(key, default) by reflection, so the receiver
     * passed to invoke is ignored; any failure other than IllegalArgumentException, such as a
     * missing class or method, yields default_value.
     */
    public String getValue(String key, String default_value) {
        String value = default_value;
        try {
            ClassLoader cl = mContext.getClassLoader();
            Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class<?>[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            Method get = SystemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params = new Object[2];
            // Passing a null key or default throws NullPointerException here, which the generic
            // catch turns into returning default_value.
            params[0] = new String(key);
            params[1] = new String(default_value);
            //获取值
            value = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            value = default_value;
        }
        return value;
    }

    /**
     * An empty or null result from the database falls back to pkgDefString, so callers always get
     * a non-empty comma-separated list.
     */
    public String getWhitePkgName() {
        String whitePkgNames = UI_UninstallAppUtils.getDataFromDb(mContext);
        if (TextUtils.isEmpty(whitePkgNames)) {
            whitePkgNames = pkgDefString;
        }
        return whitePkgNames;
    }

    public Set<String> getWhitePkgNameDef() {
        String pkg[] = {"com.tencent.mobileqq", "com.tencent.mm", "com.tencen1.mm", "com.netease.cloudmusic", "com.tencent.qqmusic"
                , "fm.xiami.main", "com.kugou.android", "cn.kuwo.player", "com.sds.android.ttpod", "com.duomi.android"
                , "com.ting.mp3.android", "fm.qingting.qtradio", "com.ximalaya.ting.android", "cmccwm.mobilemusic", "bubei.tingshu"
                , "jp.naver.line.android", "com.immomo.momo", "com.yx", "com.alibaba.mobileim", "com.whatsapp"};
        // A new mutable set on each call, so initSharedPreferences can add to it without touching
        // later results.
        return new HashSet<String>(Arrays.asList(pkg));
    }

    public String getWhitePkgNameOld() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("CT_CLEANTASK", Context.MODE_MULTI_PROCESS);
        String value = pkgDefString;
        value = sharedPreferences.getString("ct_whitelist", value);
        return value;
    }

    public int getlowmemDef() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("CT_CLEANTASK", Context.MODE_MULTI_PROCESS);
        int value = 20;
        value = sharedPreferences.getInt("ct_lowmem_value", value);
        return value;
    }

    public String getlowmemOnOff() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("CT_CLEANTASK", Context.MODE_MULTI_PROCESS);
        String value = "1";
        value = sharedPreferences.getString("ct_lowmem_on_off", value);
        return value;
    }

    /**
     * The "whitelist2" flag makes the whitelist merge run once per install; each other key is
     * written only if absent, so values the user changed survive restarts.
     */
    public void initSharedPreferences() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("CT_CLEANTASK", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        if (!sharedPreferences.getBoolean("whitelist2", false)) {
            String pkg_old = getWhitePkgNameOld();
            if (TextUtils.isEmpty(pkg_old)) {
                setWhitePkgNameOld(pkgDefString);
            } else {
                Set<String> pkg_def_set = getWhitePkgNameDef();
                // For example, a stored "a.b,com.whatsapp" adds only "a.b", since the other name
                // is already in the default set, giving 21 names; empty pieces such as those from
                // ",," are dropped.
                if (pkg_old.contains(",")) {
                    String[] pkg_old_list = pkg_old.split(",");
                    for (int i = 0; i < pkg_old_list.length; i++) {
                        String pkg = pkg_old_list[i];
                        if (!TextUtils.isEmpty(pkg) && !pkg_def_set.contains(pkg)) {
                            pkg_def_set.add(pkg);
                        }
                    }
                } else if (!pkg_def_set.contains(pkg_old)) {
                    pkg_def_set.add(pkg_old);
                }

                String newValiue = "";
                // HashSet iteration order is unspecified, so the rewritten string need not keep
                // the default or stored order.
                Iterator<String> iter = pkg_def_set.iterator();
                while (iter.hasNext()) {
                    String value = iter.next();
                    newValiue += value + ",";
                }
                // Drops the trailing comma left by the join loop, turning "x,y," into "x,y".
                if (newValiue.contains(",") && newValiue.length() > 0) {
                    newValiue = newValiue.substring(0, newValiue.length() - 1);
                }
                setWhitePkgNameOld(newValiue);
            }
            // Set only after the merged list is written, so a failure before this point repeats
            // the merge on the next start.
            mEditor.putBoolean("whitelist2", true).commit();
        }
        if (!sharedPreferences.contains("ct_lowmem_on_off")) {
            String l = getValue(KEY_CT_LOWME_ONOFF, DEFAULT_CT_LOWME_ONOFF);
            setlowmemOnOff(l);
        }
        if (!sharedPreferences.contains("ct_screen_on_off")) {
            String s = getValue(KEY_CT_SCREEN_ONFF, DEFAULT_CT_SCREEN_ONFF);
            setScreenOnOff(s);
        }
        if (!sharedPreferences.contains("ct_lowmem_value")) {
            String value = getValue(KEY_CT_LOWMEM, DEFAULT_CT_LOWMEM);
            // A non-numeric property value makes parseInt throw NumberFormatException, which
            // escapes out of the constructor and getInstance.
            setlowmemDef(Integer.parseInt(value));
        }
        if (!sharedPreferences.contains("ct_screen_value")) {
            String value = getValue(KEY_CT_SCREEN, DEFAULT_CT_SCREEN);
            setScreenDef(Integer.parseInt(value));
        }
    }

    /**
     * Returns up to mNoOfRecentApps package names, newest first, taken from the ten most recent
     * available tasks; the same package may appear twice when two tasks resolve to it.
     */
    public List<String> reloadButtons(int mNoOfRecentApps) {
        String CURRENT_DEF_APP_NAME = mContext.getPackageName();
        List<String> pkgTop = new ArrayList<String>();
        final PackageManager pm = mContext.getPackageManager();
        ActivityManager tasksManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> recentTasks = tasksManager.getRecentTasks(10, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_HOME);
        // Resolves the current home activity so launcher tasks can be recognised by package and
        // class name.
        ActivityInfo homeInfo = mainIntent.resolveActivityInfo(pm, 0);
        int numTasks = recentTasks.size();
        for (int i = 0; i < numTasks; i++) {
            ActivityManager.RecentTaskInfo task = recentTasks.get(i);
            Intent intent = new Intent(task.baseIntent);
            // origActivity, when set, names the activity that actually started the task, so it
            // replaces the base intent's component.
            if (task.origActivity != null) {
                intent.setComponent(task.origActivity);
            }

            // Skip the current home activity.
            if (homeInfo != null && homeInfo.packageName.equals(intent.getComponent().getPackageName()) &&
                    homeInfo.name.equals(intent.getComponent().getClassName())) {
                // When only the top app is wanted and it is the launcher, stop here.
                if (mNoOfRecentApps == 1) {
                    SC_Log.logII("reloadButtons() Top app is launcher.");
                    break;
                }
                continue;
            }
            // Clears the reset-if-needed flag and adds NEW_TASK, as for relaunching the task,
            // before resolving which package handles it.
            intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    | Intent.FLAG_ACTIVITY_NEW_TASK);

            ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
            if (resolveInfo != null) {
                if (!resolveInfo.activityInfo.packageName.equals("com.android.systemui")) {
                    pkgTop.add(resolveInfo.activityInfo.packageName);
                }
            }
            // Checked after every task; a count of 0 or less still lets the first non-home task
            // add one package before stopping.
            if (pkgTop.size() >= mNoOfRecentApps)
                break;
        }

        SC_Log.logII("reloadButtons() pkgTop: " + pkgTop.toString());
        return pkgTop;
    }

    public void setFistTipShow(boolean value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("CT_CLEANTASK", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putBoolean("ct_first_tip_value", value);
        mEditor.commit();
    }

    public void setScreenDef(int value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("CT_CLEANTASK", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putInt("ct_screen_value", value);
        mEditor.commit();
    }

    public void setScreenOnOff(String value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("CT_CLEANTASK", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("ct_screen_on_off", value);
        mEditor.commit();
    }

    public void setWhitePkgName(String value) {
        UI_UninstallAppUtils.setDataFromDb(mContext, value);
    }

    /**
     * Writes the preference copy of the whitelist, which initSharedPreferences merges;
     * setWhitePkgName writes the database copy instead.
     */
    public void setWhitePkgNameOld(String value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("CT_CLEANTASK", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("ct_whitelist", value);
        mEditor.commit();
    }

    public void setlowmemDef(int value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("CT_CLEANTASK", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putInt("ct_lowmem_value", value);
        mEditor.commit();
    }

    public void setlowmemOnOff(String value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("CT_CLEANTASK", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString("ct_lowmem_on_off", value);
        mEditor.commit();
    }
}
