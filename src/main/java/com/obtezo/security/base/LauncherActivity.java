/*
 * Main screen. It builds a horizontal pager whose single page holds a vertical pager of ScaleView
 * items, drives a percent counter with a progress circle, and opens the guide until the guide
 * preference is set. A static handler, created in onCreate and cleared in onDestroy, carries
 * messages back into this activity; the count methods repost themselves through it until they
 * reach their limits. Messages with what == ScaleView.MSG_CLICK arrive in handleMessage, where
 * arg1 picks an intent action or a check message. onResume refreshes optional layouts from
 * installed packages and the guide preference.
 */
package com.obtezo.security.base;

import android.animation.AnimatorInflater;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.view.util.ImageBlurUtil;
import com.obtezo.security.guide.NewProgressCircle;
import com.obtezo.security.guide.OnViewChangeListener;
import com.obtezo.security.guide.ScaleView;
import com.tallalix.freemelite.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LauncherActivity extends Activity implements Handler.Callback, OnViewChangeListener {

	/**
	 * Public and static, so it outlives any one instance; onCreate replaces it and onDestroy nulls
	 * it, which is why every send here checks for null first.
	 */
	public static Handler handler

	= null;
	ScaleView mainScaleView;
	ImageView shieldIcon;
	ImageView spinIcon;
	TextView percentText;
	TextView statusText;
	ImageView animatedIcon;
	ImageView centerIcon;
	private ScaleView dataUsageView, backupView, powerView, harassView, lockView, settingsView, virusView,wifiView,bluetoothView,batteryView,appView;
    private ViewPager mainPager;
    private VerticalViewPager verticalPager;
    private List<View> verticalViews;
    private  ArrayList<View> pageViews;
    

    private BasePagerAdapter mainAdapter;
    private VerticalPagerAdapter verticalAdapter;

    private ImageView[] pageDots;
	NewProgressCircle progressCircle;
	RelativeLayout topLayout;
	ImageView prevButton, nextButton;
	private ImageView settingsButton;
	RelativeLayout backgroundLayout = null;
	private int pageCount,currentPage;
	private RelativeLayout[] pageLayouts;
	private RelativeLayout overlayLayout = null;
	public boolean launched = true;
	/**
	 * Rotates about the view's centre; initViews sets 800 ms per turn and a repeat count of 2, so
	 * it runs three turns in all.
	 */
	RotateAnimation spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	/**
	 * Both start at 100. countDownPercent lowers currentPercent toward targetPercent, and
	 * countUpPercent raises targetPercent back toward 100.
	 */
	int targetPercent = 100;
	private int currentPercent = 100;
	private LinearLayout visitorModeLayout = null;
	private String visitorModePackage = "com.tallalix.visitormode";
	private LinearLayout pureBackgroundLayout=null;
	private String pureBackgroundPackage="com.obtezo.purebackground";
	/**
	 * A single listener instance is shared by the result layout and the settings button.
	 */
	private View.OnClickListener clickListener=new LauncherClickListener(this);
	Set<String> homePackages = new HashSet<String>();
	LauncherHelper launcherHelper = null;
	
	
	
	
	private void initViews() {
		backgroundLayout = (RelativeLayout) findViewById(R.id.launcher_background);
		LinearLayout resultLayout = (LinearLayout) findViewById(R.id.result_layout);
		resultLayout.setOnClickListener(clickListener);
		shieldIcon = (ImageView) findViewById(R.id.shield_icon);
		progressCircle = (NewProgressCircle) findViewById(R.id.progress_circle);
		statusText = (TextView) findViewById(R.id.status_text);
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		animatedIcon = (ImageView) findViewById(R.id.animated_icon);
		centerIcon = (ImageView) findViewById(R.id.center_icon);
		percentText = (TextView) findViewById(R.id.percent_text);
		percentText.setFocusable(false);
		mainScaleView = (ScaleView) findViewById(R.id.main_scale_view);
		// The id passed here is what handleMessage compares against msg.arg1 to tell which view
		// was clicked.
		mainScaleView.setCallback(R.id.main_scale_view, this);
		settingsButton = (ImageView) findViewById(R.id.settings_button);
		settingsButton.setOnClickListener(clickListener);
		spinAnimation.setDuration(800);
		spinAnimation.setRepeatCount(2);
		spinAnimation.setInterpolator(new LinearInterpolator());
		// Keeps the final rotation after the last turn instead of snapping back to the start
		// angle.
		spinAnimation.setFillAfter(true);
		spinAnimation.setAnimationListener(new SpinAnimationListener(this));
		spinIcon = (ImageView) findViewById(R.id.center_icon);
		spinIcon.setFocusable(false);
		spinIcon.setAnimation(spinAnimation);
		LayoutInflater lif = getLayoutInflater();
		pageViews = new ArrayList<View>();
		verticalViews=new  ArrayList<View>();
		View vertialView=lif.inflate(R.layout.launcher_vertical_page, null);
		verticalViews.add(vertialView);
		View mainView=lif.inflate(R.layout.launcher_main_page, null);
		pageViews.add(mainView);
		// The vertical pager sits inside the inflated main page, so it is found through mainView
		// rather than the activity layout.
		verticalPager=(VerticalViewPager) mainView.findViewById(R.id.vertical_pager);
		mainPager = (ViewPager) findViewById(R.id.main_pager);
		verticalAdapter=new VerticalPagerAdapter(verticalViews);
		verticalPager.setAdapter(verticalAdapter);
		// The main pager gets one page, mainView, which in turn contains the vertical pager.
		mainAdapter = new BasePagerAdapter(pageViews);
		mainPager.setAdapter(mainAdapter);
		mainPager.setOnPageChangeListener(new LauncherPageChangeListener(this));
		prevButton = (ImageView) findViewById(R.id.prev_button);
		nextButton = (ImageView) findViewById(R.id.next_button);
		prevButton.setEnabled(false);
        pageViews = new ArrayList<View>();
		// These items live in the vertical page's layout, so they are found through that inflated
		// view.
		dataUsageView = (ScaleView) vertialView.findViewById(R.id.data_usage_view);
		powerView = (ScaleView) vertialView.findViewById(R.id.power_view);
		harassView = (ScaleView) vertialView.findViewById(R.id.harass_view);
		lockView = (ScaleView) vertialView.findViewById(R.id.lock_view);
		virusView = (ScaleView) vertialView.findViewById(R.id.virus_view);
		dataUsageView.setCallback(R.id.data_usage_view, this);
		powerView.setCallback(R.id.power_view, this);
		harassView.setCallback(R.id.harass_view, this);
		lockView.setCallback(R.id.lock_view, this);
		virusView.setCallback(R.id.virus_view, this);
	}

	/**
	 * Returns true when the visitor-mode package lookup fails or yields an empty package name. It
	 * also returns true when the system setting read below equals 1; the setting defaults to 0
	 * when absent. It returns false only when the package is installed and the setting is anything
	 * else.
	 */
	private boolean isGuestMode(){
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(visitorModePackage,0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("KSA", "hasVisitorMode e="+e.toString());
		} 
		Log.d("KSA", "hasVisitorMode="+info);
		if(info == null || TextUtils.isEmpty(info.packageName)) {
			return true;
		} 
		
		int result = Settings.System.getInt(getContentResolver(), "tydtech_vistor_mode_state",0);
		if(result == 1) {
			return true;
		}	
		else {
			return false;
		}
	}

	/**
	 * True only when the lookup succeeds with a non-empty package name; a NameNotFoundException is
	 * logged and leaves info null, which gives false.
	 */
	private boolean hasPureBackground(){
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(pureBackgroundPackage,0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("KSA", "hasBpm e="+e.toString());
		} 
		if(info == null || TextUtils.isEmpty(info.packageName)) {
			return false;
		} 
		Log.d("KSA", "hasBpm packageName="+info.packageName);
		return true;
	
	}

	/**
	 * The guide shows while show_version in guide_p is below 1, including the default 0 on first
	 * run; GuideActivity.finishGuide and dismissOverlay both write 1.
	 */
	private boolean shouldShowGuide(){
		SharedPreferences sp=this.getSharedPreferences("guide_p", MODE_PRIVATE);
		int guideVer=sp.getInt("show_version", 0);
		if(guideVer<1){
			return true;
		}
		return false;
	}
	/**
	 * Both branches animate animatedIcon and the background, zooming in for the shield and out for
	 * the default icon, then swap the centre image.
	 */
	private void showCenterIcon(boolean showShield) {
		if (showShield) {
			animateLockIcon(shieldIcon, showShield);
			centerIcon.setImageResource(R.drawable.center_icon_shield);
		} else {
			animateLockIcon(shieldIcon, showShield);
			centerIcon.setImageResource(R.drawable.center_icon_default);
		}
	}

	/**
	 * Ignores indices outside 0..pageCount-1 and the current page. Otherwise it re-enables the old
	 * dot and disables the new one, so the disabled dot marks the current page. Example: pageCount
	 * 4, currentPage 0, i 2 enables dot 0, disables dot 2 and sets currentPage to 2.
	 */
	private void selectDot(int i) {
		if (i < 0 || i > pageCount - 1 || currentPage == i)
			return;
		pageDots[currentPage].setEnabled(true);
		pageDots[i].setEnabled(false);
		currentPage = i;
	}

	private void animateLockIcon(View view, boolean zoomIn) {
		animateBackgroundAndView(animatedIcon, zoomIn);
	}
	
	/**
	 * Loads two separate animators from the same resource, one aimed at backgroundLayout and one
	 * at the given view. ArgbEvaluator makes both interpolate colour values. Each gets a listener
	 * built with zoomIn, and both start together.
	 */
	private void animateBackgroundAndView(View view, boolean zoomIn) {
		ObjectAnimator tintviewAnimator = null, bgViewAnimator = null;
		if (!zoomIn) {
			tintviewAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(LauncherActivity.this, R.animator.tint_zoom_out);
			bgViewAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(LauncherActivity.this, R.animator.tint_zoom_out);
		} else {
			tintviewAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(LauncherActivity.this, R.animator.tint_zoom_in);
			bgViewAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(LauncherActivity.this, R.animator.tint_zoom_in);
		}
		bgViewAnimator.setTarget(backgroundLayout);
		bgViewAnimator.setEvaluator(new ArgbEvaluator());
		bgViewAnimator.addListener(new BackgroundAnimatorListener(this, zoomIn));
		tintviewAnimator.setEvaluator(new ArgbEvaluator());
		tintviewAnimator.setTarget(view);
		tintviewAnimator.addListener(new ViewAnimatorListener(this,zoomIn));
		tintviewAnimator.start();
		bgViewAnimator.start();
		
	}

	
	/**
	 * For each page layout that exists, takes its background, clears it, then detaches the
	 * drawable's callback and recycles its bitmap.
	 */
	private void recycleBitmaps() {
		BitmapDrawable d = null;
		for (int i = 0; i < pageCount; i++) {
			if (pageLayouts[i] != null) {
				d = (BitmapDrawable) pageLayouts[i].getBackground();
				pageLayouts[i].setBackgroundResource(0);
			}
			if (d != null) {
				d.setCallback(null);
				d.getBitmap().recycle();
				d = null;
			}
		}
	}

	/**
	 * Dismissing the overlay also records the guide as shown.
	 */
	final void dismissOverlay() {
		if (overlayLayout != null)
			overlayLayout.setVisibility(View.GONE);
		recycleBitmaps();
		// Same key and value as GuideActivity.finishGuide; commit writes synchronously before
		// returning.
		SharedPreferences sp=this.getSharedPreferences("guide_p", MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putInt("show_version", 1);
		editor.commit();
	}
	
	/**
	 * Runs from onDestroy and passes each image-bearing view to ImageBlurUtil; virusView alone
	 * goes through recycleWithFlag with true.
	 */
	private void recycleScaleViews() {
		ImageBlurUtil.recycle(dataUsageView);
		ImageBlurUtil.recycle(backupView);
		ImageBlurUtil.recycle(powerView);
		ImageBlurUtil.recycle(harassView);
		ImageBlurUtil.recycle(lockView);
		ImageBlurUtil.recycle(settingsView);
		ImageBlurUtil.recycle(wifiView);
		ImageBlurUtil.recycle(bluetoothView);
		ImageBlurUtil.recycle(batteryView);
		ImageBlurUtil.recycle(centerIcon);
		ImageBlurUtil.recycle(animatedIcon);   
		ImageBlurUtil.recycle(mainScaleView);
		ImageBlurUtil.recycle(prevButton);
		ImageBlurUtil.recycle(nextButton);
		ImageBlurUtil.recycle(settingsButton);
		ImageBlurUtil.recycle(shieldIcon);
		ImageBlurUtil.recycle(spinIcon);
		ImageBlurUtil.recycle(appView);
		ImageBlurUtil.recycleWithFlag(virusView,true);
		
	}
	
	
	/**
	 * Lowers currentPercent by 2 per call, clamping the last step onto targetPercent, where the
	 * shield icon and done text appear. Example with target 75: 100, 98, …, 76, then 74 is clamped
	 * to 75. Each step reposts MSG_COUNT_DOWN with no delay; a call made at or below the target
	 * does nothing and posts nothing. The circle receives 0.61 of the percent, so 75 shows
	 * round(45.75) = 46.
	 */
	final void countDownPercent() {
		if (currentPercent > targetPercent) {
			currentPercent -=2;
			if (currentPercent <= targetPercent) {
				currentPercent = targetPercent;
				showCenterIcon(true);
				statusText.setText(getString(R.string.launcher_status_done));
			}
			percentText.setText(currentPercent + "");
			progressCircle.setProgress(Math.round(0.61f * currentPercent));
			if (handler != null)
				handler.sendEmptyMessageDelayed(LauncherHandler.MSG_COUNT_DOWN, 0);
		}
	}

	/**
	 * Raises targetPercent by 2 per call up to 100, clamping the last step there and switching
	 * back to the default icon. Example: 97, 99, then 101 is clamped to 100. Each step that
	 * changes the value reposts MSG_COUNT_UP with no delay, and the circle shows 0.61 × 100 = 61
	 * at the top.
	 */
	final void countUpPercent() {
		if (targetPercent < 100) {
			targetPercent+=2;
			if (targetPercent >= 100) {
				targetPercent = 100;
				showCenterIcon(false);
			}
			percentText.setText(targetPercent + "");
			progressCircle.setProgress(Math.round(0.61f * targetPercent));
			if (handler != null)
				handler.sendEmptyMessageDelayed(LauncherHandler.MSG_COUNT_UP, 0);
		}
	}
	
	/**
	 * Collects the package of every activity that resolves ACTION_MAIN with CATEGORY_HOME.
	 * Clearing first drops packages from an earlier call; a null or empty result leaves the set
	 * empty.
	 */
	final void loadHomePackages(){
		homePackages.clear();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		PackageManager pm = getPackageManager();
		List<ResolveInfo> resolveinfos = pm.queryIntentActivities(intent, 0);
		if (resolveinfos != null && resolveinfos.size() > 0){
			homePackages.clear();
			for( ResolveInfo info : resolveinfos ){
				homePackages.add(info.activityInfo.packageName);
			}	
		}
	}

	
	/**
	 * Step 3 also posts MSG_CHECK_FROM_PAGE after 200 ms; every step, 3 included, then moves the
	 * page dot.
	 */
	@Override
	public void onStepChanged(int step_new) {
		if (step_new == 3){
			if (handler!=null)
				handler.sendEmptyMessageDelayed(LauncherHandler.MSG_CHECK_FROM_PAGE, 200);
		}
		selectDot(step_new);
	}

	/**
	 * Returns true as soon as one declared service is protected by BIND_INPUT_METHOD. A package
	 * with no services gives false. A missing package or any other exception is printed and also
	 * gives false.
	 */
	public boolean hasInputMethodService(String packageName){
		PackageManager pm = this.getPackageManager();		
		PackageInfo pi = null;
		try{
			pi = pm.getPackageInfo(packageName, PackageManager.GET_SERVICES);
			ServiceInfo[] sis = pi.services;
			if(sis==null)
				return false;
			for(int i=0;i<sis.length;i++){
				ServiceInfo si = sis[i];
				if(si.permission!=null && si.permission.equals("android.permission.BIND_INPUT_METHOD")){
					return true;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Maps the clicked view id in msg.arg1 to an intent action and starts it, while the main scale
	 * view instead posts MSG_CHECK. Other message types are ignored. Returning false lets the
	 * sending Handler run its own handleMessage too.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == ScaleView.MSG_CLICK) {
			int index = msg.arg1;
			if (index == R.id.data_usage_view) {
				Intent intent = new Intent("com.android.settings.ACTION_START_DATA_USES");
				startActivity(intent);
			} else if (index == R.id.power_view) {
				Intent intent = new Intent("com.android.settings.ACTION_POWER_MANAGER");
				startActivity(intent);
			} else if (index == R.id.harass_view) {
				Intent intent = new Intent("android.intent.action.Harassment_Intercept");
				startActivity(intent);
			} else if (index == R.id.lock_view) {
				Intent intent = new Intent("com.android.settings.ACTION_START_SOFTWARE_LOCK");
				startActivity(intent);
			} else if (index == R.id.virus_view) {
				Intent intent = new Intent("android.intent.action.VIRUS_SCANNER");
				startActivity(intent);
			} else if (index == R.id.main_scale_view) {
				if (handler != null)
					handler.sendEmptyMessage(LauncherHandler.MSG_CHECK);
			}
		}
		return false;
	}

	public void viewClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		// Replaces any handler left by an earlier instance, since the field is static.
		handler=new LauncherHandler(this);
		launched = true;
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removing all pending messages first keeps queued count steps from reaching this
		// destroyed activity; nulling the static field then stops later sends.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		recycleScaleViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Each optional layout is updated only when it has been set. INVISIBLE hides a layout but
		// keeps its space, so the screen does not shift.
		if(visitorModeLayout!=null){
			boolean isVisitor = isGuestMode();
			Log.d("KSA", "isGustMode="+isVisitor);
			visitorModeLayout.setVisibility(isVisitor?View.INVISIBLE:View.VISIBLE);
		}
		if(pureBackgroundLayout != null) {
			boolean hasPb = hasPureBackground();
			pureBackgroundLayout.setVisibility(hasPb?View.VISIBLE:View.INVISIBLE);
		}
		// Checked on every resume, so the guide reopens each time this screen returns until the
		// preference reaches 1.
		if(shouldShowGuide()){
			Intent intent = new Intent();
			intent.setClass(this, GuideActivity.class);
			startActivity(intent);
		}
	}
	
	
	
}
