package com.tallalix.widget.moodalbum.view.timeline;

import android.graphics.Bitmap;

/** One picture of the timeline: its date text (yyyy-MM-dd), its thumbnail and its file. */
public class DpTimelineInfo {
    private final String mTimelineText;
    private Bitmap mBitmap;
    private final String mPath;

    public DpTimelineInfo(String timelineText, Bitmap bitmap, String path) {
        mTimelineText = timelineText;
        mBitmap = bitmap;
        // path may be null; the adapter then never finds this picture by path.
        mPath = path;
    }

    public String getTimelineText() {
        return mTimelineText;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        // The old bitmap is only replaced, not freed.
        mBitmap = bitmap;
    }

    public String getPath() {
        return mPath;
    }
}
