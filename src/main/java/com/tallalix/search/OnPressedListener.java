package com.tallalix.search;

import android.view.View;

/**
 * Hears every change of an InputPadButton's pressed state.
 */
public interface OnPressedListener {
    /**
     * isPressed is the new state, so the listener hears both the press and the release.
     */
    void onPressed(View v, boolean isPressed);
}
