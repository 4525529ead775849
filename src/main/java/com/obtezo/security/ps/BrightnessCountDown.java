package com.obtezo.security.ps;

import android.app.Activity;
import android.os.CountDownTimer;

/** Closes PowerSaving_Process_Dialog with RESULT_OK when its time is up. */
public class BrightnessCountDown extends CountDownTimer {
    private final PowerSaving_Process_Dialog dialog;

    public BrightnessCountDown(PowerSaving_Process_Dialog dialog, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.dialog = dialog;
    }

    /**
     * Only the end matters; ticks show nothing.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The result carries the dialog's own intent back to its caller.
        dialog.setResult(Activity.RESULT_OK, dialog.getIntent());
        dialog.finish();
    }
}
