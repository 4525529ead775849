package com.obtezo.security.ps.view;

import android.os.Handler;
import android.os.Message;

/** Counts DigitalTextView's number up to its target in steps, one every 30 ms. */
public class CountingHandler extends Handler {
    private final DigitalTextView view;

    public CountingHandler(DigitalTextView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.current += view.step;
        // A step of 0 or less ends at once, which stops an endless loop. A step that passes the
        // target is held at it: 97 + 7 with target 100 shows 100.
        if (view.step <= 0 || view.current >= view.targetValue) {
            view.current = view.targetValue;
            view.setText(view.integerFormat.format(view.current));
            view.running = false;
            return;
        }
        view.running = true;
        view.setText(view.integerFormat.format(view.current));
        // The next step comes 30 ms later; sending stops once the target is shown.
        sendEmptyMessageDelayed(1, 30);
    }
}
