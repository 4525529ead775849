package com.tallalix.home;

/**
 * A toggle bar list that loads its items itself (wallpapers, widgets) when made: each item is
 * added with addPreivew, and the list is redrawn after the last one.
 */
public abstract class PreviewSelector extends PreviewAdapter {

    public PreviewSelector(Launcher launcher) {
        super(launcher);
        loadPreivew();
    }

    protected abstract void loadPreivew();

    protected void addPreivew(PreviewItem item, boolean isLast) {
        if (mPreviewList == null || item == null) {
            return;
        }
        mPreviewList.add(item);
        if (isLast) {
            notifyDataSetChanged();
        }
    }
}
