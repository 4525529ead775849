package com.tallalix.home.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The launcher's dialog: a subclass shows the layout mLayoutId and the background
 * mBackgroundResId, or its own when they are 0.
 */
public class TallalixDialog extends Dialog {
    /**
     * Left at 0 here; only a subclass sets them.
     */
    protected int mLayoutId;
    protected int mBackgroundResId;

    public TallalixDialog(Context context) {
        super(context);
    }

    public TallalixDialog(Context context, int theme) {
        super(context, theme);
    }
}
