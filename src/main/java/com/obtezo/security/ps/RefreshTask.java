package com.obtezo.security.ps;

import java.util.TimerTask;

/** While charging, asks PowerSaving_MainActivity's UI thread to step the battery picture. */
public class RefreshTask extends TimerTask {
    private final PowerSaving_MainActivity activity;

    public RefreshTask(PowerSaving_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A TimerTask runs on the timer's thread, and views may only be touched on the UI thread,
        // so the step is sent there.
        activity.uiHandler.sendEmptyMessage(0);
    }
}
