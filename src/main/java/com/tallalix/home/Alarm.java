package com.tallalix.home;

import android.os.Handler;

/**
 * Calls its listener once after a delay, unless cancelled or set again.
 */
public class Alarm implements Runnable {
    private long mAlarmTriggerTime;
    private boolean mWaitingForCallback;
    /**
     * Bound to the looper of the creating thread, which must have one.
     */
    private final Handler mHandler = new Handler();
    private OnAlarmListener mAlarmListener;
    private boolean mAlarmPending = false;

    public void setOnAlarmListener(OnAlarmListener alarmListener) {
        mAlarmListener = alarmListener;
    }

    public void setAlarm(long millisecondsInFuture) {
        long currentTime = System.currentTimeMillis();
        mAlarmPending = true;
        mAlarmTriggerTime = currentTime + millisecondsInFuture;
        // Only one callback is posted at a time. A new time set while it waits is checked when it
        // fires.
        if (!mWaitingForCallback) {
            mHandler.postDelayed(this, mAlarmTriggerTime - currentTime);
            mWaitingForCallback = true;
        }
    }

    public void cancelAlarm() {
        // A trigger time of 0 makes the queued callback do nothing.
        mAlarmTriggerTime = 0;
        mAlarmPending = false;
    }

    public void run() {
        mWaitingForCallback = false;
        if (mAlarmTriggerTime != 0) {
            long currentTime = System.currentTimeMillis();
            // The alarm fired early because it was set again later, so it reposts for the rest.
            // Set 1000 ms at t=0, then again at t=600: the callback at 1000 waits 600 more.
            if (mAlarmTriggerTime > currentTime) {
                mHandler.postDelayed(this, Math.max(0, mAlarmTriggerTime - currentTime));
                mWaitingForCallback = true;
            } else {
                // Pending is cleared before the listener runs, so the listener may set the alarm
                // again.
                mAlarmPending = false;
                if (mAlarmListener != null) {
                    mAlarmListener.onAlarm(this);
                }
            }
        }
    }

    public boolean alarmPending() {
        return mAlarmPending;
    }
}
