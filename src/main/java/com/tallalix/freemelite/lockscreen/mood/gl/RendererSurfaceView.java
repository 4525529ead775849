package com.tallalix.freemelite.lockscreen.mood.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The GL surface of a GPUImageView, measured as its parent view is.
 */
class RendererSurfaceView extends GLSurfaceView {
    private final GPUImageView parent;

    RendererSurfaceView(GPUImageView parent, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.parent = parent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
}
