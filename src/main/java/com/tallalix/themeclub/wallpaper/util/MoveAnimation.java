/*
 * Splits moveOffset into up to animMostCnt integer steps and passes each nonzero step to onMove,
 * animInterval ms apart, then calls onFinish with the whole offset. The Handler binds to the
 * calling thread's Looper, so start must run on a thread that has one.
 */
package com.tallalix.themeclub.wallpaper.util;

import android.os.Handler;
import android.os.Message;

public abstract class MoveAnimation {

    public void onFinish(int moveOffset) {
    }

    public abstract void onMove(int moveOffset);

    public void start(final int moveOffset) {
        // Defaults to ten steps, 5 ms apart.
        start(moveOffset, 10, 5);
    }

    public void start(final int moveOffset, final int animMostCnt,
            final int animInterval) {
        new Handler() {

            private int mAnimCnt = 0;

            @Override
            public void handleMessage(Message msg) {

                int intervalOffset;

                do {
                    mAnimCnt++;
                    // Each step is the difference of truncated cumulative fractions, so the steps
                    // add up to exactly moveOffset. For 3 over 10 steps, steps 1–3 give 0 and are
                    // skipped, and step 4 gives 1.
                    intervalOffset = moveOffset * mAnimCnt / animMostCnt
                            - moveOffset * (mAnimCnt - 1) / animMostCnt;
                } while (intervalOffset == 0 && mAnimCnt < animMostCnt);

                // After the last step, one more message pushes mAnimCnt past animMostCnt, so
                // onFinish comes one interval after the final move.
                if (mAnimCnt > animMostCnt) {
                    onFinish(moveOffset);
                } else {
                    if (intervalOffset != 0) {
                        onMove(intervalOffset);
                    }
                    sendEmptyMessageDelayed(0, animInterval);
                }
            }
        }.sendEmptyMessage(0);
    }
}
