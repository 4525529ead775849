package com.obtezo.security.network;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.tallalix.sc.network.monitor.utils.NWM_Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimBootReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowTelephonyManager phone;

    @Before
    public void sim() {
        phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // The subscriber id is what gets stored as the card's serial number.
        phone.setSubscriberId("460017654321000");
        // simReady is static, so each test resets it.
        SimBootReceiver.simReady = false;
    }

    /** A SIM change (without a boot first) reads the card into the monitor's store. */
    @Test
    public void simChangeReadsTheCard() {
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        // A SIM change with no boot before it reads a ready card at once: the id becomes card 1's
        // serial and a config with suite_month is stored.
        new SimBootReceiver().onReceive(app, new Intent("android.intent.action.SIM_STATE_CHANGED"));
        assertEquals("460017654321000", NWM_Utils.getSim1SerialNumber(app));
        assertTrue(NWM_Utils.getSim1ConfigInfo(app).contains("suite_month:"));
    }

    /** At boot the time is kept and the card is polled until it is ready, then read. */
    @Test
    public void bootPollsUntilTheCardIsReady() {
        SimBootReceiver receiver = new SimBootReceiver();
        phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // A boot with no card stores boot_time in network_settings and leaves the card unread.
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(app.getSharedPreferences("network_settings", Context.MODE_PRIVATE).getLong("boot_time", 0) > 0);
        // Each run of the poll checks the SIM state once: an absent card leaves simReady false, a
        // ready one reads the card.
        SimStatePollTask poll = new SimStatePollTask(receiver, (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        poll.run();
        assertFalse(SimBootReceiver.simReady);
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        poll.run();
        assertTrue(SimBootReceiver.simReady);
        assertEquals("460017654321000", NWM_Utils.getSim1SerialNumber(app));
    }
}
