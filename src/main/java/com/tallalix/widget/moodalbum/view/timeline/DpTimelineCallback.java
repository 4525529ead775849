package com.tallalix.widget.moodalbum.view.timeline;

/** What the timeline adapter tells its view (DpTimelineContainer) of changes to its pictures. */
public interface DpTimelineCallback {
    /** A new picture, the newest. */
    void add(DpTimelineInfo info);

    /** An older picture, loaded after the ones shown. */
    void addSync(DpTimelineInfo info);

    /**
     * Remove by index, with no next picture.
     */
    void remove(int index);

    /** The picture at index (from the newest) is gone; info, if any, is the next older one. */
    void remove(int index, DpTimelineInfo info);

    /**
     * Every picture is gone; the adapter calls this after clearing its list.
     */
    void removeAll();

    void notifyChanged();
}
