/*
 * Shows the "safe" result screen and closes it shortly afterwards. start() clears the back flag
 * and launches the screen with clear-top and clear-task flags. After one second it finishes the
 * calling activity and allows back. Each resume schedules two finishes: a 3-second one on the
 * field handler, which pause and destroy remove, and a 1-second one on a fresh Handler.
 */
package com.tallalix.virusscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.tallalix.view.bitmap.ImageBlurUtil;
import com.tallalix.virusscanner.utils.MessageUtils;

public class VS_SafetyActivity extends Activity{
	
	Handler handler = new Handler();
	Runnable finishTask = new FinishTaskRunnable();
	private ImageView topImage;
	private ImageView bottomImage;
	
	public static void start(Activity activity) {
		// backAllowed is static and shared by all instances, so every launch resets it before the
		// screen appears.
		backAllowed = false;
		Intent intent = new Intent();
		intent.setClass(activity, VS_SafetyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.overridePendingTransition(AnimResourceIds.ACTIVITY_ENTER,
				0);

		// The caller is not finished right away. This runnable finishes it one second later and
		// then enables back.
		new Handler().postDelayed(new AllowBackRunnable(activity), 1000);
	}	
	
	public void finish() {
		super.finish();
	}

	static boolean backAllowed = false;

	/**
	 * Back presses are ignored until AllowBackRunnable has run.
	 */
	public void onBackPressed() {
		if (backAllowed)
			finish();
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(LayoutResourceIds.ACTIVITY_SAFETY);
		
		topImage = (ImageView) findViewById(IdResourceIds.TOP_IMAGE);
		MessageUtils.setImage(topImage,
				DrawableResourceIds.TOP, this);
		
		bottomImage = (ImageView) findViewById(IdResourceIds.BOTTOM_IMAGE);
		MessageUtils.setImage(bottomImage,
				DrawableResourceIds.BOTTOM, this);
		
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		MessageUtils.recycle(topImage);
		ImageBlurUtil.recycle(bottomImage);

		if (handler != null) {
			handler.removeCallbacks(finishTask);
			handler = null;
		}
	}

	protected void onPause() {
		super.onPause();

		// finishTask is assigned at construction, so this removes any pending 3-second finish
		// whenever the screen pauses.
		if (finishTask != null)
			handler.removeCallbacks(finishTask);
	}

	protected void onResume() {
		super.onResume();

		if (finishTask != null)
			handler.postDelayed(finishTask, 3000);

		// This Handler is not kept in a field, so onPause and onDestroy cannot remove it; the
		// screen finishes about one second after each resume.
		new Handler().postDelayed(new DelayedFinishRunnable(), 1000);
	}
	
	private class FinishTaskRunnable implements Runnable {
		FinishTaskRunnable() {
		}

		public void run() {
			VS_SafetyActivity.this.finish();
		}
	}

	private static class AllowBackRunnable implements Runnable {
		private Activity activity;

		AllowBackRunnable(Activity activity) {
			this.activity = activity;
		}

		public void run() {
			VS_SafetyActivity.backAllowed = true;
			activity.finish();
		}
	}

	private class DelayedFinishRunnable implements Runnable {
		DelayedFinishRunnable() {
		}

		public void run() {
			VS_SafetyActivity.this.finish();
		}
	}
}
