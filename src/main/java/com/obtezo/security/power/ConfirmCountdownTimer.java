package com.obtezo.security.power;

import android.os.CountDownTimer;

/** ShowConfigDialog's countdown: shows the seconds left and, at the end, answers "no". */
public class ConfirmCountdownTimer extends CountDownTimer {
    private final ShowConfigDialog dialog;

    public ConfirmCountdownTimer(ShowConfigDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds, rounded down: 4999 ms shows 4.
        dialog.textCountdown.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        // Dialog type 3 closes without sending an answer; every other type answers no.
        if (dialog.dialogType != 3) {
            dialog.sendResult(false);
        }
        dialog.finish();
    }
}
