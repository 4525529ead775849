/*
 * Draws a standard ProgressBar turned -90 degrees so that it fills vertically, and measures itself
 * with a default bar thickness of 15 dp.
 */
package com.obtezo.security.phone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.tallalix.resources.DrawableRes;

public class CPM_MyProgress extends ProgressBar {
	/**
	 * Filled from progress_image's bitmap at construction, then overwritten with the measured
	 * width and height on every onMeasure.
	 */
	public int bitmapWidth,bitmapHeight;
	public CPM_MyProgress(Context context) {
	    super(context);
	    loadBitmapSize(context);
	}
	
	public CPM_MyProgress(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    loadBitmapSize(context);
	}
	
	public CPM_MyProgress(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    loadBitmapSize(context);
	}
	
	private int dpToPx(int dp){
	    float density = getContext().getResources().getDisplayMetrics().density;
	    // Rounds half away from zero: at density 1.5, 15 dp gives 22.5 + 0.5 = 23 px, and negative
	    // values subtract 0.5 before truncation.
	    return (int)((dp >= 0 ? 1 : -1) * 0.5f + dp * density);
	}

	private void loadBitmapSize(Context context){
	   // The cast requires progress_image to be a bitmap drawable.
	   Bitmap sourceBitmap=((BitmapDrawable)
	     context.getResources().getDrawable(DrawableRes.progress_image)).getBitmap();

	    bitmapWidth = sourceBitmap.getWidth();
	    bitmapHeight = sourceBitmap.getHeight();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas){
        //将画布旋转到-90度
        canvas.rotate(-90);

        //如果不这么干，它的（0，0）轴将左已旁边水平轴的右端默认的原点开始
        canvas.translate(-getHeight(),0);
        super.onDraw(canvas);
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
    	int wMode=MeasureSpec.getMode(widthMeasureSpec);
    	int wSize=MeasureSpec.getSize(widthMeasureSpec);
    	int hMode=MeasureSpec.getMode(heightMeasureSpec);
    	int hSize=MeasureSpec.getSize(heightMeasureSpec);
        
    	// Width takes the offered size for EXACTLY and AT_MOST and becomes 0 when UNSPECIFIED;
    	// height is 15 dp unless an EXACTLY size is given.
    	if(wMode == MeasureSpec.EXACTLY || wMode == MeasureSpec.AT_MOST){
    		bitmapWidth=wSize;
    	}else{
    		bitmapWidth=0;
    	}
    	
    	if(hMode == MeasureSpec.AT_MOST || hMode==MeasureSpec.UNSPECIFIED){
    		bitmapHeight=dpToPx(15);  //设置进度条竖向宽度
    	}else{
    		bitmapHeight=hSize;
    	}
    	
    	this.setMeasuredDimension(bitmapWidth, bitmapHeight);
    	
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are passed to super swapped, to match the rotation done in onDraw.
        super.onSizeChanged(h, w, oldw, oldh);
    }
}
