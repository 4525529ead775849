/*
 * Gathers device and usage details into JSON strings for statistics, and creates or finds a
 * per-device file in a folder under external storage. A device UUID is fetched once through
 * reflection when the class loads. It goes into the JSON and is also used to name and find that
 * file. getNetworkType and getLocalMacAddress report connection details, and the latter caches the
 * address in sWifiMac, which getCommonInfoJsonStr reads directly; the mac field therefore carries
 * the placeholder until getLocalMacAddress has found a real address. On a JSONException, each JSON
 * builder returns an empty string instead of throwing.
 */
package com.tallalix.widget.newspage.statisticdate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tallalix.widget.newspage.utils.DownloadUtils;
import com.tallalix.widget.newspage.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalUtil {

    /**
     * Yields a 14-digit timestamp running from year to second, which createFile appends after the
     * UUID and an underscore.
     */
    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Sent as the xm field, with the same value as STATISTIC_VER.
     */
    private static final String XM = "001004";
    public static final String PAGE_TABLE = "newspage_statistic_info";

    public static final String STATISTIC_VER = "001004";

    /**
     * Appended to the storage root by getStatisticFilePathName. The leading slash joins it to the
     * root, and the trailing slash lets createFile append a file name directly.
     */
    public static final String STATISTIC_FILE_PATHNAME = "/.security/User_improvement/" + STATISTIC_VER + "/";

    public static final String NETWORK_WIFI = "wifi";
    public static final String NETWORK_LTE = "lte";
    public static final String NETWORK_3G = "3g";
    public static final String NETWORK_2G = "2g";
    public static final String NETWORK_UNKOWN = "other";

    public static final String DEFAULT_IMEI = "EXAMPLEDEFAULTIMEI";
    public static final String DEFAULT_IMSI = "";

    public static final String DEFAULT_WIFI_MAC = "EXAMPLEDEFAULTWIFIMAC";

    /**
     * Fixed at class initialization by one reflective lookup. It is empty when that lookup fails,
     * and then the contains check in createFile matches the first regular file it lists.
     */
    public static final String deviceUUID = getDeviceUUID();
    public static final String AND = Build.VERSION.RELEASE;
    public static final String MD = Build.MODEL;

    /**
     * Position i names the ConnectivityManager type whose constant is i: TYPE_MOBILE 0 is mobile
     * and TYPE_ETHERNET 9 is ethernet. getNetworkType indexes it directly, so a type past the end
     * throws and is reported as other.
     */
    private static String[] networkType = {"mobile", "wifi", "mms", "mobile_supl",
            "mobile_dun", "mobile_hipri", "wimax", "bluetooth", "dummy",
            "ethernet", "mobile_fota", "mobile_ims", "mobile_cbs",
            "wifi_p2p", "mobile_ia", "mobile_emergency", "proxy", "vpn"};

    /**
     * 创建文件
     */
    public static File createFile(String pathName) {
        File filePath = new File(pathName);

        // Reuses an existing file whose name contains the UUID, so repeated calls return the same
        // file instead of creating a new one each time. With several matches, the first in
        // listFiles order wins.
        if (filePath.exists() && filePath.isDirectory()) {
            File[] files = filePath.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        if (file.getName().contains(deviceUUID)) {
                            return file;
                        }
                    }
                }
            }

        } else {
            // Creates the folder and any missing parents. Reached when the path doesn't exist or
            // isn't a directory.
            filePath.mkdirs();
        }

        String date = DATEFORMAT.format(new Date());
        // pathName must end with a separator, as the result of getStatisticFilePathName does. The
        // new name is the UUID, an underscore, then the timestamp.
        String fileName = pathName + deviceUUID + "_" + date;

        File file = new File(fileName);
        boolean isCreated = false;
        try {
            isCreated = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Callers get null when creation threw or when a file with that exact name already
        // existed.
        return isCreated ? file : null;
    }


    /**
     * 获取sdcard路径
     */
    public static String getSdCardDirectory() {
        String state = Environment.getExternalStorageState();
        // Null unless the state is exactly MEDIA_MOUNTED, so read-only mounts also give null.
        String baseStoragePath = Environment.MEDIA_MOUNTED.equals(state) ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
        return baseStoragePath;
    }

    /**
     * 获取日志文件夹的路径
     */
    public static String getStatisticFilePathName() {
        String driverPath = getSdCardDirectory();
        String filePath = driverPath + STATISTIC_FILE_PATHNAME;
        return filePath;
    }

    public static String getCommonInfoJsonStr(Context context) {
        // Stays empty if any put throws JSONException.
        String commonJsonStr = "";

        try {
            JSONObject object = new JSONObject();
            object.put("uuid", deviceUUID);
            object.put("v", Build.VERSION.RELEASE);
            object.put("xm", XM);
            object.put("IS", Utils.getImsi(context));
            object.put("IE", Utils.getImei(context));
            object.put("MD", MD);
            object.put("mac", sWifiMac);
            object.put("AND", AND);
            object.put("v_2", String.valueOf(Utils.getAppVersionCode(context)));
            object.put("ch", DownloadUtils.getProductData(context, "cp"));
            object.put("cst", DownloadUtils.getProductData(context, "td"));
            commonJsonStr = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return commonJsonStr;
    }

    public static String getStatisticDateString(Statistic info) {
        // Gives the same output as infoToJsonStr, including the empty string for null info.
        String jsonStr = LocalUtil.infoToJsonStr(info);
        return jsonStr;
    }

    public static String infoToJsonStr(Statistic info) {
        String jsonStr = "";
        // Null info yields an empty string, not a JSON object.
        if (info != null) {
            try {

                // org.json's put drops a key whose value is null, so any getter that returns null
                // leaves its key out of the output instead of writing null.
                JSONObject object = new JSONObject();
                object.put("ac_id", info.getAc_id());
                object.put("op_id", info.getOp_id());
                object.put("col_id", info.getCol_id());
                object.put("pos_id", info.getPos_id());
                object.put("pos_id_2", info.getPos_id_2());
                object.put("ad", info.getAd());
                object.put("net_t", info.getNet_t());
                object.put("ad_n", info.getAd_n());
                object.put("f", info.getF());
                object.put("ver", info.getVer());
                object.put("ct", info.getCt());
                object.put("s_dt", info.getS_dt());
                jsonStr = object.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return jsonStr;
    }

    public static String startAndEndTimeInfoToJsonStr(Statistic info) {
        String jsonStr = "";
        if (info != null) {
            try {
                // Writes only these four keys; e_dt is written only in this form.
                JSONObject object = new JSONObject();
                object.put("ac_id", info.getAc_id());
                object.put("s_dt", info.getS_dt());
                object.put("e_dt", info.getE_dt());
                object.put("net_t", info.getNet_t());
                jsonStr = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonStr;
    }

    /**
     * 获取设备uuid
     */
    public static String getDeviceUUID() {
        Object result = null;
        try {
            // Any missing class or method, or any failed call, drops to the catch and leaves the
            // result null, which becomes an empty string.
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Object serviceManagerObj = serviceManager.newInstance();

            Method getService = serviceManager.getMethod("getService", String.class);
            Object iBinder = getService.invoke(serviceManagerObj, new String("TydNativeMisc"));

            Class<?> tydNativeMisc = Class.forName("com.tallalix.internal.server.INativeMiscService$Stub");
            Method asInterface = tydNativeMisc.getMethod("asInterface", new Class[]{IBinder.class});
            // asInterface is static, so the Class object passed as receiver is ignored. It wraps
            // the binder in an interface object whose getDeviceUUID is called next.
            Object nativeMiscServiceObj = asInterface.invoke(tydNativeMisc, new Object[]{iBinder});

            Method getDeviceUUID = nativeMiscServiceObj.getClass().getMethod("getDeviceUUID", new Class[]{});
            result = getDeviceUUID.invoke(nativeMiscServiceObj, new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result != null ? result.toString() : "";
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType(Context context) {
        String network = NETWORK_UNKOWN;

        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // -1 marks no active network. That leaves the name at other and matches neither branch
            // below.
            int nType = networkInfo == null ? -1 : networkInfo.getType();

            if (networkInfo != null) {
                network = networkType[nType];
            }

            // Mobile connections are narrowed by subtype: EDGE and GPRS give 2g, LTE gives lte,
            // and every other subtype, including unknown, gives 3g. An HSPA link, for example,
            // reports 3g.
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                int subtype = networkInfo.getSubtype();
                switch (subtype) {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        network = NETWORK_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        network = NETWORK_LTE;
                        break;
                    default:
                        network = NETWORK_3G;
                        break;
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                network = NETWORK_WIFI;
            }
        } catch (Exception e) {
            network = NETWORK_UNKOWN;
        }

        return network;
    }

    /**
     * Cache shared across calls; the placeholder value means no address has been found yet.
     */
    public static String sWifiMac = DEFAULT_WIFI_MAC;

    /**
     * 获取当前wifi连接的mac地址
     */
    public static String getLocalMacAddress(Context context) {
        // Once a real address is cached, the system isn't queried again.
        if (!sWifiMac.equals(DEFAULT_WIFI_MAC)) {
            return sWifiMac;
        }

        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // A null address leaves the placeholder in place, so the next call tries again.
            if (info.getMacAddress() != null) {
                sWifiMac = info.getMacAddress();
            }
        } catch (Exception e) {
        }

        // An empty address is also turned back into the placeholder, which keeps the placeholder
        // as the only marker for an address not yet found.
        if (TextUtils.isEmpty(sWifiMac)) {
            sWifiMac = DEFAULT_WIFI_MAC;
        }

        return sWifiMac;
    }
}
