/*
 * Drives TimeTextView's clock: each what-1 message calls setTime, which shows the current time and
 * alternates "HH mm" with "HH:mm", then posts another what-1 message one second later through the
 * view's handler.
 */
package com.evrovan.sledog.app.ui;

import android.os.Handler;
import android.os.Message;

class TimeTickHandler extends Handler {

    final TimeTextView timeTextView;

    TimeTickHandler(TimeTextView timeTextView) {

        this.timeTextView = timeTextView;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                timeTextView.setTime();

                // Rescheduling here keeps the loop running until TimeTextView is detached from its window.
                Message msg1 = timeTextView.handler.obtainMessage(1);
                timeTextView.handler.sendMessageDelayed(msg1, 1000);
                break;
        }

        // Messages with any other what value only reach the base handler.
        super.handleMessage(msg);
    }
};
