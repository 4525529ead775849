/*
 * Hosts a GL surface fed by GPUImage and turns horizontal drags into filter calls and a short
 * scroll animation for a lock screen image. handleTouch records the down point and, on each move,
 * two directions: the drag direction measured from the down point and the step direction measured
 * from the previous move. canScroll and animateScroll read that shared state, so touch events must
 * pass through handleTouch first. If OpenGL ES 2.0 is missing, the GPUImage stays null and every
 * image, render and pause call is skipped, while the filter hooks still run.
 */
package com.tallalix.freemelite.lockscreen.mood.gl;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.tallalix.freemelite.lockscreen.mood.data.DataSettings;
import com.tallalix.freemelite.lockscreen.mood.update.MagazinePicInfo;

import java.io.File;

@SuppressLint("NewApi")
public class GPUImageView extends FrameLayout {
    /**
     * Kept here as well as in GPUImage so that touch handling can call the filter's hooks
     * directly.
     */
    GPUImageFilter filter;

    private GLSurfaceView glSurfaceView;
    private GPUImage gpuImage;
    public ViewListener listener = null;

    /**
     * A value of 0 means no forced ratio, and onMeasure then measures normally.
     */
    private float aspectRatio = 0;
    /**
     * X of the last down event; drags are measured from it.
     */
    float downX = 0;
    /**
     * Records which side of the down point the finger is on now.
     */
    Rotation scrollDirection = Rotation.None;
    /**
     * Direction of the latest move step, compared with scrollDirection to detect reversals.
     */
    private Rotation previousDirection;
    private float previousX;
    private ValueAnimator animator = null;
    private boolean autoScroll = false;
    Handler handler = null;
    /**
     * Set by animateScroll from the release position.
     */
    float scrollOffset = 0;
    private float initialOffset = 0;

    private boolean directionChanged = false;

    public GPUImageView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        glSurfaceView = new RendererSurfaceView(this, context, attrs);
        addView(glSurfaceView);// 将模型添加到一个视图里

