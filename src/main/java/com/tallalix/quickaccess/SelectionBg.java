/*
 * Draws a translucent ring, one selection-area width thick, centred on the view's bottom-left or
 * bottom-right corner, so only a quarter of it falls inside the view.
 */
package com.tallalix.quickaccess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tallalix.freemelite.R;

public class SelectionBg extends View {
	
	/**
	 * Both sizes come from DimenFactory in pixels: the stroke thickness and the ring radius.
	 */
	private int mSelectAreaWidth;
	private int mSettingAreaRadius;
	private boolean isLeft = true;
	public SelectionBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSelectAreaWidth = DimenFactory.instance(context).getSelectAreaWidth();
		mSettingAreaRadius = DimenFactory.instance(context).getSettingAreaRadius();
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight() ;
		int w = getWidth();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(mSelectAreaWidth);
		paint.setColor(getResources().getColor(R.color.quick_color));
		// The alpha is set after the color, so it replaces the color's own alpha with 120 out of
		// 255.
		paint.setAlpha(120);
		paint.setStyle(Paint.Style.STROKE);
		RectF rec ;
        if (isLeft) {
            // A square of side twice the radius, centred on the corner point (0, h) or (w, h), so
            // drawArc draws a full circle around that corner.
            rec = new  RectF(-mSettingAreaRadius ,h-mSettingAreaRadius ,mSettingAreaRadius ,h+mSettingAreaRadius );  
        } else {
            rec = new RectF(w - mSettingAreaRadius, h - mSettingAreaRadius, w
                    + mSettingAreaRadius, h + mSettingAreaRadius);
        }
		canvas.drawArc(rec, 0, 360, false, paint);
	}
	
	/**
	 * Redraws at once so the ring moves to the other corner.
	 */
	public void setIsLeft(boolean isLeft){
		this.isLeft = isLeft;
		invalidate();
	}
}
