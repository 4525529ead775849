/*
 * Keeps the current phone call's state, direction, in and out numbers, and ring, hook-off and
 * hang-up times as entries in the settings service, so every caller reads the same values. A
 * single eager instance holds the settings service. Each read falls back to a default when nothing
 * is stored: idle state, TYPE_CALL_RESET, time 0 or an empty number. The reset methods write those
 * same defaults back, so a reset field reads the same as one never set. Grouped resets clear the
 * incoming fields, the outgoing fields or the last call's state, type and redirect flag.
 */
package com.evrovan.sledog.framework.telephony;

import android.telephony.TelephonyManager;

import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.SledogSystem;

public class CallStateKeeper {
    /**
     * Built when the class loads, so SledogSystem.getCurrent() must already supply an
     * ISettingService by the first access to this class.
     */
    private static CallStateKeeper mInst = new CallStateKeeper();

    public static CallStateKeeper getInst() {
        return mInst;
    }

    /**
     * Each key names one stored setting entry; in and out calls keep separate number and time
     * entries, so both directions can be tracked at once.
     */
    private static final String KEY_CALL_STATE = "key_call_state";
    private static final String KEY_CALL_TYPE = "key_call_type";
    private static final String KEY_TIME_IN_CALL_HANGUP = "key_time_in_call_hangup";
    private static final String KEY_TIME_IN_CALL_HOOKOFF = "key_time_in_call_hookoff";
    private static final String KEY_TIME_IN_CALL_RING = "key_time_in_call_ring";
    private static final String KEY_TIME_OUT_CALL_HANGUP = "key_time_out_call_hangup";
    private static final String KEY_TIME_OUT_CALL_HOOKOFF = "key_time_out_call_hookoff";
    private static final String KEY_OUT_CALL_NUMBER = "key_out_call_number";
    private static final String KEY_IN_CALL_NUMBER = "key_in_call_number";

    /**
     * Flag set by setAsCallEventRedirect and cleared only by resetLast.
     */
    private static final String KEY_CALL_EVENT_REDIRECT = "key_call_event_redirect";

    private ISettingService setting;

    private CallStateKeeper() {
        setting = SledogSystem.getCurrent().getService(ISettingService.class);
    }

    private void resetCallEventRedirect() {
        setting.setBoolean(KEY_CALL_EVENT_REDIRECT, false);
    }

    public boolean isCallEventAsRedirect() {
        return setting.getBoolean(KEY_CALL_EVENT_REDIRECT, false);
    }

    public boolean isCallIn() {
        // An unset type reads as TYPE_CALL_RESET, so both isCallIn and isCallOut are false until
        // saveCallType stores 1 or 2.
        return setting.getInt(KEY_CALL_TYPE, TYPE_CALL_RESET) == TYPE_CALL_IN;
    }

    public boolean isCallOut() {
        return setting.getInt(KEY_CALL_TYPE, TYPE_CALL_RESET) == TYPE_CALL_OUT;
    }

    public boolean isIdle() {
        return readCallState() == TelephonyManager.CALL_STATE_IDLE;
    }

    public boolean isInCallHookOffed() {
        // A hook-off time of 0 means the call was not picked up; resetInCallHookOffTime writes 0,
        // so after resetAllIn this returns false.
        return readInCallHookOffTime() > 0;
    }

    public boolean isOutCallHookOffed() {
        return readOutCallHookOffTime() > 0;
    }

    public int readCallState() {
        return setting.getInt(KEY_CALL_STATE, TelephonyManager.CALL_STATE_IDLE);
    }

    public long readInCallHangUpTime() {
        return setting.getLong(KEY_TIME_IN_CALL_HANGUP, 0);
    }

    public long readInCallHookOffTime() {
        return setting.getLong(KEY_TIME_IN_CALL_HOOKOFF, 0);
    }

    public String readInCallNumber() {
        return setting.getString(KEY_IN_CALL_NUMBER, "");
    }

    public long readInCallRingTime() {
        return setting.getLong(KEY_TIME_IN_CALL_RING, 0);
    }

    public long readOutCallHangUpTime() {
        return setting.getLong(KEY_TIME_OUT_CALL_HANGUP, 0);
    }

    public long readOutCallHookOffTime() {
        return setting.getLong(KEY_TIME_OUT_CALL_HOOKOFF, 0);
    }

    public String readOutCallNumber() {
        return setting.getString(KEY_OUT_CALL_NUMBER, "");
    }

    /**
     * Clears number, hook-off and ring time but leaves the in-call hang-up time, which only
     * resetInCallHangUpTime clears.
     */
    public void resetAllIn() {
        resetInCallNumber();
        resetInCallHookOffTime();
        resetInCallRingTime();
    }

    /**
     * Clears number and hook-off time only; the out-call hang-up time stays until
     * resetOutCallHangUpTime.
     */
    public void resetAllOut() {
        resetOutCallNumber();
        resetOutCallHookOffTime();
    }

    public void resetCallState() {
        saveCallState(TelephonyManager.CALL_STATE_IDLE);
    }

    public void resetCallType() {
        saveCallType(TYPE_CALL_RESET);
    }

    public void resetInCallHangUpTime() {
        saveInCallHangUpTime(0);
    }

    public void resetInCallHookOffTime() {
        saveInCallHookOffTime(0);
    }

    public void resetInCallNumber() {
        saveInCallNumber("");
    }

    public void resetInCallRingTime() {
        saveInCallRingTime(0);
    }

    /**
     * Returns state to idle, type to TYPE_CALL_RESET and clears the redirect flag; numbers and
     * timestamps are left as they are.
     */
    public void resetLast() {
        resetCallState();
        resetCallType();
        resetCallEventRedirect();
    }

    public void resetOutCallHangUpTime() {
        saveOutCallHangUpTime(0);
    }

    public void resetOutCallHookOffTime() {
        saveOutCallHookOffTime(0);
    }

    public void resetOutCallNumber() {
        saveOutCallNumber("");
    }

    public void saveCallState(int state) {
        setting.setInt(KEY_CALL_STATE, state);
    }

    /**
     * Call-type values stored under KEY_CALL_TYPE; TYPE_CALL_RESET is also the default read when
     * nothing was saved.
     */
    public static final int TYPE_CALL_RESET = -1;
    public static final int TYPE_CALL_IN = 1;
    public static final int TYPE_CALL_OUT = 2;

    public void saveCallType(int type) {
        setting.setInt(KEY_CALL_TYPE, type);
    }

    public void saveInCallHangUpTime(long time) {
        setting.setLong(KEY_TIME_IN_CALL_HANGUP, time);
    }

    public void saveInCallHookOffTime(long time) {
        setting.setLong(KEY_TIME_IN_CALL_HOOKOFF, time);
    }

    public void saveInCallNumber(String num) {
        setting.setString(KEY_IN_CALL_NUMBER, num);
    }

    public void saveInCallRingTime(long time) {
        setting.setLong(KEY_TIME_IN_CALL_RING, time);
    }

    public void saveOutCallHangUpTime(long time) {
        setting.setLong(KEY_TIME_OUT_CALL_HANGUP, time);
    }

    public void saveOutCallHookOffTime(long time) {
        setting.setLong(KEY_TIME_OUT_CALL_HOOKOFF, time);
    }

    public void saveOutCallNumber(String num) {
        setting.setString(KEY_OUT_CALL_NUMBER, num);
    }

    /**
     * Marks the current call event as a redirect until resetLast clears it.
     */
    public void setAsCallEventRedirect() {
        setting.setBoolean(KEY_CALL_EVENT_REDIRECT, true);
    }

}
