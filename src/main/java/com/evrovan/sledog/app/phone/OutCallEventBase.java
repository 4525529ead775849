/*
 * Default out-call listener built on CallEventFlowController: the off-hook and hang-up callbacks
 * do nothing, and the flag, priority and extra-info accessors are made public.
 */
package com.evrovan.sledog.app.phone;

import com.evrovan.sledog.framework.telephony.monitor.OutCallEventListener;
import com.evrovan.sledog.framework.telephony.monitor.PhoneExtraInfo;

public class OutCallEventBase extends CallEventFlowController implements

OutCallEventListener {

	@Override
	public int getFlag() {
		return super.getFlag();
	}

	public OutCallEventBase() {
		// Runs before a subclass's own field initializers, so an init override sees those fields
		// still unset.
		init();
	}

	private PhoneExtraInfo mPhoneExtraInfo = new PhoneExtraInfo();

	@Override
	public void onOffHook(String incomingNumber) {

	}

	@Override
	public PhoneExtraInfo getPhoneExtraInfo() {
		return mPhoneExtraInfo;
	}

	@Override
	public void onHangUp(String phoneNumber) {

	}

	@Override
	public void setPhoneExtraInfo(PhoneExtraInfo extraInfo) {
		this.mPhoneExtraInfo = extraInfo;
	}

	@Override
	public int getPriority() {
		return super.getPriority();
	}

}
