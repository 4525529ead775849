/*
 * Runs a cleaning screen with a spinner that rotates at constant speed, a frame animation in the
 * centre, percentage and status texts, and a worker thread started in onCreate. It listens for the
 * broadcast action com.tyd.security.clean.task_ALL_KILL through KillReceiver from onCreate until
 * onDestroy. KillReceiver, CleanHandler and CleanAnimationThread are each given this activity, so
 * they can reach its views and fields.
 */
package com.obtezo.security.clear.animation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtezo.security.lite.AnimationResIds;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;

public class CleanAnimationActivity extends Activity {
	// 中间的帧动画ImageView
	ImageView animationImage = null;
	// 清理进度条上面的旋转动画的ImageView
	ImageView spinnerImage = null;
	// 清理进度条上面显示百分比的值修改
	TextView percentText = null;
	// 下面的 清理中文字显示
	TextView statusText = null;
	private ScrollView scrollView = null;
	LinearLayout contentLayout = null;

	String debugTag = "MyDebug";

	boolean killed = false;

	/**
	 * 接收全部清理广播的接收器
	 */
	public BroadcastReceiver killReceiver = new KillReceiver(this);

	public Handler uiHandler = new CleanHandler(this);

	int progressValue;
	int progressMax;

	/**
	 * The receiver is registered even before super.onCreate and stays registered until onDestroy,
	 * so each creation must be matched by a destruction to release it.
	 */
	public void onCreate(Bundle icicle) {
		// 注册intent
		IntentFilter filter = new IntentFilter(
				"com.tyd.security.clean.task_ALL_KILL");
		// 注册广播
		registerReceiver(killReceiver, filter);
		super.onCreate(icicle);

		// 设置清理界面布局
		setContentView(Layout.clean_animation);

		// 设置清理动画页面的元素，并且设置百分比字体大小
		spinnerImage = (ImageView) findViewById(Id.spinner_image);
		percentText = (TextView) findViewById(Id.percent_text);
		statusText = (TextView) findViewById(Id.status_text);
		contentLayout = (LinearLayout) findViewById(Id.content_layout);
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.5f);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.5f);

		// 加载旋转动画并匀速播放
		Animation anim = AnimationUtils
				.loadAnimation(this, AnimationResIds.spinner_animation);
		// A linear interpolator keeps the rotation at a steady speed instead of easing in and out
		// on each turn.
		LinearInterpolator factortor = new LinearInterpolator();
		anim.setInterpolator(factortor);
		if (anim != null) {
			// 启动动画
			spinnerImage.startAnimation(anim);
		} // end if
		// 设置中间的帧动画
		animationImage = (ImageView) findViewById(Id.animation_image);
		animationImage.setBackgroundResource(AnimationResIds.frame_animation);
		// The background resource must be an animation-list, because getBackground is cast to
		// AnimationDrawable and any other drawable makes this cast throw ClassCastException.
		AnimationDrawable cloudAnimation = (AnimationDrawable) animationImage
				.getBackground();
		cloudAnimation.start();
		// 初始化清理线程
		CleanAnimationThread thread = new CleanAnimationThread(this);
		// 启动线程
		thread.start();

	}

	/**
	 * 销毁时注销广播
	 */
	protected void onDestroy() {
		// Pairs with the registration in onCreate. Unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		super.onDestroy();
		// 去除广播
		unregisterReceiver(killReceiver);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
