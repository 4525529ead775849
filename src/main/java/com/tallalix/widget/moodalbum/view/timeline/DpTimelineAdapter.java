package com.tallalix.widget.moodalbum.view.timeline;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The pictures of the timeline, the newest first, and the views (callbacks) that show them.
 */
public abstract class DpTimelineAdapter {
    private final ArrayList<DpTimelineInfo> mTimelineInfoList = new ArrayList<DpTimelineInfo>();
    private final ArrayList<DpTimelineCallback> mCallbacks = new ArrayList<DpTimelineCallback>();

    public abstract Object getItem(int position);

    public ArrayList<DpTimelineInfo> getTimelineInfoList() {
        // The live list, not a copy: changes made through it reach no callback.
        return mTimelineInfoList;
    }

    public void registerCallback(DpTimelineCallback callback) {
        // A second registration is ignored, so a view is never told twice.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterCallback(DpTimelineCallback callback) {
        mCallbacks.remove(callback);
    }

    public int size() {
        return mTimelineInfoList.size();
    }

    /** A picture just taken: the newest. */
    public void add(DpTimelineInfo info) {
        // Index 0 is always the newest picture.
        mTimelineInfoList.add(0, info);
        for (DpTimelineCallback callback : mCallbacks) {
            callback.add(info);
        }
    }

    /** A picture loaded from the folder, older than those before it. */
    public void addSync(DpTimelineInfo info) {
        // Appended at the end, so callers must add pictures newest to oldest.
        mTimelineInfoList.add(info);
        for (DpTimelineCallback callback : mCallbacks) {
            callback.addSync(info);
        }
    }

    public boolean isPathShowing(String path) {
        return indexOf(path) >= 0;
    }

    private int indexOf(String path) {
        for (int i = 0; i < mTimelineInfoList.size(); i++) {
            // Pictures with no path never match; the first match wins.
            if (mTimelineInfoList.get(i).getPath() != null && mTimelineInfoList.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The picture of the file leaves the timeline. isRemovedFrom and size tell of a file moved
     * away and the size of the pictures shown; the views close the gap.
     */
    public void remove(String path, boolean isRemovedFrom, int[] size) {
        int index = indexOf(path);
        // An unknown path changes nothing.
        if (index < 0) {
            return;
        }
        mTimelineInfoList.remove(index);
        for (DpTimelineCallback callback : mCallbacks) {
            // Views are told after the list changed, with no next picture.
            callback.remove(index, null);
        }
    }

    public void removeAll() {
        // Thumbnails are freed before clearing, since they cannot be reached after it.
        recycle();
        mTimelineInfoList.clear();
        for (DpTimelineCallback callback : mCallbacks) {
            callback.removeAll();
        }
    }

    /** Frees the thumbnails. */
    public void recycle() {
        for (DpTimelineInfo info : mTimelineInfoList) {
            Bitmap b = info.getBitmap();
            // Null and already freed thumbnails are passed over.
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
    }
}
