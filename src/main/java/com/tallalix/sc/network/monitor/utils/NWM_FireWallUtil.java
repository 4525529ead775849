/*
 * Manages a per-app network firewall. The uids blocked on mobile data and on Wi-Fi are kept as
 * comma-separated strings in the FireWallPrefs preferences. Rules reach the system either through
 * reflected NetworkPolicyManager calls when NWM_PhoneInfoUtils.isSupportNetworkManger() exceeds 1,
 * or as a command array sent over the NWM_ClientConnect singleton. getApps builds a static cached
 * list with one AppInfo per uid, reloadApps refreshes it and saveRules writes it back to the
 * stored strings. initFireWallRule clears each network and replays the stored lists, so rules can
 * be restored from preferences alone.
 */
package com.tallalix.sc.network.monitor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.tallalix.sc.network.monitor.commuincate.NWM_ClientConnect;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class NWM_FireWallUtil {
    public static final String TAG = "NWM_FireWallUtil";
    public static final String PREFS_NAME = "FireWallPrefs";
    public static final String SET_CMD_STR = "set";
    public static final String CLEAN_SET_STR = "clean";
    /**
     * Reassigned from NWM_ClientConnect.getInstance() before each socket command; every command
     * does its own connect, send and close.
     */
    private static NWM_ClientConnect client;
    /**
     * Both keys hold blocked uids as comma-separated decimal strings, e.g. "10012,10034"; reads
     * default to an empty string when the key is absent.
     */
    private static String PREF_WIFI_UIDS = "WifiUidsPrefs";
    private static String PREF_MOBILE_UIDS = "MobileUidsPrefs";
    /**
     * Looked up by reflection; its static from(Context) gives the instance on which setRule(int,
     * int, String) and cleanRule(int) are invoked.
     */
    private static String REFLECT_CLASS = "android.net.NetworkPolicyManager";
    private static final String ACTION_CHANGE_POLICY = "com.obtezo.security.lite.CHANGEPOLICY";

    /**
     * Network type codes passed as the first argument of every rule command, both to setRule and
     * over the socket.
     */
    public static final int MOBILE_TYPE = 0;
    public static final int WIFI_TYPE = 1;

    /**
     * Operation codes for rules: OP_ALLOW lifts a block, OP_FORBIDDEN adds one.
     */
    public static final int OP_ALLOW = 0;	//允许
    public static final int OP_FORBIDDEN = 1;	//禁止

    /**
     * getApps hides every package whose uid is below this value.
     */
    public static final int USER_UID = 10000;
    public static final int SPECIAL_UID_ANY = -10;
    public static final int SPECIAL_UID_KERNEL = -11;

    /**
     * Last element of every socket command array, e.g. {"set", "0", "1", "10012", "finish"}.
     */
    private static final String ENDFLAG = "finish";

    /**
     * One entry per uid, where names collects the labels of all packages that share it.
     * selected_wifi and selected_mobile are true when the uid is not in the stored blocked list
     * for that network, so true means allowed.
     */
    public static final class AppInfo {
        public boolean selected_wifi;
        public boolean selected_mobile;
        /**
         * Set by getApps when the label had to be read from PackageManager instead of the label
         * cache; with a shared uid, the last package scanned decides.
         */
        public boolean firstseem;
        public boolean icon_loaded;

        public int uid;
        /**
         * Filled from NWM_Utils.getMobileUidFlowValue by getApps and refreshed by reloadApps.
         */
        public long flowvalue;
        public Drawable cached_icon;
        public String[] names;
        public String tostr;			//应用名称

        public ApplicationInfo appinfo;

        public AppInfo() {}

        /**
         * Leaves appinfo, cached_icon and flowvalue unset; names holds just the given name.
         */
        public AppInfo(int _uid, String _name, boolean _selected_wifi, boolean _selected_mobile) {
            uid = _uid;
            names = new String[] { _name };
            selected_wifi = _selected_wifi;
            selected_mobile = _selected_mobile;
        }

        @Override
        public String toString() {
            // Built once and kept in tostr, so names changed afterwards are not reflected.
            // Example: names {"Mail", "Calendar"} gives "Mail, Calendar" followed by a newline.
            if (tostr == null) {
                //把一个uid的所有pkg的label组装成string
                StringBuilder data = new StringBuilder();
                int i = 0;
                int end = names.length;
                while (i < end) {
                    if (i != 0) {
                        data.append(", ");
                    }
                    data.append(names[i]);
                    i++;
                }

                data.append("\n");
                tostr = data.toString();
            }
            return tostr;
        }
    }

    /**
     * Static cache shared by getApps, reloadApps and saveRules. It is null until getApps completes
     * a full build and is never cleared in this class.
     */
    public static AppInfo[] applications = null;

    /**
     * Returns the raw stored string of uids blocked on mobile data, or an empty string when the
     * key is absent.
     */
    public static String GetRuleMobile(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        return settings.getString(PREF_MOBILE_UIDS, "");
    }

    public static String GetRuleWlan(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        return settings.getString(PREF_WIFI_UIDS, "");
    }

    //更新规则应用列表
    public static void SetRuleMobile(Context context,int rule,String uid) {

        // Updates the stored mobile list and pushes a mobile rule only when the list actually
        // changes. Allowing a listed uid removes it, forbidding an unlisted uid appends it, and
        // the other two combinations do nothing. The uid is compared as a string token.
        SharedPreferences mSettings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = mSettings.edit();
        String mobileuids = mSettings.getString(PREF_MOBILE_UIDS, "");

        do {
            // Padding both sides with commas makes the match whole-token: with "10012,10034" and
            // uid "1003", ",10012,10034," does not contain ",1003,".
            if(("," + mobileuids + ",").contains("," + uid + ",")) {
                //之前规则，含有此uid

                if(rule == OP_ALLOW) {
                    //允许运行,从mobileUids里删掉
                    if (mobileuids.length() > 0) {
                        // Rebuilds the list without the uid; StringTokenizer skips empty tokens,
                        // so stray commas also disappear from the saved string.
                        StringBuilder data = new StringBuilder("");
                        StringTokenizer mobileTokens = new StringTokenizer(mobileuids, ",");

                        boolean needSave = false;
                        while (mobileTokens.hasMoreTokens()) {
                            String item = mobileTokens.nextToken();
                            if (uid.equals(item)) {
                                needSave = true ;
                            } else {
                                if (data.length() > 0)
                                    data.append(',');
                                data.append(item);
                            }
                        }
                        if(needSave) {
                            editor.putString(PREF_MOBILE_UIDS, data.toString());
                            editor.commit();
                        }
                    }

                    //允许运行，到kernel去掉这条规则
                    if(NWM_PhoneInfoUtils.isSupportNetworkManger() > 1) {
                        try {
                            Class<?> networkPolicyManagerClazz = Class.forName(REFLECT_CLASS);
                            Method from = networkPolicyManagerClazz.getMethod("from", Context.class);
                            // from is static, so the first argument passed to invoke is ignored.
                            Object networkPolicyManager = from.invoke(from, context);
                            //getMethod(方法名，参数类型)  返回一个Method对象
                            Method setRule = networkPolicyManagerClazz.getMethod("setRule", int.class, int.class, String.class);
                            //invoke（对象，参数） 返回一个object对象
                            setRule.invoke(networkPolicyManager, MOBILE_TYPE, rule, uid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Socket path: one connection per command, closed right after sending.
                        client = NWM_ClientConnect.getInstance();
                        String[] cmdStr = { SET_CMD_STR, Integer.toString(MOBILE_TYPE), Integer.toString(rule),uid, ENDFLAG };

                        client.connect();
                        client.send(cmdStr);
                        client.close();
                    }

                }


            } else {
                //之前规则，没有此uid

                if(rule == OP_FORBIDDEN) {
                    //禁止运行,添加到到mobileuids里

                    String result = "";
                    // A comma goes only between entries: "" becomes "10050", while "10012" becomes
                    // "10012,10050".
                    if (mobileuids.length() > 0) {
                        result += mobileuids;
                        result += ",";
                    }
                    result += uid;
                    editor.putString(PREF_MOBILE_UIDS, result);

                    //禁止运行，到kernel加上这条规则
                    editor.commit();
                    if(NWM_PhoneInfoUtils.isSupportNetworkManger() > 1) {
                        try {
                            Class<?> networkPolicyManagerClazz = Class.forName(REFLECT_CLASS);
                            Method from = networkPolicyManagerClazz.getMethod("from", Context.class);
                            Object networkPolicyManager = from.invoke(from, context);
                            //getMethod(方法名，参数类型)  返回一个Method对象
                            Method setRule = networkPolicyManagerClazz.getMethod("setRule", int.class, int.class, String.class);
                            //invoke（对象，参数） 返回一个object对象
                            setRule.invoke(networkPolicyManager, MOBILE_TYPE, rule, uid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        client = NWM_ClientConnect.getInstance();
                        String[] cmdStr = { SET_CMD_STR, Integer.toString(MOBILE_TYPE), Integer.toString(rule),uid, ENDFLAG };

                        client.connect();
                        client.send(cmdStr);
                        client.close();
                    }
                }

            }

        }while(false);
    }



    /**
     * Lifts any block on a removed uid: each list that contains it is rebuilt without it, an allow
     * rule is sent for that network, and one commit saves both lists. Negative uids are ignored.
     */
    public static void applicationRemoved(Context context, int uid) {
        do {
            if (uid < 0)
                break;

            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = settings.edit();

            boolean modified = false;
            String wifiuids = settings.getString(PREF_WIFI_UIDS, "");
            String mobileuids = settings.getString(PREF_MOBILE_UIDS, "");

            String suid = "" + uid;
            //如果uid在wifi数据中，从wifi中删掉
            if (wifiuids.length() > 0) {
                StringBuilder data = new StringBuilder("");
                StringTokenizer wifiTokens = new StringTokenizer(wifiuids, ",");
                while (wifiTokens.hasMoreTokens()) {
                    String item = wifiTokens.nextToken();
                    if (suid.equals(item)) {
                        modified = true;
                        // The allow rule is sent once per matching token, before the preferences
                        // are committed.
                        sendSocketSetRule(context, SET_CMD_STR, WIFI_TYPE, OP_ALLOW, suid);
                    } else {
                        if (data.length() > 0)
                            data.append(',');
                        data.append(item);
                    }
                }

                if (modified)
                    editor.putString(PREF_WIFI_UIDS, data.toString());
            }

            //如果uid在mobile数据中，从mobile中删掉
            if (mobileuids.length() > 0) {
                StringBuilder data = new StringBuilder("");
                StringTokenizer mobileTokens = new StringTokenizer(mobileuids, ",");

                while (mobileTokens.hasMoreTokens()) {
                    String item = mobileTokens.nextToken();
                    if (suid.equals(item)) {
                        modified = true;
                        sendSocketSetRule(context, SET_CMD_STR, MOBILE_TYPE, OP_ALLOW, suid);
                    } else {
                        if (data.length() > 0)
                            data.append(',');
                        data.append(item);
                    }
                }

                // modified is shared by both lists, so after a Wi-Fi change the mobile list is
                // rewritten too. It then holds the same tokens, minus any empty ones.
                if (modified)
                    editor.putString(PREF_MOBILE_UIDS, data.toString());
            }

            if (modified)
                editor.commit();
        } while (false);
    }

    // Returns true if the list of applications has already been built
    public static boolean getApplicationsNeedRelload() {
        return applications != null;
    }


    /**
     * Returns the cached array once built. Otherwise it parses both stored lists, scans installed
     * packages, groups them by uid and caches the result.
     */
    public static AppInfo[] getApps(Context context) {
        if (applications != null) {
            return applications;
        }

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        String wifiuids = settings.getString(PREF_WIFI_UIDS, "");
        String mobileuids = settings.getString(PREF_MOBILE_UIDS, "");

        int selected_wifi[] = new int[0];
        if (wifiuids.length() > 0) {
            StringTokenizer st = new StringTokenizer(wifiuids, ",");
            // Sized by token count; an unparsable token becomes -1, which no uid kept by the
            // filters below can match.
            selected_wifi = new int[st.countTokens()];
            for (int i = 0; i < selected_wifi.length; i++) {
                String str = st.nextToken();
                if (str.equals("")) {
                    continue;
                }
                try {
                    selected_wifi[i] = Integer.parseInt(str);
                } catch (Exception e) {
                    selected_wifi[i] = -1;
                }
            }
            // Sorting is required because membership is later tested with Arrays.binarySearch.
            Arrays.sort(selected_wifi);
        }

        int selected_mobile[] = new int[0];
        if (mobileuids.length() > 0) {
            StringTokenizer st = new StringTokenizer(mobileuids, ",");
            selected_mobile = new int[st.countTokens()];
            for (int i = 0; i < selected_mobile.length; i++) {
                String str = st.nextToken();
                if (str.equals("")) {
                    continue;
                }
                try {
                    selected_mobile[i] = Integer.parseInt(str);
                } catch (Exception e) {
                    selected_mobile[i] = -1;
                }
            }
            Arrays.sort(selected_mobile);
        }

        try {
            PackageManager pkgmanager = context.getPackageManager();
            List<ApplicationInfo> installed = pkgmanager.getInstalledApplications(0);
            HashMap<Integer, AppInfo> map = new HashMap<Integer, AppInfo>();
            SharedPreferences.Editor editor = settings.edit();

            boolean modified = false;
            for (ApplicationInfo app : installed) {
                /* filter applications which are not allowed to access Internet */
                AppInfo removed = map.get(app.uid);

                //uid小于10000，不显示
                if (app.uid < USER_UID) {
                    continue;
                }

                //如果uid大于10000，检测应用权限
                if (removed == null
                        && pkgmanager.checkPermission(android.Manifest.permission.INTERNET, app.packageName) != PackageManager.PERMISSION_GRANTED) {
                    continue;
                }

                //已更新的系统应用，不显示
                if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    continue;
                }

                //检测应用是否是系统应用，如果是，不显示
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }

                //过滤词段
                if(app.packageName.contains("com.obtezo.security.lite")
                        ||app.packageName.contains("com.obtezo.security.service")
                        ||app.packageName.contains("com.tallalix.lockscreen")
                        ||app.packageName.contains("com.tydtech.theme")
                        ||app.packageName.contains("com.tallalix.theme")) {
                    continue;
                }

                //如果是第一次安装，加入缓存
                String name = app.packageName;

                // Labels are cached in the same preferences under "cache.label." plus the package
                // name. Once stored, a label is never refreshed here, and an empty cached label
                // counts as not cached.
                String key = "cache.label." + name;
                String cached = settings.getString(key, "");
                boolean firstseem = false;

                if (cached.length() == 0) {
                    String str = pkgmanager.getApplicationLabel(app).toString();
                    editor.putString(key, str);
                    modified = true;
                    firstseem = true;
                    name = str;
                } else {
                    name = cached;
                }

                String[] tmpnames;
                if (removed == null) {
                    //如果uid不存在于map中，则新建一个
                    removed = new AppInfo();
                    removed.uid = app.uid;
                    removed.names = new String[] { name };
                    removed.appinfo = app;
                    // Traffic is looked up once per uid, when its entry is created.
                    removed.flowvalue = NWM_Utils.getMobileUidFlowValue(context,app.uid);
                    map.put(app.uid, removed);
                } else {
                    //如果uid存于map中，则把当前app名称添加进去
                    tmpnames = new String[removed.names.length + 1];
                    System.arraycopy(removed.names, 0, tmpnames, 0, removed.names.length);
                    tmpnames[removed.names.length] = name;
                    removed.names = tmpnames;
                }

                String pkgs[] = { app.packageName };
                // Icon and firstseem are overwritten by every package of the uid, so the last one
                // scanned wins.
                removed.cached_icon = app.loadIcon(pkgmanager);
                removed.firstseem = firstseem;
                // True means allowed: the uid is missing from the blocked list, so binarySearch
                // returns a negative value. OR-ing keeps a true set by an earlier package of the
                // same uid.
                removed.selected_wifi = (removed.selected_wifi || Arrays.binarySearch(selected_wifi, removed.uid) < 0);
                removed.selected_mobile = (removed.selected_mobile || Arrays.binarySearch(selected_mobile, removed.uid) < 0);
            }

            // All new label cache entries are saved in one commit.
            if (modified) {
                editor.commit();
            }

            applications = map.values().toArray(new AppInfo[map.size()]);
            return applications;
        } catch (Exception e) {
            // 出错时返回已有列表
        }

        // Reached only after an exception. applications was null on entry and is set only just
        // before the return above, so this returns null.
        return applications;
    }

    /**
     * For each network, mobile first and then Wi-Fi, clears all rules and, if a list is stored,
     * sends it whole as a single forbid rule. Both branches clear first, so the system matches the
     * stored lists if each command succeeds.
     */
    public static void initFireWallRule(Context context) {
        //判断当前是否保存过规则
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();

        String mobileuids = settings.getString(PREF_MOBILE_UIDS, "");
        String wifiuids = settings.getString(PREF_WIFI_UIDS, "");

        NWM_LogUtil.Logd(TAG, "initFireWallRule");

		/* reset rule */
        if (mobileuids.length() > 0) {
            resetFireWallRule(context,MOBILE_TYPE);
            setFireWallRule(context,MOBILE_TYPE,mobileuids);
        } else {
            resetFireWallRule(context,MOBILE_TYPE);
        }

        if (wifiuids.length() > 0) {
            resetFireWallRule(context,WIFI_TYPE);
            setFireWallRule(context,WIFI_TYPE,wifiuids);
        } else {
            resetFireWallRule(context,WIFI_TYPE);
        }

    }

    /**
     * With no cache this is a full getApps build. Otherwise only flowvalue and selected_mobile are
     * refreshed, while selected_wifi and the set of apps stay as first built, so newly installed
     * packages do not appear.
     */
    public static AppInfo[] reloadApps(Context context) {
        if (applications == null) {
            return getApps(context);
        }

        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        String mobileuids = settings.getString(PREF_MOBILE_UIDS, "");
        int selected_mobile[] = new int[0];

        if (mobileuids.length() > 0) {
            StringTokenizer st = new StringTokenizer(mobileuids, ",");
            selected_mobile = new int[st.countTokens()];
            for (int i = 0; i < selected_mobile.length; i++) {
                String str = st.nextToken();
                if (str.equals("")) {
                    continue;
                }
                try {
                    selected_mobile[i] = Integer.parseInt(str);
                } catch (Exception e) {
                    selected_mobile[i] = -1;
                }
            }

            Arrays.sort(selected_mobile);
        }

        for (int i = 0; i < applications.length; i++) {
            if (applications[i] == null) {
                continue;
            }

            applications[i].flowvalue = NWM_Utils.getMobileUidFlowValue(context, applications[i].uid);
            // Assigned outright, unlike the OR in getApps: true when the uid is absent from the
            // stored mobile list.
            applications[i].selected_mobile = (Arrays.binarySearch(selected_mobile, applications[i].uid) < 0);
        }

        return applications;
    }


    /**
     * resets the rules dynamically.
     * @param type 0-- mobile;1--wifi
     * */
    public static void resetFireWallRule(Context context,int type) {
        // Sends a clean command for one network type, either cleanRule(type) by reflection or
        // {"clean", type, "finish"} over the socket.
        if(NWM_PhoneInfoUtils.isSupportNetworkManger() > 1) {
            try {
                Class<?> networkPolicyManagerClazz = Class.forName(REFLECT_CLASS);
                Method from = networkPolicyManagerClazz.getMethod("from", Context.class);
                Object networkPolicyManager = from.invoke(from, context);
                Method cleanRule = networkPolicyManagerClazz.getMethod("cleanRule", int.class);
                cleanRule.invoke(networkPolicyManager, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            client = NWM_ClientConnect.getInstance();
            String[] cmdStr = { CLEAN_SET_STR, Integer.toString(type), ENDFLAG };
            client.connect();
            client.send(cmdStr);
            client.close();
        }
    }

    /**
     * Save current rules using shared preference.
     * @param context context
     * */
    public static void saveRules(Context context) {
        // Rebuilds both blocked lists from the cached apps, listing each uid whose flag is false.
        // Example: 10012 with only selected_wifi false and 10034 with both flags false give Wi-Fi
        // "10012,10034" and mobile "10034". Both keys are overwritten, with an empty string when
        // nothing is blocked. Nothing is sent to the system.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        AppInfo[] apps = getApps(context);
        StringBuilder newuids_wifi = new StringBuilder();
        StringBuilder newuids_mobile = new StringBuilder();

        for (int i = 0; i < apps.length; i++) {
            if (!apps[i].selected_wifi) {
                if (newuids_wifi.length() != 0)
                    newuids_wifi.append(',');
                newuids_wifi.append(apps[i].uid);
            }
            if (!apps[i].selected_mobile) {
                if (newuids_mobile.length() != 0)
                    newuids_mobile.append(',');
                newuids_mobile.append(apps[i].uid);
            }
        }
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(PREF_WIFI_UIDS, newuids_wifi.toString());
        edit.putString(PREF_MOBILE_UIDS, newuids_mobile.toString());

        edit.commit();
    }

    //发送socket规则消息
    //type 0-- mobile;1--wifi
    //op  0--允许 ；1-- 禁止
    public static void sendSocketSetRule(Context context,String cmd, int type, int op, String uids){

        // Uses the same reflection-or-socket choice as the other rule methods. uids may be one uid
        // or a whole comma-separated list, as setRules passes.
        if(NWM_PhoneInfoUtils.isSupportNetworkManger() > 1) {
            try {
                Class<?> networkPolicyManagerClazz = Class.forName(REFLECT_CLASS);
                Method from = networkPolicyManagerClazz.getMethod("from", Context.class);
                Object networkPolicyManager = from.invoke(from, context);
                //getMethod(方法名，参数类型)  返回一个Method对象
                Method setRule = networkPolicyManagerClazz.getMethod("setRule", int.class, int.class, String.class);
                //invoke（对象，参数） 返回一个object对象
                setRule.invoke(networkPolicyManager, type, op, uids);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            client = NWM_ClientConnect.getInstance();
            String[] cmdStr = { cmd,Integer.toString(type),Integer.toString(op),uids, ENDFLAG };

            client.connect();
            client.send(cmdStr);
            client.close();
        }

    }


    /**
     * sets rules dynamically.
     * @param context context
     * */
    public static void setRules(Context context) {
        // Sends each non-empty stored list as one forbid rule without clearing first, unlike
        // initFireWallRule, so existing system rules are not removed.
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,Context.MODE_MULTI_PROCESS);
        String newuids_wifi = settings.getString(PREF_WIFI_UIDS, "");
        String newuids_mobile = settings.getString(PREF_MOBILE_UIDS, "");

        if (newuids_wifi.length() > 0) {
            sendSocketSetRule(context, SET_CMD_STR, WIFI_TYPE, OP_FORBIDDEN, newuids_wifi);
        }

        if (newuids_mobile.length() > 0) {
            sendSocketSetRule(context, SET_CMD_STR, MOBILE_TYPE, OP_FORBIDDEN, newuids_mobile);
        }
    }


    /**
     * Always forbids: cmd is the uid string, single or comma-separated, sent as the rule argument
     * with OP_FORBIDDEN for the given type.
     */
    public static void setFireWallRule(Context context,int type,String cmd){

        if (NWM_PhoneInfoUtils.isSupportNetworkManger() > 1) {
            try {
                Class<?> networkPolicyManagerClazz = Class.forName(REFLECT_CLASS);
                Method from = networkPolicyManagerClazz.getMethod("from", Context.class);
                Object networkPolicyManager = from.invoke(from, context);
                //getMethod(方法名，参数类型)  返回一个Method对象
                Method setRule = networkPolicyManagerClazz.getMethod("setRule", int.class, int.class, String.class);
                //invoke（对象，参数） 返回一个object对象
                setRule.invoke(networkPolicyManager, type, OP_FORBIDDEN, cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            client = NWM_ClientConnect.getInstance();
            String[] cmdStr = {SET_CMD_STR, Integer.toString(type), Integer.toString(OP_FORBIDDEN), cmd, ENDFLAG};

            client.connect();
            client.send(cmdStr);
            client.close();
        }
    }


}
