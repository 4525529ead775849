/*
 * Plays and clears a three-star animation overlay. playStars(true) makes the container visible,
 * decodes one bitmap per star and starts each star's own resource animation. playStars(false) and
 * release stop those animations, free the bitmaps and hide the stars, and release also drops the
 * context.
 */
package com.obtezo.security.phone.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalix.res.AnimRes;
import com.tallalix.res.DrawableRes;
import com.tallalix.res.IdRes;
import com.tallalix.res.LayoutRes;
import com.tallalix.view.util.ImageBlurUtil;
import com.obtezo.security.phone.util.AppConfig;

public class CPM_StarsLayout extends RelativeLayout {
	private Context context;
	private RelativeLayout starContainer;
	private ImageView starOne, starTwo, starThree;

	public CPM_StarsLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public CPM_StarsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public CPM_StarsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Each call swaps in a freshly decoded bitmap, and hideStarOne frees it; the other two stars
	 * work the same way.
	 */
	private void showStarOne() {
		if (starOne.getVisibility() == View.GONE) {
			starOne.setVisibility(View.VISIBLE);
		}
		Drawable mStarOne = getResources().getDrawable(DrawableRes.star_one);
		starOne.setImageBitmap(ImageBlurUtil.toBitmap(mStarOne));
	}

	private void showStarTwo() {
		if (starTwo.getVisibility() == View.GONE) {
			starTwo.setVisibility(View.VISIBLE);
		}

		Drawable mStarTwo = getResources().getDrawable(DrawableRes.star_two);
		starTwo.setImageBitmap(ImageBlurUtil.toBitmap(mStarTwo));
	}

	private void showStarThree() {
		if (starThree.getVisibility() == View.GONE) {
			starThree.setVisibility(View.VISIBLE);
		}

		Drawable mStarThree = getResources().getDrawable(DrawableRes.star_three);
		starThree.setImageBitmap(ImageBlurUtil.toBitmap(mStarThree));
	}

	/**
	 * The animation is stopped before the bitmap is freed and the view hidden.
	 */
	private void hideStarOne() {
		starOne.clearAnimation();
		ImageBlurUtil.recycle(starOne);
		starOne.setVisibility(View.GONE);
	}

	private void hideStarTwo() {
		starTwo.clearAnimation();
		ImageBlurUtil.recycle(starTwo);
		starTwo.setVisibility(View.GONE);
	}

	private void hideStarThree() {
		starThree.clearAnimation();
		ImageBlurUtil.recycle(starThree);
		starThree.setVisibility(View.GONE);
	}

	private void hideAllStars() {
		hideStarOne();
		hideStarTwo();
		hideStarThree();
	}

	private void showContainer() {
		starContainer.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(LayoutRes.stars_layout, this);
		starContainer = (RelativeLayout) findViewById(IdRes.star_container);

		starOne = (ImageView) findViewById(IdRes.star_one);
		starTwo = (ImageView) findViewById(IdRes.star_two);
		starThree = (ImageView) findViewById(IdRes.star_three);
	}

	public void release() {
		AppConfig.log("CPM_StarsLayout->toDestroy-->clear memory");
		hideAllStars();
		context = null;
	}

	/**
	 * The three animations start one after another and then run together. Loading them uses the
	 * stored context, which release sets to null, so playStars(true) has to come before release.
	 */
	public void playStars(boolean on) {
		if (on) {
			showContainer();
			showStarOne();
			showStarTwo();
			showStarThree();

			Animation animation;
			animation = AnimationUtils.loadAnimation(context, AnimRes.star_one);
			starOne.startAnimation(animation);

			animation = AnimationUtils.loadAnimation(context, AnimRes.star_two);
			starTwo.startAnimation(animation);

			animation = AnimationUtils.loadAnimation(context, AnimRes.star_three);
			starThree.startAnimation(animation);
		} else {
			hideAllStars();
		}
	}
}
