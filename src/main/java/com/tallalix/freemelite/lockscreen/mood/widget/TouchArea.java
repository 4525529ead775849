package com.tallalix.freemelite.lockscreen.mood.widget;

import android.graphics.RectF;

/**
 * A rectangle of the lock screen that a touch may start in.
 */
class TouchArea extends RectF {
    /**
     * The coordinates follow RectF: left, top, right, bottom.
     */
    TouchArea(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }
}
