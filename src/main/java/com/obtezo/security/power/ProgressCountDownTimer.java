package com.obtezo.security.power;

import android.app.Activity;
import android.os.CountDownTimer;

/** Closes ShowProgressDialog with RESULT_OK when its time is up. */
public class ProgressCountDownTimer extends CountDownTimer {
    private final ShowProgressDialog dialog;

    public ProgressCountDownTimer(ShowProgressDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Hands the dialog's own starting intent back as the result data, so the caller gets back
        // the extras it sent.
        dialog.setResult(Activity.RESULT_OK, dialog.getIntent());
        dialog.finish();
    }
}
