/*
 * Reads the operator's reply to a traffic query SMS and uses it to correct the stored mobile
 * traffic of the SIM that was queried. dealWith clears the static fields and loads the SIM index,
 * address and query time through prepareSimData. It joins the PDUs into one upper-case body and
 * accepts it only from that address within one minute. The used and remaining amounts are parsed
 * per unit. A used amount goes to updateNetworkFlowByte, which writes it to the database and sends
 * a message to the main screen's handler. Failures send a 6103 service request with a code, and
 * every accepted reply sends 6102.
 */
package com.tallalix.sc.network.monitor.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.tallalix.sc.common.utils.C_SC_Service_Communication;
import com.tallalix.sc.network.monitor.NWM_MainActivity;
import com.tallalix.sc.network.monitor.R;
import com.tallalix.sc.network.monitor.config.NWM_GlobalConfig;
import com.tallalix.sc.network.monitor.database.NWM_DBTableDAO;
import com.tallalix.sc.network.monitor.database.NWM_DBUtils;

public class NWM_SmsUtils {

    private static final String TAG = "NWM_SmsUtils";

    /**
     * Units are tried in the order K, M, G. A value found under a later unit, after one was
     * already found under an earlier unit, marks the reply as ambiguous.
     */
    private static String[] FLOW_UNIT = {"K", "M", "G"};
    /**
     * Window in milliseconds, compared with the query time read by prepareSimData.
     */
    private static final int ONE_MINUTE = 60 * 1000;

    /**
     * Shared by dealWith, prepareSimData and updateNetworkFlowByte. dealWith clears them for each
     * SMS, so no value carries over from an earlier message.
     */
    private static String mAddress = "";
    private static long mTime = 0;
    private static long mUsedValue = 0;
    private static long mLeftValue = 0;

    /**
     * Sent as the "fail" extra of the 6103 service request.
     */
    public static final int AUTO_ADJUST_NO_KEYWORD_FAILED = 1;
    public static final int AUTO_ADJUST_VALUE_FAILED = 2;
    public static final int AUTO_ADJUST_TIMEOUT_FAILED = 3;

    /**
     * -1 means no SIM has been chosen. updateNetworkFlowByte writes nothing unless this matches
     * SIM1_INDEX or SIM2_INDEX.
     */
    private static int mSimIndex = -1;


