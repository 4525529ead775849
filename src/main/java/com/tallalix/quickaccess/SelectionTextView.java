/*
 * Draws the three labels of a string-array resource as rotated text on an arc whose radius comes
 * from DimenFactory, centred on the bottom-left corner or, when isLeft is false, the bottom-right
 * corner. The label at the 1-based mSelectIndex is drawn in the quick_color resource and the
 * others in opaque white. Both setters store their value and call invalidate so the next onDraw
 * uses it.
 */
package com.tallalix.quickaccess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;

import com.tallalix.freemelite.R;

public class SelectionTextView extends View {
	/**
	 * Angles in degrees, one per label in array order; the right side uses the same angles with
	 * the sign flipped so the arc is mirrored.
	 */
	private int[] leftdegrees = { -75,-45, -15 };
	private int[] rightdegrees = { 75, 45, 15 };
	private boolean isLeft = true;
	private String[] select;
	private int mSelectIndex = 1;
	private Paint  mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint.FontMetrics mMetrics;
	private int mSettingAreaRadius;
    public SelectionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        select = getResources().getStringArray(R.array.item_type);
		mTextPaint.setTextSize(getResources().getDimension(R.dimen.quickaccess_selection_textsize));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mMetrics = mTextPaint.getFontMetrics();
		mSettingAreaRadius = DimenFactory.instance(context).getSettingAreaRadius();
    }
    @Override  
    protected void onDraw(Canvas canvas) {  
		super.onDraw(canvas);
		int height =  getHeight();
		int width = getWidth();
		// Each label is placed and rotated along an arc anchored at the bottom corner
		for (int i = 0; i < select.length; i++) {
			// save and restore keep each label's translate and rotate from adding to the next
			// label's.
			canvas.save();
			if(isLeft){
				// Degrees become radians using 3.14 for pi; for -75 the origin lands near (0.26·R,
				// height − 0.97·R), and the canvas is then tilted by the same angle.
				canvas.translate(FloatMath.cos((float) ((leftdegrees[i]/ 180f)*3.14)) *mSettingAreaRadius, height-FloatMath.sin((float) ((-leftdegrees[i]/180f)*3.14)) * mSettingAreaRadius);
				canvas.rotate(leftdegrees[i]);
			}else{
				// Mirror of the left case, measured inward from the right edge.
				canvas.translate(width - FloatMath.cos((float) ((rightdegrees[i]/ 180f)*3.14)) *mSettingAreaRadius, height-FloatMath.sin((float) ((rightdegrees[i]/180f)*3.14)) * mSettingAreaRadius);
				canvas.rotate(rightdegrees[i]);
			}
			// mSelectIndex is 1-based, so its default of 1 highlights the first label.
			if(mSelectIndex == i+1){
				mTextPaint.setColor(getResources().getColor(R.color.quick_color));
				// With the baseline at y = 0, an offset of −(top+bottom)/2 centres the glyphs
				// vertically on the translated point.
				canvas.drawText(select[i], 0, -(mMetrics.top+mMetrics.bottom)/2, mTextPaint);
			}else{
				mTextPaint.setColor(0xffffffff);
				canvas.drawText(select[i], 0, -(mMetrics.top+mMetrics.bottom)/2, mTextPaint);
			}
			canvas.restore();
		}
		
    } 
    public void setIsLeft(boolean left){
    	isLeft = left;
    	invalidate();
    }
    
    public void setSelectIndex(int select){
    	mSelectIndex = select;
    	invalidate();
    }
}
