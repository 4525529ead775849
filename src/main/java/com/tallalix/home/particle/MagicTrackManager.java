package com.tallalix.home.particle;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * The particle trail that follows the finger on the desktop; the chosen particle id picks its
 * look (0: none).
 */
public class MagicTrackManager {
    private final Context mContext;
    private final boolean mPreview;
    private View mParentView;
    private int mParticleId;
    private boolean mRunning;

    public MagicTrackManager(Context context, boolean preview) {
        mContext = context;
        mPreview = preview;
    }

    public void setParentView(View parent) {
        mParentView = parent;
    }

    public void setParticleId(int particleId) {
        mParticleId = particleId;
    }

    public void onParticleStart() {
        mRunning = true;
    }

    public void onParticleStop() {
        mRunning = false;
    }

    /**
     * Redraws the parent only while started, with a non-zero particle chosen and a parent set. Any
     * other touch is ignored.
     */
    public void onTouchEvent(MotionEvent event) {
        if (mRunning && mParticleId != 0 && mParentView != null) {
            mParentView.invalidate();
        }
    }
}
