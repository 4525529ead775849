/*
 * Raises data-usage alerts for one of two SIM slots, based on per-SIM config strings read and
 * written through NWM_Utils and on mobile usage totals from NWM_DBTableDAO. toastSimNeedAutoClose
 * is the decision point: it compares the running SIM's used bytes with its package size and
 * percentages, then calls sendWaringNotification, showAutoClose, showOverMonthSuit or
 * showPromtClose. The show methods write a frequency key back into the SIM config before they
 * start a dialog activity by action string, and some of them also post a status-bar notification
 * through the send helpers. Every notify call uses id 0, so a newer alert replaces the one already
 * shown. networkSendBroadcast works on its own: it sums up both SIMs' usage and broadcasts the
 * result.
 */
package com.tallalix.sc.network.monitor.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tallalix.sc.common.utils.C_C_Util;
import com.tallalix.sc.network.monitor.NWM_SettingActivity;
import com.tallalix.sc.network.monitor.R;
import com.tallalix.sc.network.monitor.config.NWM_GlobalConfig;
import com.tallalix.sc.network.monitor.database.NWM_DBTableDAO;
import com.tallalix.sc.network.monitor.database.NWM_DBUtils;
import com.tallalix.sc.network.monitor.database.NWM_TrafficModel;
import com.tallalix.sc.network.monitor.utils.NWM_LogUtil;
import com.tallalix.sc.network.monitor.utils.NWM_PhoneInfoUtils;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;

import java.util.List;

/**
 * Holds only static methods and no state apart from the log tag, so callers may invoke any method
 * without setup.
 */
public class NWM_MonitorNotication {
    private static final String TAG = "NWM_MonitorNotication";

    /**
     * @param cxt 上下文
     * @param intent 点击通知时启动的Intent
     */
    public static void sendAutoCloseNotification(Context cxt, Intent intent){
        // Posts the sound-enabled "limit reached" notification; tapping it fires the given intent
        // through an activity PendingIntent.
        NotificationManager mNotificationManager = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT means that a later call with an equivalent
        // intent replaces the extras of the existing PendingIntent rather than creating a second
        // one.
        PendingIntent cotentIntent = PendingIntent.getActivity(cxt, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT) ;
        String contentText = cxt.getString(R.string.nwm_data_usage_network_limit_title_text);
        String notifyText = cxt.getString(R.string.nwm_data_usage_limit_body_text);

        Notification notification;
        Notification.Builder   mBuilder = new Notification.Builder(cxt)
                .setSmallIcon(R.drawable.nwm_stat_notify_disabled)
                .setTicker(cxt.getString(R.string.nwm_data_usage_network_limit_title_text))
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setContentTitle(contentText).setContentIntent(cotentIntent)
                .setContentText(notifyText);

        // Notification.Builder.build() exists from API 16 on; older platforms need the deprecated
        // getNotification() to get the same object.
        if (Build.VERSION.SDK_INT >= 16) {
            notification = mBuilder.build();
            // Id 0 is shared by every notification in this class, so this one replaces any earlier
            // warning, limit or prompt notification.
            mNotificationManager.notify(0, notification);
        } else {
            notification = mBuilder.getNotification();
            mNotificationManager.notify(0, notification);
        }
    }

    /**
     * Same shape as sendAutoCloseNotification, but with the over-traffic prompt texts. It is used
     * when the network is not closed automatically.
     */
    public static void sendPromptCloseNotification(Context cxt,Intent intent){
        NotificationManager mNotificationManager = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent cotentIntent = PendingIntent.getActivity(cxt, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT) ;
        String contentText = cxt.getString(R.string.nwm_prompt_overtraffic_notificationtitle_text);
        String notifyText = cxt.getString(R.string.nwm_prompt_overtraffic_notificationcontent_text);

        Notification notification;
        Notification.Builder   mBuilder = new Notification.Builder(cxt)
                .setSmallIcon(R.drawable.nwm_stat_notify_disabled)
                .setTicker(cxt.getString(R.string.nwm_prompt_overtraffic_notificationtitle_text))
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setContentTitle(contentText).setContentIntent(cotentIntent)
                .setContentText(notifyText);

        if (Build.VERSION.SDK_INT >= 16) {
            notification = mBuilder.build();
            mNotificationManager.notify(0, notification);
        } else {
            notification = mBuilder.getNotification();
            mNotificationManager.notify(0, notification);
        }
    }

