/*
 * Handles phone-state broadcasts by reading the current call state from TelephonyManager rather
 * than from the intent. While a call rings, the caller is looked up in HI_BlackNumberDao, and on a
 * match the ringer is silenced and HI_PhoneUtils.endCall is asked to end the call. When the state
 * later returns to idle, a harassment record is written for that number, but only if this receiver
 * ended the call. The number and the ended-call flag are static, so every instance shares them and
 * they persist from the ringing broadcast to the idle one.
 */
package com.tallalix.sc.intercept.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tallalix.sc.common.db.harassment.HI_BlackNumberDao;
import com.tallalix.sc.intercept.utils.HI_HarassmentUtil;
import com.tallalix.sc.intercept.utils.HI_PhoneUtils;
import com.tallalix.sc.intercept.utils.HI_Utils;

public class HI_InterceptPhoneReciver extends BroadcastReceiver {
    String TAG = "HI_InterceptPhoneReciver";
    /**
     * Set only when endCall reports success during ringing, and cleared once the idle state has
     * recorded the call.
     */
    private static boolean isIamEndCall = false;
    /**
     * Number of the ringing call, kept from the RINGING broadcast until the next IDLE broadcast;
     * an empty string means no number is known.
     */
    private static String incoming_number = "";
    /**
     * Fetched on the first non-null intent and reused by every later broadcast.
     */
    private static AudioManager mAudioManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {


        if (null == intent) {
            HI_Utils.Loge(TAG + " intent = " + intent);
        } else {

            if (mAudioManager == null) {
                mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only the state from getCallState decides the branch, so each branch follows the
            // current phone state even if the intent carried a different one.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    HI_Utils.Logd(TAG + " TelephonyManager.CALL_STATE_OFFHOOK ");
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    HI_Utils.Logd(TAG + " TelephonyManager.CALL_STATE_IDLE " + " isIamEndCall = " + isIamEndCall + " incoming_number = " + incoming_number);
                    // A harassment record is written only when this receiver ended the call. The
                    // flag is then cleared so one call is recorded once, and incoming_number is
                    // cleared so it is not reused for a later call.
                    if (isIamEndCall && !TextUtils.isEmpty(incoming_number)) {
                        HI_Utils.Logi(TAG + " addHarassmentRecord() ");
                        HI_HarassmentUtil.getInstance().addHarassmentRecord(context, incoming_number);
                        isIamEndCall = false;
                    }
                    incoming_number = "";
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // A ringing broadcast without the number extra leaves incoming_number
                    // unchanged, keeping any number stored by an earlier ringing broadcast.
                    String temple_number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    if (!TextUtils.isEmpty(temple_number)) {
                        incoming_number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    }
                    HI_Utils.Logd(TAG + " TelephonyManager.CALL_STATE_RINGING " + "temple_number = " + temple_number + "," + "incoming_number = " + incoming_number);
                    if (!TextUtils.isEmpty(incoming_number)) {
                        // A new DAO is built for every lookup, and a true result from find is what
                        // triggers blocking.
                        HI_BlackNumberDao mHI_BlackNumberDao = new HI_BlackNumberDao(context);
                        boolean isHidePhone = mHI_BlackNumberDao.find(incoming_number);
                        if (isHidePhone) {
                            // The ringer is silenced before the call is ended so the blocked call
                            // does not ring. The finally block always sets the mode back to
                            // the user's ringer mode before the call, even if ending the call
                            // throws.
                            int previousRingerMode = mAudioManager.getRingerMode();
                            try {
                                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                HI_Utils.Loge(TAG + " Turn6 ringtone silent::" + System.currentTimeMillis());
                                boolean endCall = HI_PhoneUtils.endCall(context);
                                if (endCall) {
                                    // Only a successful end marks the call, so a failed attempt
                                    // leaves no harassment record at idle.
                                    isIamEndCall = true;
                                }
                            } catch (Exception e) {
                            } finally {
                                mAudioManager.setRingerMode(previousRingerMode);
                                HI_Utils.Loge(TAG + " Turn6 ringtone normal");
                            }
                        }
                    }

                    break;
                default:
                    break;
            }

        }
    }
}
