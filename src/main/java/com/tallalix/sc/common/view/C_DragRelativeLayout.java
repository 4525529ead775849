/*
 * Passes touches to its children only while the linked C_DragLayout is closed; otherwise it takes
 * every touch for itself and closes that layout when the finger lifts. setDragLayout must be
 * called before touch events arrive, since both handlers read the linked layout's status.
 */
package com.tallalix.sc.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 上层RelativeLayout
 */
public class C_DragRelativeLayout extends RelativeLayout{

    private C_DragLayout dl;

    public C_DragRelativeLayout(Context context) {
        super(context);
    }

    public C_DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C_DragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dl.getStatus() != C_DragLayout.Status.Close){//如果打开了，就拦截
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dl.getStatus() != C_DragLayout.Status.Close) {
            // Only ACTION_UP closes; down and move events are consumed too, so the children see
            // nothing while the drag layout is open.
            if(event.getAction() == MotionEvent.ACTION_UP)
                dl.close();
            return true;
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * @param dl
     * @methodName:setDragLayout
     * @return:void
     * @discription: 设置上层控制的第一级的布局
     */
    public void setDragLayout(C_DragLayout dl){
        this.dl = dl;
    }
}
