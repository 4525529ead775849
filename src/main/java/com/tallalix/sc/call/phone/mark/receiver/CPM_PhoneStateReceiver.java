/*
 * Tracks each call's lifecycle from phone broadcasts and passes every stage to
 * CPM_PhoneStateQueue, which drives the floating window and the number-marking screen. Each
 * broadcast first works out whether the feature switch is on, stores it as "phone_state", and
 * starts CPM_FloatingWindowService if the switch is on and the service is not yet running.
 * Outgoing-call broadcasts only save the dialed number. Other broadcasts branch on
 * TelephonyManager's current call state. The preference keys "mIsIncomingCall", "listener_state"
 * and "incoming_number" carry state from one broadcast to the next, and the idle branch deletes
 * them so the next call starts fresh.
 */
package com.tallalix.sc.call.phone.mark.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tallalix.sc.call.phone.mark.service.CPM_FloatingWindowService;
import com.tallalix.sc.call.phone.mark.utils.CPM_PhoneStateQueue;
import com.tallalix.sc.call.phone.mark.utils.CPM_Util;
import com.tallalix.sc.common.utils.C_C_Util;

public class CPM_PhoneStateReceiver extends BroadcastReceiver {
    /**
     * Static, so shared by every receiver instance; each branch overwrites it from the intent or
     * from the "incoming_number" preference.
     */
    private static String incoming_number=null;//来电号码
    /**
     * Later stages read the "mIsIncomingCall" preference, not this field.
     */
    private boolean mIsIncomingCall = false;//来电标致
    private boolean templeValue =false;
    @Override
    public void onReceive(Context context, Intent intent) {
        templeValue= CPM_Util.getBooleanSharePreference("templeValue",context);
        // A stored true "templeValue" turns the feature on whatever the queue's switcher state is.
        boolean mPhoneState = templeValue || CPM_PhoneStateQueue.getInstance().getPhoneSwitcherState();
        CPM_Util.setBooleanSharedPreference("phone_state",mPhoneState,context);
        TelephonyManager systemService =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mPhoneState){
             if(!CPM_Util.isWorked(context))
                 context.startService(new Intent(context, CPM_FloatingWindowService.class));
        }
        CPM_Util.i("onReceive-serviceExist="+CPM_Util.isWorked(context)+"\naction=" + intent.getAction());
        if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){
            // Saved under the same key as incoming numbers so that the later OFFHOOK and IDLE
            // stages of an outgoing call find it there.
            incoming_number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            CPM_Util.setStringSharedPreference("incoming_number",incoming_number,context);
        }else{
        // Non-outgoing broadcasts take the state from TelephonyManager itself, not from an intent
        // extra.
        switch(systemService.getCallState()){
            case TelephonyManager.CALL_STATE_RINGING:
                mIsIncomingCall = true;
                CPM_Util.setBooleanSharedPreference("mIsIncomingCall",mIsIncomingCall,context);
                try{
                    CPM_Util.setStringSharedPreference("listener_state","ring",context);
                    if(intent!=null){
                        incoming_number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    }
                    CPM_Util.i( "RINGING--incommingNum-" + incoming_number);
                    // Only a non-empty number is stored and queued; the true argument marks it as
                    // an incoming call.
                    if (!TextUtils.isEmpty(incoming_number)){
                        CPM_Util.setStringSharedPreference("incoming_number",incoming_number,context);
                        if (mPhoneState)
                            CPM_PhoneStateQueue.getInstance()
                                    .addToFloatThreadPool(context,incoming_number,true,TelephonyManager.CALL_STATE_RINGING);
                    }
                }catch (Exception e){
                    CPM_Util.e("CALL_STATE_RINGING--err"+e.toString());
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                try{
                    boolean state = CPM_Util.getBooleanSharePreference("mIsIncomingCall",context);
                    CPM_Util.i( "--onReceive--CALL_STATE_OFFHOOK--mIsIncomingCall==state" + state);
                    // A true value means RINGING came first, so this is an incoming call being
                    // answered.
                    if(state){
                        CPM_Util.setStringSharedPreference("listener_state","offhook",context);
                        if (mPhoneState) {
                            try {
                                CPM_PhoneStateQueue.getInstance()
                                        .addToFloatThreadPool(context, incoming_number, true, TelephonyManager.CALL_STATE_OFFHOOK);
                            }catch (Exception err){
                                CPM_Util.e("OFFHOOK-err:" + err.toString());
                            }
                        }
                    }else{
                        String listener_state = CPM_Util.getStringShpf("listener_state", context);
                        // This guard forwards an outgoing call's off-hook only once, even if
                        // several OFFHOOK broadcasts arrive.
                        if (!listener_state.equals("offhook")){
                            CPM_Util.setStringSharedPreference("listener_state","offhook",context);
                            incoming_number = CPM_Util.getStringShpf("incoming_number", context);
                            if (!TextUtils.isEmpty(incoming_number) && mPhoneState)
                                CPM_PhoneStateQueue.getInstance()
                                        .addToFloatThreadPool(context,incoming_number,false,TelephonyManager.CALL_STATE_OFFHOOK);
                        }
                    }
                }catch (Exception e){
                    CPM_Util.e("CALL_STATE_OFFHOOK--err:"+e.toString());
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                boolean idle_state = CPM_Util.getBooleanSharePreference("mIsIncomingCall",context);
                incoming_number =CPM_Util.getStringShpf("incoming_number", context);
                boolean isEmpty = TextUtils.isEmpty(incoming_number);
                String listener_state = CPM_Util.getStringShpf("listener_state", context);
                // True only if the call reached off-hook. Example: an incoming call answered then
                // ended goes "ring", then "offhook", then here with isEqual true. A missed call
                // stays at "ring", so isEqual is false.
                boolean isEqual = listener_state.equals("offhook");
                CPM_Util.i( "CALL_STATE_IDLE-state=" + idle_state+",number"+incoming_number+"!isEmpty="+!isEmpty+",isEqual = "+isEqual);
                try{
                    if (idle_state){
                        // Incoming calls always send the idle event, even when the switch is off,
                        // so the window can be closed.
                        CPM_PhoneStateQueue.getInstance()
                                .addToFloatThreadPool(context,incoming_number,true,TelephonyManager.CALL_STATE_IDLE);
                        // The marking screen is considered only for an answered call with a known
                        // number, and it opens only if newThreadEntryMark agrees and first-time
                        // setup is done.
                        if(!isEmpty && isEqual){
                            boolean isEntry = CPM_PhoneStateQueue.getInstance().newThreadEntryMark(incoming_number, context);
                            CPM_Util.i("isEntry="+isEntry);
                            if (isEntry){
                                if(C_C_Util.systemFirstInitOK(context))
                                    CPM_PhoneStateQueue.getInstance().startMarkNumberActivity(context, incoming_number);
                            }

                        }
                    }else{
                        // Outgoing calls are forwarded at idle only if they went off-hook and the
                        // switch is on.
                        if(!isEmpty && isEqual && mPhoneState){
                            CPM_PhoneStateQueue.getInstance().addToFloatThreadPool(context,incoming_number,false,TelephonyManager.CALL_STATE_IDLE);
                        }
                    }
                }catch(Exception e){
                    CPM_Util.e("CALL_STATE_IDLE:"+e.toString());
                    CPM_Util.deleteKey("mIsIncomingCall",context);
                    CPM_Util.deleteKey("listener_state", context);
                }
                // The keys are cleared on every idle, whether or not the block above threw.
                CPM_Util.deleteKey("mIsIncomingCall",context);
                CPM_Util.deleteKey("listener_state",context);
                CPM_Util.deleteKey("incoming_number",context);
                break;
            default:
                break;
        }
    }

    }
}
