package com.tallalix.home.effect;

import com.tallalix.home.PagedView;

/**
 * One page-switch effect: EffectController hands it the PagedView and, at each scroll, the screen
 * center; the agent turns the visible pages. backUpParameters keeps the pages' transforms before
 * the effect starts and restoreParameters puts them back when another effect is chosen.
 */
public abstract class EffectAgent {
    protected PagedView mPagedView;
    protected int[] mTempVisiblePagesRange = new int[2];
    protected TransformationInfo mChildDefaultParams;

    /**
     * EffectController sets this right after creating the agent, before any other call.
     */
    public void setPagedView(PagedView pagedView) {
        mPagedView = pagedView;
    }

    /**
     * This is called on every scroll of the PagedView, with the center the controller passes on.
     */
    public abstract void applyWorkspaceEffect(int screenCenter);

    /**
     * EffectController calls this once, right after setPagedView. The base version keeps nothing.
     */
    protected void backUpParameters() {
    }

    /**
     * EffectController calls this just before recycle when another effect is chosen. The base
     * version does nothing.
     */
    protected void restoreParameters() {
    }

    /** Whether the effect still animates with the screen center unchanged. */
    public boolean isAnimation() {
        return false;
    }

    /**
     * This is the last call an agent gets. The controller drops it right after.
     */
    public void recycle() {
    }

    /** The transform of a page that an agent keeps and restores. */
    public static class TransformationInfo {
        private float mPivotX;
        private float mPivotY;
        private float mRotation;
        private float mTranslationX;

        public float getPivotX() {
            return mPivotX;
        }

        public void setPivotX(float pivotX) {
            mPivotX = pivotX;
        }

        public float getPivotY() {
            return mPivotY;
        }

        public void setPivotY(float pivotY) {
            mPivotY = pivotY;
        }

        public float getRotation() {
            return mRotation;
        }

        public void setRotation(float rotation) {
            mRotation = rotation;
        }

        public float getTranslationX() {
            return mTranslationX;
        }

        public void setTranslationX(float translationX) {
            mTranslationX = translationX;
        }
    }
}
