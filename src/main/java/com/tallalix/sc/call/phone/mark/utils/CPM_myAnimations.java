/*
 * Spreads the children of a ViewGroup out along an arc and draws them back, like a radial menu.
 * The constructor takes the arc width (90 or 180 degrees) and the x and y direction signs from the
 * position code, and records the child count once. startAnimationsIn moves each child by radius R
 * at its angle step, then makes the move permanent by setting margins; startAnimationsOut plays
 * the opposite offset and hides the child. Each child is cast to LinearLayout, and its params are
 * replaced with RelativeLayout.LayoutParams at the end of each animation.
 */
package com.tallalix.sc.call.phone.mark.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class CPM_myAnimations {
    /**
     * Position codes 1 to 8, compared with posCode in the constructor to pick the arc width and
     * directions.
     */
    public static byte RIGHTBOTTOM = 1;
    public static byte CENTERBOTTOM = 2;
    public static byte LEFTBOTTOM = 3;
    public static byte LEFTCENTER = 4;
    public static byte LEFTTOP = 5;
    public static byte CENTERTOP = 6;
    public static byte RIGHTTOP = 7;
    public static byte RIGHTCENTER = 8;
    // Layout center point origin
    private int posCode;
    private ViewGroup clayout;
    /**
     * Fixed at construction, so later child changes do not alter the angle step.
     */
    private final int amount; // Display the number of option
    public final int R; // Layout radius
    /**
     * The defaults of 180 degrees and positive directions apply when posCode matches no code.
     */
    private double fullangle = 180;
    private byte xOri = 1; // x direction for the increas
    private byte yOri = 1; // y direction for the increas

    // Rotation around the view's own center
    public static Animation getRotateAnimation(float fromDegrees,
                                               float toDegrees, int durationMillis) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(durationMillis);
        rotate.setFillAfter(true);
        return rotate;
    }

    public CPM_myAnimations(ViewGroup layout, int posCode, int r) {
        this.posCode = posCode;
        this.clayout = layout;
        amount = clayout.getChildCount();
        R = r;
        // For example, RIGHTBOTTOM gives a 90-degree arc with both signs -1, so children move left
        // and up.
        if (posCode == RIGHTBOTTOM) {
            this.fullangle = 90;
            this.xOri = -1;
            this.yOri = -1;
        } else if (posCode == CENTERBOTTOM) {
            this.fullangle = 180;
            this.xOri = -1;
            this.yOri = -1;
        } else if (posCode == LEFTBOTTOM) {
            this.fullangle = 90;
            this.xOri = 1;
            this.yOri = -1;
        } else if (posCode == LEFTCENTER) {
            this.fullangle = 180;
            this.xOri = 1;
            this.yOri = -1;
        } else if (posCode == LEFTTOP) {
            this.fullangle = 90;
            this.xOri = 1;
            this.yOri = 1;
        } else if (posCode == CENTERTOP) {
            this.fullangle = 180;
            this.xOri = -1;
            this.yOri = 1;
        } else if (posCode == RIGHTTOP) {
            this.fullangle = 90;
            this.xOri = -1;
            this.yOri = 1;
        } else if (posCode == RIGHTCENTER) {
            this.fullangle = 180;
            this.xOri = -1;
            this.yOri = -1;
        }
    }

    public int getPosCode() {
        return posCode;
    }

    public void startAnimationsIn(int duration) {
        for (int i = 0; i < clayout.getChildCount(); i++) {
            final LinearLayout child = (LinearLayout) clayout.getChildAt(i);
            // With 4 children on a 90-degree arc the step is 30, giving child angles of 0, 30, 60
            // and 90.
            double angle = fullangle / (double) (amount - 1); // Calculate the
            // angle between each View
            final double dy;
            final double dx;
            // Center codes swap sin and cos so the arc starts along the y axis. Otherwise, R = 100
            // at 30 degrees gives dx 86.6 and dy 50.
            if (posCode == LEFTCENTER || posCode == RIGHTCENTER) {
                dx = R * Math.sin(angle * i * Math.PI / (double) 180);
                dy = R * Math.cos(angle * i * Math.PI / (double) 180);
            } else {
                dy = R * Math.sin(angle * i * Math.PI / (double) 180);
                dx = R * Math.cos(angle * i * Math.PI / (double) 180);
            }

            // Set the display item
            child.setVisibility(View.VISIBLE);

            // Animation about the start point, Motion end point, an offset
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, (float) (xOri * dx),
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, (float) (yOri * dy));
            animation.setFillEnabled(true);
            animation.setDuration(duration);

            // Animation of delay
            animation.setStartOffset(i * 10 / Math.max(1, clayout.getChildCount() - 1));
            animation.setInterpolator(new OvershootInterpolator(2F));
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A TranslateAnimation does not move the layout position, so the margins are
                    // set to the current left and top plus the offset; without this the child
                    // would snap back.
                    int left = child.getLeft();
                    int top = child.getTop();
                    android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = (int) (left + xOri * dx);
                    lp.topMargin = (int) (top + yOri * dy);
                    child.setLayoutParams(lp);
                }
            });
            child.startAnimation(animation);
        }
    }

    public void startAnimationsOut(int duration) {
        for (int i = 0; i < clayout.getChildCount(); i++) {
            final LinearLayout child = (LinearLayout) clayout.getChildAt(i);
            double angle = fullangle / (double) (amount - 1); // Calculate the
            // angle between each View
            final double dy;
            final double dx;
            if (posCode == LEFTCENTER || posCode == RIGHTCENTER) {
                dx = R * Math.sin(angle * i * Math.PI / (double) 180);
                dy = R * Math.cos(angle * i * Math.PI / (double) 180);
            } else {
                dy = R * Math.sin(angle * i * Math.PI / (double) 180);
                dx = R * Math.cos(angle * i * Math.PI / (double) 180);
            }

            // Animation about the start point, Motion end point, an offset
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, (float) (-xOri * dx),
                    Animation.ABSOLUTE, 0, Animation.ABSOLUTE, (float) (-yOri * dy));
            animation.setDuration(600);
            // Reverse stagger: 4 children get 133, 100, 66 and 33 ms, so the last child leaves
            // first.
            animation.setStartOffset((clayout.getChildCount() - i) * 100
                    / Math.max(1, clayout.getChildCount() - 1));
            animation.setInterpolator(new AnticipateInterpolator(2F));
            child.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Subtracting the offset returns the child to its original spot before it is
                    // hidden.
                    int left = child.getLeft();
                    int top = child.getTop();
                    android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = (int) (left - xOri * dx);
                    lp.topMargin = (int) (top - yOri * dy);
                    child.setLayoutParams(lp);
                    child.setVisibility(View.GONE);
                }
            });

        }
    }
}
