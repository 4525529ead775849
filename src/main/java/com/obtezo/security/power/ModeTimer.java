package com.obtezo.security.power;

import android.os.CountDownTimer;

/** Refreshes PowerModeActivity's summaries once the settings have had time to take effect. */
public class ModeTimer extends CountDownTimer {
    private final PowerModeActivity activity;

    public ModeTimer(PowerModeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Refreshes once, after the full wait, so the summaries read the settings after they
        // changed.
        activity.refreshAll();
    }
}
