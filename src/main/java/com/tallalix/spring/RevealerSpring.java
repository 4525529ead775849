package com.tallalix.spring;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.OvershootInterpolator;

/**
 * A spring that carries a value from 0 to 1: each new tension or friction sets it going again.
 * The tension is how far it overshoots the end (0: not at all), the friction how slowly it
 * settles. Its listener hears each value and the spring coming to rest.
 */
public class RevealerSpring {
    /** Hears the spring's value and its rest. */
    public interface Listener {
        void onSpringUpdate(float value);

        void onSpringAtRest();
    }

    private Listener listener;
    private double tension;
    /**
     * Friction starts at 1, so a tension set before any friction runs for 300 ms.
     */
    private double friction = 1;
    private ValueAnimator animator;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTension(double tension) {
        this.tension = tension;
        start();
    }

    public void setFriction(double friction) {
        this.friction = friction;
        start();
    }

    /**
     * The running animation is cancelled first, so only the newest one reports; its cancel never
     * counts as rest.
     */
    private void start() {
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        // Tension 0 ends exactly at 1 with no overshoot.
        animator.setInterpolator(new OvershootInterpolator((float) tension));
        // That is 300 ms per unit of friction, at least 30 ms: friction 25 runs 7.5 s, and
        // friction 0 runs 30 ms.
        animator.setDuration((long) (300 * Math.max(friction, 0.1)));
        animator.addUpdateListener(a -> {
            if (listener != null) {
                listener.onSpringUpdate((Float) a.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // cancel() also fires onAnimationEnd; this flag keeps a cancelled run from reporting
            // rest.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!cancelled && listener != null) {
                    listener.onSpringAtRest();
                }
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * After destroy, a later setTension or setFriction still animates but reports nothing.
     */
    public void destroy() {
        stop();
        listener = null;
    }
}
