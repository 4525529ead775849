/*
 * Rotates and shifts the pages of a paged view as it scrolls, like windmill blades, and undoes
 * that on pages that leave view. Each scroll call reads the visible page range and resets pages
 * that dropped out of the previous range. It then sets pivot, rotation and translation on each
 * visible page from its scroll progress. backUpParameters records the current page's pivot,
 * translation and rotation, and restoreParameters writes that record back to every page.
 */
package com.tallalix.home.effect.agent;

import android.view.View;

import com.tallalix.home.CellLayout;
import com.tallalix.home.PagedView;
import com.tallalix.home.effect.EffectAgent;

public class WindmillEffectAgent extends EffectAgent {
    private static final String TAG = "WindmillEffectAgent";
    private static final float MAX_ROTATION = 30f;

    /**
     * The range seen on the previous call. A value of -1 means no range is stored yet, so the
     * reset step below is skipped.
     */
    private int oldLeftScreen = -1;
    private int oldRightScreen = -1;

    public void applyWindmillEffect(int scrollValue) {
        // While the view switches state or draws fast, transforms are left as they are and the
        // stored range stays unchanged.
        if (mPagedView == null
                || mPagedView.isSwitchingState()
                || mPagedView.isFastDrawing()) {
            return;
        }

        mPagedView.getVisiblePages(mTempVisiblePagesRange);

        // Only pages in the old range but outside the new one are reset; for example, old 2..3 and
        // new 3..4 resets page 2 alone.
        if (oldLeftScreen != -1 && oldRightScreen != -1 && (oldLeftScreen != mTempVisiblePagesRange[0] ||
                oldRightScreen != mTempVisiblePagesRange[1])) {
            for (int i = oldLeftScreen; i <= oldRightScreen; i++) {
                if (i < mTempVisiblePagesRange[0]
                        || i > mTempVisiblePagesRange[1]) {
                    CellLayout cl = (CellLayout) mPagedView.getPageAt(i);
                    if (cl != null) {
                        restoreRotation(cl);
                    }
                }
            }
        }

        oldLeftScreen = mTempVisiblePagesRange[0];
        oldRightScreen = mTempVisiblePagesRange[1];

        for (int i = oldLeftScreen; i <= oldRightScreen; i++) {
            View v = mPagedView.getChildAt(i);

            // Missing children and private pages get no transform.
            if (v == null || (v instanceof CellLayout && ((CellLayout) v).isPrivatePage())) {
                continue;
            }

            int width = v.getMeasuredWidth();
            // A centred pivot makes the rotation turn about the page's middle.
            v.setPivotX(width / 2f);
            v.setPivotY(v.getMeasuredHeight() / 2f);

            float scrollProgress = mPagedView.getScrollProgress(scrollValue, v, i);
            float rotation, translation;
            // For a width of 800, progress 0.5 gives 15 degrees and -100 px, while progress -0.5
            // gives -15 degrees and +100 px.
            if (scrollProgress > 0) {
                rotation = MAX_ROTATION * scrollProgress;
                translation = -scrollProgress * width / 4;
            } else {
                rotation = MAX_ROTATION * scrollProgress;
                translation = Math.abs(scrollProgress) * width / 4;
            }
            v.setTranslationX(translation);
            v.setRotation(rotation);
        }
    }

    @Override
    public void applyWorkspaceEffect(int scrollValue) {
        applyWindmillEffect(scrollValue);
    }

    @Override
    protected void backUpParameters() {
        super.backUpParameters();

        int cCount = mPagedView.getChildCount();
        // A fresh record is made on each backup. With no children it keeps its defaults, and if
        // the current page's view is missing it becomes null.
        mChildDefaultParams = new TransformationInfo();
        if (cCount > 0) {
            View child = mPagedView.getChildAt(mPagedView.getCurrentPage());
            if (child != null) {
                mChildDefaultParams.setPivotX(child.getPivotX());
                mChildDefaultParams.setPivotY(child.getPivotY());
                mChildDefaultParams.setTranslationX(child.getTranslationX());
                mChildDefaultParams.setRotation(child.getRotation());
            } else {
                mChildDefaultParams = null;
            }
        }
    }

    @Override
    protected void restoreParameters() {
        super.restoreParameters();

        int cCount = mPagedView.getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = mPagedView.getChildAt(i);
            if (child != null) {
                if (mChildDefaultParams != null) {
                    child.setPivotX(mChildDefaultParams.getPivotX());
                    child.setPivotY(mChildDefaultParams.getPivotY());
                    child.setTranslationX(mChildDefaultParams.getTranslationX());
                    child.setRotation(mChildDefaultParams.getRotation());
                } else {
                    // When no record exists, pivots are centred and rotation is cleared;
                    // translation keeps its current value.
                    child.setPivotX(child.getMeasuredWidth() / 2f);
                    child.setPivotY(child.getMeasuredHeight() / 2f);
                    child.setTranslationX(child.getTranslationX());
                    child.setRotation(0);
                }
            }
        }
    }

    /**
     * Puts a scrolled-out page back upright and unshifted about its centre.
     */
    protected void restoreRotation(CellLayout cl) {
        cl.setPivotX(cl.getMeasuredWidth() / 2f);
        cl.setPivotY(cl.getMeasuredHeight() / 2f);
        cl.setTranslationX(0);
        cl.setRotation(0);
    }

    @Override
    public void setPagedView(PagedView pagedView) {
        super.setPagedView(pagedView);
    }
}
