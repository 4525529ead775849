package com.tallalix.freemelite.lockscreen.mood.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The lock screen's sliding panel: the magazine text, the controls and the shortcuts, moved up
 * and down by LockscreenControlView.
 */
public class LockscreenSlideView extends FrameLayout {
    /**
     * This view is inflated from XML only. LockscreenControlView moves it through its translation.
     */
    public LockscreenSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
