/*
 * Follows phone call state from broadcasts and forwards ringing, answered and ended events to
 * CallManager. Each broadcast also makes sure the floating-window service is running, and it
 * records under "phone_state" whether call handling is on. Progress of the current call is kept in
 * AppConfig under "mIsIncomingCall", "listener_state" and "incoming_number". This lets a later
 * broadcast tell an incoming call from an outgoing one and know whether it was answered, and IDLE
 * clears those keys for the next call.
 */
package com.obtezo.security.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obtezo.security.phone.util.AppConfig;
import com.obtezo.security.phone.util.CallManager;
import com.obtezo.security.phone.service.CPM_FloatingWindowService;

public class CPM_PhoneStateReceiver extends BroadcastReceiver {
    /**
     * Set only on ringing. Later broadcasts read the persisted "mIsIncomingCall" value, not this
     * field.
     */
    private boolean isIncomingCall = false;
    private boolean templeEnabled = false;
    /**
     * Static, so it is shared by every receiver instance. The incoming OFFHOOK path passes it to
     * CallManager without reloading it, so there it holds whatever the preceding ringing broadcast
     * stored.
     */
    private static String phoneNumber = null;

    public CPM_PhoneStateReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Call handling is on when either the "templeValue" setting or CallManager is enabled.
        // When both are off, only the outgoing-call branch does any work.
        templeEnabled = AppConfig.getBoolean("templeValue", context);

        boolean state = false;
        if (templeEnabled || CallManager.getInstance().isEnabled()) {
            state = true;
        } else {
            state = false;
        }
        AppConfig.putBoolean("phone_state", state, context);

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean serviceExist = AppConfig.isServiceRunning(context);

        // Checked on every broadcast, so the overlay service is brought back up if it was stopped
        // between calls.
        if (!serviceExist) {
            // start service
            Intent intent1 = new Intent(context, CPM_FloatingWindowService.class);
            context.startService(intent1);
        }
        AppConfig.logDebug("onReceive-serviceExist=" + AppConfig.isServiceRunning(context) + "\naction=" + intent.getAction());

        // An outgoing call only stores the dialled number, and this happens even when call
        // handling is off. The following OFFHOOK broadcast then reads the number back from
        // settings.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            AppConfig.putString("incoming_number", phoneNumber, context);
        } else {
            if(state == false){
                return;
            }

            // The state comes from TelephonyManager, not from an extra of the intent.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // Persisting the incoming flag lets the separate OFFHOOK and IDLE broadcasts
                    // tell an answered incoming call from an outgoing one.
                    isIncomingCall = true;
                    AppConfig.putBoolean("mIsIncomingCall", isIncomingCall, context);
                    try {
                        AppConfig.putString("listener_state", "ring", context);
                        if (intent != null){
                            // "listener_state" is already "ring" at this point. If this extra is
                            // empty, CallManager is not told about the ring.
                            phoneNumber = intent.getStringExtra("incoming_number");
                        }
                        AppConfig.logDebug("RINGING--incommingNum-" + phoneNumber);
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            AppConfig.putString("incoming_number",phoneNumber,context);
                            CallManager.getInstance().onCallStateChanged(context, phoneNumber, true, TelephonyManager.CALL_STATE_RINGING);
                        }
                    } catch (Exception e) {
                        AppConfig.logError("CALL_STATE_RINGING--err" + e.toString());
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    try {
                        // The incoming-call branch reports every OFFHOOK broadcast. The outgoing
                        // branch reports only the first, because it sets "listener_state" to
                        // "offhook" before reporting. For example, a second OFFHOOK broadcast
                        // finds "offhook" already stored and does nothing.
                        boolean state1 = AppConfig.getBoolean("mIsIncomingCall", context);
                        AppConfig.logDebug("--onReceive--CALL_STATE_OFFHOOK--mIsIncomingCall==state" + state1);
                        if (state1) {// call in
                            AppConfig.putString("listener_state", "offhook", context);

                            try {
                                CallManager.getInstance().onCallStateChanged(context, phoneNumber, true, TelephonyManager.CALL_STATE_OFFHOOK);
                            } catch (Exception e) {
                                AppConfig.logError("OFFHOOK-err:" + e.toString());
                            }
                        } else {
                            if (!AppConfig.getString("listener_state", context).equals("offhook")) {
                                AppConfig.putString("listener_state", "offhook", context);

                                phoneNumber = AppConfig.getString("incoming_number", context);
                                AppConfig.logDebug("num=" + phoneNumber);
                                if (!TextUtils.isEmpty(phoneNumber)) {
                                    CallManager.getInstance().onCallStateChanged(context, phoneNumber, false, TelephonyManager.CALL_STATE_OFFHOOK);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppConfig.logError("CALL_STATE_OFFHOOK--err:" + e.toString());
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // flag is true only if the call reached OFFHOOK. For an incoming call, IDLE is
                    // always reported, and the entry lookup and handleEntry run only when the call
                    // was answered and its number is known.
                    boolean mIsIncomingCall = AppConfig.getBoolean("mIsIncomingCall", context);
                    phoneNumber = AppConfig.getString("incoming_number",context);
                    boolean isEmpty = TextUtils.isEmpty(phoneNumber);
                    boolean flag = AppConfig.getString("listener_state", context).equals("offhook");

                    AppConfig.logDebug("CALL_STATE_IDLE-state=" + mIsIncomingCall + ",number" + phoneNumber + "!isEmpty=" + !isEmpty + ",isEqual = " + flag);
                    try {
                        if(mIsIncomingCall){
                            CallManager.getInstance().onCallStateChanged(context,phoneNumber,true,TelephonyManager.CALL_STATE_IDLE);
                            if(!isEmpty && flag){
                                boolean isEntry = CallManager.getInstance().containsEntry(phoneNumber,context);
                                AppConfig.logDebug("isEntry=" + isEntry);
                                if(isEntry){
                                    CallManager.getInstance().handleEntry(context, phoneNumber);
                                }
                            }
                        }else{
                            // An outgoing call is reported as ended only when a number was stored
                            // and the call reached OFFHOOK.
                            if(!isEmpty && flag){
                                CallManager.getInstance().onCallStateChanged(context,phoneNumber,false,TelephonyManager.CALL_STATE_IDLE);
                            }
                        }
                    } catch (Exception e) {
                        AppConfig.logError("CALL_STATE_IDLE:" + e.toString());
                        AppConfig.remove("mIsIncomingCall", context);
                        AppConfig.remove("listener_state", context);
                    }
                    // All three keys are cleared whether or not an exception was thrown. The next
                    // call therefore starts with no incoming flag, no "offhook" state and no
                    // stored number.
                    AppConfig.remove("mIsIncomingCall", context);
                    AppConfig.remove("listener_state", context);
                    AppConfig.remove("incoming_number", context);
                    break;
                default:
                    break;
            }
        }
    }
}
