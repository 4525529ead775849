package com.tallalix.freemelite.settings;

import android.content.Context;

/**
 * Scrolls a target view by the gestures made on it; the mode says which directions count.
 */
public class GestureDetector {
    /**
     * The target supplies its total content size, takes scroll positions, and hears a scroll start
     * and stop.
     */
    public interface ScrollTarget {
        int getHeightAll();

        int getWidthAll();

        void setScrollXY(int scrollX, int scrollY);

        void startScroll();

        void stopScroll();
    }

    private final Context mContext;
    private int mMode;
    private ScrollTarget mTarget;

    public GestureDetector(Context context) {
        mContext = context;
    }

    /**
     * The mode picks which directions count.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    public void setTarget(ScrollTarget target) {
        mTarget = target;
    }
}
