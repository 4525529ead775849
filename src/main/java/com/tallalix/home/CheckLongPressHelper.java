package com.tallalix.home;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Performs the long click of a view once the touch has been held for the long-press time.
 */
public class CheckLongPressHelper {
    private final View mView;
    private boolean mHasPerformedLongPress;
    private CheckForLongPress mPendingCheckForLongPress;

    class CheckForLongPress implements Runnable {
        public void run() {
            // Does nothing when the view has been detached, its window has lost focus, or the long
            // click has already run.
            if ((mView.getParent() != null) && mView.hasWindowFocus() && !mHasPerformedLongPress) {
                // The flag is set only when the long click is consumed.
                if (mView.performLongClick()) {
                    mView.setPressed(false);
                    mHasPerformedLongPress = true;
                }
            }
        }
    }

    public CheckLongPressHelper(View v) {
        mView = v;
    }

    public void postCheckForLongPress() {
        // Each post starts a new press, so the flag is reset; the runnable is reused.
        mHasPerformedLongPress = false;
        if (mPendingCheckForLongPress == null) {
            mPendingCheckForLongPress = new CheckForLongPress();
        }
        mView.postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
    }

    public void cancelLongPress() {
        mHasPerformedLongPress = false;
        if (mPendingCheckForLongPress != null) {
            mView.removeCallbacks(mPendingCheckForLongPress);
            // Dropped, so the next post makes a new runnable.
            mPendingCheckForLongPress = null;
        }
    }

    public boolean hasPerformedLongPress() {
        return mHasPerformedLongPress;
    }
}
