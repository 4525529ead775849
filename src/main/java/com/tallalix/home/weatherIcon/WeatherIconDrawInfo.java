package com.tallalix.home.weatherIcon;

import android.graphics.Rect;
import android.view.View;

/**
 * Where and how big an icon is, for drawing the weather over it.
 */
public class WeatherIconDrawInfo {
    protected View mView;
    protected int mCellX;
    protected int mCellY;
    /**
     * Never replaced, only overwritten, so it is never null.
     */
    protected final Rect mCellRect = new Rect();
    protected int mIconWidth;
    protected int mIconHeight;
    protected int mPaddingTop;
    protected int mDrawablePadding;
    protected boolean mIsDockBar;

    public WeatherIconDrawInfo(View view) {
        mView = view;
    }

    /**
     * The cell rectangle is copied into this object's own Rect, so later changes to either don't
     * reach the other. The view is shared.
     */
    public WeatherIconDrawInfo(WeatherIconDrawInfo info) {
        mView = info.mView;
        mCellX = info.mCellX;
        mCellY = info.mCellY;
        mCellRect.set(info.mCellRect);
        mIconWidth = info.mIconWidth;
        mIconHeight = info.mIconHeight;
        mPaddingTop = info.mPaddingTop;
        mDrawablePadding = info.mDrawablePadding;
        mIsDockBar = info.mIsDockBar;
    }

    public void setCellXY(int x, int y) {
        mCellX = x;
        mCellY = y;
    }

    /**
     * Copies the values, so the caller may reuse its Rect afterwards.
     */
    public void setCellRect(Rect rect) {
        mCellRect.set(rect);
    }

    public void setIconWH(int width, int height) {
        mIconWidth = width;
        mIconHeight = height;
    }

    public void setPaddingTop(int paddingTop) {
        mPaddingTop = paddingTop;
    }

    public void setDrawablePadding(int padding) {
        mDrawablePadding = padding;
    }

    public void setIsDockBar(boolean isDockBar) {
        mIsDockBar = isDockBar;
    }

    public View getView() {
        return mView;
    }
}
