package com.tallalix.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

/**
 * An entry of the toggle bar's lists (themes, wallpapers, widgets, shortcuts, settings): a title
 * and a thumbnail; a click applies it (handleOnClick). A "more" entry (mMoreAction) leads to more
 * items elsewhere.
 */
public abstract class PreviewItem {
    public static final String SHORTCUT_ACTION = "shortcut";

    public String mTitle;
    public Drawable mThumbnail;
    public Bitmap mThumbnailBitmap;
    public boolean mInUsing;
    /** The position in its adapter, given on each bind. */
    public int mId;
    public String mMoreAction;
    public boolean mIsNeedShowLabel = true;
    public boolean mIsCanLongClick = true;
    /** An item in use is applied again on a click only when this is set. */
    public boolean mCanRepeatedlySet = false;
    protected Launcher mLauncher;

    public PreviewItem() {
        this(null, null);
    }

    public PreviewItem(String title, Drawable thumbnail) {
        this(title, thumbnail, false);
    }

    public PreviewItem(String title, Drawable thumbnail, boolean inUsing) {
        mTitle = title;
        mThumbnail = thumbnail;
        mInUsing = inUsing;
        initState();
    }

    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    /** Sets the flags of the kind of item; called by the constructors. */
    public void initState() {
    }

    public Drawable getThumbnail() {
        return mThumbnail;
    }

    public Bitmap getThumbnailBitmap() {
        return mThumbnailBitmap;
    }

    public boolean getInUsing() {
        return mInUsing;
    }

    /** What is dragged from the toggle bar for this item. */
    public Object getTag() {
        return this;
    }

    public abstract void handleOnClick();

    public void handleOnClickSetMore(Handler adapterHandler) {
        handleOnClick();
    }

    /** Shown when an item in use is clicked again. */
    public void showMsgWhenAdded() {
    }

    public boolean isMorePreview(String action) {
        return action != null && !"".equals(action) && !isShortcutPreview(action);
    }

    public boolean isShortcutPreview(String action) {
        return SHORTCUT_ACTION.equals(action);
    }

    public void recycle() {
        if (mThumbnailBitmap != null && !mThumbnailBitmap.isRecycled()) {
            mThumbnailBitmap.recycle();
        }
        mThumbnailBitmap = null;
        mThumbnail = null;
    }
}
