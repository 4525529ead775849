package com.obtezo.security.cloudview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.obtezo.security.lite.Drawable2;

/**
 * 云朵背景图。
 */
public class CloudView extends View {

    /* 背景Drawable */
    private static Drawable cloudDrawable;
    /* CloudView实例 */
    private static CloudView instance = null;
    /* 云朵移动的偏移量 */
    private static int scrollOffset = 0;
    /* 视图宽度 */
    private static int viewWidth = 0;
    /* Drawable宽度 */
    private static int drawWidth = 0;
    /* CloudHandler实例 */
    private static Handler handler = new CloudHandler();

    /**
     * 构造函数
     * 
     * @param context
     */
    public CloudView(Context context) {
        super(context);
        setDrawable(getResources().getDrawable(Drawable2.cloud_background));
        setInstance(this);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public CloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawable(getResources().getDrawable(Drawable2.cloud_background));
        setInstance(this);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CloudView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDrawable(getResources().getDrawable(Drawable2.cloud_background));
        setInstance(this);
    }

    /**
     * 获取视图滚动的偏移量。
     * 
     * @return 返回视图滚动的偏移量
     */
    static int getScrollOffset() {
        return CloudView.scrollOffset;
    }

    /**
     * 增加视图滚动的偏移量。
     * 
     * @param offset
     *            增加视图滚动的偏移量
     * @return 返回视图滚动的偏移量
     */
    static int increaseScrollOffset(int offset) {
        CloudView.scrollOffset += offset;
        return CloudView.scrollOffset;
    }

    /**
     * 赋值图片Drawable。
     * 
     * @param drawable
     *            图片Drawable
     */
    private void setDrawable(Drawable drawable) {
        CloudView.cloudDrawable = drawable;
    }

    /**
     * 赋值CloudView对象。
     * 
     * @param instance
     *            CloudView对象
     */
    private void setInstance(CloudView instance) {
        CloudView.instance = instance;
    }

    /**
     * 获取图片的宽度。
     * 
     * @return 图片的宽度
     */
    static int getDrawWidth() {
        return CloudView.drawWidth;
    }

    /**
     * 减少视图滚动的偏移量。
     * 
     * @param offset
     *            减小视图滚动的偏移量
     * @return 返回视图滚动的偏移量
     */
    static int decreaseScrollOffset(int offset) {
        CloudView.scrollOffset -= offset;
        return CloudView.scrollOffset;
    }

    /**
     * 获取视图的宽度。
     * 
     * @return 视图的宽度
     */
    static int getViewWidth() {
        return CloudView.viewWidth;
    }

    /**
     * 赋值视图滚动的偏移量。
     * 
     * @param offset
     *            视图滚动的偏移量
     * @return 返回视图滚动的偏移量
     */
    static int setScrollOffset(int offset) {
        CloudView.scrollOffset = offset;
        return CloudView.scrollOffset;
    }

    /**
     * 获取CloudView实例。
     * 
     * @return CloudView实例
     */
    static CloudView getInstance() {
        return instance;
    }

    /**
     * 获取CloudHandler对象。
     * 
     * @return CloudHandler对象
     */
    static Handler getCloudHandler() {
        return CloudView.handler;
    }

    /**
     * 重写绘图。
     * 
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas shifts right by a positive offset, which is the opposite direction to
        // Cloud2View.
        canvas.translate(CloudView.scrollOffset, 0);
        cloudDrawable.draw(canvas);
        super.onDraw(canvas);
    }

    /**
     * 重写视图布局。
     * 
     * @param changed
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        if (changed) {
            CloudView.viewWidth = right - left;
            // The drawable is 5/4 of the view width; for example, a width of 480 gives 600.
            CloudView.drawWidth = (right - left) * 5 >> 2;
            if (this.cloudDrawable != null) {
                // The left bound is -300, so the drawable starts off-screen on the left and spans
                // 300 + drawWidth pixels.
                this.cloudDrawable.setBounds(-300, 0, CloudView.drawWidth,
                        bottom - top);
            }
        }
    }
}
