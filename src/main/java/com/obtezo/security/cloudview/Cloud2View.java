/*
 * Draws a cloud background image 1.25 times as wide as the view and shifted left by a scroll
 * offset, so that other code can slide it sideways. All state is static, including the drawable,
 * latest instance, offset, both widths and a Cloud2Handler. Every instance therefore shares one
 * offset, and the most recently built view replaces the stored instance and drawable. The
 * package-private static accessors let code in this package read the widths, move the offset and
 * fetch the instance and handler. After the offset changes, the instance must be redrawn for the
 * cloud to move.
 */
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
public class Cloud2View extends View {

    /* 背景Drawable */
    private static Drawable cloudDrawable;
    /* Cloud2View实例 */
    private static Cloud2View instance = null;
    /* 云朵移动的偏移量 */
    private static int scrollOffset = 0;
    /* 视图宽度 */
    private static int viewWidth = 0;
    /* Drawable宽度 */
    private static int drawWidth = 0;
    /* Cloud2Handler实例 */
    private static Handler handler = new Cloud2Handler();

    /**
     * 构造函数
     * 
     * @param context
     */
    public Cloud2View(Context context) {
        super(context);
        // Each constructor overwrites the shared static drawable and instance, so getInstance
        // returns whichever view was created last.
        setDrawable(getResources().getDrawable(Drawable2.cloud2_background));
        setInstance(this);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public Cloud2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawable(getResources().getDrawable(Drawable2.cloud2_background));
        setInstance(this);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public Cloud2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDrawable(getResources().getDrawable(Drawable2.cloud2_background));
        setInstance(this);
    }

    /**
     * 获取视图滚动的偏移量。
     * 
     * @return 返回视图滚动的偏移量
     */
    static int getScrollOffset() {
        return Cloud2View.scrollOffset;
    }

    /**
     * 增加视图滚动的偏移量。
     * 
     * @param offset
     *            增加视图滚动的偏移量
     * @return 返回视图滚动的偏移量
     */
    static int increaseScrollOffset(int offset) {
        // The offset is not clamped here, so callers decide its range.
        Cloud2View.scrollOffset += offset;
        return Cloud2View.scrollOffset;
    }

    /**
     * 赋值图片Drawable。
     * 
     * @param drawable
     */
    private void setDrawable(Drawable drawable) {
        Cloud2View.cloudDrawable = drawable;
    }

    /**
     * 赋值Cloud2View对象。
     * 
     * @param instance
     *            对象
     */
    private void setInstance(Cloud2View instance) {
        Cloud2View.instance = instance;
    }

    /**
     * 获取图片的宽度。
     * 
     * @return 图片的宽度
     */
    static int getDrawWidth() {
        return Cloud2View.drawWidth;
    }

    /**
     * 减少视图滚动的偏移量。
     * 
     * @param offset
     *            减小视图滚动的偏移量
     * @return 返回视图滚动的偏移量
     */
    static int decreaseScrollOffset(int offset) {
        Cloud2View.scrollOffset -= offset;
        return Cloud2View.scrollOffset;
    }

    /**
     * 获取视图的宽度。
     * 
     * @return 视图的宽度
     */
    static int getViewWidth() {
        return Cloud2View.viewWidth;
    }

    /**
     * 赋值视图滚动的偏移量。
     * 
     * @param offset
     *            视图滚动的偏移量
     * @return 返回视图滚动的偏移量
     */
    static int setScrollOffset(int offset) {
        Cloud2View.scrollOffset = offset;
        return Cloud2View.scrollOffset;
    }

    /**
     * 获取Cloud2View实例。
     * 
     * @return Cloud2View实例
     */
    static Cloud2View getInstance() {
        return instance;
    }

    /**
     * 获取Cloud2Handler对象。
     * 
     * @return Cloud2Handler对象
     */
    static Handler getCloudHandler() {
        return Cloud2View.handler;
    }

    /**
     * 重写绘图。
     * 
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Translating by the negated offset moves the image left as the offset grows. With offset
        // 40, the drawable's left edge is drawn at x = -40.
        canvas.translate(-Cloud2View.scrollOffset, 0);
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
        // Widths and bounds are recomputed only when the layout changed, and a later layout of
        // another instance overwrites the shared widths.
        if (changed) {
            Cloud2View.viewWidth = right - left;
            // Shift binds looser than multiplication, so this is (width * 5) / 4 rounded down. A
            // 480-pixel view gets a 600-pixel drawable, leaving 120 pixels for the offset to
            // reveal.
            Cloud2View.drawWidth = (right - left) * 5 >> 2;
            if (this.cloudDrawable != null) {
                // Bounds start at x 0 and span drawWidth by the full view height.
                this.cloudDrawable.setBounds(0, 0, Cloud2View.drawWidth,
                        bottom - top);
            }
        }
    }
}
