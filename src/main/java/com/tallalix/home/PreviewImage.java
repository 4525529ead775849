/*
 * Shows a preview image that can carry an "in use" badge and can be scaled to the view's width
 * through an image matrix. init loads the badge drawable, draw paints the image and then the badge
 * while mInUsing is set, and setFrame rebuilds the matrix on each frame change while a drawable is
 * present. setInUsing invalidates so the badge appears at once, but setTopCrop and
 * setThemePreviewNeedCut only take effect at the next setFrame.
 */
package com.tallalix.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tallalix.freemelite.R;

public class PreviewImage extends ImageView {

    private boolean mInUsing = false;
    private boolean mTopCrop = false;
    private boolean mIsThemePreviewNeedCut = true;

    private Drawable mInUsingDrawable = null;

    public PreviewImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PreviewImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The two-argument constructor already runs init() through the three-argument one, so the
        // drawable is loaded twice here.
        init();
    }

    public PreviewImage(Context context) {
        super(context);
        init();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (mInUsing) {
            drawInUsing(canvas);
        }
    }

    /**
     * The badge is a square of in_use_size pixels along the top edge. When the view is wider than
     * the badge, it sits at the right: with width 200 and size 40 its left edge is 200 - 40 - 12 =
     * 148, or 160 in top-crop mode, which drops the 12-pixel inset. Otherwise the in_use_left
     * dimension sets its left edge.
     */
    public void drawInUsing(Canvas canvas) {
        final int inUsingSize = getResources().getDimensionPixelSize(R.dimen.in_use_size);
        int inUsingPosit = getResources().getDimensionPixelSize(
                R.dimen.in_use_left);
        int width = getWidth();
        if (width > inUsingSize) {
            if (mTopCrop) {
                inUsingPosit = width - inUsingSize;
            } else {
                inUsingPosit = width - inUsingSize - 12;
            }
        }

        if (mInUsingDrawable != null) {
            mInUsingDrawable.setBounds(inUsingPosit, 0, inUsingPosit+inUsingSize, inUsingSize);
            mInUsingDrawable.draw(canvas);
        }
    }

    public boolean getInUsing() {
        return mInUsing;
    }

    public boolean getTopCrop() {
        return mTopCrop;
    }

    public void init() {
        mInUsingDrawable = getResources().getDrawable(R.drawable.in_use);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }
        int width = r - l;
        int height = b - t;
        // Scales uniformly so the content width fills the view: width 300 with no padding and an
        // intrinsic width of 600 gives scale 0.5. By default the image top stays at the top and
        // extra height is cut at the bottom. With the cut turned off, a 1000-pixel-high image
        // scaled to 500 in a 400-pixel view moves up by 100, so its bottom edge lines up instead.
        if (getTopCrop() && width > 0) {
            setScaleType(ScaleType.MATRIX);
            Matrix matrix = getImageMatrix();
            float scale = (float) (width - getPaddingLeft() - getPaddingRight())
                    / (float) getDrawable().getIntrinsicWidth();
            matrix.setScale(scale, scale, 0, 0);
            if (!mIsThemePreviewNeedCut) {
                matrix.postTranslate(0, -(scale * getDrawable().getIntrinsicHeight() - height));
            }
            setImageMatrix(matrix);
        }

        return super.setFrame(l, t, r, b);
    }

    public void setInUsing(boolean inUsing) {
        mInUsing = inUsing;
        invalidate();
    }

    public void setThemePreviewNeedCut(boolean needCut) {
        mIsThemePreviewNeedCut = needCut;
    }

    public void setTopCrop(boolean topCrop) {
        mTopCrop = topCrop;
    }
}
