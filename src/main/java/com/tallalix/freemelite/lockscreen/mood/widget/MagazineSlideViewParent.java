/*
 * A FrameLayout whose every constructor sets a transparent background, so the view paints nothing
 * of its own behind its children.
 */
package com.tallalix.freemelite.lockscreen.mood.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 描述: Magazine的父View
 *
 */

public class MagazineSlideViewParent extends FrameLayout {
    /**
     * This chains to the three-argument constructor, then sets the same transparent background
     * again. The end state is unchanged.
     */
    public MagazineSlideViewParent(Context context) {
        this(context, null);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public MagazineSlideViewParent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public MagazineSlideViewParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
    }


}
