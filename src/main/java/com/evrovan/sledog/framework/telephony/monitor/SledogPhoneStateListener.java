package com.evrovan.sledog.framework.telephony.monitor;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrovan.sledog.framework.telephony.CallStateKeeper;

/**
 * The two call-state listeners that ICallOperator.setListener registers. They keep the call's
 * state in CallStateKeeper and hand each ring, hook-off and hang-up to the call event service's
 * listeners, highest priority first, until one of them aborts the event. A call that rings is an
 * incoming one (in-call listeners); a hook-off with no ring before it is an outgoing one
 * (out-call listeners).
 */
public class SledogPhoneStateListener implements ISledogPhoneStateListner {

	private final ICallEventService mCallEventService;

	private final PhoneStateListenerWrapper mInCallListener = new PhoneStateListenerWrapper() {
		@Override
		public void onCallStateChanged(int state, String number) {
			onInCallState(this, state, number);
		}
	};

	private final PhoneStateListenerWrapper mOutCallListener = new PhoneStateListenerWrapper() {
		@Override
		public void onCallStateChanged(int state, String number) {
			onOutCallState(this, state, number);
		}
	};

	public SledogPhoneStateListener(ICallEventService callEventService) {
		mCallEventService = callEventService;
	}

	@Override
	public PhoneStateListenerWrapper getInCallPhoneStateListener() {
		return mInCallListener;
	}

	@Override
	public PhoneStateListenerWrapper getOutCallPhoneStateListener() {
		return mOutCallListener;
	}

	final void onInCallState(PhoneStateListenerWrapper source, int state, String number) {
		CallStateKeeper keeper = CallStateKeeper.getInst();
		long now = System.currentTimeMillis();
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			keeper.saveCallType(CallStateKeeper.TYPE_CALL_IN);
			keeper.saveCallState(state);
			keeper.saveInCallNumber(number);
			keeper.saveInCallRingTime(now);
		} else if (!keeper.isCallIn()) {
			return;
		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			keeper.saveCallState(state);
			keeper.saveInCallHookOffTime(now);
		} else {
			// Any state other than ringing and hook-off counts as a hang-up.
			keeper.saveInCallHangUpTime(now);
		}
		// Read from the keeper, not the argument, so hook-off and hang-up report the number saved
		// at the ring.
		String inNumber = keeper.readInCallNumber();
		for (InCallEventListener l : mCallEventService.getInCallTrigger()) {
			l.setPhoneExtraInfo(source.getPhoneExtraInfo());
			if (state == TelephonyManager.CALL_STATE_RINGING) l.onRing(inNumber);
			else if (state == TelephonyManager.CALL_STATE_OFFHOOK) l.onOffHook(inNumber);
			else l.onHangUp(inNumber);
			// Listeners come highest priority first. One with the abort flag set keeps the rest
			// from seeing the event.
			if ((l.getFlag() & CallEventPriorityAndFlags.FLAG_ABORT_EVENT) != 0) break;
		}
		if (state == TelephonyManager.CALL_STATE_IDLE) {
			// Reset only after the listeners ran, so they can still read the call's state on
			// hang-up.
			keeper.resetAllIn();
			keeper.resetLast();
		}
	}

	final void onOutCallState(PhoneStateListenerWrapper source, int state, String number) {
		CallStateKeeper keeper = CallStateKeeper.getInst();
		long now = System.currentTimeMillis();
		// A hook-off while an incoming or outgoing call is already kept is ignored, so answering a
		// ringing call is not taken as outgoing.
		if (state == TelephonyManager.CALL_STATE_OFFHOOK && !keeper.isCallIn() && !keeper.isCallOut()) {
			keeper.saveCallType(CallStateKeeper.TYPE_CALL_OUT);
			keeper.saveCallState(state);
			// An empty number keeps whatever out-call number was saved before.
			if (!TextUtils.isEmpty(number)) keeper.saveOutCallNumber(number);
			keeper.saveOutCallHookOffTime(now);
		} else if (state == TelephonyManager.CALL_STATE_IDLE && keeper.isCallOut()) {
			keeper.saveOutCallHangUpTime(now);
		} else {
			// Ringing, or idle with no outgoing call kept, is no concern of this listener.
			return;
		}
		String outNumber = keeper.readOutCallNumber();
		for (OutCallEventListener l : mCallEventService.getOutCallTrigger()) {
			l.setPhoneExtraInfo(source.getPhoneExtraInfo());
			if (state == TelephonyManager.CALL_STATE_OFFHOOK) l.onOffHook(outNumber);
			else l.onHangUp(outNumber);
			if ((l.getFlag() & CallEventPriorityAndFlags.FLAG_ABORT_EVENT) != 0) break;
		}
		if (state == TelephonyManager.CALL_STATE_IDLE) {
			keeper.resetAllOut();
			keeper.resetLast();
		}
	}
}
