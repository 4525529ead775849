package com.tallalix.quickaccess;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The sizes of the quick access panel, all taken from the screen size: the panel hangs from a
 * bottom corner, with the page selection ring (three items at 75, 45 and 15 degrees) nearest the
 * corner and the apps on an inner and an outer arc beyond it.
 */
public class DimenFactory {
    private static DimenFactory sInstance;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mImageWidth;
    private int mImageHeight;

    private DimenFactory(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        setScreenSize(dm.widthPixels, dm.heightPixels);
    }

    public static synchronized DimenFactory instance(Context context) {
        if (sInstance == null) {
            sInstance = new DimenFactory(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setScreenSize(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    /**
     * The shorter side, so the sizes stay the same when the screen turns; e.g. 1080x1920 gives
     * 1080.
     */
    private int base() {
        return Math.min(mScreenWidth, mScreenHeight);
    }

    /** The radius of the selection ring around the corner. */
    public int getSettingAreaRadius() {
        // E.g. 1080 * 22 / 100 = 237, since integer division drops the .6.
        return base() * 22 / 100;
    }

    /** The width of the selection ring's band. */
    public int getSelectAreaWidth() {
        return base() * 14 / 100;
    }

    /** The radius of the inner arc of apps. */
    public int getAppAreaRadius() {
        return base() * 45 / 100;
    }

    /** The distance from the inner to the outer arc of apps. */
    public int getAppAreaWidth() {
        return base() * 22 / 100;
    }

    /**
     * Must be set before margins or pivots are asked for. Until then the item counts as 0x0.
     */
    public void setSelectionDimen(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    /**
     * Item 1 sits at 75 degrees, 2 at 45 and 3 at 15, each the middle of a 30-degree sector.
     */
    private static double angle(int index) {
        return Math.toRadians(90 - (index - 0.5) * 30);
    }

    /** The left and top margins of the selection item (1..3) on the ring. */
    public int[] getSelectionMargins(int index, boolean isLeft) {
        // With r = 237, item 1's centre is 61 px in from the corner and 228 px up from the bottom
        // (1692 on a 1920 screen).
        int r = getSettingAreaRadius();
        int cx = (int) (Math.cos(angle(index)) * r);
        int cy = mScreenHeight - (int) (Math.sin(angle(index)) * r);
        int left = isLeft ? cx - mImageWidth / 2 : mScreenWidth - cx - mImageWidth / 2;
        return new int[]{left, cy - mImageHeight / 2};
    }

    /** The selection item (1..3) under the point, or 0 when the point is off the ring. */
    public int getSelectionIndex(float x, float y, boolean isLeft) {
        double dx = isLeft ? x : mScreenWidth - x;
        double dy = mScreenHeight - y;
        double distance = Math.hypot(dx, dy);
        // Off the ring when more than half the band away from the radius; e.g. 237 ± 75 for a band
        // of 151.
        if (dx < 0 || dy < 0 || Math.abs(distance - getSettingAreaRadius()) > getSelectAreaWidth() / 2) {
            return 0;
        }
        double degrees = Math.toDegrees(Math.atan2(dy, dx));
        // Bounds at 60 and 30 degrees split the quarter circle among the three items.
        return degrees >= 60 ? 1 : (degrees >= 30 ? 2 : 3);
    }

    /** The corner, seen from the first selection item, that the page indicator turns around. */
    public int getPivotX() {
        return (int) (Math.cos(angle(1)) * getSettingAreaRadius()) + mImageWidth / 2;
    }

    public int getPivotY() {
        return (int) (Math.sin(angle(1)) * getSettingAreaRadius()) + mImageHeight / 2;
    }
}
