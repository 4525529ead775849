package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** A search field whose right drawable, shown while it holds text, clears it when touched. */
public class CleanableEditText extends EditText {
    private Drawable mClearDrawable;

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable: the order is left, top, right, bottom. It is captured
        // before being hidden.
        mClearDrawable = getCompoundDrawables()[2];
        setClearDrawableVisible(false);
    }

    public void setClearDrawableVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the other three drawables and only swaps the right one in or out.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clears only when lifting inside the right drawable's area, between the total right
        // padding and the plain padding.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        // The touch still reaches EditText, so focus and the cursor behave as usual.
        return super.onTouchEvent(event);
    }
}
