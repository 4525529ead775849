package com.obtezo.security.ps;

import android.view.ViewTreeObserver;

/** Once the gauge is laid out, the battery picture gets the width of the level. */
public class GaugeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PowerSaving_MainActivity activity;

    public GaugeLayoutListener(PowerSaving_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the width is applied once, after the first layout gives the gauge its
        // size.
        activity.gaugeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.applyIconWidth();
    }
}
