/*
 * Keeps the stored state for each SIM in step with the cards now present, and clears traffic
 * counters when the calendar day or month changes. initSimInfo reads the IMSI of both slots and
 * stores, for each slot, whether a card is present, its operator name and its serial. It creates a
 * default config string through createSimConfigInfo the first time a serial is seen. Before
 * Lollipop, when neither slot reports a card, it reads the default SIM and stores it as SIM1. It
 * always ends with judgeCleanDateByCalendar, which chooses between the monthly and the daily
 * reset.
 */
package com.tallalix.sc.network.monitor.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tallalix.sc.network.monitor.config.NWM_GlobalConfig;
import com.tallalix.sc.network.monitor.database.NWM_DBTableDAO;
import com.tallalix.sc.network.monitor.database.NWM_DBUtils;

import java.util.Calendar;

public class NWM_SimInfoUtils {

    private static final String TAG = "NWM_SimInfoUtils";

    /**
     * Both slots go through the same steps. For an empty slot the insert flag is cleared and the
     * operator and serial are set to empty strings, which replaces whatever a card removed earlier
     * left behind.
     */
    public static void initSimInfo(Context context) {
        Context mContext = context;
        String sim1SerialNumber = NWM_PhoneInfoUtils.getSimImsi(mContext, NWM_GlobalConfig.SIM1_INDEX);
        String sim2SerialNumber = NWM_PhoneInfoUtils.getSimImsi(mContext, NWM_GlobalConfig.SIM2_INDEX);
        String sim1OperatorName = null;
        String sim2OperatorName = null;
        if (!TextUtils.isEmpty(sim1SerialNumber)) {
            NWM_Utils.setSim1Insert(mContext, true);
            sim1OperatorName = NWM_PhoneInfoUtils.getSimOperatorNameBySimId(mContext, NWM_GlobalConfig.SIM1_INDEX);
            if (!TextUtils.isEmpty(sim1OperatorName)) {
                NWM_Utils.setSim1Operator(mContext, sim1OperatorName);
            } else {
                NWM_Utils.setSim1Operator(mContext, "");
            }
            NWM_Utils.setSim1SerialNumber(mContext, sim1SerialNumber);
            // An existing config string for this serial is kept as it is, with its counters and
            // thresholds.
            if (TextUtils.isEmpty(NWM_Utils.getSimInfoBySerialNumber(mContext, sim1SerialNumber))) {
                createSimConfigInfo(mContext, sim1SerialNumber);
            }
        } else {
            NWM_Utils.setSim1Insert(mContext, false);
            NWM_Utils.setSim1Operator(mContext, "");
            NWM_Utils.setSim1SerialNumber(mContext, "");
        }

        if (!TextUtils.isEmpty(sim2SerialNumber)) {
            NWM_Utils.setSim2Insert(mContext, true);
            sim2OperatorName = NWM_PhoneInfoUtils.getSimOperatorNameBySimId(mContext, NWM_GlobalConfig.SIM2_INDEX);
            if (!TextUtils.isEmpty(sim2OperatorName)) {
                NWM_Utils.setSim2Operator(mContext, sim2OperatorName);
            } else {
                NWM_Utils.setSim2Operator(mContext, "");
            }
            NWM_Utils.setSim2SerialNumber(mContext, sim2SerialNumber);
            if (TextUtils.isEmpty(NWM_Utils.getSimInfoBySerialNumber(mContext, sim2SerialNumber))) {
                createSimConfigInfo(mContext, sim2SerialNumber);
            }
        } else {
            NWM_Utils.setSim2Insert(mContext, false);
            NWM_Utils.setSim2Operator(mContext, "");
            NWM_Utils.setSim2SerialNumber(mContext, "");
        }

        // Pre-Lollipop fallback: read the default SIM through TelephonyManager
        if (TextUtils.isEmpty(sim1SerialNumber) && TextUtils.isEmpty(sim2SerialNumber)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            String current_imsi = "";
            final String sim_sn;

            TelephonyManager manger = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            current_imsi = manger.getSubscriberId();
            sim_sn = manger.getSimSerialNumber();

            if (!TextUtils.isEmpty(current_imsi) || !TextUtils.isEmpty(sim_sn)) {
                sim1OperatorName = NWM_PhoneInfoUtils.getSimOperatorNameBySimId(mContext, NWM_GlobalConfig.SIM1_INDEX);

                // When only the card serial number is available it is used in place of the IMSI,
                // so the SIM1 serial and its config entry are keyed by that number.
                if (TextUtils.isEmpty(current_imsi)) {
                    current_imsi = sim_sn;
                }
                if (!TextUtils.isEmpty(sim1OperatorName)) {
                    NWM_Utils.setSim1Operator(mContext, sim1OperatorName);
                } else {
                    NWM_Utils.setSim1Operator(mContext, "");
                }

                NWM_Utils.setSim1Insert(mContext, true);
                NWM_Utils.setSim1SerialNumber(mContext, current_imsi);
                if (TextUtils.isEmpty(NWM_Utils.getSimInfoBySerialNumber(mContext, current_imsi))) {
                    createSimConfigInfo(mContext, current_imsi);
                }
            }
        }

        // This runs even when no SIM was found.
        judgeCleanDateByCalendar(mContext);
    }

