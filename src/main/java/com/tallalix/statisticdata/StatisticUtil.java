package com.tallalix.statisticdata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticUtil {
    private static final String XM = "001006";
    private static int versionCode = 0;
    private static String versionName = "1.0.0";
    public static final String DEFAULT_IMSI = "";
    public static String sImsi = DEFAULT_IMSI;
    public static final String LAUNCHER_VER = "001006";
    public static final String LAUNCHER_TABLE = "launcher_statistic_info";
    public static final String START_ACTION_ID = "1";
    public static final String CLICK_ACTION_ID = "2";
    public static final String LAUNCHERSETTING_CLICK_ACTION = "0010";
    public static final String THEMECLUB_CLICK_ACTION = "0001";
    public static final String SOFTUPDATE_CLICK_ACTION = "0004";
    public static final String MAGICTRACK_CLICK_ACTION = "0005";
    public static final String ZHUOYIMAKET_CLICK_ACTION = "0003";
    public static final String EFFECT_CLICK_ACTION = "0006";
    public static final String ONELOCK_CLICK_ACTION = "0009";
    public static final String HIDE_CLICK_ACTION = "0007";
    public static final String SERCHERT9_CLICK_ACTION = "0008";
    public static final String SECURITYCENTER_CLICK_ACTION = "0002";
    public static final String QUICKRESPONSE_CLICK_ACTION = "0011";
    public static final String DOWNLOAD_ACTION_ID = "3";
    public static final String INSTALL_ACTION_ID = "4";
    public static final String ZHUOYIMAKET_PACKAGNAME = "com.obtezo.market";
    public static final String SECURITYCENTER_PACKAGENME = "com.obtezo.security.lite";
    public static final String THEMECLUB_PACKAGENAME = "com.tallalix.freemelite";

    /**
     * On failure the last values stay, with versionCode 0 and versionName "1.0.0" before any
     * successful read.
     */
    public static void getAppVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
    }

    /**
     * Gathers the device-wide fields sent with each statistics file; a JSON error gives an empty
     * string.
     */
    public static String getCommonInfoJsonStr(Context context) {
        JSONObject comoJSonObject = null;
        String json = "";
        try {
            getAppVersionName(context);
            comoJSonObject = new JSONObject();
            comoJSonObject.put("imei", NetworkUtil.getImei(context));
            comoJSonObject.put("v", versionCode);
            comoJSonObject.put("xm", XM);
            comoJSonObject.put("mac", NetworkUtil.getLocalMacAddress(context));
            // "ch" and "cst" come from the asset files "cp" and "td"; a missing asset gives an
            // empty string.
            comoJSonObject.put("ch", getProductData(context, "cp"));
            comoJSonObject.put("cst", getProductData(context, "td"));
            comoJSonObject.put("v_name", versionName);
            comoJSonObject.put("user_num", "");
            comoJSonObject.put("md", Build.MODEL);
            comoJSonObject.put("imsi", getImsi(context));
            json = comoJSonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Any failure, such as a missing permission, keeps the last cached value, and a null id
     * becomes DEFAULT_IMSI, so the result is never null.
     */
    public static String getImsi(Context context) {
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            sImsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
        }
        if (sImsi == null) {
            sImsi = DEFAULT_IMSI;
        }
        return sImsi;
    }

    /**
     * Reads a whole asset as text with surrounding whitespace trimmed. The size comes from
     * available(), which for an asset stream is taken as its full length.
     */
    public static String getProductData(Context context, String assetName) {
        byte[] buffer = null;
        String data = "";
        DataInputStream mMCFStream = null;
        try {
            mMCFStream = new DataInputStream(context.getResources().getAssets().open(assetName));
            int len = mMCFStream.available();
            buffer = new byte[len];
            mMCFStream.readFully(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mMCFStream != null) {
                try {
                    mMCFStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (buffer != null) {
            data = new String(buffer).trim();
        }
        return data;
    }

    public static class StatisticInfo {
        public String ac_id;
        public String op_id;
        public long s_dt;
    }

    /**
     * A null info gives an empty string rather than a JSON object.
     */
    public static String infoToJsonStr(StatisticInfo statisticInfo) {
        JSONObject comoJSonObject = null;
        String json = "";

        if (statisticInfo != null) {
            try {
                comoJSonObject = new JSONObject();
                comoJSonObject.put("ac_id", statisticInfo.ac_id);
                comoJSonObject.put("op_id", statisticInfo.op_id);
                comoJSonObject.put("s_dt", statisticInfo.s_dt);
                json = comoJSonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    /**
     * Builds one event row as JSON with ac_id, op_id and s_dt, ready to be stored in the info
     * column.
     */
    public static String saveStatisticInfo(String ac_id, String op_id, long s_dt) {
        StatisticInfo statisticInfo = new StatisticInfo();
        statisticInfo.ac_id = ac_id;
        statisticInfo.op_id = op_id;
        statisticInfo.s_dt = s_dt;
        return infoToJsonStr(statisticInfo);
    }
}
