package com.tallalix.security.service.ota.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tallalix.security.service.ota.ad.AdSwitchUtil;
import com.tallalix.security.service.ota.log.OtaLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {
    private void parseJson(String jsonparse, Context context) {

    }

    /**
     * The background step only stores the context and returns "". With that empty result,
     * onPostExecute skips all parsing.
     */
    public class getOTAResultFromNet extends AsyncTask<Object, Object, String> {
        Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            context = (Context) params[0];

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            OtaLog.i("getOTAResultFromNet = " + result);
            if (!TextUtils.isEmpty(result)) {
                int type;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Unparsable JSON is treated as type 0, so parseJson is still called with the
                    // raw text.
                    type = jsonObject.getInt("result");
                } catch (JSONException e) {
                    type = 0;
                    e.printStackTrace();
                }
                // A result of -2 is only logged. Any value other than -2 or 0 is ignored.
                if (type == -2) {
                    OtaLog.i("onpostexecute = type" + type);
                } else if (type == 0) {
                    parseJson(result, context);
                }
            }
            super.onPostExecute(result);
        }
    }

    public class getADResultFromNet extends AsyncTask<Object, Object, String> {
        Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            context = (Context) params[0];

            return AdSwitchUtil.getAdSwitch(context);
        }
        @Override
        protected void onPostExecute(String result) {
            if (!TextUtils.isEmpty(result)) {
            }
            super.onPostExecute(result);
        }
    }


    /**
     * 获取json参数
     */
    private String getParamJson(Context context, String appChannel) {
        // The preference key for the stored version is this key followed by "V". A missing entry
        // sends version 0.
        String name1 = "ZYSE030601";
        String name2 = name1+"V";
        String version = getSPString(context, name2, "0");
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"channel\":");
        builder.append("\"");
        builder.append(appChannel);
        builder.append("\",");
        builder.append("\"enc\":true,");
        builder.append("\"data\":[");
        builder.append("{\"key\":");
        builder.append("\"");
        builder.append(name1);
        builder.append("\",");
        builder.append("\"ver\":");
        // The version is inserted without quotes, so the stored string must be a valid JSON number
        // or the body will not be valid JSON.
        builder.append(version);
        builder.append("}");
        builder.append("]");
        builder.append("}");
        return builder.toString();
    }




    public static void setSPString(Context mContext, String key, String value) {
        // Every helper here shares the "com.ota.sp" file. commit() writes synchronously, so it
        // blocks the calling thread.
        SharedPreferences.Editor spEditor = mContext.getSharedPreferences(
                "com.ota.sp", Context.MODE_PRIVATE).edit();
        spEditor.putString(key, value);
        spEditor.commit();
    }

    public static int getSPInt(Context mContext, String key, int defaultValue) {
        SharedPreferences sp = mContext.getSharedPreferences(
                "com.ota.sp", Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static String getSPString(Context mContext, String key, String defaultValue) {
        SharedPreferences sp = mContext.getSharedPreferences(
                "com.ota.sp", Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * This returns null on any failure, and also when the body is exactly "zero". It must not be
     * called on the main thread, because it does blocking network I/O with a 10 s connect and a 25
     * s read timeout.
     */
    public static String getResultFromURL(String urlPath, String encode, Context context) {
        String result = null;

        URL url = null;
        URLConnection connection = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        ByteArrayBuffer baf = null;
        try {
            url = new URL(urlPath);
            connection = url.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(25 * 1000);
            is = connection.getInputStream();
            bis = new BufferedInputStream(is);
            baf = new ByteArrayBuffer(1024);
            int current = 0;
            // The body is read one byte at a time into a buffer that starts at 1024 bytes and
            // grows as needed.
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }
            result = EncodingUtils.getString(baf.toByteArray(), encode);
            if (result != null) {
                if (result.equals("zero")) {
                    result = null;
                }
            }

            // These resources are also released in finally. Closing them a second time is harmless
            // and covers the exception path.
            baf.clear();
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baf != null) {
                    baf.clear();
                }
                if (bis != null) {
                    bis.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * This returns the active network's type only when the broadcast's network is CONNECTED and is
     * the same type as the active one. Otherwise it returns -1, including when the intent carries
     * no network extras.
     */
    public static int getAvailableNetworkType(Context context, Intent intent) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = (NetworkInfo) intent.getExtras().get(
                    ConnectivityManager.EXTRA_NETWORK_INFO);

            boolean isConn = (netInfo.getState() == NetworkInfo.State.CONNECTED);

            boolean isAvailable = false;
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected()) {
                isAvailable = true;
            }

            boolean isSame = false;
            if (isConn && isAvailable) {
                if (netInfo.getType() == info.getType()) {
                    isSame = true;
                }
            }
            if (isSame)
                return info.getType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static boolean isTimeOK(Context context) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        SharedPreferences sp = AdSwitchUtil.getSP(context);
        int adDay = AdSwitchUtil.getAdSwitchSP_Int(sp, context, "day", 0);
        // This compares day-of-year values, so any different day counts, including the year wrap.
        // For example, day 365 against a stored day 1 gives a difference of 364, which passes. The
        // same day in a different year gives 0 and fails.
        if (Math.abs(day - adDay) >= 1) {
            return true;
        } else {
            return false;
        }
    }
}
