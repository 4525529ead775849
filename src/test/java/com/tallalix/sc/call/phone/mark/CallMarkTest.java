package com.tallalix.sc.call.phone.mark;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.sledog.core.util.Native;
import com.tallalix.sc.call.phone.mark.service.CPM_FloatingWindowService;
import com.tallalix.sc.call.phone.mark.utils.CPM_PhoneStateQueue;
import com.tallalix.sc.common.db.call.phone.mark.CPM_PersonTableModel;
import com.tallalix.sc.common.db.call.phone.mark.CPM_TabDAL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallMarkTest {
    /**
     * Each test that stores a mark uses its own number.
     */
    private String number = "13800138000";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The call receiver needs the phone state permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The queue and the DAL are process-wide singletons that keep the first context they get:
        // each test gives them its own application.
        CPM_TabDAL.dal = null;
        // The fields are private, so they are set by reflection, and the names must match.
        // mContext gets this test's app and dal is cleared.
        for (String name : new String[]{"mContext", "dal"}) {
            Field f = CPM_PhoneStateQueue.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(CPM_PhoneStateQueue.getInstance(), name.equals("mContext") ? app : null);
        }
    }

    private void phoneState(int state, String extraState) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Both the shadow's call state and the broadcast extras carry the state and the number.
        shadowOf(tm).setCallState(state, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Delivers the broadcast and runs what its receivers post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted(boolean activity, String wanted) throws InterruptedException {
        // Up to 100 rounds, each moving the looper 100 ms and the wall clock 20 ms. Starts that do
        // not match are drained and dropped. Returns null when nothing matches.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent;
            while ((intent = activity ? shadowOf(app).getNextStartedActivity() : shadowOf(app).getNextStartedService()) != null) {
                // Activities match on their action, services on having the wanted extra.
                if (activity ? wanted.equals(intent.getAction()) : intent.hasExtra(wanted)) {
                    return intent;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    private int markedType(String number) {
        Cursor c = app.getContentResolver().query(CPM_PersonTableModel.CONTENT_URI, new String[]{"typeId"},
                "phonenum=? and status!=2", new String[]{number}, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    @Test
    public void answeredCallFromUnknownNumberOffersTheMarkDialog() throws Exception {
        // Ringing, then off hook, then idle: an answered call.
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);

        Intent dialog = nextStarted(true, "com.tallalix.call.markphonenumactivity");
        assertNotNull(dialog);
        assertEquals(number, dialog.getStringExtra("incomingNum"));
    }

    @Test
    public void missedCallOffersNoMarkDialog() throws Exception {
        // Ringing straight to idle, never off hook: a missed call.
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);

        // A second of looper time, so a start posted with a delay would already be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse("com.tallalix.call.markphonenumactivity".equals(started.getAction()));
        }
    }

    @Test
    public void markIsStoredAndShownInTheFloatingWindowOnTheNextCall() throws Exception {
        number = "13800138001";
        Intent intent = new Intent("com.tallalix.call.markphonenumactivity").setPackage(app.getPackageName())
                .putExtra("incomingNum", "+86" + number);
        CPM_MarkPhoneNumActivity dialog = Robolectric.buildActivity(CPM_MarkPhoneNumActivity.class, intent).setup().get();
        assertEquals(number, ((TextView) dialog.findViewById(R.id.cpm_text_dialog_number)).getText().toString());
        GridView grid = dialog.findViewById(R.id.cpm_dialog_gridview);
        // The item at position 1 stores type 1.
        grid.performItemClick(null, 1, 1);
        assertEquals(1, markedType(number));
        assertTrue(dialog.isFinishing());

        // On the next ringing, the floating window service is started with an isBundle extra.
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        Intent show = nextStarted(false, "isBundle");
        assertEquals(app.getString(R.string.cpm_tv_swindle), floatingWindowText(show, R.id.cpm_float_tv_type));
    }

    @Test
    public void numberMarkedOnTheServerShowsItsCountInTheFloatingWindow() throws Exception {
        number = "13800138004";
        StubServer server = StubServer.start();
        try {
            // The answer is the JSON, encrypted and then Base64 encoded URL-safe with no line
            // breaks. Only its amount, 37, is checked.
            server.answer("/check_number.php", Base64.encodeToString(Native.encryptCommon(
                    "{\"tag\":\"Fraud call\",\"amount\":37,\"slogan\":\"\",\"icon\":\"\"}"), Base64.URL_SAFE | Base64.NO_WRAP));
            phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
            assertEquals("37 people marked it", floatingWindowText(nextStarted(false, "isBundle"), R.id.cpm_float_tv_num));
        } finally {
            // Stopped in finally, so a failed assert does not leave the server running.
            server.stop();
        }
    }

    private String floatingWindowText(Intent show, int id) {
        assertNotNull(show);
        assertEquals(new ComponentName(app, CPM_FloatingWindowService.class), show.getComponent());
        // A start is only recorded, not run, so the service is built from the recorded intent
        // here.
        Robolectric.buildService(CPM_FloatingWindowService.class, show).create().startCommand(0, 1);
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The last view added is the newest floating window.
        View floating = wm.getViews().get(wm.getViews().size() - 1);
        return ((TextView) floating.findViewById(id)).getText().toString();
    }

    @Test
    public void alreadyMarkedNumberKeepsItsMark() {
        number = "13800138003";
        // The number already carries type 2 before the dialog opens.
        CPM_TabDAL.getDal(app).markPerson(number, 2);
        Intent intent = new Intent("com.tallalix.call.markphonenumactivity").setPackage(app.getPackageName())
                .putExtra("incomingNum", number);
        CPM_MarkPhoneNumActivity dialog = Robolectric.buildActivity(CPM_MarkPhoneNumActivity.class, intent).setup().get();
        ((GridView) dialog.findViewById(R.id.cpm_dialog_gridview)).performItemClick(null, 5, 5);
        assertEquals(2, markedType(number));
        assertEquals(app.getString(R.string.cpm_toastmarked), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entryScreenListsMarkedNumbersAndUnmarks() {
        number = "13800138002";
        CPM_TabDAL.getDal(app).markPerson(number, 3);
        Intent intent = new Intent("android.intent.action.START_CALL_PHONE_MARK").setPackage(app.getPackageName());
        CPM_CallPhoneMarkEntryActivity entry = Robolectric.buildActivity(CPM_CallPhoneMarkEntryActivity.class, intent).setup().get();
        ListView list = entry.findViewById(R.id.cpm_slidinglistview);
        // Up to 50 rounds of 100 ms looper time, until the list has at least two rows.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View item = null;
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            View v = list.getAdapter().getView(row, null, list);
            // Spaces are removed from the shown number before comparing.
            if (number.equals(((TextView) v.findViewById(R.id.cpm_textlistmarknum)).getText().toString().replace(" ", ""))) {
                item = v;
            }
        }
        assertNotNull(item);

        item.findViewById(R.id.cpm_imglisttype).performClick();
        item.findViewById(R.id.cpm_imglistdelete).performClick();
        // After the delete, the number has no counted mark.
        assertEquals(-1, markedType(number));
    }

    @Test
    public void bootStartsTheFloatingWindowService() {
        // Clears the starts recorded in setUp and before, so only the boot's start is read.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ComponentName(app, CPM_FloatingWindowService.class), shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void assistMeasurementSwitchIsReadByTheCallReceiver() {
        // Sent to the receiver by explicit class name. The extra is then read back from the shared
        // preferences.
        app.sendBroadcast(new Intent().setClassName(app, "com.obtezo.security.phone.receiver.CPM_AssistMeasurementBroadCastReceiver")
                .putExtra("templeValue", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(com.tallalix.sc.call.phone.mark.utils.CPM_Util.getBooleanSharePreference("templeValue", app));
    }
}