    /**
     * Posts a "limit exceeded" notification for the given slot, but only when usage is above the
     * sim_limit_percent share of suite_month. Before that check it marks warn_frequency as 1 and
     * saves the config.
     */
    public static void sendLimitNotification(Context cxt, int simIndex) {
        String simConfigInfo = "";
        int acitvityPeriod = 0;
        int activitySimIndex = NWM_Utils.getRunningSimId(cxt);

        // Any simIndex other than SIM1_INDEX or SIM2_INDEX leaves the config empty, which makes
        // the method return at the next check.
        if (simIndex == NWM_GlobalConfig.SIM1_INDEX) {
            simConfigInfo = NWM_Utils.getSim1ConfigInfo(cxt);
        }else if (simIndex == NWM_GlobalConfig.SIM2_INDEX) {
            simConfigInfo = NWM_Utils.getSim2ConfigInfo(cxt);
        }
        if (TextUtils.isEmpty(simConfigInfo)) {
            NWM_LogUtil.Logw(TAG,"error sendLimitNotification");
            return;
        }

        // Sets warn_frequency to 1 in the local config string; the write-back below makes it
        // persistent for this slot.
        acitvityPeriod = 1;
        simConfigInfo = NWM_Utils.setValueByKey(simConfigInfo, "warn_frequency:", acitvityPeriod);

        if (simIndex == NWM_GlobalConfig.SIM1_INDEX) {
            NWM_Utils.setSim1ConfigInfo(cxt, simConfigInfo);
        }else if (simIndex == NWM_GlobalConfig.SIM2_INDEX) {
            NWM_Utils.setSim2ConfigInfo(cxt, simConfigInfo);
        }
        NWM_DBTableDAO trafficDAO = NWM_DBTableDAO.getDao(cxt);
        // The lookup passes an empty identifier rather than the slot's serial number. When no row
        // is returned, used stays 0 and the threshold test below cannot pass unless the threshold
        // is negative.
        NWM_TrafficModel typeModel = trafficDAO.getTrafficTypeAndIdntify("", "mobile");
        long used = 0;
        if(typeModel != null){
            used = typeModel.getUsed();
        }
        Long lmonth = NWM_Utils.getValueByKey(simConfigInfo, "suite_month:");
        int sim_percent = (int) NWM_Utils.getValueByKey(simConfigInfo, "sim_limit_percent:");
        // The multiplication happens before the division, in long arithmetic. Example: suite_month
        // 1000 and sim_limit_percent 90 give 900, so used 950 posts the notification.
        Long comporeMounth = (lmonth * sim_percent)/100;
        if(comporeMounth < used){
            // Recomputes the same threshold, so the over-amount is measured from the limit point
            // and not from the package size: 950 - 900 = 50, which is then formatted for display.
            Long monthOver = (used - (lmonth*sim_percent)/100);
            String outFlowString = NWM_Utils.getFlowStringByLong(monthOver);

            NotificationManager mNotificationManager = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(cxt, NWM_SettingActivity.class);
            // NEW_TASK is needed because the activity may be started from a non-activity context;
            // SINGLE_TOP reuses an existing top instance of the settings screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent cotentIntent = PendingIntent.getActivity(cxt, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            String contentText = cxt.getString(R.string.nwm_data_usage_mobile_limit_snoozed_title_text);
            // The resource string is a format pattern whose placeholder takes the formatted
            // over-limit amount.
            String notifyText = String.format(cxt.getString(R.string.nwm_data_usage_limit_snoozed_body_text), outFlowString);

            Notification notification;
            Notification.Builder   mBuilder = new Notification.Builder(cxt)
                    .setSmallIcon(R.drawable.nwm_stat_notify_error)
                    .setTicker(cxt.getString(R.string.nwm_data_usage_mobile_limit_snoozed_title_text))
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .setContentTitle(contentText).setContentIntent(cotentIntent)
                    .setContentText(notifyText);

            if (Build.VERSION.SDK_INT >= 16) {
                notification = mBuilder.build();
                mNotificationManager.notify(0, notification);
            } else {
                notification = mBuilder.getNotification();
                mNotificationManager.notify(0, notification);
            }
        }
    }

