package com.tallalix.freemelite.lockscreen.mood.widget;

import android.hardware.Camera;

/**
 * Switches the torch on or off.
 */
class TurnOnLightRunnable implements Runnable {
    private final LockscreenControlView view;

    TurnOnLightRunnable(LockscreenControlView view) {
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        try {
            // The camera is opened once and kept on the view for later toggles.
            if (view.camera == null) {
                view.camera = Camera.open();
            }
            Camera.Parameters p = view.camera.getParameters();
            // The state flips only after the parameters are applied. Any RuntimeException leaves
            // the torch counted as off.
            p.setFlashMode(view.mTorchState ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            view.camera.setParameters(p);
            view.mTorchState = !view.mTorchState;
        } catch (RuntimeException e) {
            view.mTorchState = false;
        }
    }
}
