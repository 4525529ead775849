package com.tallalix.home;

import android.view.View;

/**
 * An icon that shakes while the desktop is in edit mode.
 */
public interface IShakeInterface {
    void beginOrAdjustHintAnimations();

    void beginOrAdjustHintAnimations(int delay);

    void completeAndClearReorderHintAnimations();

    void joinAnimations(View iconView);
}
