/*
 * Animates a button with two companion icons that slide in, slide out, appear, disappear or become
 * clickable on command. Callers drive it through start, which stores a Handler and mode and then
 * runs the enter slide, the exit slide or the click enabling. setState shows or hides both icons,
 * or disables clicks. release drops every bitmap, the context and the handler's pending work.
 */
package com.obtezo.security.phone.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tallalix.resources.AnimRes;
import com.tallalix.resources.DrawableRes;
import com.tallalix.resources.IdRes;
import com.tallalix.resources.LayoutRes;
import com.tallalix.callphone.CPM_CallPhoneMarkEntryActivity;
import com.tallalix.view.util.ImageBlurUtil;
import com.obtezo.security.phone.util.AppConfig;

/**
 * 飞机按钮组
 * 
 */
public class CPM_PlaneGroupView extends RelativeLayout {
	private RelativeLayout container;
	private ImageView firstIcon, secondIcon;
	private ImageView actionButton;
	private Context context;
	/**
	 * Set from AppConfig.getScreenHeight in initViews; together with containerWidth, from
	 * AppConfig.getViewHeight, it gives the slide distance.
	 */
	private int screenWidth = 0;
	private int containerWidth;
	/**
	 * Flags are matched by equality, not as bits. setState acts only on
	 * FLAG_HIDE_FIRST|FLAG_HIDE_SECOND (0x03), FLAG_SHOW_FIRST|FLAG_SHOW_SECOND (0x0C) or
	 * FLAG_DISABLE_CLICK. start acts only on FLAG_ENTER, FLAG_EXIT or FLAG_ENABLE_CLICK. Any other
	 * value does nothing.
	 */
	public static int FLAG_HIDE_FIRST = 0x01;
	public static int FLAG_HIDE_SECOND = 0x02;
	public static int FLAG_SHOW_FIRST = 0x04;
	public static int FLAG_SHOW_SECOND = 0x08;
	public static int FLAG_ENTER = 0x10;
	public static int FLAG_EXIT = 0x20;
	public static int FLAG_ENABLE_CLICK = 0x30;
	public static int FLAG_DISABLE_CLICK = 0x60;
	Handler handler;
	int mode;
	public boolean pressed = false;
	OnClickListener clickListener = new PlaneClickListener(this);
	Animation.AnimationListener enterListener = new PlaneEnterListener(this);
	Animation.AnimationListener exitListener = new PlaneExitListener(this);

