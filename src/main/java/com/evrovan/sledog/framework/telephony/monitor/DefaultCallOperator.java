/*
 * Default ICallOperator built on the application context from SledogSystem. It fetches the
 * TelephonyManager and AudioManager, registers call-state listeners, and wraps hang-up in a ringer
 * mute. The hang-up step itself is the protected doHangUp hook, which does nothing here, and
 * checkIfSuit reports whether a TelephonyManager was obtained.
 */
package com.evrovan.sledog.framework.telephony.monitor;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.evrovan.sledog.core.sys.SledogSystem;

public class DefaultCallOperator implements ICallOperator {
	private boolean mBeSilent;
	private int mRingMode;
	private AudioManager mAudioManager;
	/**
	 * The field initializer runs before the constructor body, so the context is ready when the
	 * services are fetched.
	 */
	protected Context mContext=SledogSystem.getCurrent().getAppContext();
	protected TelephonyManager mTelephonyManager;
  
	public DefaultCallOperator(){
		Object obj = mContext.getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyManager = obj instanceof TelephonyManager ? (TelephonyManager)obj : null;
		initAudioManager();
	}

	/**
	 * Re-read on every mute so that the mode saved here is the one unmute restores; silent and
	 * vibrate both count as already quiet.
	 */
	private void initAudioManager() {
        mAudioManager=(AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if(mAudioManager!=null){
          mRingMode = mAudioManager.getRingerMode();
          mBeSilent = mRingMode==AudioManager.RINGER_MODE_SILENT||mRingMode==AudioManager.RINGER_MODE_VIBRATE ;
        }
	}
	
	/**
	 * Leaves the ringer alone when it was already silent or vibrating, and unmute makes the same
	 * test, so only a mode this class changed is restored.
	 */
	private void mute(){
		initAudioManager();
		if(!mBeSilent && mAudioManager!=null){
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}
	}
	
	private void unmute(){
		if(!mBeSilent && mAudioManager!=null){
			mAudioManager.setRingerMode(mRingMode);
		}
	}
	
	@Override
	public boolean isICCEnable(int slotId) {
		return mTelephonyManager!=null ? mTelephonyManager.hasIccCard() : false;
	}

	@Override
	public void setListener(ISledogPhoneStateListner listenerHolder) {
		// Both wrappers receive call-state changes; nothing is registered if either the
		// TelephonyManager or the holder is null.
		if(mTelephonyManager!=null && listenerHolder!=null){
			mTelephonyManager.listen(listenerHolder.getInCallPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
			mTelephonyManager.listen(listenerHolder.getOutCallPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
		}		
	}

	/**
	 * Mutes, hangs up, then restores, and unmute relies on the mode captured by the preceding
	 * mute.
	 */
	@Override
	public void hangUp() {
		mute();
		doHangUp();
		unmute();
	}

	protected void doHangUp() {
	}

	@Override
	public boolean checkIfSuit() {
		return mTelephonyManager!=null;
	}
	
	@Override
	public TelephonyManager getTelephonyManager(){
		return mTelephonyManager;
	}	
}
