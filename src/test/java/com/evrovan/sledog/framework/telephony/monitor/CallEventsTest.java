package com.evrovan.sledog.framework.telephony.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.evrovan.sledog.app.phone.CallLocationCollector;
import com.evrovan.sledog.app.phone.OutCallEventBase;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.telephony.CallStateKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallEventsTest {

	private static ShadowTelephonyManager phone() {
		return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
	}

	/** A call handler as the app writes them, noting what it was handed. */
	static class Handler extends OutCallEventBase implements InCallEventListener {
		final List<String> seen;
		final boolean abort;

		Handler(List<String> seen, int priority, boolean abort) {
			this.seen = seen;
			this.abort = abort;
			setPriority(priority);
		}

		@Override
		public void onRing(String number) {
			seen.add(getPriority() + " ring " + number);
			// abortEvent stops this event from reaching lower-priority handlers.
			if (abort) abortEvent();
		}

		@Override
		public void onOffHook(String number) {
			seen.add(getPriority() + " offhook " + number);
			// Resetting delivery at off-hook lets later events reach the other handlers again;
			// this is why the lowest handler hears off-hook and hang-up but not the ring.
			resetEventDeliver();
		}

		@Override
		public void onHangUp(String number) {
			seen.add(getPriority() + " hangup " + number);
		}
	}

	@Test
	public void outgoingCallKeepsWhereItWasMade() {
		// The location is read from this property; it is cleared in finally so later tests never
		// see it.
		System.setProperty("freemelite.location", "广东省,深圳,南山区");
		try {
			// OFFHOOK straight from idle, with no ring before it, counts as an outgoing call.
			phone().setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
			assertTrue(CallStateKeeper.getInst().isCallOut());
			// Idling runs the location work posted to the main looper before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("深圳", CallLocationCollector.getInst().getRecentCallLocationIfUsable().getCityName());
		} finally {
			System.clearProperty("freemelite.location");
		}

		phone().setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		assertTrue(CallStateKeeper.getInst().isIdle());
		assertFalse(CallStateKeeper.getInst().isCallOut());
	}

	@Test
	public void incomingCallGoesToTheHandlersByPriorityUntilOneAborts() {
		ICallEventService events = SledogSystem.getCurrent().getService(ICallEventService.class);
		List<String> seen = new ArrayList<String>();
		// Added lowest first: delivery follows priority, not the order of adding.
		events.addInCallTrigger(new Handler(seen, CallEventPriorityAndFlags.PRIORITY_LOWEST, false));
		Handler first = new Handler(seen, CallEventPriorityAndFlags.PRIORITY_HIGHEST, true);
		events.addInCallTrigger(first);
		// Adding the same handler twice registers it once; the expected list has one 10000 entry
		// per event.
		events.addInCallTrigger(first);

		phone().setCallState(TelephonyManager.CALL_STATE_RINGING, "13812345678");
		assertTrue(CallStateKeeper.getInst().isCallIn());
		phone().setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
		assertTrue(CallStateKeeper.getInst().isInCallHookOffed());
		phone().setCallState(TelephonyManager.CALL_STATE_IDLE, "");

		// the ring stops at the aborting handler; once it lets events through again both hear them
		assertEquals("[10000 ring 13812345678, 10000 offhook 13812345678, 0 offhook 13812345678, "
				+ "10000 hangup 13812345678, 0 hangup 13812345678]", seen.toString());
		assertFalse(CallStateKeeper.getInst().isCallIn());
		// After hang-up the stored incoming number reads back empty.
		assertEquals("", CallStateKeeper.getInst().readInCallNumber());
		// an incoming call is not an outgoing one
		assertEquals("", CallStateKeeper.getInst().readOutCallNumber());
	}
}
