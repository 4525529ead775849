package com.tallalix.widget.moodalbum.view.timeline;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The tag of a timeline picture view: its picture, the path shape (id) it hangs on, its frame
 * and tilt (indices into the container's tables) and where its path starts and its top is.
 */
public class DpTimelineComposition {
    private final long mCreateTime;
    private DpTimelineInfo mTimelineInfo;
    private int mPathId;
    private int mDegree;
    private int mBackgroudId;
    private int mPathStartX;
    private int mPathStartY;
    private int mTopY;

    public DpTimelineComposition(long createTime, Context context) {
        // createTime is fixed for the composition's life.
        mCreateTime = createTime;
    }

    public DpTimelineInfo getTimelineInfo() {
        return mTimelineInfo;
    }

    public void setTimelineInfo(DpTimelineInfo info) {
        mTimelineInfo = info;
    }

    /** The file of the picture shown. */
    public String getPath() {
        // Null until setTimelineInfo gives an info.
        return mTimelineInfo == null ? null : mTimelineInfo.getPath();
    }

    /** The picture was edited: its thumbnail changes. */
    public void updateBitmap(Bitmap bitmap) {
        // The info is changed in place, so every holder of it sees the new thumbnail. With no info
        // the bitmap is dropped.
        if (mTimelineInfo != null) {
            mTimelineInfo.setBitmap(bitmap);
        }
    }

    public int getPathId() {
        return mPathId;
    }

    public void setPathId(int id) {
        mPathId = id;
    }

    public int getDegree() {
        return mDegree;
    }

    public void setDegree(int degree) {
        mDegree = degree;
    }

    public int getBackgroudId() {
        return mBackgroudId;
    }

    public void setBackgroudId(int id) {
        mBackgroudId = id;
    }

    public int getPathStartX() {
        return mPathStartX;
    }

    public void setPathStartX(int x) {
        mPathStartX = x;
    }

    public int getPathStartY() {
        return mPathStartY;
    }

    public void setPathStartY(int y) {
        mPathStartY = y;
    }

    public int getTopY() {
        return mTopY;
    }

    public void setTopY(int y) {
        mTopY = y;
    }
}
