/*
 * Hosts the screen inside a SlideMenu and finishes the activity once the user slides it fully
 * away. onCreate sets base_slide_menu_activity, which triggers onContentChanged; there the menu is
 * found, given edge sliding over half the screen width, given this activity as listener, and
 * filled with the slide_menu_role layout. Slide offsets drive the alpha of a black mask view, and
 * a full offset clears the mask, runs onBeforeFinish and finishes.
 */
package com.evrovan.sledog.app.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.app.res.Colors;
import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.app.ui.widget.slidemenu.SlideMenu;
import com.evrovan.sledog.app.ui.widget.slidemenu.SlideMenu.OnSlideStateChangeListener;
import com.evrovan.sledog.app.util.LogUtil;

public class BaseSlideMenuActivity extends BaseActivity implements
		OnSlideStateChangeListener {

	private SlideMenu mSlideMenu;

	private ImageView mLeft;

    /**
     * Highest mask opacity as a fraction of full alpha.
     */
    private final static double MASK_ALPHA_PERCENT = 0.2;

	public SlideMenu getSlideMenu() {
		return mSlideMenu;
	}
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.d("BaseSlideMenuActivity.onAttachedToWindow()");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.d("BaseSlideMenuActivity.onDetachedFromWindow()");
    }

    /**
     * Hook for subclasses, run just before a slide-triggered finish.
     */
    protected void onBeforeFinish() {
    }

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		mSlideMenu = (SlideMenu) findViewById(Id.slide_menu);
		mSlideMenu.setEdgeSlideEnable(true);
		// Edge zone is half the screen width, e.g. 540 px on a 1080 px wide display.
		mSlideMenu.setEdgetSlideWidth(getResources().getDisplayMetrics().widthPixels / 2);
		mSlideMenu.setOnSlideStateChangeListener(this);
		// Called only after mSlideMenu is assigned; before that setSlideRole inflates nothing.
		setSlideRole(Layout.slide_menu_role);

		mLeft = (ImageView) findViewById(Id.slide_mask);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.base_slide_menu_activity);
	}

	@Override
	public void onSlideOffsetChange(float percent) {
        if (mLeft != null && 1.0 > percent) {
            ColorDrawable drawable = new ColorDrawable(getResources().getColor(android.R.color.black));
            // Alpha falls linearly as percent rises: 0 gives (int)51.2 = 51, 0.5 gives (int)25.6 =
            // 25.
            drawable.setAlpha((int) (256.0f * (1.0f - percent) * MASK_ALPHA_PERCENT));
            mLeft.setBackgroundDrawable(drawable);
        } else {
            mLeft.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            onBeforeFinish();
            finish();
        }
	}

	@Override
	public void onSlideStateChange(int state) {

	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus change resets the mask to the slide_mask_background colour.
        mLeft.setBackgroundColor(getResources().getColor(Colors.slide_mask_background));
        LogUtil.d("BaseSlideMenuActivity.onWindowFocusChanged()" + hasFocus);
    }

    public void setSlidable(boolean slidable) {
        // Needs mSlideMenu, so only works after setContentView has run.
        mSlideMenu.setSlidable(slidable);
    }

	public void setSlideRole(int res) {
		if (null != mSlideMenu) {
			// Attaches the inflated layout as children of the SlideMenu.
			getLayoutInflater().inflate(res, mSlideMenu, true);
		}
	}
}
