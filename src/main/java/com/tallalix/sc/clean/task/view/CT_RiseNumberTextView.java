/*
 * Animates a TextView's text counting from a derived start value up to a target number. withNumber
 * stores the target, chooses integer or two-decimal display and computes the start value.
 * setDuration and setOnEnd configure the run, then start launches a ValueAnimator whose update
 * listener rewrites the text on every frame. mPlayingState is shared between start and the
 * listeners: start marks it running and ignores further calls until the final frame resets it and
 * fires the end callback. Without a prior withNumber call, start animates the float values 0 to 0.
 */
package com.tallalix.sc.clean.task.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

public class CT_RiseNumberTextView extends TextView implements CT_RiseNumberBase {

    private float number;
    private float fromNumber;
    private long duration = 1500;
    /**
     * 1 selects integer display through runInt and 2 selects two-decimal display through runFloat;
     * each withNumber overload sets it.
     */
    private int numberType = 2;
    private EndListener mEndListener = null;

    /**
     * Largest values with 1 to 9 digits, ending with Integer.MAX_VALUE as the ten-digit bound, so
     * sizeOfInt's scan stops for every int.
     */
    static final int[] sizeTable = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};
    private DecimalFormat decimalFormat = new DecimalFormat("##0.00");
    private final static int RUNNING = 1;
    private final static int STOPPED = 0;
    private int mPlayingState = STOPPED;

    public CT_RiseNumberTextView(Context context) {
        super(context);
    }

    public CT_RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CT_RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    private void runFloat() {
        // The value is formatted with decimalFormat, which is created with the field and again in onFinishInflate.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromNumber, number);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float fraction = Float.parseFloat(animation.getAnimatedValue()
                        .toString());
                CT_RiseNumberTextView.this.setText(decimalFormat.format(fraction));
                // The frame whose fraction reaches 1 resets the state and fires the callback, so
                // start can run again once this frame has run.
                if (animation.getAnimatedFraction() >= 1) {
                    mPlayingState = STOPPED;
                    if (mEndListener != null) {
                        mEndListener.onEndFinish();
                    }
                }
            }

        });
        valueAnimator.start();
    }

    @SuppressLint("NewApi")
    private void runInt() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt((int) fromNumber, (int) number);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CT_RiseNumberTextView.this.setText(animation
                        .getAnimatedValue().toString());
                if (animation.getAnimatedFraction() >= 1) {
                    mPlayingState = STOPPED;
                    if (mEndListener != null) {
                        mEndListener.onEndFinish();
                    }
                }
            }
        });
        valueAnimator.start();

    }

    /**
     * Counts the decimal digits of a non-negative int by scanning sizeTable: 12345 passes 9999 and
     * stops at 99999, giving 5, and any value up to 9 gives 1.
     */
    static int sizeOfInt(int x) {
        for (int i = 0; ; i++)
            if (x <= sizeTable[i])
                return i + 1;
    }

    public boolean isRunning() {
        return (mPlayingState == RUNNING);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        decimalFormat = new DecimalFormat("##0.00");
    }

    public CT_RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void setOnEnd(EndListener callback) {
        mEndListener = callback;
    }

    public void start() {
        if (!isRunning()) {
            mPlayingState = RUNNING;
            if (numberType == 1) {
                runInt();
            } else {
                runFloat();
            }
        }
    }

    public CT_RiseNumberTextView withNumber(float number) {
        this.number = number;
        this.numberType = 2;

        // Targets above 1000 start 10^(digits-2) below the target: 1500.5 has 4 integer digits, so
        // it starts at 1500.5 - 100 = 1400.5. Smaller targets start at a third of the target, so
        // 900 starts at 300.
        if (number > 1000f) {
            int integerPlace = sizeOfInt((int) number);
            fromNumber = number - (float) Math.pow(10, integerPlace - 2);
        } else
            fromNumber = number / 3;
        return this;
    }

    public CT_RiseNumberTextView withNumber(int number) {
        this.number = number;
        this.numberType = 1;

        // Same rule in integer arithmetic: 12345 starts at 12345 - 1000 = 11345, and 10 starts at
        // 10 / 3 = 3 because the division truncates.
        if (number > 1000) {
            int integerPlace = sizeOfInt(number);
            fromNumber = number - (float) Math.pow(10, integerPlace - 2);
        } else
            fromNumber = number / 3;
        return this;
    }

    public interface EndListener {
        public void onEndFinish();
    }

}
