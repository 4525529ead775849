/*
 * Blocks listed callers through PhoneStateListener callbacks instead of broadcasts. On RINGING it
 * checks the number with HI_BlackNumberDao, silences the ringer and ends the call through
 * HI_PhoneUtils. On the next IDLE it records the number with HI_HarassmentUtil if that end
 * succeeded. Unlike the broadcast receiver, its state lives in instance fields, so both callbacks
 * of one call must reach the same listener instance.
 */
package com.tallalix.sc.intercept.receiver;

import android.content.Context;
import android.media.AudioManager;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tallalix.sc.common.db.harassment.HI_BlackNumberDao;
import com.tallalix.sc.intercept.utils.HI_HarassmentUtil;
import com.tallalix.sc.intercept.utils.HI_PhoneUtils;
import com.tallalix.sc.intercept.utils.HI_Utils;

/**
 * 来电状态监听，拦截黑名单号码
 *
 */
public class HI_MyPhoneStateListener extends PhoneStateListener {
    String TAG = "HI_MyPhoneStateListener";
    /**
     * Paired with lastIncomingNumber: both are set together when an end succeeds and cleared
     * together once the record is written.
     */
    boolean isIamEndCall = false;
    Context mContext = null;
    String lastIncomingNumber = "";
    AudioManager mAudioManager = null;

    public HI_MyPhoneStateListener(Context context) {

        mContext = context;
        // In a new instance the field is still null here, so the audio service is always fetched.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        try {
            // This applies to the thread running the constructor; any exception is logged and
            // construction still completes.
            Process.setThreadPriority(Integer.MAX_VALUE);
        } catch (Exception e) {
            HI_Utils.Loge(this.getClass().getSimpleName() + " setThreadPriority err: " + e.toString());
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                HI_Utils.Logd(TAG + " TelephonyManager.CALL_STATE_IDLE = " + TelephonyManager.CALL_STATE_IDLE + " : " + "incomingNumber = " + incomingNumber
                        + "," + "lastIncomingNumber = " + lastIncomingNumber + "," + "isIamEndCall = " + isIamEndCall);
                // An idle state with no ended call changes nothing, because lastIncomingNumber is
                // only filled when an end succeeds.
                if (isIamEndCall
                        && !TextUtils.isEmpty(lastIncomingNumber)) {
                    HI_Utils.Logi(TAG + " addHarassmentRecord() ");
                    HI_HarassmentUtil.getInstance().addHarassmentRecord(mContext, lastIncomingNumber);
                    isIamEndCall = false;
                    lastIncomingNumber = "";
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                HI_Utils.Logd(TAG + " TelephonyManager.CALL_STATE_RINGING = " + TelephonyManager.CALL_STATE_RINGING + " : " + incomingNumber);
                // An empty number returns early below, which also skips the superclass call at the
                // end of the method.
                if (!TextUtils.isEmpty(incomingNumber)) {
                    HI_BlackNumberDao mHI_BlackNumberDao = new HI_BlackNumberDao(mContext);
                    boolean isHidePhone = mHI_BlackNumberDao.find(incomingNumber);
                    if (isHidePhone) {
                        int previousRingerMode = mAudioManager.getRingerMode();
                        try {
                            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            HI_Utils.Logd(TAG + " Turn4 ringtone silent");
                            boolean endCall = HI_PhoneUtils.endCall(mContext);
                            if (endCall) {
                                isIamEndCall = true;
                                // The number is kept only on success, since the idle branch
                                // records nothing without it.
                                lastIncomingNumber = incomingNumber;
                            }
                        } catch (Exception e) {
                        } finally {
                            // The ringer always returns to its previous mode, whether ending the call worked
                            // or threw.
                            mAudioManager.setRingerMode(previousRingerMode);
                            HI_Utils.Logd(TAG + " Turn4 ringtone normal");
                        }

                    }

                } else {
                    return;
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                HI_Utils.Logd(TAG + " TelephonyManager.CALL_STATE_OFFHOOK = " + TelephonyManager.CALL_STATE_OFFHOOK + " : " + incomingNumber);
                break;

            default:
                break;
        }
        // Reached for every state except a ringing call with an empty number.
        super.onCallStateChanged(state, incomingNumber);
    }
}
