/*
 * Turns each visible page of the paged view about its vertical axis in proportion to how far the
 * scroll has moved from that page's left edge, and fades it by its scroll progress when
 * adjacent-screen fading is on. The workspace effect hook leads straight to this pass.
 */
package com.tallalix.home.effect.agent;

import android.view.View;

import com.tallalix.home.effect.EffectAgent;

public class CubeBoxEffectAgent extends EffectAgent {

  private static final float MAX_ROTATION = 90;
  private static final boolean DEBUG = false;
  private static final String TAG = "CubeBoxEffectAgent";

  public void applyCubeBoxEffect(int page) {
    // No page is touched while the view is switching state.
    if (!mPagedView.isSwitchingState()) {
      mPagedView.getVisiblePages(mTempVisiblePagesRange);
      float scrollProgress = 0;
      int pageWidth = 0;
      int screenCenter = 0;
      int scrollOffset = 0;
      for (int index = mTempVisiblePagesRange[0]; index <= mTempVisiblePagesRange[1]; index++) {
        final View currentPage = mPagedView.getChildAt(index);
        if (currentPage == null) {
          continue;
        }
        scrollProgress = mPagedView.getScrollProgress(page, currentPage, index);
        pageWidth = currentPage.getWidth();
        screenCenter = mPagedView.getScrollX();
        scrollOffset = screenCenter - index * pageWidth;
        // One full page of scroll turns the page by MAX_ROTATION degrees
        float rotation = MAX_ROTATION * (scrollOffset) / pageWidth;

        // For example, width 1000 and scrollX 1500 give page 1 an offset of 500 and a rotation of
        // 45, while page 0 gets 135 and keeps its old rotation. A zero width yields an infinite or
        // NaN value, which also fails this check.
        if (rotation > -MAX_ROTATION && rotation < MAX_ROTATION) {
          currentPage.setRotationY(rotation);
        }

        if (mPagedView.getFadeInAdjacentScreens()) {
          currentPage.setAlpha(1f - Math.abs(scrollProgress));
        }

        currentPage.invalidate();
      }
    }
  }

  @Override
  public void applyWorkspaceEffect(int page) {
    // Only delegates, so the page argument reaches the scroll-progress lookup unchanged.
    applyCubeBoxEffect(page);
  }
}
