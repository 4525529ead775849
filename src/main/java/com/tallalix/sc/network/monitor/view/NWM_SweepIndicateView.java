package com.tallalix.sc.network.monitor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obtezo.security.network.SweepIndicateView;

/**
 * The alert dialog's slider: SweepIndicateView under the names that NWM_ShowAlertSettingDialog
 * calls.
 */
public class NWM_SweepIndicateView extends SweepIndicateView {

    public NWM_SweepIndicateView(Context context) {
        super(context);
    }

    public NWM_SweepIndicateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NWM_SweepIndicateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The dialog's value is the slider's percent, with no scaling either way.
     */
    public int getValue() {
        return getPercent();
    }

    public void setValue(int value) {
        setPercent(value);
    }

    /** The sliders to the left and right that this one may not pass. */
    public void setValidRangeDynamic(NWM_SweepIndicateView left, NWM_SweepIndicateView right) {
        // The neighbours are passed to setNeighbors as right, then left. Keep that order if either
        // signature changes.
        setNeighbors(right, left);
    }
}
