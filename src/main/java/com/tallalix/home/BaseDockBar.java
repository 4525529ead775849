package com.tallalix.home;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The row of icons under the desktop pages: up to MAX_NUM_HOTSEATS icons, each in an equal slot.
 */
public class BaseDockBar extends ViewGroup {
    public static final int MAX_NUM_HOTSEATS = 5;

    protected Launcher mLauncher;
    /** While an item is dragged over the bar: the slot it would go to, and the count with it. */
    protected int mWillPos = -1;
    protected int mWillChildCount = -1;
    protected boolean mIsAnimating = false;

    public BaseDockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When inflated in the launcher activity, the launcher is known at once. Otherwise setup
        // supplies it.
        if (context instanceof Launcher) {
            mLauncher = (Launcher) context;
        }
    }

    public void setup(Launcher launcher) {
        mLauncher = launcher;
    }

    // the private page's dock bar sets its launcher under this name
    public void setLauncher(Launcher launcher) {
        setup(launcher);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        // Slots split the inner width evenly, and leftover pixels stay empty at the right. For
        // example, 500 px with 10 px padding each side and 4 icons gives 120 px slots.
        int slot = count > 0 ? (width - getPaddingLeft() - getPaddingRight()) / count : 0;
        int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(slot, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        onLayoutChildren();
    }

    protected void onLayoutChildren() {
        int count = getChildCount();
        int slot = count > 0 ? (getWidth() - getPaddingLeft() - getPaddingRight()) / count : 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + i * slot;
            // Centres the child in the inner height.
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - child.getMeasuredHeight()) / 2;
            child.layout(left, top, left + slot, top + child.getMeasuredHeight());
        }
    }

    /**
     * The rect of slot pos when the bar holds its children.
     */
    public Rect getLayOutRect(int pos) {
        // At least 1, so an empty bar gives one full-width slot instead of dividing by zero.
        int count = Math.max(getChildCount(), 1);
        int slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
        View child = pos >= 0 && pos < getChildCount() ? getChildAt(pos) : null;
        // A slot without a child takes the bar's full height.
        int childHeight = child != null ? child.getMeasuredHeight() : getHeight();
        // pos is not bounded. pos equal to the child count gives the slot right after the last
        // child.
        int left = getPaddingLeft() + pos * slot;
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - childHeight) / 2;
        return new Rect(left, top, left + slot, top + childHeight);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
