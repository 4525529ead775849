package com.tallalix.home;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * The picture of the dragged item that follows the finger over the DragLayer.
 */
public class DragView extends View {

    public enum DragViewState {
        ICON, PREVIEW
    }

    private Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int mRegistrationX;
    private final int mRegistrationY;
    private final boolean mKeepBitmap;
    private final float mOriginalRate;
    private Point mDragVisualizeOffset = null;
    private Rect mDragRegion = null;
    private DragLayer mDragLayer = null;
    private boolean mHasDrawn = false;
    private boolean mCanShake = true;
    private DragViewState mState = DragViewState.ICON;
    private ValueAnimator mAnim;
    private float mVelocityX;
    private float mVelocityY;

    /**
     * @param registrationX the x coordinate of the registration point (the touch point in the view)
     * @param registrationY the y coordinate of the registration point
     */
    public DragView(Launcher launcher, Bitmap bitmap, int registrationX, int registrationY, int left, int top,
            int width, int height, boolean keepBitmap, float originalRate) {
        super(launcher);
        mDragLayer = launcher.getDragLayer();
        // Copies only the given region of the source bitmap. The region must lie inside it, or
        // Bitmap.createBitmap throws.
        mBitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
        mKeepBitmap = keepBitmap;
        mOriginalRate = originalRate;
        mRegistrationX = registrationX;
        mRegistrationY = registrationY;
        // By default the drag region is the whole copied bitmap.
        setDragRegion(new Rect(0, 0, width, height));
        int ms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measured here so the view has its size before it is first shown.
        measure(ms, ms);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always the bitmap's size, so mBitmap must be set whenever the view is measured.
        setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Set even when the bitmap has been recycled and nothing is drawn.
        mHasDrawn = true;
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, 0.0f, 0.0f, mPaint);
        }
    }

    public boolean hasDrawn() {
        return mHasDrawn;
    }

    public void setDragVisualizeOffset(Point p) {
        mDragVisualizeOffset = p;
    }

    public Point getDragVisualizeOffset() {
        return mDragVisualizeOffset;
    }

    public void setDragRegion(Rect r) {
        mDragRegion = r;
    }

    public Rect getDragRegion() {
        return mDragRegion;
    }

    public void setCanShake(boolean canShake) {
        mCanShake = canShake;
    }

    public void setMoveSpeed(float velocityX, float velocityY) {
        mVelocityX = velocityX;
        mVelocityY = velocityY;
    }

    public void changeDragViewState(DragViewState state) {
        if (mState != state) {
            mState = state;
            // The preview state draws the view at half size.
            float scale = state == DragViewState.PREVIEW ? 0.5f : 1.0f;
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    /**
     * Creates a window containing this view and shows it at (touchX, touchY).
     */
    public void show(int touchX, int touchY) {
        // Added before its layout params are set; the setLayoutParams call below replaces the
        // default ones.
        mDragLayer.addView(this);
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
        lp.width = mBitmap.getWidth();
        lp.height = mBitmap.getHeight();
        // Keeps the registration point under the finger. For example, touch x 300 and registration
        // x 40 put the left edge at 260.
        lp.x = touchX - mRegistrationX;
        lp.y = touchY - mRegistrationY;
        lp.customPosition = true;
        setLayoutParams(lp);
    }

    /**
     * Shows the view of an item dragged along in batch mode at its own place; it then moves
     * with the touch point.
     */
    public void show(int left, int top, int touchX, int touchY) {
        show(touchX, touchY);
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        // The view starts at the item's own place; the next move() puts it at the touch point
        // minus the registration offset.
        lp.x = left;
        lp.y = top;
    }

    /**
     * Moves the view to the touch point.
     */
    public void move(int touchX, int touchY) {
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        lp.x = touchX - mRegistrationX;
        lp.y = touchY - mRegistrationY;
        // Changing the params alone does not move the view; the drag layer has to lay it out
        // again.
        mDragLayer.requestLayout();
    }

    public void cancelAnimation() {
        if (mAnim != null && mAnim.isRunning()) {
            mAnim.cancel();
        }
    }

    public void resetLayoutParams() {
        setTranslationX(0);
        setTranslationY(0);
        requestLayout();
    }

    /**
     * Stops the drag; the view stays until the drop's animation removes it.
     */
    public void cancelDraging() {
        cancelAnimation();
    }

    public void remove() {
        if (getParent() != null) {
            mDragLayer.removeView(DragView.this);
        }
        // The bitmap is kept when it was asked for.
        if (!mKeepBitmap) {
            recycleBitmap();
        }
    }

    public void recycleBitmap() {
        // Recycled only once the view is off the drag layer.
        if (mBitmap != null && !mBitmap.isRecycled() && getParent() == null) {
            mBitmap.recycle();
        }
    }

    public float getOriginalRate() {
        return mOriginalRate;
    }
}
