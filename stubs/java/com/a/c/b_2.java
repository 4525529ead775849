package com.a.c;

import android.view.View;

/**
 * Stand-in for the obfuscated view-animation helper the intercept screen calls (a
 * ViewPropertyAnimator wrapper): b_2.a(view) gives the view's animator, a(long) sets its
 * duration and a(float) animates its Y translation. Backed by android.view.ViewPropertyAnimator.
 */
public class b_2 {
    private final View view;

    private b_2(View view) {
        this.view = view;
    }

    public static b_2 a(View view) {
        return new b_2(view);
    }

    public b_2 a(long duration) {
        view.animate().setDuration(duration);
        return this;
    }

    public b_2 a(float translationY) {
        view.animate().translationY(translationY);
        return this;
    }
}
