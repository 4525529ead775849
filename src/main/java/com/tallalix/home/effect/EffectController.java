package com.tallalix.home.effect;

import com.tallalix.home.PagedView;

/**
 * The page-switch effect of a PagedView. With no effect chosen nothing animates.
 */
public class EffectController {
    private final PagedView mPagedView;
    private boolean mAnimation = false;

    public EffectController(PagedView pagedView) {
        mPagedView = pagedView;
    }

    /**
     * Whether an effect is animating the pages now.
     */
    public boolean isAnimation() {
        return mAnimation;
    }
}
