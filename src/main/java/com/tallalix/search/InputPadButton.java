/*
 * An image button that reports each change of its pressed state to an optional OnPressedListener;
 * a click also forces the state to pressed, which reaches the listener through the same override.
 */
package com.tallalix.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class InputPadButton extends ImageView{

    private OnPressedListener mOnPressedListener;

    public InputPadButton(Context context, AttributeSet attrs) {

        super(context, attrs);
        setClickable(true);
        // Only this constructor makes the button clickable and installs the click handler; the
        // three-argument one leaves both unset.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                setPressed(true);
            }
        });
    }

    public InputPadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPressedListener(OnPressedListener listener) {
        mOnPressedListener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {

        // The listener runs after super, so it sees the view already updated, and it fires for the
        // framework's own touch-driven setPressed calls too.
        super.setPressed(pressed);
        if (mOnPressedListener != null) {
            mOnPressedListener.onPressed(this, pressed);
        }
    }

}