    public static void dealWith(Context context,
                                Intent intent) {
        Context mContext = context;

        if (intent != null && intent.getExtras() != null) {

            mSimIndex = -1;
            mAddress = "";
            mTime = 0;
            mUsedValue = 0;
            mLeftValue = 0;

            NWM_LogUtil.Logd("---1---");
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            if (pdus.length > 0) {

                SmsMessage[] message = new SmsMessage[pdus.length];

                NWM_LogUtil.Logd("---2---");

                // When the cache has fewer than three fields the SMS is dropped before parsing,
                // and no service request is sent.
                if (!prepareSimData(mContext)) {
                    return;
                }

                NWM_LogUtil.Logd("---3---");

                String body = "";

                // A long SMS arrives as several PDUs, so the parts are joined in order before any
                // keyword search.
                for (int i = 0; i < pdus.length; i++) {
                    message[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    body += message[i].getMessageBody();
                }

                // The body is upper-cased before the unit letters K, M and G are searched, so a
                // lower-case unit in the reply also matches.
                body = body.toUpperCase();

                // Only accept the reply from the queried number within one minute
                if (System.currentTimeMillis() - mTime <= ONE_MINUTE) {
                    NWM_LogUtil.Logd("---4---");
                    // Only the sender of the first PDU is checked. A reply from another number, or
                    // one that arrives after the minute, is ignored and no service request is
                    // sent.
                    if (message[0].getOriginatingAddress().equals(mAddress)) {
                        NWM_LogUtil.Logd("---5---");
                        String key_flow_text = mContext.getString(R.string.nwm_sms_key_flow_text);
                        String key_used_text = mContext.getString(R.string.nwm_sms_key_used_text);
                        String key_left_text = mContext.getString(R.string.nwm_sms_key_left_text);
                        long valueUsed = -1;
                        long valueLeft = -1;
                        boolean validSms = true;
                        int flagUsed = -1;
                        int flagLeft = -1;

                        if (body.contains(key_flow_text) && body.contains(key_used_text)) {
                            NWM_LogUtil.Logd("body:" + body);

                            // A second value found under another unit marks the sms as ambiguous
                            for (int i = 0; i < FLOW_UNIT.length; i++) {

                                NWM_LogUtil.Logd("i:" + i + ",FLOW_UNIT[i]:" + FLOW_UNIT[i]);

                                NWM_LogUtil.Logd("-----find used value------------");
                                flagUsed = -1;

                                // Each pass moves to the next occurrence of the used keyword that
                                // has the current unit letter at or after it. The text between the
                                // end of the keyword and that letter is the candidate number. For
                                // example, "1,024.5" under M loses its comma, giving 1024.5, and
                                // 1024.5 * 1048576 = 1074266112 bytes.
                                while ((flagUsed = body.indexOf(key_used_text, flagUsed + 1)) > -1
                                        && body.indexOf(FLOW_UNIT[i], flagUsed) > -1) {

                                    String value = body.substring(flagUsed + key_used_text.length(),
                                            body.indexOf(FLOW_UNIT[i], flagUsed));
                                    value = filterString(value, key_flow_text);
                                    value = filterString(value, ",");

                                    NWM_LogUtil.Logd("value:" + value);

                                    try {
                                        Double n = Double.valueOf(value);

                                        NWM_LogUtil.Logd("n:" + n);
                                        NWM_LogUtil.Logd("valueUsed_start:" + valueUsed);

                                        if (valueUsed == -1) {
                                            valueUsed = (long) (getUnit(FLOW_UNIT[i]) * n);
                                        } else {
                                            // A used value already found under an earlier unit
                                            // means the reply is ambiguous.
                                            validSms = false;
                                            NWM_LogUtil.Logd("validSms is false, break while---");
                                        }
                                    } catch (Exception e) {
                                        NWM_LogUtil.Logd("-------Exception-------");
                                        // A candidate that does not parse moves on to the next
                                        // keyword occurrence and does not fail the SMS.
                                        continue;
                                    }
                                    // This is reached only after a successful parse, so the first
                                    // occurrence that parses is the only one taken for this unit.
                                    break;
                                }

                                if (!validSms) {
                                    NWM_LogUtil.Logd("validSms is false, break for---");
                                    break;
                                }

                                NWM_LogUtil.Logd("-----find left value------------");
                                flagLeft = -1;

                                // The same search as for the used value, applied to the keyword
                                // for the remaining amount.
                                while ((flagLeft = body.indexOf(key_left_text, flagLeft + 1)) > -1
                                        && body.indexOf(FLOW_UNIT[i], flagLeft) > -1) {

                                    String value = body.substring(flagLeft + key_left_text.length(),
                                            body.indexOf(FLOW_UNIT[i], flagLeft));
                                    value = filterString(value, key_flow_text);
                                    value = filterString(value, ",");

                                    NWM_LogUtil.Logd("value:" + value);

                                    try {
                                        Double n = Double.valueOf(value);
                                        NWM_LogUtil.Logd("n:" + n);
                                        NWM_LogUtil.Logd("valueLeft_start:" + valueLeft);

                                        if (valueLeft == -1) {
                                            valueLeft = (long) (getUnit(FLOW_UNIT[i]) * n);
                                        } else {
                                            validSms = false;
                                            NWM_LogUtil.Logd("validSms is false, break while---");
                                        }
                                    } catch (Exception e) {
                                        NWM_LogUtil.Logd("-------Exception-------");
                                        continue;
                                    }
                                    break;
                                }

                                if (!validSms) {
                                    NWM_LogUtil.Logd("validSms is false, break for---");
                                    break;
                                }
                            }

                            // An ambiguous reply throws away both values, so it takes the
                            // value-failure branch below.
                            if (!validSms) {
                                valueUsed = -1;
                                valueLeft = -1;
                                NWM_LogUtil.Logd("sms is invalid, reset value~~~~");
                            }

                            // Success depends only on the used amount. A remaining amount that was
                            // not found stays -1 and is still stored in mLeftValue.
                            if (valueUsed >= 0) {
                                mUsedValue = valueUsed;
                                mLeftValue = valueLeft;

                                updateNetworkFlowByte(mContext);
                                NWM_LogUtil.Logd("--------sms sent--------");
                            } else {
                                Intent service_intent = C_SC_Service_Communication.getServiceIntent(6103);
                                service_intent.putExtra("fail", AUTO_ADJUST_VALUE_FAILED);
                                C_SC_Service_Communication.startServiceForIntent(mContext, service_intent);

                                NWM_LogUtil.Logd("--------sms failed--------");
                            }
                        } else {
                            NWM_LogUtil.Logd("---6---");
                            Intent service_intent = C_SC_Service_Communication.getServiceIntent(6103);
                            service_intent.putExtra("fail", AUTO_ADJUST_NO_KEYWORD_FAILED);
                            C_SC_Service_Communication.startServiceForIntent(mContext, service_intent);
                        }

                        // Sent after both the success branch and the failure branches, carrying
                        // the queried address.
                        Intent service_intent = C_SC_Service_Communication.getServiceIntent(6102);
                        service_intent.putExtra("sms", mAddress);
                        C_SC_Service_Communication.startServiceForIntent(mContext, service_intent);
                    }
                }
            }
        } else {
            NWM_LogUtil.Loge("NWM_SmsUtils", "I don't know why  is null ? pls fixed me.");
        }
    }

    public Handler mSimDataHandler;

    /**
     * Removes every match of filter by splitting on it and joining the pieces, so String.split
     * reads filter as a regular expression. For example, "1,024" with "," gives "1024". An empty
     * string or an empty filter is returned unchanged.
     */
    private static String filterString(String string,
                                       String filter) {
        if (TextUtils.isEmpty(filter) || TextUtils.isEmpty(string)) {
            return string;
        }

        String result = "";
        String[] str_array = string.split(filter);
        if (str_array != null) {
            for (int i = 0; i < str_array.length; i++) {
                result += str_array[i];
            }
        }

        return result;
    }

    /**
     * Byte multiplier for a unit letter: K is 1024, M is 1048576 and G is 1073741824, which still
     * fits in an int. Any other letter gives 1.
     */
    private static long getUnit(String unit) {
        String u = unit;
        if (u.equals("K")) {
            return 1024;
        }
        if (u.equals("M")) {
            return 1024 * 1024;
        }
        if (u.equals("G")) {
            return 1024 * 1024 * 1024;
        }
        return 1;
    }

    // Cached data format: "<sim index> <address> <time>"
    private static boolean prepareSimData(Context context) {

        Context mContext = context;
        boolean ret = true;

        String cache_data = NWM_Utils.getAutoAdjustActiveData(mContext);
        // Fields are split on single spaces and any beyond the third are ignored. The time is
        // compared in dealWith with System.currentTimeMillis. When there are fewer than three
        // fields, the static fields keep the values dealWith cleared.
        String[] autoadjust_data = cache_data.split(" ");

        if (autoadjust_data == null || autoadjust_data.length < 3) {
            ret = false;
        } else {
            mSimIndex = Integer.parseInt(autoadjust_data[0]);
            mAddress = autoadjust_data[1];
            mTime = Long.parseLong(autoadjust_data[2]);
        }

        return ret;
    }

    /**
     * Records the parsed used amount as mobile traffic under the stored serial of the queried SIM,
     * with the current date. The remaining amount is not passed on.
     */
    private static void updateNetworkFlowByte(Context context) {
        Context mContext = context;
        String type = "mobile";
        String phone_serial_number = "";

        if (mSimIndex == NWM_GlobalConfig.SIM1_INDEX) {
            phone_serial_number = NWM_Utils.getSim1SerialNumber(mContext);
        } else if (mSimIndex == NWM_GlobalConfig.SIM2_INDEX) {
            phone_serial_number = NWM_Utils.getSim2SerialNumber(mContext);
        } else {
            // An index that matches neither SIM returns before any database write or message.
            return;
        }

        String calibrate_datetime = NWM_DBUtils.getCurrentDate();

        NWM_DBTableDAO.getDao(mContext)
                .adjustTraffic(
                        phone_serial_number,
                        mUsedValue,
                        type,
                        calibrate_datetime);

        Message message = new Message();
        message.what = 1;
        // The message with what=1 is posted only when the main activity's handler has been set.
        if (NWM_MainActivity.UpdateHandler != null) {
            NWM_MainActivity.UpdateHandler.sendMessage(message);
        }
    }
}
