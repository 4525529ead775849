/*
 * Plays a take-off effect: a right image slides right and a left image slides left, each by half
 * the screen width while fading in and out, and a center image dims. Slide and dim durations come
 * from CPM_CallPhoneMarkEntryActivity.dismissDelay, and the screen width is read once at
 * construction. release frees all three bitmaps and drops the context.
 */
package com.obtezo.security.phone.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalix.res.DrawableRes;
import com.tallalix.res.IdRes;
import com.tallalix.res.LayoutRes;
import com.tallalix.callphone.CPM_CallPhoneMarkEntryActivity;
import com.tallalix.view.util.ImageBlurUtil;
import com.obtezo.security.phone.util.AppConfig;

public class CPM_TakeOffLayout extends RelativeLayout {
	private Context context;
	private ImageView leftImage, rightImage, fadeImage;
	private RelativeLayout container;
	/**
	 * Read once in initViews; each slide covers half of it.
	 */
	private int screenWidth;

	public CPM_TakeOffLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public CPM_TakeOffLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public CPM_TakeOffLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(LayoutRes.take_off_layout, this);
		leftImage = (ImageView) findViewById(IdRes.left_image);
		rightImage = (ImageView) findViewById(IdRes.right_image);
		fadeImage = (ImageView) findViewById(IdRes.center_image);
		container = (RelativeLayout) findViewById(IdRes.take_off_container);
		screenWidth = AppConfig.getScreenWidth(context);
	}

	private void showLeftImage() {
		leftImage.setVisibility(View.VISIBLE);
		Drawable mLeftImage = getResources().getDrawable(DrawableRes.take_off_left);
		leftImage.setImageBitmap(ImageBlurUtil.toBitmap(mLeftImage));
	}

	private void showRightImage() {
		rightImage.setVisibility(View.VISIBLE);
		Drawable mRightImage = getResources().getDrawable(DrawableRes.take_off_right);
		rightImage.setImageBitmap(ImageBlurUtil.toBitmap(mRightImage));
	}

	final void loadCenterImage() {
		Drawable mFadeImage = getResources().getDrawable(DrawableRes.take_off_center);
		fadeImage.setImageBitmap(ImageBlurUtil.toBitmap(mFadeImage));
	}

	final void hideCenterImage() {
		fadeImage.clearAnimation();
		fadeImage.setVisibility(View.GONE);
		ImageBlurUtil.recycle(fadeImage);
	}

	/**
	 * For both side images, the view is hidden before its animation is cleared and its bitmap
	 * freed.
	 */
	final void hideSideImages() {
		leftImage.setVisibility(View.GONE);
		leftImage.clearAnimation();
		ImageBlurUtil.recycle(leftImage);

		rightImage.setVisibility(View.GONE);
		rightImage.clearAnimation();
		ImageBlurUtil.recycle(rightImage);
	}

	public void release() {
		ImageBlurUtil.recycle(leftImage);
		ImageBlurUtil.recycle(rightImage);
		ImageBlurUtil.release(fadeImage, true);
		AppConfig.log("CPM_TakeOffLayout->toDestroy-->clear memory");
		context = null;
	}

	/**
	 * true slides the right image rightward and false slides the left image leftward. fromX is
	 * always 0 and toX is half the screen width, such as 540 or -540 on a 1080-pixel screen. The
	 * two 2000 ms alpha animations start together and the set multiplies their opacities: at 1000
	 * ms the image is 0.5 times 0.5, a quarter opaque, and fill-after holds the fully faded end.
	 */
	public void animateSlide(boolean orient) {
		AnimationSet animationSet = new AnimationSet(true);
		Animation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(2000);
		Animation alphaGoneAnimation = new AlphaAnimation(1, 0);
		alphaGoneAnimation.setDuration(2000);

		int fromX = screenWidth * 0;
		container.setVisibility(View.VISIBLE);
		if (orient) {
			int toX = (int) (screenWidth * 0.5);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					fromX, toX, 0, 0);
			translateAnimation.setDuration(CPM_CallPhoneMarkEntryActivity.dismissDelay);
			animationSet.addAnimation(alphaAnimation);
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaGoneAnimation);
			animationSet.setFillAfter(true);
			animationSet.setFillEnabled(true);
			showRightImage();
			rightImage.startAnimation(animationSet);
		} else {
			int toX = -(int) (screenWidth * 0.5);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					fromX, toX, 0, 0);
			translateAnimation.setDuration(CPM_CallPhoneMarkEntryActivity.dismissDelay);
			animationSet.addAnimation(alphaAnimation);
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaGoneAnimation);
			animationSet.setFillAfter(true);
			animationSet.setFillEnabled(true);
			showLeftImage();
			leftImage.startAnimation(animationSet);
		}
	}

	/**
	 * All three animations start together, because each start call returns without waiting.
	 */
	public void playAnimations() {
		animateSlide(true);
		animateSlide(false);
		fadeOutCenter();
	}

	/**
	 * Dims the center image to 20 percent opacity over a third of dismissDelay, for example 1000
	 * ms when it is 3000; fadeListener receives the callbacks.
	 */
	public void fadeOutCenter() {
		container.setVisibility(View.VISIBLE);
		AlphaAnimation alphaGoneAnimation = new AlphaAnimation(1, 0.2f);
		alphaGoneAnimation.setDuration(CPM_CallPhoneMarkEntryActivity.dismissDelay / 3);
		alphaGoneAnimation.setAnimationListener(fadeListener);
		fadeImage.startAnimation(alphaGoneAnimation);
	}

	Animation.AnimationListener fadeListener = new FadeAnimationListener(this);

	Animation.AnimationListener endListener = new EndAnimationListener(this);
}
