package com.tallalix.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

/**
 * An icon that shows a download's progress: the part not yet downloaded is covered with the
 * paint given to setProgress (none: no cover). While loading (start) the icon is dimmed.
 */
public class ProgressDrawable extends BitmapDrawable implements Animatable {
    private static final int LOADING_COLOR = 0x64000000;
    private Paint mPaint;
    private float mProgress;
    private boolean mRunning;

    public ProgressDrawable(Bitmap icon) {
        super(icon);
    }

    public void setProgress(Paint paint, float progress) {
        mPaint = paint;
        mProgress = progress;
        invalidateSelf();
    }

    /** Back to the start of the loading animation. */
    public void reset() {
        mRunning = false;
        setColorFilter(null);
    }

    @Override
    public void start() {
        mRunning = true;
        setColorFilter(LOADING_COLOR, PorterDuff.Mode.SRC_ATOP);
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mPaint != null && mProgress < 1f) {
            Rect b = getBounds();
            canvas.drawRect(b.left, b.top, b.right, b.top + b.height() * (1f - mProgress), mPaint);
        }
    }
}
