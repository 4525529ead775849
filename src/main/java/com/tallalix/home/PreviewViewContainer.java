/*
 * Fades the drawable last passed to setBackground in and out by driving its alpha between 0 and
 * 255. showBackground and hideBackground both go through animateBackgroundGradient, which cancels
 * any running fade. It then either animates from the current fraction in mBackgroundAlpha or sets
 * the end value at once. After recycle drops the drawable, these calls do nothing.
 */
package com.tallalix.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class PreviewViewContainer extends FrameLayout {

    private static final boolean DEBUG = false;
    private static final String TAG = "PreviewViewContainer";

    protected static final int END_ALPHA = 255;
    protected static int BACKGROUND_FADE_OUT_DURATION = 200;
    protected ValueAnimator mBackgroundFadeOutAnimation;

    private Drawable mBackgroundDrawable;
    /**
     * Starts at 0 whatever the drawable's real alpha is, so the first hideBackground call does
     * nothing while the first showBackground call always changes the alpha.
     */
    private float mBackgroundAlpha = 0.0f;

    public PreviewViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateBackgroundGradient(final boolean willBeShown, boolean animate) {
        if (mBackgroundDrawable == null) {
            return;
        }

        // Cancelling first lets a reversal start from the partly faded value: hiding at 0.4
        // animates from 0.4 to 0 over BACKGROUND_FADE_OUT_DURATION milliseconds.
        if (mBackgroundFadeOutAnimation != null) {
            mBackgroundFadeOutAnimation.cancel();
            mBackgroundFadeOutAnimation = null;
        }

        final float finalBackgroundAlpha = willBeShown ? 1f : 0f;

        float curBackgroundAlpha = mBackgroundAlpha;

        if (finalBackgroundAlpha != curBackgroundAlpha) {
            if (animate) {
                mBackgroundFadeOutAnimation = ValueAnimator.ofFloat(curBackgroundAlpha,
                        finalBackgroundAlpha);
                mBackgroundFadeOutAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mBackgroundAlpha = (Float)animation.getAnimatedValue();
                        // The fraction is scaled to the drawable's 0-255 alpha range and
                        // truncated, so 0.5 becomes 127.
                        int alpha = (int) (mBackgroundAlpha * END_ALPHA);
                        if (mBackgroundDrawable != null) {
                            mBackgroundDrawable.setAlpha(alpha);
                        }
                    }});

                mBackgroundFadeOutAnimation.setInterpolator(new DecelerateInterpolator(0.5f));
                mBackgroundFadeOutAnimation.setDuration(BACKGROUND_FADE_OUT_DURATION);
                mBackgroundFadeOutAnimation.start();
            } else{
                mBackgroundAlpha = finalBackgroundAlpha;
                int alpha = (int) (mBackgroundAlpha * END_ALPHA);
                if (mBackgroundDrawable != null) {
                    mBackgroundDrawable.setAlpha(alpha);
                }
            }
        }

    }

    public void hideBackground(boolean animation){
        animateBackgroundGradient(false, animation);
    }

    public void recycle() {
        if (mBackgroundDrawable != null) {
            mBackgroundDrawable.setCallback(null);
            mBackgroundDrawable = null;
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        mBackgroundDrawable = background;
    }

    public void showBackground(boolean animation){
        animateBackgroundGradient(true, animation);
    }
}
