/*
 * A horizontal scroll view that tracks which child page sits under the centre of the visible area.
 * On each scroll change it first forwards the offsets to the scroll listener, if one is set. It
 * then works out the page index from the first item of the first child container. When that index
 * differs from the stored one, it reports old and new to the page listener before storing the new
 * value.
 */
package com.tallalix.freemelite.lockscreen.mood.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 描述: 屏幕滑动view
 *
 */

public class ScreenHorizontalScrollView extends HorizontalScrollView {
    private ScreenScrollListener scrollListener;
    private ScreenPageListener pageListener;
    private int currentPage = 0;

    public ScreenHorizontalScrollView(Context context) {
        super(context);
    }

    public ScreenHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPageListener(ScreenPageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(this.scrollListener != null) {
            this.scrollListener.onScrollChanged(l, t, oldl, oldt);
        }

        if(this.getChildCount() > 0) {
            ViewGroup container;
            if((container = (ViewGroup)this.getChildAt(0)).getChildCount() > 0) {
                // 以可视区域中心所在的子项作为当前页
                float center = (this.getWidth() - this.getLeft()) / 2.0F + l;
                int page;
                if((page = (int)(center / (container.getChildAt(0).getWidth() + container.getChildAt(0).getLeft()))) != this.currentPage) {
                    if(this.pageListener != null) {
                        this.pageListener.onPageChanged(this.currentPage, page);
                    }

                    this.currentPage = page;
                }
            }
        }

    }
}