    /**
     * Posts an "over package" notification when the slot's usage exceeds the full suite_month
     * value. Usage is looked up by the slot's serial number.
     */
    public static void sendOverSuitNotification(Context cxt, int simIndex) {
        String simConfigInfo = "";
        String message = "";
        int activitySimIndex = 1;
        activitySimIndex = NWM_Utils.getRunningSimId(cxt);

        if (simIndex == NWM_GlobalConfig.SIM1_INDEX) {
            simConfigInfo = NWM_Utils.getSim1ConfigInfo(cxt);
            // The serial number becomes the identify key for the traffic lookup below. An unknown
            // simIndex leaves it empty and also returns early at the empty-config check.
            message = NWM_Utils.getSim1SerialNumber(cxt); // 获取sim1序列号
        } else if (simIndex == NWM_GlobalConfig.SIM2_INDEX) {
            simConfigInfo = NWM_Utils.getSim2ConfigInfo(cxt);
            message = NWM_Utils.getSim2SerialNumber(cxt); // 获取sim2序列号
        }
        if (TextUtils.isEmpty(simConfigInfo)) {
            NWM_LogUtil.Logw(TAG, "error sendOverSuitNotification");
            return;
        }
        int acitvityPeriod = 0;
        acitvityPeriod = 1;
        // The updated warn_frequency lives only in this local string; no
        // setSim1ConfigInfo/setSim2ConfigInfo call follows in this method.
        simConfigInfo = NWM_Utils.setValueByKey(simConfigInfo, "warn_frequency:", acitvityPeriod);

        NWM_DBTableDAO trafficDAO = NWM_DBTableDAO.getDao(cxt);
        NWM_TrafficModel typeModel = trafficDAO.getTrafficTypeAndIdntify(message, "mobile");
        long used = 0;
        if (typeModel != null) {
            used = typeModel.getUsed();
        }
        Long comporeMounth = NWM_Utils.getValueByKey(simConfigInfo, "suite_month:");
        // Compares against the whole package, unlike sendLimitNotification. Example: package 1000
        // and used 1200 give an over-amount of 200.
        if (comporeMounth < used) {
            Long monthOver = (used - comporeMounth);
            String outFlowString = NWM_Utils.getFlowStringByLong(monthOver);

            NotificationManager mNotificationManager = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(cxt, NWM_SettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent cotentIntent = PendingIntent.getActivity(cxt, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            String contentText = cxt.getString(R.string.nwm_data_usage_mobile_suit_snoozed_title_text);
            String notifyText = String.format(cxt.getString(R.string.nwm_data_usage_suit_snoozed_body_text), outFlowString);

            Notification notification;
            Notification.Builder mBuilder = new Notification.Builder(cxt)
                    .setSmallIcon(R.drawable.nwm_stat_notify_error)
                    .setTicker(cxt.getString(R.string.nwm_data_usage_mobile_suit_snoozed_title_text))
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .setContentTitle(contentText).setContentIntent(cotentIntent)
                    .setContentText(notifyText);

            if (Build.VERSION.SDK_INT >= 16) {
                notification = mBuilder.build();
                mNotificationManager.notify(0, notification);
            } else {
                notification = mBuilder.getNotification();
                mNotificationManager.notify(0, notification);
            }
        }
    }

    /**
     * Posts a plain usage-warning notification for the slot, but only if it is the running SIM. It
     * checks no usage itself; the caller has already decided that the remind threshold was
     * crossed.
     */
    public static void sendWaringNotification(Context cxt, int simIndex) {
        String simConfigInfo = "";
        int acitvityPeriod = 0;
        int activitySimIndex = NWM_Utils.getRunningSimId(cxt);

        // 只处理正在活跃的sim
        if (activitySimIndex == simIndex) {
            if (simIndex == NWM_GlobalConfig.SIM1_INDEX) {
                simConfigInfo = NWM_Utils.getSim1ConfigInfo(cxt);
            } else if (simIndex == NWM_GlobalConfig.SIM2_INDEX) {
                simConfigInfo = NWM_Utils.getSim2ConfigInfo(cxt);
            }
            if (TextUtils.isEmpty(simConfigInfo)) {
                NWM_LogUtil.Loge(TAG, "error sendWaringNotification");
                return;
            }

            // Records that a warning was shown (warn_frequency 1); the value is saved below before
            // the notification is posted.
            acitvityPeriod = 1;
            simConfigInfo = NWM_Utils.setValueByKey(simConfigInfo, "warn_frequency:", acitvityPeriod);
        }
        else{
            // A slot that is not running gets neither a config write nor a notification.
            return;
        }

        if (simIndex == NWM_GlobalConfig.SIM1_INDEX) {
            NWM_Utils.setSim1ConfigInfo(cxt, simConfigInfo);
        } else if (simIndex == NWM_GlobalConfig.SIM2_INDEX) {
            NWM_Utils.setSim2ConfigInfo(cxt, simConfigInfo);
        }

        NotificationManager mNotificationManager = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(cxt, NWM_SettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent cotentIntent = PendingIntent.getActivity(cxt, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String contentText = cxt.getString(R.string.nwm_data_usage_warning_title_text);
        // The body text has no amount filled in, unlike the limit and over-package notifications.
        String notifyText = cxt.getString(R.string.nwm_data_usage_warning_body_text);

        Notification notification;
        Notification.Builder   mBuilder = new Notification.Builder(cxt)
                .setSmallIcon(R.drawable.nwm_stat_notify_error)
                .setTicker(cxt.getString(R.string.nwm_data_usage_warning_title_text))
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setContentTitle(contentText).setContentIntent(cotentIntent)
                .setContentText(notifyText);

        if (Build.VERSION.SDK_INT >= 16) {
            notification = mBuilder.build();
            mNotificationManager.notify(0, notification);
        } else {
            notification = mBuilder.getNotification();
            mNotificationManager.notify(0, notification);
        }

    }

    /**
     * Handles reaching the limit when the app may change the network state. For the running SIM it
     * sets close_frequency to 1, saves it, and opens the close dialog. It turns mobile data off
     * only if the phone setting asks for auto-close.
     */
    public static void showAutoClose(Context cxt, int simIndex) {
        String simConfigInfo = "";
        String phoneSetting = "";
        int acitvityPeriod = 0;
        int activitySimIndex = 1; //默认sim1
        activitySimIndex = NWM_Utils.getRunningSimId(cxt);

        if (simIndex == NWM_GlobalConfig.SIM1_INDEX) {
            simConfigInfo = NWM_Utils.getSim1ConfigInfo(cxt);
        }else if (simIndex == NWM_GlobalConfig.SIM2_INDEX) {
            simConfigInfo = NWM_Utils.getSim2ConfigInfo(cxt);
        }
        if (TextUtils.isEmpty(simConfigInfo)) {
            NWM_LogUtil.Logw(TAG, " error showAutoClose");
            return;
        }
        // The phone-wide setting is read before the running-SIM check, so it is fetched even when
        // the method then returns.
        phoneSetting = NWM_Utils.getPhoneSetting(cxt);

        // 检查是否为当前活动的sim卡
        if (activitySimIndex == simIndex) {
            acitvityPeriod = 1;
            // close_frequency 1 marks the limit stage; showOverMonthSuit and
            // showPromtClose(overSuit=true) write 2 for the over-package stage.
            simConfigInfo = NWM_Utils.setValueByKey(simConfigInfo, "close_frequency:", acitvityPeriod);
        } else {
            return;
        }
        if (simIndex == NWM_GlobalConfig.SIM1_INDEX) {
            NWM_Utils.setSim1ConfigInfo(cxt, simConfigInfo);
        }else if (simIndex == NWM_GlobalConfig.SIM2_INDEX) {
            NWM_Utils.setSim2ConfigInfo(cxt, simConfigInfo);
        }

        // The dialog is started by an implicit action string, so a matching activity must be
        // declared to handle it; type_index tells that dialog which variant to show.
        Intent intent = new Intent("com.tallalix.sc.network.monitor.nwm_tallalix_show_close_dialog");
        // mobile_autoclose equal to 1 selects variant 1 (warn and close). Any other value,
        // including a missing key, selects variant 2 (warn only).
        if (NWM_Utils.getValueByKey(phoneSetting, "mobile_autoclose:") == 1) {
            intent.putExtra("type_index", 1); // 提醒用户并自动关闭
        } else {
            intent.putExtra("type_index", 2); // 只提醒用户，不自动关闭
        }
        // The dialog receives the config string that was just saved, including the updated
        // close_frequency.
        intent.putExtra("sim_info", simConfigInfo);
        intent.putExtra("sim_index", simIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(intent);

        // The same setting is checked again after the dialog starts. Only in auto-close mode is
        // mobile data turned off and the notification posted, reusing the dialog intent as its tap
        // target.
        if (NWM_Utils.getValueByKey(phoneSetting, "mobile_autoclose:") == 1) {
            NWM_PhoneInfoUtils.closeMobileNetwork(cxt);
            sendAutoCloseNotification(cxt, intent);
        }
    }

    /**
     * Handles usage above the full package when the app may change the network state. For the
     * running SIM it always shows dialog variant 3, turns off mobile data and posts the auto-close
     * notification, whatever the phone setting says.
     */
    public static void showOverMonthSuit(Context cxt, int simIndex) {
        String simConfigInfo="";
        int activitySimIndex = NWM_Utils.getRunningSimId(cxt);

        if (simIndex == NWM_GlobalConfig.SIM1_INDEX) {
            simConfigInfo = NWM_Utils.getSim1ConfigInfo(cxt);
        } else if (simIndex == NWM_GlobalConfig.SIM2_INDEX) {
            simConfigInfo = NWM_Utils.getSim2ConfigInfo(cxt);
        }
        if (TextUtils.isEmpty(simConfigInfo)) {
            NWM_LogUtil.Logw(TAG, "error showOverMonthSuit");
            return;
        }
        if (activitySimIndex == simIndex) {
            // Writes close_frequency 2 (the over-package stage); non-running slots return without
            // a write.
            simConfigInfo = NWM_Utils.setValueByKey(simConfigInfo, "close_frequency:", 2);
        }
        else{
            return;
        }

        if (simIndex == NWM_GlobalConfig.SIM1_INDEX) {
            NWM_Utils.setSim1ConfigInfo(cxt, simConfigInfo);
        } else if (simIndex == NWM_GlobalConfig.SIM2_INDEX) {
            NWM_Utils.setSim2ConfigInfo(cxt, simConfigInfo);
        }

        Intent intent = new Intent("com.tallalix.sc.network.monitor.nwm_tallalix_show_close_dialog");
        intent.putExtra("type_index", 3);
        intent.putExtra("sim_info", simConfigInfo);
        intent.putExtra("sim_index", simIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(intent);
        NWM_PhoneInfoUtils.closeMobileNetwork(cxt);
        sendAutoCloseNotification(cxt, intent);
    }

    /**
     * Fallback for both the limit stage and the over-package stage when the app may not change the
     * network state. It opens a prompt dialog and a prompt notification but never closes mobile
     * data; overSuit picks close_frequency 2 rather than 1.
     */
    public static void showPromtClose(Context cxt, int simIndex,boolean overSuit) {
        String simConfigInfo="";
        String phoneSetting = "";
        int activitySimIndex = 1; //默认sim1

        if (simIndex == NWM_GlobalConfig.SIM1_INDEX) {
            simConfigInfo = NWM_Utils.getSim1ConfigInfo(cxt);
        }else if (simIndex == NWM_GlobalConfig.SIM2_INDEX) {
            simConfigInfo = NWM_Utils.getSim2ConfigInfo(cxt);
        }
        if (TextUtils.isEmpty(simConfigInfo)) {
            NWM_LogUtil.Logw(TAG, " error showPromtClose");
            return;
        }
        // phoneSetting is fetched here, but nothing below reads it.
        phoneSetting = NWM_Utils.getPhoneSetting(cxt);

        activitySimIndex = NWM_Utils.getRunningSimId(cxt);
        // 检查是否为当前活动的sim卡
        if (activitySimIndex == simIndex) {
            if(overSuit){
                simConfigInfo = NWM_Utils.setValueByKey(simConfigInfo, "close_frequency:", 2);
            }
            else{
                simConfigInfo = NWM_Utils.setValueByKey(simConfigInfo, "close_frequency:", 1);
            }
        }
        else{
            return;
        }

        if (simIndex == NWM_GlobalConfig.SIM1_INDEX) {
            NWM_Utils.setSim1ConfigInfo(cxt, simConfigInfo);
        }else if (simIndex == NWM_GlobalConfig.SIM2_INDEX) {
            NWM_Utils.setSim2ConfigInfo(cxt, simConfigInfo);
        }

        // This action names the prompt dialog, not the close dialog used by showAutoClose and
        // showOverMonthSuit, and it carries no type_index extra.
        Intent intent = new Intent("com.tallalix.sc.network.monitor.nwm_tallalix_show_prompt_dialog");
        intent.putExtra("sim_info", simConfigInfo);
        intent.putExtra("sim_index", simIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        cxt.startActivity(intent);
        sendPromptCloseNotification(cxt, intent);
    }

    /**
     * Builds a status-bar summary for both SIMs from the mobile traffic rows and sends it as a
     * broadcast, whichever SIM is running. Values are sent as formatted strings, along with a flag
     * per SIM telling whether the package is used up.
     */
    public static void networkSendBroadcast(Context cxt) {
        NWM_LogUtil.Logd(TAG, "networkSendBroadcast");
        long mobileSim1Use = 0;
        long mobileSim1DayUse = 0;
        long mobileSim2Use = 0;
        long mobileSim2DayUse = 0;

        NWM_DBTableDAO trafficDAO = NWM_DBTableDAO.getDao(cxt);
        // Every mobile row is fetched once; rows are then matched to each slot by comparing their
        // identify field with that slot's serial number.
        List<NWM_TrafficModel> arrayList = trafficDAO.getTrafficType("mobile");

        String simconfigInfo1 = NWM_Utils.getSim1ConfigInfo(cxt);
        String simconfigInfo2 = NWM_Utils.getSim2ConfigInfo(cxt);

        String serialNum1 = NWM_Utils.getSim1SerialNumber(cxt);
        String serialNum2 = NWM_Utils.getSim2SerialNumber(cxt);
        NWM_DBUtils.getCurrentDate();

        long mounth1 = NWM_Utils.getValueByKey(simconfigInfo1, "suite_month:");
        long mounth2 = NWM_Utils.getValueByKey(simconfigInfo2, "suite_month:");
        if(arrayList != null){
            // If several rows match the same serial, the last one in list order wins. A row
            // matching neither serial is ignored, and that slot keeps the 0 defaults.
            for (int i = 0; i < arrayList.size(); i++) {
                if(serialNum1.equals(arrayList.get(i).getIdentify())){
                    mobileSim1DayUse = arrayList.get(i).getDayUsed();
                    mobileSim1Use = arrayList.get(i).getUsed();
                }else if(serialNum2.equals(arrayList.get(i).getIdentify())){
                    mobileSim2DayUse = arrayList.get(i).getDayUsed();
                    mobileSim2Use = arrayList.get(i).getUsed();
                }
            }
        }

        String mobileSim1Day = NWM_Utils.getFlowStringByLong(mobileSim1DayUse);
        String mobileSim1Use2 = NWM_Utils.getFlowStringByLong(mobileSim1Use);
        String mounth1Use2 = NWM_Utils.getFlowStringByLong(mounth1);

        long remain1 = 0;
        boolean over1No = false;
        // remain1 is the absolute difference between package and usage. Example: package 1000 and
        // used 1200 give remain 200 with over1No true. Equal values, including both 0, also count
        // as over.
        if(mounth1 > mobileSim1Use){
            remain1 = mounth1-mobileSim1Use;
        }else{
            remain1 = (mobileSim1Use-mounth1);
            over1No = true;
        }
        String month1Remain = NWM_Utils.getFlowStringByLong(remain1);


        String mobileSim2Day = NWM_Utils.getFlowStringByLong(mobileSim2DayUse);
        String mobileSim2Use2 = NWM_Utils.getFlowStringByLong(mobileSim2Use);
        String mounth2Use2 = NWM_Utils.getFlowStringByLong(mounth2);

        long remain2 = 0;
        boolean over2No = false;
        // Same rule for SIM 2: a remainder is reported only when the package is strictly larger
        // than usage; otherwise the excess is reported and over2No is true.
        if(mounth2 > mobileSim2Use){
            remain2 = mounth2-mobileSim2Use;
        }else{
            remain2 = mobileSim2Use-mounth2;
            over2No = true;
        }
        String month2Remain = NWM_Utils.getFlowStringByLong(remain2);


        // Receivers of this action get six formatted size strings and two booleans; the keys below
        // are the contract with them.
        Intent intent = new Intent("com.tydtech.action.statusbar_data_use");
        intent.putExtra("today_used1",mobileSim1Day);
        intent.putExtra("today_used2",mobileSim2Day);
        intent.putExtra("month_used1",mobileSim1Use2);
        intent.putExtra("month_used2",mobileSim2Use2);
        intent.putExtra("month_remain1",month1Remain);
        intent.putExtra("month_remain2",month2Remain);
        intent.putExtra("traffic_package1",mounth1Use2);
        intent.putExtra("traffic_package2",mounth2Use2);

        intent.putExtra("month_outnumber1",over1No);
        intent.putExtra("month_outnumber2",over2No);

        cxt.sendBroadcast(intent);
    }

    /**
     * Entry point for threshold checks on the running SIM. It computes usage as an integer
     * percentage of suite_month and sends exactly one of three actions, warn, limit or
     * over-package, or none at all.
     */
    public static void toastSimNeedAutoClose(Context cxt) {
        String simConfigInfo = "";
        String SimSerialNum = "";
        int activitySimIndex = NWM_Utils.getRunningSimId(cxt);
        long monthDataSize = 0;
        int simlimitPercent = 0;
        int simremindPercent = 0;
        long useDataSize = 0;
        // A running-SIM id other than SIM1_INDEX or SIM2_INDEX leaves the config empty and ends at
        // the next check.
        if (activitySimIndex == NWM_GlobalConfig.SIM1_INDEX) {
            simConfigInfo = NWM_Utils.getSim1ConfigInfo(cxt);
            SimSerialNum = NWM_Utils.getSim1SerialNumber(cxt);
        } else if(activitySimIndex == NWM_GlobalConfig.SIM2_INDEX) {
            simConfigInfo = NWM_Utils.getSim2ConfigInfo(cxt);
            SimSerialNum = NWM_Utils.getSim2SerialNumber(cxt);
        }
        if (TextUtils.isEmpty(simConfigInfo)) {
            NWM_LogUtil.Loge(TAG, "error toastSimNeedAutoClose");
            return;
        }
        monthDataSize = NWM_Utils.getValueByKey(simConfigInfo, "suite_month:");
        simlimitPercent = (int) NWM_Utils.getValueByKey(simConfigInfo, "sim_limit_percent:");
        simremindPercent = (int) NWM_Utils.getValueByKey(simConfigInfo, "sim_remind_percent:");

        NWM_DBTableDAO trafficDAO = NWM_DBTableDAO.getDao(cxt);
        NWM_TrafficModel typeModel = trafficDAO.getTrafficTypeAndIdntify(SimSerialNum, "mobile");
        long used = 0;
        if(typeModel != null){
            used=typeModel.getUsed();
        }
        useDataSize = used;
        // The monthDataSize != 0 test comes first in each && chain, so a zero package skips every
        // branch without dividing by zero. Integer division truncates: used 859 of 1000 is 85%.
        // With remind 80 and limit 90, that falls in the warning band.
        if (((monthDataSize != 0) && ((useDataSize*100)/monthDataSize >= simremindPercent)) && ((useDataSize*100)/monthDataSize < simlimitPercent)) {
            sendWaringNotification(cxt, activitySimIndex);
        }else if (((monthDataSize != 0) && ((useDataSize*100)/monthDataSize >= simlimitPercent)) && (useDataSize <= monthDataSize)) {
            // When isJudgeChangeNetWorkPermission returns true, the path that can turn off mobile
            // data runs; otherwise the prompt-only dialog opens.
            if(C_C_Util.isJudgeChangeNetWorkPermission(cxt)){
                showAutoClose(cxt, activitySimIndex);
            }else{
                showPromtClose(cxt, activitySimIndex,false);
            }
        }else if (monthDataSize != 0 && (useDataSize > monthDataSize)) {//大于超出套餐
            if(C_C_Util.isJudgeChangeNetWorkPermission(cxt)){
                showOverMonthSuit(cxt, activitySimIndex);
            }else{
                // overSuit true makes showPromtClose record close_frequency 2, matching the value
                // showOverMonthSuit writes.
                showPromtClose(cxt, activitySimIndex,true);
            }
        }
    }
}
