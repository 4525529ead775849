package com.tallalix.widget.moodalbum.view;

import android.app.Dialog;
import android.content.Context;

/** The picture editing dialog; it tells its listener when its window gains or loses focus. */
public class CustomDialog extends Dialog {
    public interface DialogWindowFocusChangedListener {
        void onDialogWindowFocusChanged(boolean hasFocus);
    }

    private DialogWindowFocusChangedListener mListener;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only one listener; a later call replaces it, and null removes it.
     */
    public void setDialogWindowFocusChangedListener(DialogWindowFocusChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The dialog handles focus first, then the listener is told.
        super.onWindowFocusChanged(hasFocus);
        if (mListener != null) {
            mListener.onDialogWindowFocusChanged(hasFocus);
        }
    }
}
