/*
 * Draws a ProgressBar rotated to run vertically. onDraw turns the canvas -90 degrees and shifts it
 * so progress fills from the bottom upward, and onSizeChanged gives the superclass swapped width
 * and height to match. onMeasure takes the width from the parent and defaults the height to 15 dp.
 */
package com.tallalix.sc.call.phone.mark.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.tallalix.sc.call.phone.mark.R;

public class CPM_MyProgress extends ProgressBar {

    /**
     * Start as the size of the cpm_img_powerbottom bitmap and are overwritten by every onMeasure.
     */
    public int viewWidth;  
    public int viewHeight;  
    
	public CPM_MyProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public CPM_MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CPM_MyProgress(Context context) {
		super(context);
		initView(context);
	}

	private int dipToPx(int dip){
		// Rounds half away from zero: 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px, and -15 gives
		// -23.
		return (int)(dip * getContext().getResources().getDisplayMetrics().density + 0.5f * (dip >= 0 ? 1 : -1));
	}
	
	private void initView(Context context){
		BitmapDrawable progressDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.cpm_img_powerbottom);  
		Bitmap bitmap = progressDrawable.getBitmap();  
		viewWidth = bitmap.getWidth();  
		viewHeight = bitmap.getHeight();  
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);     
		// After the rotation the x axis points up; shifting by the view height puts progress zero
		// at the bottom edge.
		canvas.translate(-getHeight(), 0);   
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec); 
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);  
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);  
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);  
  
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)   
        {  
            viewWidth = widthSize;  
        }else  
        {  
            // An UNSPECIFIED width yields 0.
            viewWidth = 0;  
        }  
  
        // Only an EXACTLY height is honored; otherwise the bar is 15 dp tall.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED)  
        {  
            viewHeight = dipToPx(15);  
        } else  
        {  
            viewHeight = heightSize;  
        }  
  
        setMeasuredDimension(viewWidth, viewHeight);  
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width and height are swapped so the superclass sizes itself for the rotated canvas,
		// where its width spans the view's height.
		super.onSizeChanged(h, w, oldw, oldh);
	}
	
}
