/*
 * Runs the scan screen. Each resume starts the spinning images and restarts loader 0; when
 * AppsListLoader finishes listing installed apps, any previous ScanTask is cancelled, infectedApps
 * is cleared, and a new ScanTask gets that list and this activity. sendMessage routes a message to
 * MainHandler with code 77 (one app's progress) or 78 (scan complete) in arg1. Progress updates
 * the title, the summary and the infected list, and completion opens the virus list or the safety
 * screen. onPause cancels the running task.
 */
package com.tallalix.virusscanner;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.view.bitmap.ImageBlurUtil;
import com.tallalix.virusscanner.model.AppScanResult;
import com.tallalix.virusscanner.model.InfectedApp;
import com.tallalix.virusscanner.utils.AppScanHelper;
import com.tallalix.virusscanner.utils.MessageUtils;
import com.tallalix.virusscanner.utils.SecurityHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class VS_MainActivity extends Activity {
	/**
	 * Time in milliseconds for one full turn of rotatingImage.
	 */
	long animationDuration = 2000L;
	/**
	 * Holds %1$s and %2$s placeholders once initViews loads it; updateProgress fills them.
	 */
	String summaryTemplate = "";
	private Context context;
	ScanTask scanTask = null;
	/**
	 * These codes travel in Message.arg1, not what, and MainHandler compares arg1 against them.
	 */
	final int msgScanUpdate = 77;
	final int msgScanComplete = 78;
	private ImageView radarImage;
	private ImageView shieldImage;
	private ImageView rotatingImage;
	private ImageView pulseImage;
	private ImageView iconImage;
	private TextView statusText;
	RotateAnimation rotateAnimation = null;
	private TextView countText;
	private TextView titleText;
	private TextView detailText;
	private RelativeLayout scanLayout;
	private LinearLayout resultLayout;

	private SecurityHelper securityHelper = null;

	private class AppsLoaderCallbacks implements
			LoaderManager.LoaderCallbacks<List<AppScanResult>> {

		private AppsLoaderCallbacks() {
		}

		public Loader<List<AppScanResult>> onCreateLoader(int id, Bundle args) {
			return new AppsListLoader(context);
		}

		/**
		 * The old task is cancelled before the list is cleared, so it does not keep adding to the
		 * list that the new ScanTask receives.
		 */
		public void onLoadFinished(Loader<List<AppScanResult>> loader,
				List<AppScanResult> apps) {
			if (scanTask != null) {
				scanTask.cancel(true);
			}
			infectedApps.clear();
			updateCount();
			scanTask = new ScanTask(infectedApps, VS_MainActivity.this);
			// Each finished load creates a new cached thread pool for its scan.
			scanTask.executeOnExecutor(Executors.newCachedThreadPool(),
					apps);
		}

		public void onLoaderReset(Loader<List<AppScanResult>> loader) {
		}
	}

	private class RotateAnimationListener implements Animation.AnimationListener {
		RotateAnimationListener() {
		}

		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Holds the activity weakly so a queued message does not keep a destroyed activity reachable.
	 * Messages are dropped once the activity is gone or finishing.
	 */
	private static class MainHandler extends Handler {
		WeakReference<VS_MainActivity> mainActivity;

		MainHandler(VS_MainActivity mainActivity) {
			this.mainActivity = new WeakReference<VS_MainActivity>(
					mainActivity);
		}

		public void handleMessage(Message msg) {
			VS_MainActivity mainActivity = this.mainActivity.get();
			if (mainActivity == null || mainActivity.isFinishing()) {
				return;
			}
			if (msg.arg1 == mainActivity.msgScanUpdate) {
				mainActivity.updateProgress((AppScanResult) msg.obj);
			} else if (msg.arg1 == mainActivity.msgScanComplete) {
				mainActivity.navigateToResult();
			}
		}
	}

	/**
	 * The handler is created during activity construction on the main thread, so messages sent
	 * here are handled there and can touch views.
	 */
	void sendMessage(int msgWhat, Object msgObject) {
		Message msg = this.handler.obtainMessage();
		msg.arg1 = msgWhat;
		msg.obj = msgObject;
		msg.sendToTarget();
	}

	/**
	 * Spins the view 0→360° around its centre at a constant speed and repeats without end. fill
	 * keeps the last frame, and listener attaches the empty RotateAnimationListener.
	 */
	private void startRotation(View view, long dura, boolean fill,
			boolean listener) {
		view.setVisibility(View.VISIBLE);
		rotateAnimation = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(dura);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(fill);
		if (listener) {
			rotateAnimation.setAnimationListener(new RotateAnimationListener());
		}
		view.startAnimation(rotateAnimation);
	}

	private void recycleImage(ImageView imageView) {
		ImageBlurUtil.recycle(imageView);
	}

	private void setImageFromResource(ImageView imageView, int resId) {
		final Drawable drawable = getResources().getDrawable(resId);
		Bitmap bmp = ImageBlurUtil.toBitmap(drawable);
		imageView.setImageBitmap(bmp);
	}

	private void updateProgress(AppScanResult progress) {
		String title = progress.getLabel();
		titleText.setText(title);

		// Plain replace fills the template. Example: a template "%1$s/%2$s" with infectedCount 2
		// and totalCount 40 gives "2/40".
		String summary = summaryTemplate.replace("%1$s",
				(progress.getInfectedCount() + "")).replace("%2$s",
				(progress.getTotalCount() + ""));
		detailText.setText(summary);

		// Only infected results become InfectedApp entries; their package name is taken from the
		// result's ApplicationInfo.
		if (progress.isInfected()) {
			InfectedApp infectedApp = new InfectedApp();
			infectedApp.setLabel(progress.getLabel());
			infectedApp.setPackageName(progress.getApplicationInfo().packageName);
			infectedApp.setDescription(progress.getDescription());
			infectedApps.add(infectedApp);

			updateCount();
		}
	}

	/**
	 * The alert colour and full alpha are applied only once the list is non-empty. This method
	 * does not revert them when the count returns to 0.
	 */
	final void updateCount() {
		countText.setText(String.valueOf(infectedApps.size()));

		if (infectedApps.size() > 0) {
			countText.setTextColor(getResources().getColor(
					ColorResourceIds.ALERT));
			resultLayout.setAlpha(1.0f);
		}
	}

	/**
	 * The same list is handed to ScanTask and later to VS_VirusListActivity.
	 */
	List<InfectedApp> infectedApps = new ArrayList<InfectedApp>();
	private final Handler handler = new MainHandler(this);

	/**
	 * A non-empty list opens the virus list, which finishes this activity; otherwise the safety
	 * screen opens. Clearing the animations stops the spinning either way.
	 */
	final void navigateToResult() {
		if (infectedApps.size() > 0) {
			VS_VirusListActivity.start(this, infectedApps);
		} else {
			VS_SafetyActivity.start(this);
		}
		rotatingImage.clearAnimation();
		pulseImage.clearAnimation();
	}

	void initViews() {
		if (securityHelper == null) {
			securityHelper = SecurityHelper.getInstance();
		}
		// finish() does not return from this method, so the views are still set up after the
		// warning.
		if (securityHelper.isBlocked()) {
			MessageUtils.showToast(this,
					getString(StringResourceIds.SECURITY_WARNING));
			finish();
		}

		radarImage = (ImageView) findViewById(IdResourceIds.RADAR_IMAGE);
		setImageFromResource(radarImage, DrawableResourceIds.RADAR);

		rotatingImage = (ImageView) findViewById(IdResourceIds.ROTATING_IMAGE);
		setImageFromResource(rotatingImage, DrawableResourceIds.ROTATING);

		pulseImage = (ImageView) findViewById(IdResourceIds.PULSE_IMAGE);
		setImageFromResource(pulseImage, DrawableResourceIds.PULSE);

		shieldImage = (ImageView) findViewById(IdResourceIds.SHIELD_IMAGE);
		setImageFromResource(shieldImage, DrawableResourceIds.SHIELD);

		scanLayout = (RelativeLayout) findViewById(IdResourceIds.SCAN_LAYOUT);

		countText = (TextView) findViewById(IdResourceIds.COUNT_TEXT);

		titleText = (TextView) findViewById(IdResourceIds.TITLE_TEXT);

		detailText = (TextView) findViewById(IdResourceIds.DETAIL_TEXT);

		resultLayout = (LinearLayout) findViewById(IdResourceIds.RESULT_LAYOUT);

		iconImage = (ImageView) findViewById(IdResourceIds.ICON_IMAGE);
		setImageFromResource(iconImage, DrawableResourceIds.ICON);

		statusText = (TextView) findViewById(IdResourceIds.STATUS_TEXT);

		summaryTemplate = getResources().getString(
				StringResourceIds.SUMMARY_TEMPLATE);

		AppScanHelper.startScan(this);
	}

	public void finish() {
		super.finish();
	}

	public void onBackPressed() {
		pulseImage.clearAnimation();
		rotatingImage.clearAnimation();

		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutResourceIds.ACTIVITY_MAIN);

		// onCreateLoader and onResume use context, so it is set before initViews.
		context = this;

		initViews();
	}

	protected void onDestroy() {
		super.onDestroy();

		recycleImage(shieldImage);
		recycleImage(pulseImage);
		recycleImage(rotatingImage);
		recycleImage(radarImage);

		ImageBlurUtil.recycle(iconImage, true);

		context = null;
	}

	/**
	 * Cancelling here means a resume starts a new load and scan from zero; earlier finds in
	 * infectedApps are cleared when the new load finishes.
	 */
	protected void onPause() {
		super.onPause();
		if (scanTask != null) {
			scanTask.cancel(true);
			scanTask = null;
		}
	}

	/**
	 * Every resume restarts the rotations. restartLoader with id 0 discards any earlier load, so
	 * apps are listed again and a new scan follows.
	 */
	protected void onResume() {
		super.onResume();

		startRotation(rotatingImage, animationDuration, true, true);

		pulseImage.setVisibility(View.VISIBLE);

		pulseImage.startAnimation(AnimationUtils.loadAnimation(context,
				AnimResourceIds.ROTATE));

		getLoaderManager().restartLoader(0, null, new AppsLoaderCallbacks());
	}
}
