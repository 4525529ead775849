/*
 * Rotates each visible workspace page in its own plane around its centre and slides it sideways,
 * both in proportion to its scroll progress and up to a half turn. applyWorkspaceEffect forwards
 * to applyRollEffect, which first resets pages that left the visible range since the previous call
 * and then transforms the current ones. backUpParameters records the current page's rotation and
 * translation, and restoreParameters applies them to every page.
 */
package com.tallalix.home.effect.agent;

import android.view.View;

import com.tallalix.home.CellLayout;
import com.tallalix.home.PagedView;
import com.tallalix.home.effect.EffectAgent;

public class RollEffectAgent extends EffectAgent {

    private static final float MAX_ROTATION = 180f;
    private static final String TAG = "RollEffectAgent";
    /**
     * Visible page range transformed on the last call, or -1 before any call.
     */
    private int oldLeftScreen = -1;
    private int oldRightScreen = -1;

    public RollEffectAgent() {
    }

    public void applyRollEffect(int orientation) {
        // Skipped entirely while the pager switches state or draws fast.
        if (mPagedView == null || mPagedView.isSwitchingState() || mPagedView.isFastDrawing()) {
            return;
        }

        //The first to get a visible page
        mPagedView.getVisiblePages(mTempVisiblePagesRange);

        //Recover the pages that are no longer visible
        if (oldLeftScreen != -1 && oldRightScreen != -1
            && (oldLeftScreen != mTempVisiblePagesRange[0]
            || oldRightScreen != mTempVisiblePagesRange[1])) {
            // Pages in the old range but outside the new one get zero rotation and translation.
            for (int i = oldLeftScreen; i <= oldRightScreen; i++) {
                if (i < mTempVisiblePagesRange[0] || i > mTempVisiblePagesRange[1]) {
                    CellLayout child = (CellLayout) mPagedView.getPageAt(i);
                    if (child != null) {
                        restoreRotation(child);
                    }
                }
            }
        }

        // It is now necessary to draw the visible page
        oldLeftScreen = mTempVisiblePagesRange[0];
        oldRightScreen = mTempVisiblePagesRange[1];

        // Private pages are skipped and keep their current transform.
        for (int i = oldLeftScreen; i <= oldRightScreen; i++) {
            View child = mPagedView.getChildAt(i);
            if (child != null) {
                if (child instanceof CellLayout) {
                    CellLayout cl = (CellLayout) child;
                    if (cl.isPrivatePage()) {
                        continue;
                    }
                }
                int width = child.getMeasuredWidth();
                float rotationY;
                float translationX;
                child.setPivotX(width / 2.0f);
                child.setPivotY(child.getMeasuredHeight() / 2.0f);
                float progress = mPagedView.getScrollProgress(orientation, child, i);

                // Both branches come to rotation = -180 * progress and translation = -width *
                // progress / 2: a progress of 0.5 at width 1080 gives -90 degrees and -270 px.
                if (progress > 0) {
                    rotationY = MAX_ROTATION * -progress;
                    translationX = width * -progress / 2.0f;
                } else {
                    rotationY = MAX_ROTATION * Math.abs(progress);
                    translationX = width * Math.abs(progress) / 2.0f;
                }
                child.setTranslationX(translationX);
                child.setRotation(rotationY);
            }
        }
    }

    @Override
    public void applyWorkspaceEffect(int effectToken) {
        applyRollEffect(effectToken);
    }

    @Override
    protected void backUpParameters() {
        super.backUpParameters();
        int N = mPagedView.getChildCount();

        // When the current page index has no child, the backup becomes null and restore falls back
        // to zero rotation and translation.
        mChildDefaultParams = new TransformationInfo();
        if (N > 0) {
            View child = mPagedView.getChildAt(mPagedView.getCurrentPage());
            if (child != null) {
                mChildDefaultParams.setRotation(child.getRotation());
                mChildDefaultParams.setTranslationX(child.getTranslationX());
            } else {
                mChildDefaultParams = null;
            }
        }
    }

    @Override
    protected void restoreParameters() {
        super.restoreParameters();
        int N = mPagedView.getChildCount();

        for (int i = 0; i < N; i++) {
            View child = mPagedView.getChildAt(i);
            if (child != null) {
                // Every page receives the single backed-up value, with its pivot re-centred.
                if (mChildDefaultParams != null) {
                    child.setRotation(mChildDefaultParams.getRotation());
                    child.setPivotX(child.getMeasuredWidth() / 2.f);
                    child.setPivotY(child.getMeasuredHeight() / 2f);
                    child.setTranslationX(mChildDefaultParams.getTranslationX());
                } else {
                    child.setRotation(0f);
                    child.setPivotX(child.getMeasuredWidth() / 2.f);
                    child.setPivotY(child.getMeasuredHeight() / 2f);
                    child.setTranslationX(0f);
                }
            }
        }
    }

    /**
     * Re-centres the pivot and clears rotation and translation on one page.
     */
    protected void restoreRotation(CellLayout layout) {
        layout.setPivotX(layout.getMeasuredWidth() / 2.f);
        layout.setPivotY(layout.getMeasuredHeight() / 2.f);
        layout.setTranslationX(0f);
        layout.setRotation(0f);
    }

    @Override
    public void setPagedView(PagedView pagedView) {
        super.setPagedView(pagedView);
    }
}
