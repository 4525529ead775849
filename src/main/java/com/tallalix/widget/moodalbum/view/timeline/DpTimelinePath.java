package com.tallalix.widget.moodalbum.view.timeline;

/** The points of one path shape of the timeline, in pixels. */
public class DpTimelinePath {
    private final int[] mTimelinePathX;
    private final int[] mTimelinePathY;

    public DpTimelinePath(int[] x, int[] y) {
        // The arrays are held, not copied: later changes by the caller show here.
        mTimelinePathX = x;
        mTimelinePathY = y;
    }

    public int[] getmTimelinePathX() {
        return mTimelinePathX;
    }

    public int[] getmTimelinePathY() {
        return mTimelinePathY;
    }
}
