package com.tallalix.freemelite.lockscreen.mood.widget;

/**
 * Runs when the picture has slid out sideways: the phone unlocks.
 */
class SlideEndRunnable implements Runnable {
    private final LockscreenControlView view;

    SlideEndRunnable(LockscreenControlView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // This is the sideways-slide path, and it passes false to handleUnlock.
        view.handleUnlock(false);
    }
}