        try {
            // Throws IllegalStateException when OpenGL ES 2.0 is missing, which is caught below.
            gpuImage = new GPUImage(context);
            gpuImage.setGLSurfaceView(glSurfaceView);
        } catch (IllegalStateException e) {
            // Without OpenGL ES 2.0 there is no renderer: the view stays empty and the lock
            // screen around it still works.
            Log.w("mood_gl", e.getMessage());
            gpuImage = null;
        }
        handler = new Handler();
    }


    /**
     * Asks DataSettings for the picture info chosen by isNextPic and starts an asynchronous load
     * of its file; a null result loads nothing and is returned as is.
     */
    public MagazinePicInfo loadImageInfo(Context context, boolean isNextPic) {
        MagazinePicInfo magazinePicInfo = DataSettings.loadPicInfo(context, isNextPic);
        if (magazinePicInfo != null) {
            setImageFromFile(new File(magazinePicInfo.getPath()));
            Log.i("mood_gl", "path:" + magazinePicInfo.getPath() + ",favourite:" + magazinePicInfo.getLikeState());
        }

        return magazinePicInfo;
    }

    public void setImageFromResource(final Resources res, final int resId) {
        if (gpuImage != null) gpuImage.setImageFromResource(res, resId);
    }

    public void setImage(final Bitmap bitmap) {
        if (gpuImage != null) gpuImage.setImage(bitmap);

    }

    /**
     * Starts the scroll animation after a release: the direction comes from which side of the down
     * point the finger is on, and the start offset comes from the last move step.
     */
    public void animateScroll(MotionEvent e, final int width, final Runnable endAction) {
        float eventX = e.getX();
        float eventY = e.getY();

        float dX = eventX - downX;

        if (dX < 0) {// 判断滑动方向
            scrollDirection = Rotation.Left;
        } else {
            scrollDirection = Rotation.Right;
        }


        // Without a filter nothing animates, and endAction is never handed to a listener.
        if (filter != null) {
            filter.onSetBoolean(false);
            filter.onSetInteger(2);


            // Example with width 1080 and a release at x 300: a leftward last step gives offset
            // 300, and a rightward one gives 1080 - 300 = 780. With no recorded step the old
            // offset stays.
            if (previousDirection == Rotation.Left) {
                scrollOffset = eventX;
            } else if (previousDirection == Rotation.Right) {
                scrollOffset = width - Math.abs(eventX);
            }

            animator = new ValueAnimator();
            animator.setTarget(null);

            animator.setInterpolator(new LinearInterpolator());

            animator.addUpdateListener(new ScrollUpdateListener(this, eventX));

            animator.addListener(new ScrollEndListener(this, endAction));
            // Runs linearly from 0.4 to 1.0 over 300 ms; the update listener is given the release
            // x.
            animator.setFloatValues(0.4f, 1.0f);
            animator.setDuration(300);
            animator.start();
        }
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        if (gpuImage != null) gpuImage.setFilter(this.filter);
        requestRender();
    }

    public void setImageFromFile(final File file) {
        if (gpuImage != null) gpuImage.setImageFromFile(file);
    }

    public void setAutoScroll(boolean val) {
        autoScroll = val;
    }

    public boolean isDirectionChanged() {
        return directionChanged;
    }

    /**
     * Touches are ignored while the scroll animation runs, and every event is reported as
     * consumed.
     */
    public boolean handleTouch(MotionEvent e) {
        if (animator == null || !animator.isRunning()) {
            float eventX = e.getX();
            float eventY = e.getY();

            switch (e.getAction()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_DOWN:
                    downX = eventX;
                    previousX = downX;
                    directionChanged = false;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The filter gets the side opposite the drag, with pivot 0; a tap with no move
                    // leaves the direction at None, which also sends Left.
                    if (filter != null) filter.onSetRotation(scrollDirection == Rotation.Left ? Rotation.Right : Rotation.Left, 0.0f);
                    requestRender();
                    // Reset so that the next gesture starts with no direction.
                    scrollDirection = Rotation.None;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A dX of exactly 0 counts as Right.
                    float dX = eventX - downX;

                    if (dX < 0) {// 判断滑动方向
                        scrollDirection = Rotation.Left;
                    } else {
                        scrollDirection = Rotation.Right;
                    }

                    if (filter != null) {
                        filter.onSetBoolean(false);
                        // The pivot is the signed drag distance, which is negative for leftward
                        // drags.
                        filter.onSetRotation(scrollDirection, eventX - downX);
                        filter.onSetInteger(2);
                        requestRender();
                    }

                    if (eventX - previousX < 0) {
                        previousDirection = Rotation.Left;
                    } else {
                        previousDirection = Rotation.Right;
                    }

                    // For example, dragging 200 pixels left of the down point and then stepping 10
                    // pixels right gives Left against Right, so directionChanged stays true until
                    // the next down event.
                    directionChanged = previousDirection != scrollDirection;

                    previousX = eventX;
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Allows a scroll only for a drag of at least 50 pixels that kept its direction and did not
     * start near the edge it moves toward; the direction of the last step decides which edge.
     */
    public boolean canScroll(MotionEvent e, int width) {
        float eventX = e.getX();
        float eventY = e.getY();

        if (directionChanged) {// 换向
            return false;
        } else if (Math.abs(eventX - downX) < 50) {//像素小于50的上线滑动
            return false;
        } else if (previousDirection == Rotation.Left && downX < width / 3) {
            return false;
        } else if (previousDirection == Rotation.Right && downX > 2 * width / 3) {
            return false;
        }

        return true;
    }

    public Bitmap getCurrentBitmap() {
        return gpuImage != null ? gpuImage.getCurrentBitmap() : null;
    }

    public void requestRender() {
        // Gated on gpuImage because the surface only gets a renderer through
        // GPUImage.setGLSurfaceView.
        if (gpuImage != null) glSurfaceView.requestRender();
    }

    public void onPause() {
        // Forwards the pause to the surface so that its GL thread pauses along with the host.
        if (gpuImage != null) glSurfaceView.onPause();
    }

    public void release() {
        if (gpuImage != null) {
            // The loader is not restarted, so call this only when the view is finished with.
            gpuImage.stopExecutor();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // Fits the largest box of the given ratio inside the available size. For example,
            // ratio 0.5 in 1080x2400 gives 1080 / 0.5 = 2160, which is less than 2400, so the
            // height becomes 2160 and the width stays 1080.
            if (width / aspectRatio < height) {//top to bottom cropping
                height = Math.round(width / aspectRatio);
            } else {// left to right cropping
                width = Math.round(height * aspectRatio);
            }

            // EXACTLY makes the computed size binding for this layout and its child surface.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
