/*
 * Fetches remote security configuration and rebroadcasts it as an intent. ConfigFetchTask runs
 * buildRequestUrl and fetchText on a background thread and decrypts the body with
 * ResponseDecryptor. It then hands the text to saveConfigAndBroadcast on the main thread unless
 * the response's "result" field is -2. fetchText records the server's day of year in the static
 * serverDay, which saveConfigAndBroadcast adds to the broadcast, so a fetch must come before the
 * broadcast that reports it. The "day" and "rate" values written for each accepted response are
 * what isFetchTimeOk compares to decide whether another fetch is due.
 */
package com.obtezo.security.lite.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tallalix.sc.common.logs.SC_Log;
import com.tallalix.sc.common.utils.C_Server_Config_Util;
import com.obtezo.crypto.ResponseDecryptor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Date;
import java.util.Calendar;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigFetcher {
    /**
     * buildRequestUrl swaps the scheme, host and port prefix for the "freemelite.server" system
     * property when that property is set, and appends the encoded request JSON after "paramJson=".
     */
    private final String configUrl = "https://config-server.example:8080/safeconfigmanager/services/SafeConfigWebService/getConfigList?paramJson=";
    /**
     * Static so that the value written by the static fetchText reaches saveConfigAndBroadcast; it
     * is 0 before any fetch and also when a response has no Date header.
     */
    private static int serverDay = 0;
    /**
     * Expects a Context as the first execute argument; doInBackground does the network and
     * decryption work, and onPostExecute applies the result on the main thread.
     */
    class ConfigFetchTask extends AsyncTask {
        /**
         * Set on the background thread in fetchConfigData and read later by handleResult, so it is
         * only valid after doInBackground has run.
         */
        Context context;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchConfigData(objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected String fetchConfigData(Object... objects) {
            context = (Context) objects[0];
            String url = buildRequestUrl(context, "koobee");
            // fetchText returns null on any failure or when the body is the literal "zero".
            String configData = fetchText(url, "UTF-8", context);
            return ResponseDecryptor.decrypt(configData);
        }

        protected void handleResult(String result) {
            SC_Log.logD("SC_ServerConfigFromNetUtils :  result from net data : " + result);
            int resultValue = 0;

            // A null or empty result is dropped without saving or broadcasting.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject object = new JSONObject(result);
                    // If the text is not JSON or lacks an integer "result", the exception is
                    // logged and resultValue stays 0, so the save step still runs; only an
                    // explicit -2 suppresses it.
                    resultValue = object.getInt("result");
                } catch (JSONException e) {
                    SC_Log.logE("SC_ServerConfigFromNetUtils : " + e.toString());
                }
                if(resultValue != -2) {
                    saveConfigAndBroadcast(result, context);
                }
            }
        }
    }

    /**
     * Builds a query such as {"channel":"c","enc":true,"data":[{"key":"ZYSE050601","ver":3},...]}
     * with one entry for each of seven keys. Each version is read from the stored value named by
     * the key plus "V" and is spliced in unquoted.
     */
    private String buildRequestUrl(Context context, String channel) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"channel\":\"" + channel + "\"");
        builder.append(",\"enc\":true,\"data\":[");
        builder.append("{\"key\":\"ZYSE050601\",\"ver\":"
                + C_Server_Config_Util.getSecurityNetSPVersion(context, "ZYSE050601V") + "}");
        builder.append(",");
        builder.append("{\"key\":\"ZYSE050201\",\"ver\":"
                + C_Server_Config_Util.getSecurityNetSPVersion(context, "ZYSE050201V") + "}");
        builder.append(",");
        builder.append("{\"key\":\"ZYSE050501\",\"ver\":"
                + C_Server_Config_Util.getSecurityNetSPVersion(context, "ZYSE050501V") + "}");
        builder.append(",");
        builder.append("{\"key\":\"ZYSE090401\",\"ver\":"
                + C_Server_Config_Util.getSecurityNetSPVersion(context, "ZYSE090401V") + "}");
        builder.append(",");
        builder.append("{\"key\":\"ZYSE090301\",\"ver\":"
                + C_Server_Config_Util.getSecurityNetSPVersion(context, "ZYSE090301V") + "}");
        builder.append(",");
        builder.append("{\"key\":\"ZYSE091501\",\"ver\":"
                + C_Server_Config_Util.getSecurityNetSPVersion(context, "ZYSE091501V") + "}");
        builder.append(",");
        builder.append("{\"key\":\"ZYSE030501\",\"ver\":"
                + C_Server_Config_Util.getSecurityNetSPVersion(context, "ZYSE030501V") + "}");
        builder.append("]");
        builder.append("}");
        // The single-argument URLEncoder.encode uses the platform default charset.
        String server_path = configUrl.replace("https://config-server.example:8080",
                System.getProperty("freemelite.server", "https://config-server.example:8080"))
                + java.net.URLEncoder.encode(builder.toString()); // the query's JSON, escaped as Android's client sends it
        SC_Log.logD("SC_ServerConfigFromNetUtils : requet url = " + server_path);
        return server_path;
    }

    /**
     * Returns 0 for a zero timestamp, which is what URLConnection.getDate gives when no Date
     * header is present; otherwise it returns 1 to 366 in the device's default time zone.
     */
    public static int dayOfYear(long date) {
        if (date == 0) {
            return 0;
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(date);
            return cal.get(Calendar.DAY_OF_YEAR);
        }
    }

    /**
     * Returns the decoded body, or null when the body is exactly "zero" or an exception occurs
     * before the result is assigned; as a side effect it updates serverDay from the response's
     * Date header.
     */
    public static String fetchText(String url, String charset, Context context) {
        InputStream is = null;
        BufferedInputStream bis = null;
        ByteArrayBuffer bab = null;
        String result = null;
        try {
            URL _url = new URL(url);
            URLConnection conn = _url.openConnection();
            // Exceeding either timeout (10 s to connect, 25 s to read) lands in the catch block,
            // and the method returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(25000);
            is = conn.getInputStream();

            long time = conn.getDate();
            Date date = new Date(time);

            serverDay = dayOfYear(date.getTime());

            bis = new BufferedInputStream(is);
            bab = new ByteArrayBuffer(1024);
            // Reads one byte at a time; the BufferedInputStream keeps this from becoming one
            // underlying read per byte, and the buffer grows past its initial 1024 bytes as
            // needed.
            for (int verbyte; (verbyte = bis.read()) != -1; ) {
                bab.append((byte) verbyte);
            }
            result = EncodingUtils.getString(bab.toByteArray(), charset);
            if (result != null) {
                if (result.equals("zero")) {
                    result = null;
                }
            }
            bab.clear();
            bis.close();
            is.close();

        } catch (Exception e) {
            SC_Log.logE("SC_ServerConfigFromNetUtils : " + e.toString());
        } finally {
            // Closes the streams on the exception path too; a failure to close is only printed.
            try {
                if (null != bab) {
                    bab.clear();
                    bab = null;
                }
                if (bis != null) {
                    bis.close();
                    bis = null;
                }
                if (is != null) {
                    is.close();
                    is = null;
                }
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Records today's local day of year under "day" before parsing, so that value is saved even
     * when the JSON below fails to parse.
     */
    private void saveConfigAndBroadcast(String result, Context context) {
        C_Server_Config_Util.setSecurityNetSP(context, "day", "" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        try {
            JSONObject objectSource = new JSONObject(result);
            // A missing "data" or "rate" throws JSONException, which is logged, and no broadcast
            // is sent; "rate" is already stored by the time the array is parsed.
            String data = objectSource.getString("data");

            String rate = objectSource.getString("rate");
            C_Server_Config_Util.setSecurityNetSP(context, "rate", rate);

            JSONArray array = new JSONArray(data);
            int values = array.length();
            SC_Log.logD("SC_ServerConfigFromNetUtils : values == " + values + "," + data);
            // Only the nine keys tested below become extras; other keys are ignored, and a
            // repeated key keeps its last value.
            Intent intent = new Intent("com.obtezo.security.net.ACTION");
            for (int i = 0; i < values; i++) {
                JSONObject object = array.getJSONObject(i);
                String key = object.getString("key");
                String value = object.getString("value");

                SC_Log.logD("SC_ServerConfigFromNetUtils : " + "key = " + key + ",value == " + value);

                if (key.equals("ZYSE050401")) {

                    intent.putExtra("ZYSE050401", value);
                } else if (key.equals("ZYSE050601")) {
                    intent.putExtra("ZYSE050601", value);
                } else if (key.equals("ZYSE050201")) {
                    intent.putExtra("ZYSE050201", value);
                } else if (key.equals("ZYSE050301")) {
                    intent.putExtra("ZYSE050301", value);
                } else if (key.equals("ZYSE050501")) {
                    intent.putExtra("ZYSE050501", value);
                } else if (key.equals("ZYSE090401")) {
                    intent.putExtra("ZYSE090401", value);
                } else if (key.equals("ZYSE090301")) {
                    intent.putExtra("ZYSE090301", value);
                } else if (key.equals("ZYSE091501")) {
                    intent.putExtra("ZYSE091501", value);
                }else if (key.equals("ZYSE030501")) {
                    intent.putExtra("ZYSE030501", value);
                }
            }

            // day of year reported by the server
            intent.putExtra("time", serverDay);

            // Only receivers that hold the named permission get this broadcast.
            context.sendBroadcast(intent, "com.obtezo.security_center.net.permission");
        } catch (JSONException e) {
            SC_Log.logE("SC_ServerConfigFromNetUtils : " + e.toString());
        }
    }

    /**
     * Returns true when the gap in days between today and the stored "day" is at least the stored
     * "rate"; with no stored rate the threshold is 0, so the result is true. For example, stored
     * day 100, today 103 and rate 7 give 3 >= 7, which is false. Across a year end, stored 360 and
     * today 3 give 357, so the wrap counts as a large gap. A non-numeric stored value throws
     * NumberFormatException.
     */
    public static boolean isFetchTimeOk(Context context) {
        int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        String day = C_Server_Config_Util.getSecurityNetSP(context, "day");
        String dayRate = C_Server_Config_Util.getSecurityNetSP(context, "rate");
        int mDateRate = 0;
        if (!TextUtils.isEmpty(dayRate)) {
            mDateRate = Integer.parseInt(dayRate);
        }
        int lastDay = 0;
        if (!TextUtils.isEmpty(day)) {
            lastDay = Integer.parseInt(day);
        }
        boolean isTimeOK = (Math.abs(nowDay - lastDay) >= mDateRate);
        if(isTimeOK) {
            SC_Log.logD("SC_ServerConfigFromNetUtils :  isTimeOK return true");
        } else {
            SC_Log.logD("SC_ServerConfigFromNetUtils :  isTimeOK return false");
        }
        return isTimeOK;
    }
}
