package com.obtezo.security.ps;

import android.os.CountDownTimer;

/** PowerSaving_Config_Dialog's countdown: the seconds left on the confirm button, then "no". */
public class PowerSavingCountdown extends CountDownTimer {
    private final PowerSaving_Config_Dialog dialog;
    private final CharSequence label;

    public PowerSavingCountdown(PowerSaving_Config_Dialog dialog, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.dialog = dialog;
        // Taken once, so each tick adds the count to the plain label and not to a label that
        // already holds one.
        this.label = dialog.confirmButton.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds, rounded down: 9800 ms shows "(9)".
        dialog.confirmButton.setText(label + "(" + millisUntilFinished / 1000 + ")");
    }

    @Override
    public void onFinish() {
        // Time running out acts as a press of the cancel button.
        dialog.findViewById(com.tallalix.freemelite.R.id.configCancelButton).performClick();
    }
}
