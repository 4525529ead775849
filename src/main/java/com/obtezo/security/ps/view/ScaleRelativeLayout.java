/*
 * A RelativeLayout that gives press feedback by scaling itself. onTouchEvent plays the press
 * animation on a down event and the release animation on an up event, then lets RelativeLayout
 * handle the event as usual. playScaleAnimation replaces any running animation each time it is
 * called.
 */
package com.obtezo.security.ps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.obtezo.security.lite.AnimationResIds;

public class ScaleRelativeLayout extends RelativeLayout {
    private Animation animation = null;

    public ScaleRelativeLayout(Context context) {
        super(context);
    }
    
    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }    
    
    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and up start an animation; move and cancel events go straight to the
        // superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            playScaleAnimation(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            playScaleAnimation(false);
        }
        return super.onTouchEvent(event);
    }

    void playScaleAnimation(boolean isOut) {
        // Clearing first stops a press animation that is still running, so the release animation
        // begins from a fresh start.
        this.clearAnimation();
        if (isOut) {
            animation = AnimationUtils.loadAnimation(getContext(),
                    AnimationResIds.pressScale);
        } else {
            animation = AnimationUtils.loadAnimation(getContext(),
                    AnimationResIds.releaseScale);
        }

        // Fill-after keeps the final frame once the animation ends, so the view stays at its
        // pressed scale until the release animation replaces it.
        animation.setFillAfter(true);
        this.startAnimation(animation);
    }

}
