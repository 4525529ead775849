/*
 * A ListView that swallows finger-move events while touchBlocked is true, which is the default, so
 * dragging does not scroll the list. Every other action, and moves while unblocked, go to ListView
 * as usual. setEnableTouchMove and isEnanbleTouchMove read and write the same flag, inverted.
 */
package com.tallalix.sc.intercept.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class HI_MyListView extends ListView {
	
	private boolean touchBlocked = true;

	public HI_MyListView(Context context) {
		super(context);
	}

	public HI_MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HI_MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setTouchBlocked(boolean block) {
		touchBlocked = block;
	}

	public boolean isTouchBlocked() {
		return touchBlocked;
	}

	public void setEnableTouchMove(boolean enable) {
		setTouchBlocked(!enable);
	}

	public boolean isEnanbleTouchMove() {
		return !touchBlocked;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_MOVE:
			if(touchBlocked){
				// Consuming the move stops scrolling, while down and up events still reach
				// ListView, so taps keep working.
				return true;
			}
		// An unblocked move falls through to here on purpose.
		default:
			return super.onTouchEvent(event);
		}
	}
	 
}
