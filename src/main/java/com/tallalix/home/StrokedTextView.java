/*
 * Draws its text with an outline by rendering into an offscreen bitmap sized to the view, then
 * copying that bitmap to the screen on each draw. The bitmap is redrawn only while a flag is set;
 * size and text changes raise it, and otherwise the cached pixels are reused. Stroke colour,
 * stroke width and fill colour come from XML attributes and default to black, 0 and white. Until
 * the view has a positive width and height there is no cache, so plain TextView drawing is used.
 */
package com.tallalix.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tallalix.freemelite.R;

public class StrokedTextView extends TextView {
    /**
     * Set when the size or text changes; cleared once the cache has been redrawn.
     */
    private boolean mUpdateCachedBitmap;
    /**
     * Offscreen ARGB bitmap matching the view size, or null while the width or height is 0.
     */
    private Bitmap mCache;
    private final Paint mPaint = new Paint();
    /**
     * A single canvas, reused and pointed at the current cache on each redraw.
     */
    private final Canvas mCanvas = new Canvas();

    private int mStrokeColor;
    private float mStrokeWidth;
    private int mTextColor;

    public StrokedTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StrokedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StrokedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // attrs is null from the one-argument constructor; with no attributes and no style, every
        // value below falls back to its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.StrokedTextView, defStyle, 0);

        mStrokeColor = typedArray.getColor(
                R.styleable.StrokedTextView_strokeColor, Color.BLACK);
        mStrokeWidth = typedArray.getFloat(
                R.styleable.StrokedTextView_strokeWidth, 0);
        mTextColor = typedArray.getColor(
                R.styleable.StrokedTextView_strokeTextColor, Color.WHITE);

        typedArray.recycle();

        mUpdateCachedBitmap = true;
        mPaint.setAntiAlias(true);
        // FILL_AND_STROKE lets one paint do both passes: a positive stroke width widens the glyphs
        // to form the outline, and width 0 draws the fill with only a hairline edge.
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCache != null) {
            if (mUpdateCachedBitmap) {
                final int mw = getMeasuredWidth();
                final int mh = getMeasuredHeight();
                final String text = getText().toString();

                final Rect r = new Rect();
                final Paint paint = getPaint();
                // The width is measured with the TextView's own paint and is used to right-align
                // the text.
                final int textWidth = (int) paint.measureText(text);

                // The bounds of a lowercase x give the height used for vertical centring.
                paint.getTextBounds("x", 0, 1, r);

                mCanvas.setBitmap(mCache);
                // Clears the old pixels so earlier text and icons do not show through.
                mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

                final int paddingLeft = getPaddingLeft();
                final int paddingTop = getPaddingTop();
                final Drawable[] drawables = getCompoundDrawables();
                // Each compound drawable is drawn at the top-left padding corner at its intrinsic
                // size, whichever side it was set on.
                for (int i = 0; i < drawables.length; i++) {
                    if (drawables[i] != null) {
                        drawables[i].setBounds(paddingLeft, paddingTop,
                                paddingLeft + drawables[i].getIntrinsicWidth(),
                                paddingTop + drawables[i].getIntrinsicHeight());
                        drawables[i].draw(mCanvas);
                    }
                }

                // Text is right-aligned against the right padding. For example, width 200, right
                // padding 10 and text width 80 give x = 110.
                final int x = mw - getPaddingRight() - textWidth;
                // Places the baseline so the x-height is centred; for example, view height 40 and
                // x-height 10 give y = 25.
                final int y = (r.height() + mh) / 2;

                // The outline pass comes first and the fill pass is drawn on top, so the fill
                // covers the inner part of the stroke.
                mPaint.setStrokeWidth(mStrokeWidth);
                mPaint.setColor(mStrokeColor);
                mPaint.setTextSize(getTextSize());
                mCanvas.drawText(text, x, y, mPaint);

                mPaint.setStrokeWidth(0);
                mPaint.setColor(mTextColor);
                mCanvas.drawText(text, x, y, mPaint);

                mUpdateCachedBitmap = false;
            }

            // The cache is drawn at the view origin, so it must match the view size; onSizeChanged
            // keeps it that way.
            canvas.drawBitmap(mCache, 0.0f, 0.0f, mPaint);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap is made on each size change. createBitmap rejects a zero dimension, so in
        // that case the cache is dropped and onDraw falls back to TextView drawing.
        if (w > 0 && h > 0) {
            mUpdateCachedBitmap = true;
            mCache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            mCache = null;
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
            int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Marks the cache stale so the next draw renders the new text.
        mUpdateCachedBitmap = true;
    }
}
