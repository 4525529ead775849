/*
 * Base for call-event handlers: the constructor pulls the app context and a fixed set of framework
 * services from the current SledogSystem and caches them in protected fields for subclasses. Each
 * instance also holds two values, a priority and a delivery flag. Subclasses stop an event with
 * abortEvent, restore delivery with resetEventDeliver, and read both values through getFlag and
 * getPriority. init and doResetState are empty hooks for subclasses to override.
 */
package com.evrovan.sledog.app.phone;

import android.content.Context;

import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.ISledogSystem;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.IThreadingService;
import com.evrovan.sledog.framework.blacklist.IBlackListService;
import com.evrovan.sledog.framework.blocked.preset.IBlockPresetService;
import com.evrovan.sledog.framework.mark.IMarkService;
import com.evrovan.sledog.framework.pingback.IPingbackService;
import com.evrovan.sledog.framework.telephony.CallStateKeeper;
import com.evrovan.sledog.framework.telephony.IContactService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.query.INumberQueryService;
import com.evrovan.sledog.framework.telephony.query.IOfficialNumberService;

public class CallEventFlowController {

	protected CallStateKeeper mCallStateKeeper;
	protected ISledogSystem mSystem;
	protected Context mContext;
	protected IContactService mContactService;
	protected IPhoneNumberParser mPhoneNumberParser;
	protected IOfficialNumberService mOfficialNumberService;
	protected ISettingService mSettingService;
	protected INumberQueryService mNumberQueryService;
	protected IThreadingService mThreadingService;
	protected IPingbackService mPingbackService;
	protected IMarkService mMarkService;
	protected IBlackListService mBlackListService;
	protected IBlockPresetService mBlockPresetService;

	/**
	 * Default priority until setPriority replaces it; any int is accepted.
	 */
	private int mPriority = 5000;
	// 1: keep delivering the event, 2: event aborted (see abortEvent)
	private int mFlag = 1;

	/**
	 * SledogSystem.getCurrent() must already return a system when any instance is built, because
	 * getAppContext is called on its result right away; each service is looked up once here.
	 */
	public CallEventFlowController() {
		mCallStateKeeper = CallStateKeeper.getInst();
		mSystem = SledogSystem.getCurrent();
		mContext = mSystem.getAppContext();
		mContactService = mSystem
				.getService(IContactService.class);
		mPhoneNumberParser = mSystem
				.getService(IPhoneNumberParser.class);
		mOfficialNumberService = mSystem
				.getService(IOfficialNumberService.class);
		mSettingService = mSystem
				.getService(ISettingService.class);
		mNumberQueryService = mSystem
				.getService(INumberQueryService.class);
		mThreadingService = mSystem
				.getService(IThreadingService.class);
		mPingbackService = mSystem
				.getService(IPingbackService.class);
		mMarkService = mSystem.getService(IMarkService.class);
		mBlackListService = mSystem
				.getService(IBlackListService.class);
		mBlockPresetService = mSystem
				.getService(IBlockPresetService.class);
	}

	protected void init() {

	}

	public void setPriority(int priority) {
		this.mPriority = priority;
	}

	protected int getPriority() {
		return mPriority;
	}

	/**
	 * The flag stays at 2 until resetEventDeliver sets it back to 1.
	 */
	protected void abortEvent() {
		mFlag = 2;
	}

	protected void resetEventDeliver() {
		mFlag = 1;
	}

	protected int getFlag() {
		return mFlag;
	}

	protected void doResetState() {

	}

	/**
	 * Unlike the cached mPhoneNumberParser field, this asks the system for the parser again on
	 * every call.
	 */
	protected IPhoneNumberParser getPhoneNumberParser() {
		return mSystem
				.getService(IPhoneNumberParser.class);
	}
}
