package com.tallalix.widget.moodalbum.util;

import android.view.View;

/** Makes a button deaf to taps for a while (so one tap is not taken twice). */
public class UiUtils {
    private static final long DEFAULT_DEAF_TIME = 500L;
    private static View sLastView;

    public static void deaf(final View v, long time) {
        // Remembered for deaf() with no arguments.
        sLastView = v;
        v.setEnabled(false);
        // Runs on the view's thread after time ms; until then taps are ignored.
        v.postDelayed(new Runnable() {
            public void run() {
                v.setEnabled(true);
            }
        }, time);
    }

    /** The last view made deaf stays so for the default time. */
    public static void deaf() {
        if (sLastView != null) {
            deaf(sLastView, DEFAULT_DEAF_TIME);
        }
    }
}