    private static String SPACE = " ";

    /**
     * Writes the default string for a serial and overwrites any entry already stored under it,
     * which is why callers check first. For serial 123 it stores "number:123 suite_month:0
     * sim_remind_percent:75 sim_limit_percent:90 warn_frequency:0 close_frequency:0 ", with a
     * trailing space.
     */
    public static void createSimConfigInfo(Context context, String serialnumber) {
        Context mContext = context;
        String sim_serial_number = serialnumber;

        String sim_info = "number:" + sim_serial_number
                + SPACE + "suite_month:" + 0
                + SPACE + "sim_remind_percent:" + 75
                + SPACE + "sim_limit_percent:" + 90
                + SPACE + "warn_frequency:" + 0
                + SPACE + "close_frequency:" + 0
                + SPACE;
        NWM_Utils.setSimInfoBySerialNumber(mContext, sim_serial_number, sim_info);
        NWM_LogUtil.Logd(TAG, "createSimInfo " + NWM_Utils.getSimInfoBySerialNumber
                (mContext, sim_serial_number));
    }

    public static void judgeCleanDateByCalendar(Context context) {
        Context mContext = context;

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        int current_month = (c.get(Calendar.MONTH) + 1);
        int current_day = c.get(Calendar.DATE);

        // A change of month runs only the monthly reset. With a stored 3/31 and a current 4/1 only
        // resetTrafficInfoByMonth runs. A move from 4/1 to 4/2 runs resetTrafficInfoByDay. The
        // same month and day runs neither.
        if (current_month != NWM_Utils.getCurrentMonth(mContext)) {
            resetTrafficInfoByMonth(mContext);
        } else {
            if (current_day != NWM_Utils.getCurrentDay(mContext)) {
                resetTrafficInfoByDay(mContext);
            }
        }

        // These are saved after the comparison, so a second call on the same day finds no change.
        NWM_Utils.setCurrentMonth(mContext, current_month);
        NWM_Utils.setCurrentDay(mContext, current_day);
    }

    public static void resetTrafficInfoByDay(Context context) {
        NWM_LogUtil.Logd(TAG, "resetTrafficInfoByDay");
        NWM_DBTableDAO.getDao(context).cleanTrafficByDay();
    }

    /**
     * Zeroes the warning and close counters in both SIM config strings, whether or not a card is
     * present. It then cleans the monthly traffic tables and the per-app monthly traffic tables,
     * passing the current date from NWM_DBUtils.
     */
    public static void resetTrafficInfoByMonth(Context context) {
        NWM_LogUtil.Logd(TAG, "resetTrafficInfoByMonth");
        String sim_info = null;

        sim_info = NWM_Utils.getSim1ConfigInfo(context);
        sim_info = NWM_Utils.setValueByKey(sim_info, "close_frequency:", 0L);
        sim_info = NWM_Utils.setValueByKey(sim_info, "warn_frequency:", 0L);
        NWM_Utils.setSim1ConfigInfo(context, sim_info);

        sim_info = NWM_Utils.getSim2ConfigInfo(context);
        sim_info = NWM_Utils.setValueByKey(sim_info, "close_frequency:", 0L);
        sim_info = NWM_Utils.setValueByKey(sim_info, "warn_frequency:", 0L);
        NWM_Utils.setSim2ConfigInfo(context, sim_info);

        String time = NWM_DBUtils.getCurrentDate();
        NWM_DBTableDAO.getDao(context).cleanTrafficByMonth(time);
        NWM_DBTableDAO.getDao(context).cleanTrafficAppByMonth(time);
    }

    /**
     * Only the SIM whose index matches simid is changed, and only when its config string is not
     * empty. Any other index changes nothing, and no database table is cleaned.
     */
    public static void initAlertAndCloseCount(Context context, int simid) {
        Context mContext = context;
        int sim_id = simid;

        if (sim_id == NWM_GlobalConfig.SIM1_INDEX) {
            String sim_info = NWM_Utils.getSim1ConfigInfo(mContext);
            String data = null;
            if (!TextUtils.isEmpty(sim_info)) {
                data = NWM_Utils.setValueByKey(sim_info, "warn_frequency:", 0L);
                data = NWM_Utils.setValueByKey(data, "close_frequency:", 0L);
                NWM_Utils.setSim1ConfigInfo(mContext, data);
            }
        }

        if (sim_id == NWM_GlobalConfig.SIM2_INDEX) {
            String sim_info = NWM_Utils.getSim2ConfigInfo(mContext);
            String data = null;
            if (!TextUtils.isEmpty(sim_info)) {
                data = NWM_Utils.setValueByKey(sim_info, "warn_frequency:", 0L);
                data = NWM_Utils.setValueByKey(data, "close_frequency:", 0L);
                NWM_Utils.setSim2ConfigInfo(mContext, data);
            }
        }
    }
}
