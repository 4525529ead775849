package com.tallalix.sc.intercept;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tallalix.harassmentintercept.HI_PhoneCallHistoryActivity;
import com.tallalix.sc.call.phone.mark.utils.CPM_PhoneStateQueue;
import com.tallalix.sc.common.db.harassment.HI_BlackNumberDao;
import com.tallalix.sc.common.db.harassment.HI_HarassmentNumber;
import com.tallalix.sc.intercept.adpater.HI_ContactModel;
import com.tallalix.sc.intercept.receiver.HI_ListenerService;
import com.tallalix.sc.intercept.utils.HI_HarassmentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EndCallShadow.class)
public class InterceptTest {
    private static final String BLOCKED = "13912345678";
    private Application app;
    private HI_BlackNumberDao dao;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        dao = new HI_BlackNumberDao(app);
        EndCallShadow.endedCalls = 0;
        // HI_HarassmentUtil is a process-wide singleton that keeps the first context it gets.
        for (String name : new String[]{"mCtx", "dao"}) {
            Field f = HI_HarassmentUtil.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(HI_HarassmentUtil.getInstance(), null);
        }
        forgetLastCall();
        // The call-mark queue hears the same phone states: it gets this test's application too.
        Field queueContext = CPM_PhoneStateQueue.class.getDeclaredField("mContext");
        queueContext.setAccessible(true);
        queueContext.set(CPM_PhoneStateQueue.getInstance(), app);
    }

    /** The call-mark queue's lookups run on its own thread: they end before the next test starts. */
    @After
    public void letTheCallMarkQueueFinish() throws Exception {
        Field pool = CPM_PhoneStateQueue.class.getDeclaredField("floatThreadPool");
        pool.setAccessible(true);
        ((ExecutorService) pool.get(CPM_PhoneStateQueue.getInstance())).submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A call within 3 s of the last recorded one counts once: the next call comes later. */
    private static void forgetLastCall() throws Exception {
        Field last = HI_HarassmentUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(HI_HarassmentUtil.getInstance(), -1);
    }

    private void phoneState(String number, int state, String extraState) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(state, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> loggedNumbers() {
        List<String> numbers = new ArrayList<String>();
        for (HI_HarassmentNumber n : dao.getAllHarassment()) {
            numbers.add(n.getNumber());
        }
        return numbers;
    }

    @Test
    public void callsFromBlacklistedNumbersAreEndedLoggedAndCounted() throws Exception {
        String[] blocked = {BLOCKED, "13912345679"};
        Robolectric.buildService(HI_ListenerService.class).create().startCommand(0, 1);
        for (String number : blocked) {
            dao.add(number);
            forgetLastCall();
            phoneState(number, TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
            phoneState(number, TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        }
        assertEquals(2, EndCallShadow.endedCalls);
        assertEquals(2, loggedNumbers().size());
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        assertEquals("2 calls or messages were blocked", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
    }

    @Test
    public void callFromOtherNumberGoesThrough() {
        dao.add(BLOCKED);
        Robolectric.buildService(HI_ListenerService.class).create().startCommand(0, 1);

        phoneState("10086", TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState("10086", TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(0, EndCallShadow.endedCalls);
        assertTrue(loggedNumbers().isEmpty());
    }

    @Test
    public void blockedCallLeavesTheRingerAsTheUserSetIt() throws Exception {
        Field audio = com.tallalix.sc.intercept.receiver.HI_InterceptPhoneReciver.class.getDeclaredField("mAudioManager");
        audio.setAccessible(true);
        audio.set(null, null);
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        dao.add(BLOCKED);
        Robolectric.buildService(HI_ListenerService.class).create().startCommand(0, 1);

        phoneState(BLOCKED, TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(BLOCKED, TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(1, EndCallShadow.endedCalls);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
    }

    /** The next call's broadcast may come without its number (the app may not read the call log). */
    @Test
    public void callAfterABlockedOneIsNotTakenForIt() {
        dao.add(BLOCKED);
        Robolectric.buildService(HI_ListenerService.class).create().startCommand(0, 1);
        phoneState(BLOCKED, TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(BLOCKED, TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);

        phoneState(null, TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(1, EndCallShadow.endedCalls);
    }

    /** A second start command while the service runs (a repeated start) keeps one registration. */
    @Test
    public void repeatedStartCommandEndsTheCallOnce() {
        dao.add(BLOCKED);
        Robolectric.buildService(HI_ListenerService.class).create().startCommand(0, 1).startCommand(0, 2);

        phoneState(BLOCKED, TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(BLOCKED, TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(1, EndCallShadow.endedCalls);
    }

    @Test
    public void incomingSmsIsBlockedAndLogged() {
        // A GSM SMS-DELIVER from +31641600986 saying "How are you?".
        byte[] pdu = hex("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07");
        final boolean[] reachedLater = {false};
        BroadcastReceiver later = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reachedLater[0] = true;
            }
        };
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(0);
        app.registerReceiver(later, filter);

        app.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu}).putExtra("format", "3gpp"), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(reachedLater[0]);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HarassmentIntercept")) {
            logged |= item.msg.contains("How are you?");
        }
        assertTrue(logged);
    }

    @Test
    public void mainScreenShowsBlockedCalls() {
        dao.addharassment(BLOCKED, System.currentTimeMillis());
        Intent intent = new Intent("android.intent.action.Harassment_Intercept").setPackage(app.getPackageName());
        HI_MainActivity main = Robolectric.buildActivity(HI_MainActivity.class, intent).setup().get();
        ListView list = main.findViewById(R.id.hi_listview_list);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        TextView number = list.getAdapter().getView(0, null, list).findViewById(R.id.hi_listview_item_text_phonenum_id);
        assertEquals(BLOCKED, number.getText().toString());
    }

    @Test
    public void recordsRemovedElsewhereLeaveTheMainScreenOnResume() {
        dao.addharassment(BLOCKED, System.currentTimeMillis());
        Intent intent = new Intent("android.intent.action.Harassment_Intercept").setPackage(app.getPackageName());
        ActivityController<HI_MainActivity> screen = Robolectric.buildActivity(HI_MainActivity.class, intent).setup();
        ListView list = screen.get().findViewById(R.id.hi_listview_list);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, list.getAdapter().getCount());

        dao.removeAllHarassment();
        screen.pause().resume();
        for (int i = 0; i < 50 && list.getAdapter().getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void blacklistNumberAddedByHand() {
        HI_BlackNumberMain screen = Robolectric.buildActivity(HI_BlackNumberMain.class).setup().get();
        screen.findViewById(R.id.hi_addblacknumber_button).performClick();
        android.view.View popup = screen.popupWindow.getContentView();
        popup.findViewById(R.id.hi_fromaddsingle_id).performClick();
        ((EditText) popup.findViewById(R.id.hi_single_balcknumber_edit)).setText(BLOCKED);
        popup.findViewById(R.id.hi_add_single_number_ok_id).performClick();

        assertTrue(dao.find(BLOCKED));
        ListView list = screen.findViewById(R.id.hi_blacknumber_listview);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void blacklistRefusesEmptyAndListedNumbers() {
        dao.add(BLOCKED);
        HI_BlackNumberMain screen = Robolectric.buildActivity(HI_BlackNumberMain.class).setup().get();
        screen.findViewById(R.id.hi_addblacknumber_button).performClick();
        android.view.View popup = screen.popupWindow.getContentView();
        popup.findViewById(R.id.hi_add_single_number_ok_id).performClick();
        assertEquals(screen.getString(R.string.hi_blackbumber_isempty_string), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.hi_single_balcknumber_edit)).setText(BLOCKED);
        popup.findViewById(R.id.hi_add_single_number_ok_id).performClick();
        assertEquals(screen.getString(R.string.hi_blackbumber_isexisted_string), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, dao.findAll().size());
    }

    @Test
    public void blacklistTakesNumbersFromContactsAndCallHistory() {
        HI_BlackNumberMain screen = Robolectric.buildActivity(HI_BlackNumberMain.class).setup().get();

        screen.findViewById(R.id.hi_addblacknumber_button).performClick();
        screen.popupWindow.getContentView().findViewById(R.id.hi_fromphonebook_id).performClick();
        Intent contacts = shadowOf(screen).getNextStartedActivity();
        assertEquals(HI_ContactListActivity.class.getName(), contacts.getComponent().getClassName());
        HI_ContactModel contact = new HI_ContactModel();
        contact.setPhoneNum("13700000001");
        ArrayList<HI_ContactModel> chosen = new ArrayList<HI_ContactModel>();
        chosen.add(contact);
        shadowOf(screen).receiveResult(contacts, Activity.RESULT_OK, new Intent().putExtra("Contacts", chosen));

        screen.findViewById(R.id.hi_addblacknumber_button).performClick();
        screen.popupWindow.getContentView().findViewById(R.id.hi_fromcallhistory_id).performClick();
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(HI_PhoneCallHistoryActivity.class.getName(), history.getComponent().getClassName());
        shadowOf(screen).receiveResult(history, Activity.RESULT_OK,
                new Intent().putExtra("com.obtezo.security.lite.pickcalllogsresult", new String[]{"13700000002"}));

        assertTrue(dao.find("13700000001"));
        assertTrue(dao.find("13700000002"));
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