	public CPM_PlaneGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initViews();
	}

	public CPM_PlaneGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initViews();
	}

	public CPM_PlaneGroupView(Context context) {
		super(context);
		this.context = context;
		this.initViews();
	}

	private void showFirstIcon() {
		firstIcon.setImageBitmap(ImageBlurUtil.toBitmap(this.getResources()
				.getDrawable(DrawableRes.plane_first_icon)));
	}

	private void releaseFirstIcon() {
		ImageBlurUtil.release(firstIcon);
	}

	private void showSecondIcon() {
		secondIcon.setImageBitmap(ImageBlurUtil.toBitmap(this.getResources()
				.getDrawable(DrawableRes.plane_second_icon)));
	}

	private void releaseSecondIcon() {
		ImageBlurUtil.release(secondIcon);
	}

	private void showActionButton() {
		actionButton.setImageBitmap(ImageBlurUtil.toBitmap(this.getResources()
				.getDrawable(DrawableRes.plane_button)));
	}

	private void releaseActionButton() {
		ImageBlurUtil.release(actionButton);
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.plane_group, this);
		container = (RelativeLayout) this
				.findViewById(IdRes.plane_container);
		secondIcon = (ImageView) this
				.findViewById(IdRes.plane_second_icon);
		firstIcon = (ImageView) this
				.findViewById(IdRes.plane_first_icon);
		actionButton = (ImageView) this.findViewById(IdRes.plane_button);
		// The button starts unclickable; only start with FLAG_ENABLE_CLICK makes it clickable and
		// sets its listener.
		actionButton.setClickable(false);
		this.showActionButton();
		this.screenWidth = AppConfig.getScreenHeight(context);
		containerWidth = AppConfig.getViewHeight(container, context);
	}

	private void animateEnter() {
		// Both icons are hidden and released before the button moves, so only the button shows
		// during the slide.
		secondIcon.setVisibility(View.GONE);
		firstIcon.setVisibility(View.GONE);
		this.releaseFirstIcon();
		this.releaseSecondIcon();
		// Half of screenWidth minus half of containerWidth, used as the Y delta. For example, 1920
		// and 400 give 960 - 200 = 760, so the button rises from 760 px below its place to its
		// place.
		int offsetX = screenWidth / 2 - containerWidth / 2;
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				offsetX, 0);
		translateAnimation.setDuration(CPM_CallPhoneMarkEntryActivity.dismissDelay);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(enterListener);
		actionButton.startAnimation(translateAnimation);
	}

	private void animateExit() {
		secondIcon.setVisibility(View.GONE);
		firstIcon.setVisibility(View.GONE);
		this.releaseFirstIcon();
		this.releaseSecondIcon();
		int offsetX = screenWidth / 2 - containerWidth / 2;
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
				offsetX);
		// The exit takes half the enter time and ends offset by the same distance, where
		// fill-after holds the button.
		translateAnimation.setDuration(CPM_CallPhoneMarkEntryActivity.dismissDelay / 2L);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(exitListener);
		actionButton.startAnimation(translateAnimation);
	}

	private void showFirstIconAnimated() {
		// isShown is false while the icon is hidden, so the bitmap is reloaded only when the icon
		// comes back; the animation restarts on every call.
		if (!firstIcon.isShown()) {
			firstIcon.setVisibility(View.VISIBLE);
			this.showFirstIcon();
		}
		firstIcon.startAnimation(AnimationUtils.loadAnimation(this.context,
				AnimRes.plane_first_icon));
	}

	private void hideFirstIconAnimated() {
		firstIcon.clearAnimation();
		firstIcon.setVisibility(View.GONE);
		this.releaseFirstIcon();
	}

	private void showSecondIconAnimated() {
		if (!secondIcon.isShown()) {
			secondIcon.setVisibility(View.VISIBLE);
			this.showSecondIcon();
		}
		secondIcon.startAnimation(AnimationUtils.loadAnimation(this.context,
				AnimRes.plane_second_icon));
	}

	private void hideSecondIconAnimated() {
		secondIcon.clearAnimation();
		secondIcon.setVisibility(View.GONE);
		this.releaseSecondIcon();
	}

	public void release() {
		this.releaseSecondIcon();
		this.releaseFirstIcon();
		this.releaseActionButton();
		this.context = null;
		// The handler comes from start; removing all of its callbacks and messages and then
		// nulling it ends this view's hold on it.
		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);
			this.handler = null;
		}
		AppConfig.debug("CPM_PlaneGroupView->toDestroy-->clear memory");
	}

	public void setState(int flag) {
		if ((FLAG_HIDE_FIRST | FLAG_HIDE_SECOND) == flag) {
			this.hideFirstIconAnimated();
			this.hideSecondIconAnimated();
		} else if ((FLAG_SHOW_FIRST | FLAG_SHOW_SECOND) == flag) {
			this.showFirstIconAnimated();
			this.showSecondIconAnimated();
		} else if (FLAG_DISABLE_CLICK == flag) {
			actionButton.setClickable(false);
		}
	}

	public void start(int flag, Handler handler, int mode) {
		// The handler and mode are stored on every call, whatever the flag, and stay in
		// package-visible fields until release.
		this.handler = handler;
		this.mode = mode;
		if (FLAG_ENTER == flag) {
			this.animateEnter();
		} else if (FLAG_EXIT == flag) {
			this.animateExit();
		} else if (FLAG_ENABLE_CLICK == flag) {
			actionButton.setClickable(true);
			actionButton.setOnClickListener(clickListener);
		}
	}
}
