package com.tallalix.freemelite.lockscreen.mood;

import android.content.Context;

/**
 * The process-wide holder of the lock screen's application context, set up by
 * LockscreenApplication.
 */
public class MoodManager {
    private static final MoodManager instance = new MoodManager();
    private Context context;

    public static MoodManager getInstance() {
        return instance;
    }

    /**
     * Keeps only the application context, so the static instance does not hold on to an activity.
     * getContext is null until init runs.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
