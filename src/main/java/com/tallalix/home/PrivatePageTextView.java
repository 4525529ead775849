package com.tallalix.home;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An icon of a private page's dock bar, named by the dock bar entry it shows (a component, or
 * Utilities.MORE_NAME / BLANK_NAME for the special buttons).
 */
public class PrivatePageTextView extends BubbleTextView {
    private String mName;

    public PrivatePageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
