package com.tallalix.sc.network.monitor;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tallalix.sc.network.monitor.commuincate.NWM_DownLoadProfileSetting;
import com.tallalix.sc.network.monitor.config.NWM_GlobalConfig;
import com.tallalix.sc.network.monitor.core.NWM_MonitorNotication;
import com.tallalix.sc.network.monitor.database.NWM_DBTableDAO;
import com.tallalix.sc.network.monitor.database.NWM_DBUtils;
import com.tallalix.sc.network.monitor.database.NWM_TrafficModel;
import com.tallalix.sc.network.monitor.utils.NWM_SimInfoUtils;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;
import com.tallalix.sc.network.monitor.view.NWM_WaveView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    static final long MB = 1024 * 1024;
    private final Application app = RuntimeEnvironment.getApplication();
    private NWM_DBTableDAO dao;

    @Before
    public void sim() {
        NWM_DBTableDAO.dao = null;
        dao = NWM_DBTableDAO.getDao(app);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        java.util.Calendar c = java.util.Calendar.getInstance();
        NWM_Utils.setCurrentMonth(app, c.get(java.util.Calendar.MONTH) + 1);
        NWM_Utils.setCurrentDay(app, c.get(java.util.Calendar.DAY_OF_MONTH));
        NWM_Utils.setSim1SerialNumber(app, "460001234567890");
        NWM_Utils.setSim1Insert(app, true);
        NWM_SimInfoUtils.createSimConfigInfo(app, "460001234567890");
        NWM_Utils.setSim1ConfigInfo(app, NWM_Utils.setValueByKey(NWM_Utils.getSim1ConfigInfo(app),
                NWM_Utils.INIT_SIM_SUITE_MONTH, 1000 * MB));
    }

    /** Recorded traffic adds up per day and per month; a new day starts the day's count again. */
    @Test
    public void recordedTrafficAddsUp() {
        String today = NWM_DBUtils.getCurrentDate();
        dao.updateTraffic("460001234567890", 10 * MB, "mobile", today);
        dao.updateTraffic("460001234567890", 5 * MB, "mobile", today);
        NWM_TrafficModel m = dao.getTrafficTypeAndIdntify("460001234567890", "mobile");
        assertEquals(15 * MB, m.getUsed());
        assertEquals(15 * MB, m.getDayUsed());
        dao.cleanTrafficByDay();
        m = dao.getTrafficTypeAndIdntify("460001234567890", "mobile");
        assertEquals(0, m.getDayUsed());
        assertEquals(15 * MB, m.getUsed());
        assertNull(dao.getTrafficTypeAndIdntify("460001234567890", "mobile", "19990105"));
    }

    /** A month's traffic is added to that month's row; the rows of earlier months stay as they were. */
    @Test
    public void trafficOfANewMonthLeavesTheEarlierMonths() {
        dao.updateTraffic("460001234567890", 7 * MB, "mobile", "20240105");
        dao.updateTraffic("460001234567890", 10 * MB, "mobile", "20240210");
        dao.updateTraffic("460001234567890", 5 * MB, "mobile", "20240211");
        dao.adjustTraffic("460001234567890", 12 * MB, "mobile", "20240212");
        assertEquals(7 * MB, dao.getTrafficTypeAndIdntify("460001234567890", "mobile", "20240105").getUsed());
        assertEquals(12 * MB, dao.getTrafficTypeAndIdntify("460001234567890", "mobile", "20240212").getUsed());
    }

    /** An app's Wi-Fi and mobile traffic of one day are kept apart. */
    @Test
    public void appTrafficIsKeptPerNetworkType() {
        dao.updateTrafficApp("", "10057", 3 * MB, 0, "20240210", "mobile");
        dao.updateTrafficApp("", "10057", 2 * MB, 0, "20240210", "wifi");
        assertEquals(3 * MB, dao.getTrafficAppDetialDay("", "mobile", "10057", "20240210").getRX());
        assertEquals(2 * MB, dao.getTrafficAppDetialDay("", "wifi", "10057", "20240210").getRX());
    }

    /** The main screen shows today's and the month's traffic, what is left of the plan, and the wave. */
    @Test
    public void mainScreenShowsTheTraffic() {
        dao.updateTraffic("460001234567890", 250 * MB, "mobile", NWM_DBUtils.getCurrentDate());
        NWM_MainActivity a = Robolectric.buildActivity(NWM_MainActivity.class).setup().get();
        String[] month = NWM_Utils.getFlowStringArrayByLong(250 * MB);
        String[] left = NWM_Utils.getFlowStringArrayByLong(750 * MB);
        assertEquals(month[0], ((TextView) a.findViewById(R.id.network_mobile_month_value_textview)).getText().toString());
        assertEquals(month[0], ((TextView) a.findViewById(R.id.network_mobile_today_value_textview)).getText().toString());
        assertEquals(left[0], ((TextView) a.findViewById(R.id.nwm_lefvalue_textview)).getText().toString());
        assertEquals(25, ((NWM_WaveView) a.findViewById(R.id.nwm_wavaview)).getNetworkStatusValue());
    }

    /** Where the locale writes a decimal comma, 10.5 KB is still written, as "10,5". */
    @Test
    public void usefulStringWithADecimalComma() {
        java.util.Locale old = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            assertEquals("10,5", NWM_Utils.getUsefulString(10752, 1024));
        } finally {
            java.util.Locale.setDefault(old);
        }
    }

    /** The monthly plan is stored in bytes; a plan of 0 is refused. */
    @Test
    public void monthlyPlanIsStored() {
        Intent i = new Intent(app, NWM_ShowMonthlySuiteDialog.class).putExtra(NWM_ShowMonthlySuiteDialog.ACTIVE_SIM_ID, NWM_GlobalConfig.SIM1_INDEX);
        NWM_ShowMonthlySuiteDialog d = Robolectric.buildActivity(NWM_ShowMonthlySuiteDialog.class, i).setup().get();
        EditText edit = (EditText) d.findViewById(R.id.nwm_monthly_suite_edit);
        edit.setText("0");
        d.findViewById(R.id.nwm_monthly_suite_pre_button).performClick();
        assertFalse(d.isFinishing());
        edit.setText("500");
        d.findViewById(R.id.nwm_monthly_suite_pre_button).performClick();
        assertTrue(d.isFinishing());
        assertEquals(500 * MB, NWM_Utils.getValueByKey(NWM_Utils.getSim1ConfigInfo(app), NWM_Utils.INIT_SIM_SUITE_MONTH));
    }

    /** A plan that is no number, such as a lone decimal point, is refused like a plan of 0. */
    @Test
    public void monthlyPlanThatIsNoNumberIsRefused() {
        Intent i = new Intent(app, NWM_ShowMonthlySuiteDialog.class).putExtra(NWM_ShowMonthlySuiteDialog.ACTIVE_SIM_ID, NWM_GlobalConfig.SIM1_INDEX);
        NWM_ShowMonthlySuiteDialog d = Robolectric.buildActivity(NWM_ShowMonthlySuiteDialog.class, i).setup().get();
        ((EditText) d.findViewById(R.id.nwm_monthly_suite_edit)).setText(".");
        d.findViewById(R.id.nwm_monthly_suite_pre_button).performClick();
        assertFalse(d.isFinishing());
        assertEquals(1000 * MB, NWM_Utils.getValueByKey(NWM_Utils.getSim1ConfigInfo(app), NWM_Utils.INIT_SIM_SUITE_MONTH));
    }

    /** The settings screen shows the stored plan and alert levels and opens the plan dialog. */
    @Test
    public void settingsShowThePlan() {
        NWM_SettingActivity a = Robolectric.buildActivity(NWM_SettingActivity.class).setup().get();
        assertEquals(NWM_Utils.getFlowStringByLong(1000 * MB),
                ((TextView) a.findViewById(R.id.nwm_sim1_network_monthly_limit_item_text_summary)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.nwm_sim1_network_alert_percent_summary)).getText().toString().contains("75"));
        a.findViewById(R.id.nwm_sim1_network_monthly_limit_item).performClick();
        assertEquals(NWM_ShowMonthlySuiteDialog.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        boolean before = NWM_Utils.getNotificationSwitch(app) == 1;
        a.findViewById(R.id.nwm_traffic_notification_layout).performClick();
        assertEquals(!before, NWM_Utils.getNotificationSwitch(app) == 1);
    }

    /** Passing the alert level on the running card raises the warning notification, once. */
    @Test
    public void alertLevelRaisesTheWarning() {
        NWM_Utils.setRunningSimId(app, NWM_GlobalConfig.SIM1_INDEX);
        NWM_MonitorNotication.sendWaringNotification(app, NWM_GlobalConfig.SIM1_INDEX);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals(1, NWM_Utils.getValueByKey(NWM_Utils.getSim1ConfigInfo(app), NWM_Utils.INIT_SIM_WARN_FREQUENCY));
    }

    /** The server's settings broadcast is stored. */
    @Test
    public void profileSettingsAreStored() {
        Intent i = new Intent("com.obtezo.security.net.ACTION");
        i.putExtra(NWM_DownLoadProfileSetting.FUNCTION_KEY,
                "{\"version\":3,\"rate\":1,\"config\":{\"readpermmision\":\"yes\",\"singleproject\":\"ACME-X1\",\"date\":7}}");
        new NWM_DownLoadProfileSetting().onReceive(app, i);
        assertEquals("yes", NWM_Utils.getReadPermission(app));
        assertEquals("ACME-X1", NWM_Utils.getSingleProject(app));
        assertEquals(7, NWM_Utils.getStartControlTime(app));
    }

    /** An SMS-DELIVER PDU from the number, in the GSM 7-bit alphabet (capitals, digits, space). */
    static byte[] pdu(String from, String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(0);          // no SMSC
        out.write(0x04);       // SMS-DELIVER
        out.write(from.length());
        out.write(0x81);
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            out.write((Character.digit(digits.charAt(i + 1), 16) << 4) | Character.digit(digits.charAt(i), 16));
        }
        out.write(0);          // PID
        out.write(0);          // 7-bit
        for (int i = 0; i < 7; i++) out.write(0x11);
        out.write(text.length());
        int acc = 0, bits = 0;
        for (char ch : text.toCharArray()) {
            acc |= (ch & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) { out.write(acc & 0xff); acc >>= 8; bits -= 8; }
        }
        if (bits > 0) out.write(acc & 0xff);
        return out.toByteArray();
    }

    /** The operator's reply to the adjust query corrects this month's used traffic. */
    @Test
    public void operatorSmsCorrectsTheUsedTraffic() {
        dao.updateTraffic("460001234567890", 10 * MB, "mobile", NWM_DBUtils.getCurrentDate());
        NWM_Utils.setAutoAdjustActiveData(app, "0 10086 " + System.currentTimeMillis());
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] { pdu("10086", "DATA USED 120M LEFT 880M") });
        app.sendBroadcast(sms);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(120 * MB, dao.getTrafficTypeAndIdntify("460001234567890", "mobile").getUsed());
    }

    /** A reply from another number, or one that has no used figure, changes nothing. */
    @Test
    public void otherSmsIsIgnored() {
        dao.updateTraffic("460001234567890", 10 * MB, "mobile", NWM_DBUtils.getCurrentDate());
        NWM_Utils.setAutoAdjustActiveData(app, "0 10086 " + System.currentTimeMillis());
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] { pdu("10010", "DATA USED 120M LEFT 880M") });
        new com.tallalix.sc.network.monitor.receiver.NWM_Receiver().onReceive(app, sms);
        sms.putExtra("pdus", new Object[] { pdu("10086", "HELLO 5M") });
        new com.tallalix.sc.network.monitor.receiver.NWM_Receiver().onReceive(app, sms);
        assertEquals(10 * MB, dao.getTrafficTypeAndIdntify("460001234567890", "mobile").getUsed());
    }

    /** The firewall lists the apps; taking Wi-Fi from all of them is stored when the screen is left. */
    @Test
    public void firewallStoresWhichAppsMayUseTheNetwork() {
        org.robolectric.android.controller.ActivityController<NWM_FireWallMainActivity> c =
                Robolectric.buildActivity(NWM_FireWallMainActivity.class).setup();
        NWM_FireWallMainActivity a = c.get();
        ListView list = (ListView) a.findViewById(R.id.network_firewall_list);
        assertTrue(list.getAdapter().getCount() > 0);
        android.widget.CheckBox wifi = (android.widget.CheckBox) a.findViewById(R.id.nwm_wifi_checkbox);
        wifi.setChecked(true);
        wifi.setChecked(false);
        c.pause();
        String uids = app.getSharedPreferences("FireWallPrefs", Context.MODE_PRIVATE).getString("WifiUidsPrefs", "");
        assertTrue(uids.contains(String.valueOf(app.getApplicationInfo().uid)));
    }

    /** The detail screen lists this month's traffic per app, the app found by its uid. */
    @Test
    public void detailShowsTrafficPerApp() throws Exception {
        String today = NWM_DBUtils.getCurrentDate();
        String uid = String.valueOf(app.getApplicationInfo().uid);
        dao.updateTrafficApp("460001234567890", uid, 3 * MB, 1 * MB, today, "mobile");
        dao.updateTrafficApp("460001234567890", uid, 2 * MB, 0, today, "mobile");
        NWM_DetailActivity a = Robolectric.buildActivity(NWM_DetailActivity.class,
                new Intent(app, NWM_DetailActivity.class).putExtra("SIMCARD", 0)).setup().get();
        ListView list = (ListView) a.findViewById(R.id.nwm_apps_list);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
    }

    /** The core counts the mobile bytes that TrafficStats adds and stores them for the data card. */
    @Test
    public void coreRecordsMobileTraffic() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        org.robolectric.shadows.ShadowTrafficStats.setMobileRxBytes((int) (4 * MB));
        org.robolectric.shadows.ShadowTrafficStats.setMobileTxBytes((int) (1 * MB));
        com.tallalix.sc.network.monitor.core.NWM_MonitorCallBack.getInstance(app);
        org.robolectric.shadows.ShadowTrafficStats.setMobileRxBytes((int) (10 * MB));
        org.robolectric.shadows.ShadowTrafficStats.setMobileTxBytes((int) (2 * MB));
        NWM_TrafficModel m = null;
        for (int i = 0; i < 120 && (m == null || m.getUsed() == 0); i++) {
            Thread.sleep(100);
            m = dao.getTrafficTypeAndIdntify("460001234567890", "mobile");
        }
        assertEquals(7 * MB, m.getUsed());
    }

    /** Over the plan on the running card: data is turned off, the close dialog opens, and it is noted once. */
    @Test
    public void overThePlanClosesDataAndAsks() {
        NWM_Utils.setRunningSimId(app, NWM_GlobalConfig.SIM1_INDEX);
        NWM_MonitorNotication.showOverMonthSuit(app, NWM_GlobalConfig.SIM1_INDEX);
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tallalix.sc.network.monitor.nwm_tallalix_show_close_dialog", asked.getAction());
        assertEquals(3, asked.getIntExtra(NWM_ShowCloseDialog.TYPE_INDEX, 0));
        assertEquals(2, NWM_Utils.getValueByKey(NWM_Utils.getSim1ConfigInfo(app), NWM_Utils.INIT_SIM_CLOSE_FREQUENCY));
        assertFalse(((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());
        NWM_ShowCloseDialog d = Robolectric.buildActivity(NWM_ShowCloseDialog.class, asked).setup().get();
        assertFalse(d.isFinishing());

        NWM_Utils.setRunningSimId(app, NWM_GlobalConfig.SIM2_INDEX);
        NWM_MonitorNotication.showOverMonthSuit(app, NWM_GlobalConfig.SIM1_INDEX);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
