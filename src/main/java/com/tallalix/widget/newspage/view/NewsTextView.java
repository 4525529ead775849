/*
 * Text view that can paint a red marker string just past its text, for hot-word items. setNewFlag
 * widens the right padding by the marker's measured width so the text stops short of it.
 * dispatchDraw then paints the marker into that reserved strip, and onMeasure also enlarges the
 * height under an AT_MOST constraint.
 */
package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tallalix.widget.newspage.R;

public class NewsTextView extends TextView {
    /**
     * Width of the marker string in pixels, measured once with the paint at construction. It sizes
     * the extra right padding.
     */
    private float tailWidth;
    private String newFlagStr;
    private boolean mNewFlag = false;
    /**
     * Right padding from the layout, kept so that toggling the flag never stacks extra padding on
     * top of extra padding.
     */
    private int orignalPaddingRight;

    public NewsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //the width of new tag in hot words lists
        newFlagStr = context.getString(R.string.newspage_hot_words_item_new);
        tailWidth = getPaint().measureText(newFlagStr);

        orignalPaddingRight = getPaddingRight();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        //draw hot words texts
        super.dispatchDraw(canvas);
        //draw new flag
        if (mNewFlag && !TextUtils.isEmpty(getText())) {
            canvas.save();
            // Integer division: a measured height of 45 gives a baseline at 22.
            float y = getMeasuredHeight() / 2 ;
            float x = 0;
            TextPaint paint = getPaint();
            // Starts the marker at the inner edge of the padding strip that setNewFlag reserved.
            x = getMeasuredWidth() - getPaddingRight();
            Paint mPaint = new Paint(paint);
            mPaint.setColor(Color.RED);
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setTextSize((float) (getTextSize() * 0.9));
            canvas.drawText(newFlagStr, x, y, mPaint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = getMeasuredWidth();
        int sizeHeight = getMeasuredHeight();

        // Under AT_MOST the height grows by half, so 40 becomes 60. With EXACTLY or UNSPECIFIED
        // the measured size is kept.
        if (modeHeight == View.MeasureSpec.AT_MOST) {
            sizeHeight = sizeHeight + sizeHeight / 2;
        }
        if (sizeWidth != getMeasuredWidth() || sizeHeight != getMeasuredHeight()) {
            setMeasuredDimension(sizeWidth, sizeHeight);
        }

    }

    public void setNewFlag(boolean newFlag) {
        // The flag is cleared when the text is empty, so setText must come before this call for
        // the marker to appear.
        mNewFlag = newFlag && !TextUtils.isEmpty(getText());
        setPadding(getPaddingLeft(), getPaddingTop(), orignalPaddingRight + (mNewFlag ? (int) tailWidth : 0),
                getPaddingBottom());
        invalidate();
    }
}
