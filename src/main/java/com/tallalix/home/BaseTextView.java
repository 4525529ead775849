package com.tallalix.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * An icon with a title: what the desktop, dock bar and folder icons share.
 */
public class BaseTextView extends TextView {

    protected Launcher mLauncher;
    /** The item shown, taken from the tag. */
    protected ShortcutInfo mItemInfo;
    /** When the last touch went down. */
    protected long mTouchTime;
    protected int mTouchSlop;
    /** Where the unread count is drawn; worked out again when the count changes. */
    protected android.graphics.Rect mUnsettleEventRect;

    public BaseTextView(Context context) {
        this(context, null);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Left null when the context is not a Launcher, until setLauncher is called.
        if (context instanceof Launcher) {
            mLauncher = (Launcher) context;
        }
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    /**
     * Clears the pressed look of the icon.
     */
    protected void clearEffects() {
        setPressed(false);
    }

    protected void reInitUnsettleEventRect() {
        mUnsettleEventRect = null;
    }

    /**
     * The centre of the icon (the top drawable), relative to this view.
     */
    public void getLocalIconCenter(int[] center) {
        android.graphics.drawable.Drawable top = getCompoundDrawables()[1];
        // Without a top drawable the centre's y is just the top padding.
        int iconHeight = top != null ? top.getIntrinsicHeight() : 0;
        // For example, width 100, top padding 10 and a 48 px icon give (50, 34).
        center[0] = getWidth() / 2;
        center[1] = getPaddingTop() + iconHeight / 2;
    }

    @Override
    public void setTag(Object tag) {
        // Any other tag, null included, leaves the previous item in place.
        if (tag instanceof ShortcutInfo) {
            mItemInfo = (ShortcutInfo) tag;
        }
        super.setTag(tag);
    }

    /**
     * Whether the touch is still over the icon (within the touch slop).
     */
    protected boolean checkTouchArea(MotionEvent event) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        float x = event.getX();
        float y = event.getY();
        // The bounds grow by the slop on every side. For example, width 100 and slop 8 accept x
        // from -8 up to, but not including, 108.
        return x >= -slop && y >= -slop && x < getWidth() + slop && y < getHeight() + slop;
    }
}
