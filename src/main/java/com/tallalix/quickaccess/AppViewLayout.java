/*
 * Places app icons on quarter-circle arcs centred on the bottom-left or bottom-right corner of the
 * screen. initSize must run first, because it sets the screen size and both arc radii that addView
 * uses for every position. addView adds a SelectionAppView and then one AppIconView per app. Up to
 * four icons go on the inner arc and any others go on the outer arc. Positions are applied as
 * translations.
 */
package com.tallalix.quickaccess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tallalix.freemelite.R;
import com.tallalix.home.ApplicationInfo;

import java.util.ArrayList;

public class AppViewLayout extends RelativeLayout {

	private int mScreenWidth;
	private int mScreenHeight;

	private int mAppInRadius;
	private int mAppOutRadius;
	private int mAppAreaRadius;

	private int mAppAreaWidth;

	private int count = 9;

	/**
	 * initSize replaces this default with the app_size dimension.
	 */
	private int mAppIconSize = 90;
	
	private Context mContext;
	private boolean isLeft =true;
	
	@SuppressLint("NewApi")
	public AppViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@SuppressLint("NewApi")
	public void addView(ArrayList<ApplicationInfo> apps,boolean isLeft) {
		float left = 0, top = 0;
		this.isLeft = isLeft;
		// A list longer than nine leaves count at its current value, which starts at 9, so only
		// the first count apps are placed.
		if (apps.size() <= 9) {
			count = apps.size();
		}
		// Added before the icons, so it is drawn beneath them.
		SelectionAppView app = new SelectionAppView(mContext,count,this.isLeft);
		addView(app);
		// icons sit on quarter arcs: up to four on the inner arc, the rest on the outer one;
		// angles are in degrees and converted to radians with 3.14
		for (int i = 0; i < count; i++) {
			// Integer division sets the angles. With count 3 the slice is 90/3 = 30 and the offset
			// is 15, giving 75, 45 and 15 degrees for i = 0, 1 and 2, so the first app sits
			// highest.
			if (count<=4) {
				if (this.isLeft) {
					left = FloatMath.cos((float)((90/count/2+(90/count * (count-i-1)))
							/ 180.f * 3.14)) * mAppInRadius;
					top = mScreenHeight - FloatMath.sin((float)((90/count/2+(90/count * (count-i-1)))
							/ 180.0f * 3.14)) * mAppInRadius;
				} else {
					left = mScreenWidth - FloatMath.cos((float)((90/count/2+(90/count * (count-i-1)))
							/ 180.f * 3.14)) * mAppInRadius;
					top = mScreenHeight - FloatMath.sin((float)((90/count/2+(90/count * (count-i-1)))
							/ 180.0f * 3.14)) * mAppInRadius;
				}
			} else {
				// Fixed 22-degree slices with an 11-degree offset give 77, 55, 33 and 11 degrees.
				if (i < 4) {
					if (this.isLeft) {
						left = FloatMath.cos((float)((22 * (3 - i) + 11)
								/ 180.f * 3.14)) * mAppInRadius;
						top = mScreenHeight - FloatMath.sin((float)((22 * (3 - i) + 11)
								/ 180.0f * 3.14)) * mAppInRadius;
					} else {
						left = mScreenWidth - FloatMath.cos((float)((22 * (3 - i) + 11)
								/ 180.f * 3.14)) * mAppInRadius;
						top = mScreenHeight - FloatMath.sin((float)((22 * (3 - i) + 11)
								/ 180.0f * 3.14)) * mAppInRadius;
					}
				} else {
					if (this.isLeft) {
						// With count 9 the outer arc holds five icons: the slice is 90/5 = 18 and
						// the offset is 9, so i = 4 lands at 81 degrees and i = 8 at 9.
						left = FloatMath.cos((float)((90/(count-4)/2+(90/(count-4) * (count-1-i)))
								/ 180.f * 3.14)) * mAppOutRadius;
						top = mScreenHeight - FloatMath.sin((float)((90/(count-4)/2+(90/(count-4) * (count-1-i)))
								/ 180.0f * 3.14)) * mAppOutRadius;
					} else {
						left = mScreenWidth - FloatMath.cos((float)((90/(count-4)/2+(90/(count-4) * (count-1-i)))
								/ 180.f * 3.14)) * mAppOutRadius;
						top = mScreenHeight - FloatMath.sin((float)((90/(count-4)/2+(90/(count-4) * (count-1-i)))
								/ 180.0f * 3.14)) * mAppOutRadius;
					}
				}
			}
			AppIconView view = new AppIconView(mContext);
			ApplicationInfo info = apps.get(i);
			view.setIcon(info.iconBitmap);
			view.setName(String.valueOf(info.title));
			view.setComponentName(info.componentName);
			addView(view, new FrameLayout.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT));
			// Subtracting half the icon size centres the icon on its arc point, and the extra 10
			// pixels lift it slightly.
			view.setTranslationX(left - mAppIconSize / 2);
			view.setTranslationY(top - mAppIconSize / 2-10.f);
		}
	}

	@SuppressLint("NewApi")
	public void initSize(int width, int height) {
		DimenFactory dimen = DimenFactory.instance(getContext());
		dimen.setScreenSize(width, height);

		mAppAreaWidth = dimen.getAppAreaWidth();
		mAppAreaRadius = dimen.getAppAreaRadius();
		mAppInRadius = mAppAreaRadius;
		// The outer arc lies one app-area width beyond the inner one.
		mAppOutRadius = mAppAreaRadius + mAppAreaWidth;
		mAppIconSize = getResources().getDimensionPixelSize(R.dimen.app_size);

		mScreenWidth = width;
		mScreenHeight = height;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
