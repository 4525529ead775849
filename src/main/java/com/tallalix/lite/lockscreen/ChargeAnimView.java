/*
 * Draws a battery indicator on top of the text view's own content. While battery info is shown and
 * the device is charging or low, it fills a drawable from the bottom in proportion to level over
 * scale, then centers a tip string over it. update stores the state that onDraw reads but does not
 * redraw, so the new state appears on the next draw pass. Drawables, margins, text sizes and the
 * low-battery string are loaded once in init, which every constructor reaches through the
 * three-argument one.
 */
package com.tallalix.lite.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ChargeAnimView extends TextView {

    protected boolean mBatteryCharged;
    protected boolean mBatteryIsLow;
    boolean mShowingBatteryInfo = false;
    boolean mCharging = false;
    /**
     * Level and scale both default to 100, so the view reads as full until update supplies real
     * values; the fill uses level divided by scale.
     */
    int mBatteryLevel = 100;
    int mBatteryScale = 100;
    private static final String TAG = "ChargeAnimView";
    private Context mContext;
    private Drawable mLowBatteryDrawable;
    private Paint mPaint;
    private Rect mBatteryTipRect;

    private Drawable mChargeDrawable;
    static final int BATTERY_LOW_ICON = 0;
    static final int CHARGING_ICON = 0;
    private int mChargeMarginLeft;
    private int mChargeMarginRight;
    private int mChargeMarginTop;
    private int mChargeMarginBottom;
    private float mDrawTextSize;
    private float mDrawTextSizeChinese;
    /**
     * The value -1 means the fill area is not yet measured; onDraw computes it once from the view
     * size minus the margins and keeps it afterwards.
     */
    private int mDrawHeight = -1;
    private int mDrawWidth = -1;
    /**
     * Text drawn at the center. onDraw replaces it with a percentage while charging and with the
     * low-battery string otherwise.
     */
    private String mBatteryTip = "";
    private String mLowBatteryTip = "";
    public static final boolean DEBUG = false;

    public ChargeAnimView(Context context) {
        this(context, null);
    }

    public ChargeAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargeAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        mChargeDrawable = mContext.getResources().getDrawable(R.drawable.lockscreen_classic_charge_percent);
        mLowBatteryDrawable = mContext.getResources().getDrawable(R.drawable.lockscreen_classic_low_battery_percent);

        mChargeMarginLeft = mContext.getResources().getDimensionPixelSize(R.dimen.lockscreen_classic_chargeview_ml);
        mChargeMarginRight = mContext.getResources().getDimensionPixelSize(R.dimen.lockscreen_classic_chargeview_mr);
        mChargeMarginTop = mContext.getResources().getDimensionPixelSize(R.dimen.lockscreen_classic_chargeview_mt);
        mChargeMarginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.lockscreen_classic_chargeview_mb);

        mLowBatteryTip = mContext.getResources().getString(R.string.lockscreen_low_battery);
        // The charging percentage and the low-battery message use separate text sizes; onDraw
        // applies the second one to mLowBatteryTip.
        mDrawTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.lockscreen_classic_charge_drawtextsize);
        mDrawTextSizeChinese = mContext.getResources().getDimensionPixelSize(R.dimen.lockscreen_classic_charge_drawtextsize_chinese);

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mBatteryTipRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mShowingBatteryInfo) {
            if (mCharging || mBatteryIsLow) {
                // Clamps level to scale so the offset below cannot go negative and push the fill
                // above the top margin.
                if (mBatteryLevel > mBatteryScale)
                    mBatteryLevel = mBatteryScale;
                if (mDrawHeight == -1 || mDrawWidth == -1) {
                    mDrawHeight = getHeight() - mChargeMarginTop - mChargeMarginBottom;
                    mDrawWidth = getWidth() - mChargeMarginLeft - mChargeMarginRight;
                }
                // Offset is the empty part of the fill height, measured from the top. Example:
                // scale 100, level 40 and mDrawHeight 200 give (100 - 40) * 2.0 = 120, so the
                // drawable spans the bottom 80 pixels, 40 percent of the area.
                float offset = (mBatteryScale - mBatteryLevel) * (mDrawHeight / (mBatteryScale * 1.0f));
                if (mCharging) {
                    mChargeDrawable.setBounds(mChargeMarginLeft, (int) offset + mChargeMarginTop, mChargeMarginLeft + mDrawWidth,
                            mChargeMarginTop + mDrawHeight);
                    mChargeDrawable.draw(canvas);
                    // Integer percentage: level 3 on a scale of 4 gives 3 * 100 / 4 = 75%.
                    // Multiplying before dividing keeps the result from truncating to 0.
                    mBatteryTip = mBatteryLevel * 100 / mBatteryScale + "%";
                    mPaint.setTextSize(mDrawTextSize);
                } else {
                    mLowBatteryDrawable.setBounds(mChargeMarginLeft, (int) offset + mChargeMarginTop, mChargeMarginLeft + mDrawWidth,
                            mChargeMarginTop + mDrawHeight);
                    mLowBatteryDrawable.draw(canvas);
                    mBatteryTip = mLowBatteryTip;
                    mPaint.setTextSize(mDrawTextSizeChinese);
                }
            }
            // Bounds are measured at the text size just set, so the string is centered
            // horizontally. The y passed to drawText is the baseline, placed half the text height
            // above the vertical middle. When the device is neither charging nor low, this still
            // draws whatever tip the last qualifying pass left, or the initial empty string.
            mPaint.getTextBounds(mBatteryTip, 0, mBatteryTip.length(), mBatteryTipRect);
            canvas.drawText(mBatteryTip, getWidth() / 2 - mBatteryTipRect.width() / 2, getHeight() / 2 - (mBatteryTipRect.height() / 2), mPaint);
        }

    }

    /**
     * Stores the battery state for the next onDraw without invalidating, so a redraw has to be
     * requested separately for the change to show at once.
     */
    public void update(boolean showingBatteryInfo, boolean charging, int batteryLevel, int batteryScale, boolean batteryCharged, boolean batteryIsLow) {
        mShowingBatteryInfo = showingBatteryInfo;
        mCharging = charging;
        mBatteryLevel = batteryLevel;
        mBatteryScale = batteryScale;
        mBatteryCharged = batteryCharged;
        mBatteryIsLow = batteryIsLow;
    }

}
