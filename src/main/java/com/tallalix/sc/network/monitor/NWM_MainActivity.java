/*
 * Shows mobile and WLAN data usage for up to two SIM cards. A wave gauge shows how much of the
 * month's plan is used, and a horizontal fling on the circle flips the display to the other SIM.
 * Usage totals come from the traffic table, and each SIM's plan and thresholds come from its
 * config string. updateMobileView runs updateSimInfo, updateNetworkInfo, updateNetworkMobileText
 * and updateNetworkStatus in that order, so each step reads fields the previous one filled. A
 * timer asks the static handler for a redraw every five seconds, which is done only while the
 * screen is shown and no flip is running.
 */
package com.tallalix.sc.network.monitor;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.sc.common.buried.C_GlobalActivity;
import com.tallalix.sc.common.buried.utils.BS_WriteToSdcard;
import com.tallalix.sc.common.utils.C_GC_Util;
import com.tallalix.sc.common.utils.C_SC_Service_Communication;
import com.tallalix.sc.common.view.C_TitleBar;
import com.tallalix.sc.network.monitor.config.NWM_GlobalConfig;
import com.tallalix.sc.network.monitor.database.NWM_DBTableDAO;
import com.tallalix.sc.network.monitor.database.NWM_TrafficModel;
import com.tallalix.sc.network.monitor.utils.NWM_LogUtil;
import com.tallalix.sc.network.monitor.utils.NWM_PhoneInfoUtils;
import com.tallalix.sc.network.monitor.utils.NWM_SimInfoUtils;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;
import com.tallalix.sc.network.monitor.view.NWM_WaveView;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is itself the circle's touch and click listener and the title bar's callback, so
 * taps, flings and title bar buttons all arrive at methods of this one class.
 */
public class NWM_MainActivity extends C_GlobalActivity implements
		View.OnTouchListener, View.OnClickListener, C_TitleBar.CallBack {
	private static final String TAG = "NWM_MainActivity";
	/**
	 * Request code that showNetworkSetting passes to startActivityForResult as the literal 0, so
	 * onActivityResult can match the settings result against this constant.
	 */
	private static final int NETWORK_SETTING = 0;
	private static final int NETWORK_MANUAL_ADJUST = 1;

	/**
	 * Message codes read by UpdateHandler. SIM_STATE_CHANGE re-picks the active SIM before
	 * redrawing, AUTO_ADJUST_UPDATE redraws the mobile part only, and UP_VIEW_MSG redraws mobile
	 * and WLAN. AUTO_ADJUST_UPDATE is also accepted as a request code in onActivityResult.
	 */
	public static final int SIM_STATE_CHANGE = 3;
	public static final int UP_VIEW_MSG = 4;
	public static final int AUTO_ADJUST_UPDATE = 1;
	public static final int START_CALLBACK = 2;
	public static final String ACTIVE_SIM_ID = "active_sim_id";
	public static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

	private Calendar mCalendar;
	private TextView mWlanTodayUsedText;
	private TextView mMobileTodayUsedText;
	private TextView mWlanMonthUsedText;
	private TextView mMobileMonthUsedText;
	private TextView mWlanTodayUnitText;
	private TextView mMobileTodayUnitText;
	private TextView mWlanMonthUnitText;
	private TextView mMobileMonthUnitText;

	/**
	 * True from the start of a flip until the SIM switch completes. While it is set, new flings
	 * are ignored and periodic refreshes are skipped, so the figures cannot change mid-rotation.
	 */
	private boolean isAnimate = false;

	private ImageView mBackgroundImage = null;
	private ImageView mHightLightImage = null;
	private ImageView mSim1Indication = null;
	private ImageView mSim2Indication = null;
	private TextView mSim1Text = null;
	private TextView mSim2Text = null;
	private LinearLayout mRootLayout = null;

	/**
	 * Index of the SIM currently shown. After initSimActiveId it is always SIM1_INDEX or
	 * SIM2_INDEX, and the flip listeners toggle it between those two.
	 */
	private int mActiveSim = 0;

	private C_TitleBar network_titlebar;

	private TextView mLeftValueText;
	private TextView mLeftPrifixText;
	private TextView mLeftUnitText;
	private ImageView mCircleView;
	private FrameLayout mCircleviewLayout;
	private GestureDetector mGestureDetector;
	/**
	 * A fling counts only when it travels more than 20 pixels horizontally and its horizontal
	 * speed exceeds 10 pixels per second. The flip lasts 1000 ms and the wave level glide lasts
	 * 3500 ms.
	 */
	private final static int MINSTANCE = 20;
	private final static int MINVELOCITY = 10;
	private final static int ANIMITE_DURATION = 1000;
	private final static int WAVE_ANIMITE_DURATION = 3500;

	private NWM_WaveView mNetWorkWave;

	private Button mNetManagerButton;
	private Button mAppsTrafficButton;
	private Timer mTimer;
	private TimerTask mTimerTask;

	private boolean mDayChanged;
	private int mMonth;
	private int mToday;

	private String mSimInfo;
	private String mWlanInfo;
	/**
	 * Public and static, created in onCreate and set to null in onDestroy. For that reason the
	 * timer task and onCreate check it for null before posting.
	 */
	public static Handler UpdateHandler;

	BS_WriteToSdcard mBS_WriteToSdcard = null;

	/**
	 * Per-SIM figures filled by updateNetworkInfo: the plan size, the month's usage, today's
	 * usage, and the plan minus usage (negative once over the plan). The two percentages are the
	 * warn and limit thresholds read from the SIM's config.
	 */
	long mSuiteValue1;
	long mUsedValue1;
	long mDayUsedValue1;
	long mLeftValue1;
	int remaindPercent1;
	int limitPercent1;

	long mSuiteValue2;
	long mUsedValue2;
	long mDayUsedValue2;
	long mLeftValue2;
	int remaindPercent2;
	int limitPercent2;

	/**
	 * Wave level for each SIM, from 0 to 100. It is 0 when no plan is set, 100 once usage reaches
	 * the plan, and otherwise at least 1 when any usage exists.
	 */
	private int mHostProgressSim1;
	private int mHostProgressSim2;

	/**
	 * Set to false between onPause and onResume and again in onDestroy. The timer task and the
	 * handler both check it, so no redraw happens while the screen is hidden.
	 */
	private boolean isShowUpdate = true;

	/**
	 * Status picked per SIM in updateNetworkInfo from the used percentage. MONTHLY_LITTLE means
	 * the percentage is at or above the limit threshold, MONTHLY_WARN means it is at or above the
	 * remind threshold, and MONTHLY_ENOUGH covers everything lower.
	 */
	public static enum NetworkStatus {
		SUITE_NOT_SETTED,// 未设置使用套餐
		MONTHLY_WARN,
		MONTHLY_LITTLE,
		MONTHLY_ENOUGH; // 月使用量足够
	}

	public NetworkStatus mNetworkStatus;
	public NetworkStatus mNetworkStatusSim1;
	public NetworkStatus mNetworkStatusSim2;

	/**
	 * Chooses which SIM to show. It takes the SIM carrying mobile data if there is one; otherwise
	 * the first inserted SIM. If no SIM is inserted or the index is out of range, it falls back to
	 * SIM1. It then loads that SIM's config string into mSimInfo.
	 */
	private void initSimActiveId(Context context) {
		NWM_SimInfoUtils.initSimInfo(context);

		int simId = NWM_PhoneInfoUtils.getSimIdMobileDataConnect(this);
		// A negative id means no SIM carries mobile data right now, so the choice is based on
		// which slots hold a card.
		if (simId < 0) {
			// 移动数据未开启，默认选择sim1
			if (NWM_Utils.getSim1Insert(context)) {
				mActiveSim = NWM_GlobalConfig.SIM1_INDEX;
			} else if (NWM_Utils.getSim2Insert(context)) {
				mActiveSim = NWM_GlobalConfig.SIM2_INDEX;
			}
		} else {
			mActiveSim = simId;
		}

		// Catches both the case where no card is inserted (mActiveSim keeps its previous value)
		// and any index the phone utility returns outside 0..SIM_MAX-1.
		if (mActiveSim < 0 || mActiveSim >= NWM_GlobalConfig.SIM_MAX) {
			mActiveSim = NWM_GlobalConfig.SIM1_INDEX;
		}

		if (mActiveSim == NWM_GlobalConfig.SIM1_INDEX) {
			mSimInfo = NWM_Utils.getSim1ConfigInfo(this);
		} else if (mActiveSim == NWM_GlobalConfig.SIM2_INDEX) {
			mSimInfo = NWM_Utils.getSim2ConfigInfo(this);
		}
	}

	/**
	 * Calendar.MONTH is zero-based, so March reads as 2 and mMonth becomes 3. When the stored day
	 * differs from today, the daily counters are reset before any view reads them, and today is
	 * stored so the reset happens once per day change.
	 */
	private void setupCalendar() {
		mCalendar = Calendar.getInstance();
		mMonth = mCalendar.get(Calendar.MONTH) + 1;
		mToday = mCalendar.get(Calendar.DAY_OF_MONTH);

		mDayChanged = false;
		if (mToday != NWM_Utils.getCurrentDay(NWM_MainActivity.this)) {
			mDayChanged = true;
			NWM_SimInfoUtils.resetTrafficInfoByDay(NWM_MainActivity.this);
			NWM_Utils.setCurrentDay(NWM_MainActivity.this, mToday);
		}
	}

	/**
	 * Must run after setContentView, because every lookup here depends on the inflated layout. It
	 * ends by drawing the mobile and WLAN figures so the first frame is filled without waiting for
	 * the timer.
	 */
	private void setupViews() {
		mGestureDetector = new GestureDetector(this, new LearnGestureListener());
		mRootLayout = (LinearLayout) findViewById(R.id.network_activity_root);
		mWlanTodayUsedText = (TextView) findViewById(R.id.network_wifi_today_value_textview);
		mMobileTodayUsedText = (TextView) findViewById(R.id.network_mobile_today_value_textview);
		mWlanMonthUsedText = (TextView) findViewById(R.id.network_wifi_month_value_textview);
		mMobileMonthUsedText = (TextView) findViewById(R.id.network_mobile_month_value_textview);
		mWlanTodayUnitText = (TextView) findViewById(R.id.network_wifi_today_unit_textview);
		mMobileTodayUnitText = (TextView) findViewById(R.id.network_mobile_today_unit_textview);
		mWlanMonthUnitText = (TextView) findViewById(R.id.network_wifi_month_unit_textview);
		mMobileMonthUnitText = (TextView) findViewById(R.id.network_mobile_month_unit_textview);

		network_titlebar = (C_TitleBar) findViewById(R.id.nwm_titlebar);
		network_titlebar.setOnCallBack(this);

		mLeftValueText = (TextView) findViewById(R.id.nwm_lefvalue_textview);
		mLeftPrifixText = (TextView) findViewById(R.id.nwm_leftprifix_textview);
		mLeftUnitText = (TextView) findViewById(R.id.nwm_leftunit_textview);
		mCircleView = (ImageView) findViewById(R.id.nwm_circle_imageView);
		// The circle's drawable is converted to a bitmap and set as the image. Its background is
		// swapped separately between the plan-set and plan-not-set drawables in
		// updateNetworkMobileText.
		mCircleView.setImageBitmap(C_GC_Util.drawable2Bitmap(getResources().getDrawable(R.drawable.nwm_circle)));
		mCircleviewLayout = (FrameLayout) findViewById(R.id.nwm_circleviewlayout);
		mBackgroundImage = (ImageView) findViewById(R.id.nwm_background_imageview);
		mHightLightImage = (ImageView) findViewById(R.id.nwm_highlight_background_imageview);
		mSim1Indication = (ImageView) findViewById(R.id.nwm_sim1Indication_view);
		mSim2Indication = (ImageView) findViewById(R.id.nwm_sim2Indication_view);
		mSim1Text = (TextView) findViewById(R.id.nwm_sim1text_view);
		mSim2Text = (TextView) findViewById(R.id.nwm_sim2text_view);
		// Touches on the circle go to onTouch, which feeds the gesture detector; that detector is
		// what produces flings and single taps.
		mCircleView.setOnTouchListener(this);
		mCircleView.setOnClickListener(this);
		mCircleView.setLongClickable(true);

		mNetWorkWave = (NWM_WaveView) findViewById(R.id.nwm_wavaview);
		// 单卡手机不显示SIM卡切换指示
		if (NWM_Utils.isSingleSIMProject(this)) {
			findViewById(R.id.nwm_simIndicatinLayout).setVisibility(View.GONE);
			findViewById(R.id.nwm_divide_line_view).setVisibility(View.GONE);
			findViewById(R.id.nwm_sim2text_view).setVisibility(View.GONE);
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.nwm_simTextLayout);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			mActiveSim = NWM_GlobalConfig.SIM1_INDEX;
		}

		updateMobileView();
		updateWlanView();
		mAppsTrafficButton = (Button) findViewById(R.id.nwm_apps_traffic_button);
		mAppsTrafficButton.setOnClickListener(this);
	}

	private void showNetworkManager() {
		// Records an event code before opening the firewall screen. The selected SIM index travels
		// in the "SIMCARD" extra.
		mBS_WriteToSdcard.setBuryAcId6("0207");
		Intent intent = new Intent();
		intent.setClass(NWM_MainActivity.this, NWM_FireWallMainActivity.class);
		intent.putExtra("SIMCARD", mActiveSim);
		startActivity(intent);
	}

	/**
	 * Reloads usage and plan figures for both SIMs, whichever one is shown, so a flip can display
	 * the other SIM's numbers at once. Each mobile row is matched to a SIM by comparing its
	 * identify value with that SIM's serial number; rows matching neither are ignored. If the list
	 * is non-null but lacks a SIM's row, that SIM keeps its earlier values.
	 */
	private void updateNetworkInfo() {
		List<NWM_TrafficModel> modelList = NWM_DBTableDAO.getDao(this)
				.getTrafficType("mobile");
		if (modelList != null) {
			for (int i = 0; i < modelList.size(); i++) {
				NWM_TrafficModel model = modelList.get(i);
				if (model.getIdentify().equals(
						NWM_Utils.getSim1SerialNumber(this))) {
					mDayUsedValue1 = model.getDayUsed();
					mUsedValue1 = model.getUsed();
				} else if (model.getIdentify().equals(
						NWM_Utils.getSim2SerialNumber(this))) {
					mDayUsedValue2 = model.getDayUsed();
					mUsedValue2 = model.getUsed();
				}
			}
		} else {
			mDayUsedValue1 = 0;
			mUsedValue1 = 0;
			mDayUsedValue2 = 0;
			mUsedValue2 = 0;
		}
		String simInfo1 = NWM_Utils.getSim1ConfigInfo(this);
		// The thresholds and the plan size are read from the SIM's config string by key. A value
		// the string lacks comes back as whatever getValueByKey returns for a missing key.
		remaindPercent1 = (int) NWM_Utils.getValueByKey(simInfo1,
				"sim_remind_percent:");
		limitPercent1 = (int) NWM_Utils.getValueByKey(simInfo1,
				"sim_limit_percent:");
		mSuiteValue1 = NWM_Utils.getValueByKey(simInfo1,
				"suite_month:");
		mLeftValue1 = mSuiteValue1 - mUsedValue1;

		String simInfo2 = NWM_Utils.getSim2ConfigInfo(this);
		remaindPercent2 = (int) NWM_Utils.getValueByKey(simInfo2,
				"sim_remind_percent:");
		limitPercent2 = (int) NWM_Utils.getValueByKey(simInfo2,
				"sim_limit_percent:");
		mSuiteValue2 = NWM_Utils.getValueByKey(simInfo2,
				"suite_month:");
		mLeftValue2 = mSuiteValue2 - mUsedValue2;

		// Worked example: plan 1000, used 850, remind 80, limit 90. The percentage is 85000/1000 =
		// 85, which is below 90 but at least 80, so the status is MONTHLY_WARN and the wave level
		// is 85.
		if (mSuiteValue1 == 0) {
			mNetworkStatusSim1 = NetworkStatus.SUITE_NOT_SETTED;
			mHostProgressSim1 = 0;
		} else {
			if (((mUsedValue1 * 100) / mSuiteValue1) >= limitPercent1) {
				mNetworkStatusSim1 = NetworkStatus.MONTHLY_LITTLE;
			} else if (((mUsedValue1 * 100) / mSuiteValue1) >= remaindPercent1) {
				mNetworkStatusSim1 = NetworkStatus.MONTHLY_WARN;
			} else {
				mNetworkStatusSim1 = NetworkStatus.MONTHLY_ENOUGH;
			}
			// The level is capped at 100 so that overuse, for example 1200 of a 1000 plan, does
			// not push the wave past full.
			if (mUsedValue1 >= mSuiteValue1) {
				mHostProgressSim1 = 100;

			} else {
				// Integer division rounds down. With 3 used of a 1000 plan, 300/1000 gives 0,
				// which the next check raises to 1.
				mHostProgressSim1 = (int) ((mUsedValue1 * 100) / mSuiteValue1);

				// 有用量时进度至少显示1%
				if (mHostProgressSim1 == 0 && mUsedValue1 != 0) {
					mHostProgressSim1 = 1;
				}
			}
		}
		// SIM2 follows exactly the same threshold, cap and minimum-one rules as SIM1 above.
		if (mSuiteValue2 == 0) {
			mHostProgressSim2 = 0;
			mNetworkStatusSim2 = NetworkStatus.SUITE_NOT_SETTED;
		} else {
			if (((mUsedValue2 * 100) / mSuiteValue2) >= limitPercent2) {
				mNetworkStatusSim2 = NetworkStatus.MONTHLY_LITTLE;
			} else if (((mUsedValue2 * 100) / mSuiteValue2) >= remaindPercent2) {
				mNetworkStatusSim2 = NetworkStatus.MONTHLY_WARN;
			}

			else {
				mNetworkStatusSim2 = NetworkStatus.MONTHLY_ENOUGH;
			}
			if (mUsedValue2 >= mSuiteValue2) {

				mHostProgressSim2 = 100;
			} else {
				mHostProgressSim2 = (int) ((mUsedValue2 * 100) / mSuiteValue2);
				if (mHostProgressSim2 == 0 && mUsedValue2 != 0) {
					mHostProgressSim2 = 1;
				}
			}
		}

	}

	/**
	 * Takes the SIM index as a parameter rather than reading mActiveSim. This lets
	 * Rotate3dAnimation show the other SIM's figures halfway through a flip, before mActiveSim
	 * switches. getFlowStringArrayByLong returns a pair: the number at index 0 and its unit at
	 * index 1.
	 */
	private void updateNetworkMobileText(int activeSim) {
		NWM_LogUtil.Logd(TAG, "debug updateNetworkMobileText simid:" + activeSim + ",mActiveSim:" + mActiveSim);
		if (activeSim == NWM_GlobalConfig.SIM1_INDEX) {
			String[] detailInfo_today = NWM_Utils.getFlowStringArrayByLong(mDayUsedValue1);
			String[] detailInfo_month = NWM_Utils.getFlowStringArrayByLong(mUsedValue1);
			// The selected SIM gets the selected indicator, the middle text size and full opacity.
			// The other SIM's label is dimmed to half opacity at the small size.
			mSim1Indication.setImageResource(R.drawable.nwm_select_sim);
			mSim2Indication.setImageResource(R.drawable.nwm_unselect_sim);
			mSim1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelSize(R.dimen.nwm_middle_text_size));
			mSim1Text.setAlpha(1.0f);
			mSim2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelSize(R.dimen.nwm_small_text_size));
			mSim2Text.setAlpha(0.5f);
			mMobileTodayUsedText.setText(detailInfo_today[0]);
			mMobileMonthUsedText.setText(detailInfo_month[0]);
			mMobileTodayUnitText.setText(detailInfo_today[1]);
			mMobileMonthUnitText.setText(detailInfo_month[1]);
			// With no plan or no card, the remaining-amount texts are hidden and the not-set
			// circle is shown. mNetworkStatus is set here, but updateNetworkStatus, when it runs
			// afterwards, replaces it with the SIM's stored status.
			if(mSuiteValue1 == 0 || !NWM_Utils.getSim1Insert(this)){
				mNetworkStatus = NetworkStatus.SUITE_NOT_SETTED;
				mCircleView.setBackgroundResource(R.drawable.nwm_suit_notset);
				mLeftPrifixText.setVisibility(View.INVISIBLE);
		        mLeftValueText.setVisibility(View.INVISIBLE);
		        mLeftUnitText.setVisibility(View.INVISIBLE);
			}else{
				mCircleView.setBackgroundResource(R.drawable.nwm_circle);
				mLeftPrifixText.setVisibility(View.VISIBLE);
		        mLeftValueText.setVisibility(View.VISIBLE);
		        mLeftUnitText.setVisibility(View.VISIBLE);
				// Once usage reaches the plan, the circle shows the overage under the overdraft
				// label. For example, 1200 used of a 1000 plan shows 200.
				if (mUsedValue1 >= mSuiteValue1) {
					String[] detailInfo_month_overuse = NWM_Utils.getFlowStringArrayByLong(mUsedValue1-mSuiteValue1);
					// When the number is wider than the maximum width, the text drops to a smaller
					// size. No branch here sets the larger size back, so the smaller size stays
					// for later values.
					if (mLeftValueText.getPaint().measureText(detailInfo_month_overuse[0]) > this
							.getResources().getDimensionPixelSize(R.dimen.nwm_wavevalue_text_maxwidth)) {
						mLeftValueText.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources()
											.getDimensionPixelSize(
													R.dimen.nwm_small_large_text_size));
					}

					mLeftValueText.setText(detailInfo_month_overuse[0]);
					mLeftUnitText
							.setText(detailInfo_month_overuse[1]);
					mLeftPrifixText.setText(R.string.nwm_month_overdraft_text);
				} else {
					// Below the plan, the circle shows plan minus usage under the left label. For
					// example, 850 used of 1000 shows 150.
					String[] detailInfo_month_left = NWM_Utils.getFlowStringArrayByLong(mSuiteValue1-mUsedValue1);
					if (mLeftValueText.getPaint().measureText(detailInfo_month_left[0]) > this
							.getResources().getDimensionPixelSize(R.dimen.nwm_wavevalue_text_maxwidth)) {
						mLeftValueText.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources()
											.getDimensionPixelSize(
													R.dimen.nwm_small_large_text_size));
					}

					mLeftValueText.setText(detailInfo_month_left[0]);
					mLeftUnitText.setText(detailInfo_month_left[1]);
					mLeftPrifixText.setText(R.string.nwm_month_left_text);
				}
			}
		} else if (activeSim == NWM_GlobalConfig.SIM2_INDEX) {
			// SIM2 mirrors the SIM1 branch: same labels, same indicator swap and same width check,
			// using the SIM2 fields.
			String[] detailInfo_today = NWM_Utils.getFlowStringArrayByLong(mDayUsedValue2);
			String[] detailInfo_month = NWM_Utils.getFlowStringArrayByLong(mUsedValue2);
			mMobileTodayUsedText.setText(detailInfo_today[0]);
			mMobileMonthUsedText.setText(detailInfo_month[0]);
			mMobileTodayUnitText.setText(detailInfo_today[1]);
			mMobileMonthUnitText.setText(detailInfo_month[1]);

			mSim2Indication.setImageResource(R.drawable.nwm_select_sim);
			mSim1Indication.setImageResource(R.drawable.nwm_unselect_sim);
			mSim2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelSize(R.dimen.nwm_middle_text_size));
			mSim2Text.setAlpha(1.0f);
			mSim1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelSize(R.dimen.nwm_small_text_size));
			mSim1Text.setAlpha(0.5f);

			if(mSuiteValue2 == 0 || !NWM_Utils.getSim2Insert(this)){
				mNetworkStatus = NetworkStatus.SUITE_NOT_SETTED;
				mCircleView.setBackgroundResource(R.drawable.nwm_suit_notset);
				mLeftPrifixText.setVisibility(View.INVISIBLE);
		        mLeftValueText.setVisibility(View.INVISIBLE);
		        mLeftUnitText.setVisibility(View.INVISIBLE);
			}else{
				mCircleView.setBackgroundResource(R.drawable.nwm_circle);
				mLeftPrifixText.setVisibility(View.VISIBLE);
		        mLeftValueText.setVisibility(View.VISIBLE);
		        mLeftUnitText.setVisibility(View.VISIBLE);
				if (mUsedValue2 >= mSuiteValue2) {
					String[] detailInfo_month_overuse = NWM_Utils.getFlowStringArrayByLong(mUsedValue2-mSuiteValue2);

					if (mLeftValueText.getPaint().measureText(detailInfo_month_overuse[0]) > this
							.getResources().getDimensionPixelSize(R.dimen.nwm_wavevalue_text_maxwidth)) {
						mLeftValueText.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources()
											.getDimensionPixelSize(
													R.dimen.nwm_small_large_text_size));
					}

					mLeftValueText.setText(detailInfo_month_overuse[0]);
					mLeftUnitText
							.setText(detailInfo_month_overuse[1]);
					mLeftPrifixText.setText(R.string.nwm_month_overdraft_text);
				} else {
					String[] detailInfo_month_left = NWM_Utils.getFlowStringArrayByLong(mSuiteValue2-mUsedValue2);

					if (mLeftValueText.getPaint().measureText(detailInfo_month_left[0]) > this
							.getResources().getDimensionPixelSize(R.dimen.nwm_wavevalue_text_maxwidth)) {
						mLeftValueText.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources()
											.getDimensionPixelSize(
													R.dimen.nwm_small_large_text_size));
					}
					mLeftValueText.setText(detailInfo_month_left[0]);
					mLeftUnitText.setText(detailInfo_month_left[1]);
					mLeftPrifixText.setText(R.string.nwm_month_left_text);
				}
			}
		}
	}

	/**
	 * Colours the screen from the shown SIM's status. Warn or limit statuses use the second colour
	 * and the red-named root colour; the other statuses use the first colour. It also copies that
	 * SIM's status into mNetworkStatus and pushes its level to the wave. Nothing happens once the
	 * wave view has been released in onDestroy.
	 */
	private void updateNetworkStatus() {
		if (mNetWorkWave != null) {
			if (mActiveSim == NWM_GlobalConfig.SIM1_INDEX) {
				if (mNetworkStatusSim1 == NetworkStatus.SUITE_NOT_SETTED
						|| mNetworkStatusSim1 == NetworkStatus.MONTHLY_ENOUGH) {
					mHightLightImage.setBackgroundColor(0xff00bcfa);
					mBackgroundImage.setBackgroundColor(0xff00bcfa);
					mRootLayout.setBackgroundColor(getResources().getColor(
							R.color.nwm_status_background_color));
				} else if (mNetworkStatusSim1 == NetworkStatus.MONTHLY_LITTLE
						|| mNetworkStatusSim1 == NetworkStatus.MONTHLY_WARN) {
					mHightLightImage.setBackgroundColor(0xfff14b3e);
					mBackgroundImage.setBackgroundColor(0xfff14b3e);
					mRootLayout.setBackgroundColor(getResources().getColor(
							R.color.nwm_status_bar_transparent_red_color));
				} else {
					mHightLightImage.setBackgroundColor(0xff00bcfa);
					mBackgroundImage.setBackgroundColor(0xff00bcfa);
					mRootLayout.setBackgroundColor(getResources().getColor(
							R.color.nwm_status_background_color));
				}
				mNetworkStatus = mNetworkStatusSim1;
				mNetWorkWave.setNetworkStatusValue(mHostProgressSim1);
			} else if (mActiveSim == NWM_GlobalConfig.SIM2_INDEX) {
				if (mNetworkStatusSim2 == NetworkStatus.SUITE_NOT_SETTED
						|| mNetworkStatusSim2 == NetworkStatus.MONTHLY_ENOUGH) {
					mHightLightImage.setBackgroundColor(0xff00bcfa);
					mBackgroundImage.setBackgroundColor(0xff00bcfa);
					mRootLayout.setBackgroundColor(getResources().getColor(
							R.color.nwm_status_background_color));
				} else if (mNetworkStatusSim2 == NetworkStatus.MONTHLY_LITTLE
						|| mNetworkStatusSim2 == NetworkStatus.MONTHLY_WARN) {
					mHightLightImage.setBackgroundColor(0xfff14b3e);
					mBackgroundImage.setBackgroundColor(0xfff14b3e);
					mRootLayout.setBackgroundColor(getResources().getColor(
							R.color.nwm_status_bar_transparent_red_color));

				} else {
					mHightLightImage.setBackgroundColor(0xff00bcfa);
					mBackgroundImage.setBackgroundColor(0xff00bcfa);
					mRootLayout.setBackgroundColor(getResources().getColor(
							R.color.nwm_status_background_color));
				}
				mNetworkStatus = mNetworkStatusSim2;
				mNetWorkWave.setNetworkStatusValue(mHostProgressSim2);
			} else {
				mHightLightImage.setBackgroundColor(0xff00bcfa);
				mBackgroundImage.setBackgroundColor(0xff00bcfa);
				mRootLayout.setBackgroundColor(getResources().getColor(
						R.color.nwm_status_background_color));

			}
		}

	}

	/**
	 * requestWindowFeature must come before content is set, as Android requires. setupCalendar
	 * runs first so any daily reset happens before figures are read, and initSimActiveId runs
	 * before setupViews because setupViews draws the chosen SIM.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setupCalendar();
		mBS_WriteToSdcard = BS_WriteToSdcard.getInstance(this);

		initSimActiveId(this);
		mWlanInfo = NWM_Utils.getWlanInfo(this);

		isShowUpdate = true;

		setContentView(R.layout.nwm_mainactivity);

		setupViews();

		// Created on the main thread, so its messages run there. This lets the timer thread
		// trigger view updates without touching views itself.
		UpdateHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == AUTO_ADJUST_UPDATE) {
					updateMobileView();
				} else if (msg.what == SIM_STATE_CHANGE) {
					initSimActiveId(NWM_MainActivity.this);
					updateMobileView();
				} else if (msg.what == UP_VIEW_MSG) {
					// Skips the redraw while the screen is paused or a flip is in progress;
					// otherwise a refresh could overwrite the mid-rotation text swap.
					if (isShowUpdate && !isAnimate) {
						updateMobileView();
						updateWlanView();
					}
				}

			}
		};

		if (UpdateHandler != null) {
			// Posts an immediate refresh so fresh figures appear right after creation, before the
			// timer's first tick.
			UpdateHandler.sendEmptyMessage(UP_VIEW_MSG);
		}

		mTimer = new Timer();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				if (isShowUpdate && !isAnimate) {
					Message msg = new Message();
					msg.what = UP_VIEW_MSG;
					if (UpdateHandler != null) {
						UpdateHandler.sendEmptyMessage(UP_VIEW_MSG);
					}
				}
			}

		};
		// First tick after 1000 ms, then one every 5000 ms until onDestroy cancels the timer.
		mTimer.schedule(mTimerTask, 1000, 5000);
	}

	public void showNetworkDetail() {
		// Records an event code, then opens the detail screen with the shown SIM index in the
		// "SIMCARD" extra.
		mBS_WriteToSdcard.setBuryAcId6("0201");
		Intent intent = new Intent();
		intent.setClass(NWM_MainActivity.this, NWM_DetailActivity.class);
		intent.putExtra("SIMCARD", mActiveSim);
		startActivity(intent);
	}

	public void showNetworkSetting() {

		if (this.getParent() == null) {

			this.getParent();
		}

		// Passes the current month and day to the settings screen. setClass makes the intent
		// explicit, so the action string is only carried along. Request code 0 equals
		// NETWORK_SETTING, which onActivityResult handles.
		mBS_WriteToSdcard.setBuryAcId6("0204");
		Intent intent = new Intent(
				"com.obtezo.security.network.setting");
		intent.putExtra("month", mMonth);
		intent.putExtra("today", mToday);
		intent.setClass(NWM_MainActivity.this, NWM_SettingActivity.class);
		startActivityForResult(intent, 0);

	}

	@Override
	public void onClick(View v) {
		// Only the apps-traffic button is handled here. The circle also uses this listener, but
		// circle gestures are handled through onTouch.
		if (v.getId() == R.id.nwm_apps_traffic_button) {
			showNetworkDetail();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {

			if (id == R.id.nwm_circle_imageView) {
				mNetWorkWave.setWaveSilent(true);
			}
		} else if (action == MotionEvent.ACTION_UP) {

			if (id == R.id.nwm_circle_imageView) {
				mNetWorkWave.setWaveSilent(false);
			}
		}
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Listens to the circle's 3D flip. At the start it freezes refreshes; at the end it either
	 * starts colour animations, which finish the SIM switch, or switches at once when both SIMs
	 * share a colour group.
	 */
	class DisplayNextView implements Animation.AnimationListener {
		public DisplayNextView() {
		}

		public void onAnimationStart(Animation animation) {
			// Blocks refreshes and further flings for the whole flip, and silences the wave during
			// the rotation.
			isAnimate = true;
			mNetWorkWave.setWaveSilent(true);
			mBS_WriteToSdcard.setBuryAcId6("0200");
		}

		public void onAnimationEnd(Animation animation) {
			mNetWorkWave.setWaveSilent(false);
			if (mActiveSim == NWM_GlobalConfig.SIM1_INDEX) {
				// The wave glides from the current SIM's level to the other SIM's level over 3.5
				// s, but only when the two differ.
				if (mHostProgressSim1 != mHostProgressSim2) {
					mNetWorkWave.waveAnimateEffect(WAVE_ANIMITE_DURATION,
							mHostProgressSim1, mHostProgressSim2);
				}
				// Colour animation runs only when the two SIMs fall in different colour groups:
				// this branch covers a warning SIM1 going to a normal SIM2. mActiveSim is not
				// switched here; AnimatorListenerClass switches it when the background animator
				// ends.
				if ((mNetworkStatusSim2 == NetworkStatus.SUITE_NOT_SETTED || mNetworkStatusSim2 == NetworkStatus.MONTHLY_ENOUGH)
						&& (mNetworkStatusSim1 == NetworkStatus.MONTHLY_LITTLE || mNetworkStatusSim1 == NetworkStatus.MONTHLY_WARN)) {
					ObjectAnimator animator = (ObjectAnimator) AnimatorInflater
							.loadAnimator(getBaseContext(),
									R.animator.redtoblueanimation);

					// A second animator from the same resource drives the root layout's colour.
					// Its listener pins the root to the red-named resource at the start and to the
					// normal resource at the end.
					ObjectAnimator animatorchgtored = (ObjectAnimator) AnimatorInflater
							.loadAnimator(getBaseContext(),
									R.animator.redtoblueanimation);
					animatorchgtored.setEvaluator(new ArgbEvaluator());
					animatorchgtored.setTarget(mRootLayout);
					animatorchgtored
							.addListener(new android.animation.Animator.AnimatorListener() {
								public void onAnimationStart(
										Animator animation) {
									mRootLayout.setBackgroundColor(getResources().getColor(R.color.nwm_status_bar_transparent_red_color));
								}

								@Override
								public void onAnimationRepeat(
										Animator animation) {

								}

								@Override
								public void onAnimationEnd(Animator animation) {
									mRootLayout.setBackgroundColor(getResources().getColor(R.color.nwm_status_background_color));						
								}

								@Override
								public void onAnimationCancel(
										Animator animation) {

								}
							});
					animator.setEvaluator(new ArgbEvaluator());
					animator.setTarget(mBackgroundImage);
					animator.addListener(new AnimatorListenerClass());
					animator.start();
					animatorchgtored.start();
				} else if ((mNetworkStatusSim1 == NetworkStatus.SUITE_NOT_SETTED || mNetworkStatusSim1 == NetworkStatus.MONTHLY_ENOUGH)
						&& (mNetworkStatusSim2 == NetworkStatus.MONTHLY_LITTLE || mNetworkStatusSim2 == NetworkStatus.MONTHLY_WARN)) {

					ObjectAnimator animator = (ObjectAnimator) AnimatorInflater
							.loadAnimator(getBaseContext(),
									R.animator.bluetoredanimation);

					ObjectAnimator animatorchgtored = (ObjectAnimator) AnimatorInflater
							.loadAnimator(getBaseContext(),
									R.animator.bluetoredanimation);
					animatorchgtored.setEvaluator(new ArgbEvaluator());
					animatorchgtored.setTarget(mRootLayout);
					animatorchgtored
							.addListener(new android.animation.Animator.AnimatorListener() {
								public void onAnimationStart(
										Animator animation) {
									mRootLayout.setBackgroundColor(getResources().getColor(R.color.nwm_status_background_color));
								}

								@Override
								public void onAnimationRepeat(
										Animator animation) {

								}

								@Override
								public void onAnimationEnd(Animator animation) {
									mRootLayout.setBackgroundColor(getResources().getColor(R.color.nwm_status_bar_transparent_red_color));						
								}

								@Override
								public void onAnimationCancel(
										Animator animation) {

								}
							});

					animator.setEvaluator(new ArgbEvaluator());
					animator.setTarget(mBackgroundImage);
					animator.addListener(new AnimatorListenerClass());
					animator.start();
					animatorchgtored.start();
				} else {
					mActiveSim = NWM_GlobalConfig.SIM2_INDEX;
					isAnimate = false;
					updateNetworkStatus();
					updateSimInfo();
				}

			} else if (mActiveSim == NWM_GlobalConfig.SIM2_INDEX) {
				if (mHostProgressSim1 != mHostProgressSim2) {
					mNetWorkWave.waveAnimateEffect(WAVE_ANIMITE_DURATION,
							mHostProgressSim2, mHostProgressSim1);
				}
				if ((mNetworkStatusSim2 == NetworkStatus.SUITE_NOT_SETTED || mNetworkStatusSim2 == NetworkStatus.MONTHLY_ENOUGH)
						&& (mNetworkStatusSim1 == NetworkStatus.MONTHLY_LITTLE || mNetworkStatusSim1 == NetworkStatus.MONTHLY_WARN)) {

					ObjectAnimator animator = (ObjectAnimator) AnimatorInflater
							.loadAnimator(getBaseContext(),
									R.animator.bluetoredanimation);

					ObjectAnimator animatorchgtored = (ObjectAnimator) AnimatorInflater
							.loadAnimator(getBaseContext(),
									R.animator.bluetoredanimation);
					animatorchgtored.setEvaluator(new ArgbEvaluator());
					animatorchgtored.setTarget(mRootLayout);
					animatorchgtored
							.addListener(new android.animation.Animator.AnimatorListener() {
								public void onAnimationStart(
										Animator animation) {
									mRootLayout.setBackgroundColor(getResources().getColor(R.color.nwm_status_background_color));
								}

								@Override
								public void onAnimationRepeat(
										Animator animation) {

								}

								@Override
								public void onAnimationEnd(Animator animation) {
									mRootLayout.setBackgroundColor(getResources().getColor(R.color.nwm_status_bar_transparent_red_color));						
								}

								@Override
								public void onAnimationCancel(
										Animator animation) {

								}
							});

					animator.setEvaluator(new ArgbEvaluator());
					animator.setTarget(mBackgroundImage);
					animator.addListener(new AnimatorListenerClass());
					animator.start();
					animatorchgtored.start();
				} else if ((mNetworkStatusSim1 == NetworkStatus.SUITE_NOT_SETTED || mNetworkStatusSim1 == NetworkStatus.MONTHLY_ENOUGH)
						&& (mNetworkStatusSim2 == NetworkStatus.MONTHLY_LITTLE || mNetworkStatusSim2 == NetworkStatus.MONTHLY_WARN)) {

					ObjectAnimator animator = (ObjectAnimator) AnimatorInflater
							.loadAnimator(getBaseContext(),
									R.animator.redtoblueanimation);

					ObjectAnimator animatorchgtored = (ObjectAnimator) AnimatorInflater
							.loadAnimator(getBaseContext(),
									R.animator.redtoblueanimation);
					animatorchgtored.setEvaluator(new ArgbEvaluator());
					animatorchgtored.setTarget(mRootLayout);
					animatorchgtored
							.addListener(new android.animation.Animator.AnimatorListener() {
								public void onAnimationStart(
										Animator animation) {
									mRootLayout.setBackgroundColor(getResources().getColor(R.color.nwm_status_bar_transparent_red_color));
								}

								@Override
								public void onAnimationRepeat(
										Animator animation) {

								}

								@Override
								public void onAnimationEnd(Animator animation) {
									mRootLayout.setBackgroundColor(getResources().getColor(R.color.nwm_status_background_color));						
								}

								@Override
								public void onAnimationCancel(
										Animator animation) {

								}
							});

					animator.setEvaluator(new ArgbEvaluator());
					animator.setTarget(mBackgroundImage);
					animator.addListener(new AnimatorListenerClass());
					animator.start();
					animatorchgtored.start();
				} else {
					mActiveSim = NWM_GlobalConfig.SIM1_INDEX;
					isAnimate = false;
					updateNetworkStatus();
					updateSimInfo();
				}
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		/**
		 * Finishes a flip that used colour animation. Both end and cancel clear isAnimate and
		 * toggle mActiveSim, so a cancelled animation cannot leave flings blocked. Only end shows
		 * the highlight image again, which onAnimationStart hid.
		 */
		@SuppressLint("NewApi")
		class AnimatorListenerClass implements Animator.AnimatorListener {

			@Override
			public void onAnimationCancel(Animator animation) {
				isAnimate = false;
				if (mActiveSim == NWM_GlobalConfig.SIM1_INDEX) {
					mActiveSim = NWM_GlobalConfig.SIM2_INDEX;
				} else if (mActiveSim == NWM_GlobalConfig.SIM2_INDEX) {
					mActiveSim = NWM_GlobalConfig.SIM1_INDEX;
				}
				updateNetworkStatus();
				updateSimInfo();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isAnimate = false;
				if (mActiveSim == NWM_GlobalConfig.SIM1_INDEX) {
					mActiveSim = NWM_GlobalConfig.SIM2_INDEX;
				} else if (mActiveSim == NWM_GlobalConfig.SIM2_INDEX) {
					mActiveSim = NWM_GlobalConfig.SIM1_INDEX;
				}
				updateNetworkStatus();
				mHightLightImage.setVisibility(android.view.View.VISIBLE);
				updateSimInfo();

			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
				mHightLightImage.setVisibility(android.view.View.INVISIBLE);

			}

		}
	}

	class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (NWM_Utils.isSingleSIMProject(NWM_MainActivity.this)) {
				return true;
			}
			if (e1.getX() - e2.getX() > MINSTANCE) {
				if (Math.abs(velocityX) > MINVELOCITY) {

					if (isAnimate)
						return true;

					// Reloads both SIMs' figures before rotating, so the text swap at the halfway
					// point shows current numbers.
					updateNetworkInfo();

					// The flip pivots on the centre of the circle layout. For a 400 by 300 layout,
					// the pivot is at 200, 150.
					float centerX = mCircleviewLayout.getWidth() / 2.0f;
					float centerY = mCircleviewLayout.getHeight() / 2.0f;
					Rotate3dAnimation rotation = new Rotate3dAnimation(360,
							180, centerX, centerY);
					rotation.setDuration(ANIMITE_DURATION);
					// A left fling keeps the final transformation after it ends, while a right
					// fling drops it. At the end both compute 180 minus 180, which is 0 degrees.
					rotation.setFillAfter(true);
					rotation.setInterpolator(new AccelerateInterpolator());
					rotation.setAnimationListener(new DisplayNextView());
					mCircleviewLayout.startAnimation(rotation);

				}
			} else if (e2.getX() - e1.getX() > MINSTANCE) {
				if (Math.abs(velocityX) > MINVELOCITY) {

					if (isAnimate)
						return true;

					updateNetworkInfo();

					float centerX = mCircleviewLayout.getWidth() / 2.0f;
					float centerY = mCircleviewLayout.getHeight() / 2.0f;
					Rotate3dAnimation rotation = new Rotate3dAnimation(0, 180,
							centerX, centerY);
					rotation.setDuration(ANIMITE_DURATION);
					rotation.setFillAfter(false);
					rotation.setInterpolator(new AccelerateInterpolator());
					rotation.setAnimationListener(new DisplayNextView());
					mCircleviewLayout.startAnimation(rotation);

				}

			}
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (mNetworkStatus == NetworkStatus.SUITE_NOT_SETTED) {
				showNetworkSetting();
			}
			return false;
		}

	}

	/**
	 * Rotates the view about the Y axis through a camera, pushing it away in depth until the
	 * midpoint. Past halfway it changes the mobile texts to the other SIM once, so the back face
	 * shows the new figures.
	 */
	public class Rotate3dAnimation extends Animation {
		private final float mFromDegrees;
		private final float mToDegrees;
		private final float mCenterX;
		private final float mCenterY;
		private Camera mCamera;

		public final static float DEPTH_Z = 310;

		/**
		 * Guards the halfway text swap so it happens once per flip. Each fling creates a new
		 * instance, so the flag starts false for every flip.
		 */
		private boolean refresh = false;

		/**
		 * Creates a new 3D rotation on the Y axis. The rotation is defined by
		 * its start angle and its end angle. Both angles are in degrees. The
		 * rotation is performed around a center point on the 2D space, defined
		 * by a pair of X and Y coordinates, called centerX and centerY. During
		 * the animation a translation on the Z axis (depth) is performed that
		 * reaches DEPTH_Z halfway through.
		 * 
		 * @param fromDegrees
		 *            the start angle of the 3D rotation
		 * @param toDegrees
		 *            the end angle of the 3D rotation
		 * @param centerX
		 *            the X center of the 3D rotation
		 * @param centerY
		 *            the Y center of the 3D rotation
		 */
		public Rotate3dAnimation(float fromDegrees, float toDegrees,
				float centerX, float centerY) {
			mFromDegrees = fromDegrees;
			mToDegrees = toDegrees;
			mCenterX = centerX;
			mCenterY = centerY;
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The camera is created here because the framework calls initialize before the first
			// applyTransformation.
			mCamera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			final float fromDegrees = mFromDegrees;
			// Linear interpolation between the two angles. For 0 to 180 at a time of 0.75 this
			// gives 135 degrees.
			float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

			final float centerX = mCenterX;
			final float centerY = mCenterY;
			final Camera camera = mCamera;

			final boolean translateBack = interpolatedTime > 0.5f ? true : false;
			if (translateBack) {
				// Subtracting 180 keeps the second half readable instead of mirrored. Continuing
				// the example, 135 becomes -45, and the angle reaches 0 at the end.
				degrees = degrees - 180;
				// past halfway, show the other SIM's figures once
				if (! refresh) {
					if (mActiveSim == NWM_GlobalConfig.SIM2_INDEX) {
						updateNetworkMobileText(NWM_GlobalConfig.SIM1_INDEX);
					} else if (mActiveSim == NWM_GlobalConfig.SIM1_INDEX) {
						updateNetworkMobileText(NWM_GlobalConfig.SIM2_INDEX);
					}
					refresh = true;		
				}
			}
			// Depth rises to 155 at the midpoint and falls back to 0. At a time of 0.25 it is (0.5
			// - 0.25) * 310 = 77.5.
			float depthz = (0.5f - Math.abs(interpolatedTime - 0.5f)) * DEPTH_Z;

			final Matrix matrix = t.getMatrix();
			// Saving and restoring leaves the camera neutral for the next frame, so translations
			// and rotations do not pile up.
			camera.save();
			camera.translate(0.0f, 0.0f, depthz);
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();

			// Moves the pivot to the origin before the camera matrix and back after, so the view
			// turns about its centre rather than its top-left corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}

	
	public void showToast(String toastString, int dur) {
		// Shows a short message using the given duration constant from Toast.
		Toast.makeText(getBaseContext(), toastString, dur).show();
	}

	@Override
	protected void onDestroy() {
		isShowUpdate = false;
		if (UpdateHandler != null) {
			UpdateHandler = null;
		}

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

		if (mNetWorkWave != null) {
			mNetWorkWave.toDestroy();
			mNetWorkWave = null;
		}

		if (mBS_WriteToSdcard != null) {
			mBS_WriteToSdcard = null;
		}
		network_titlebar = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Refreshes pause while the screen is hidden; the timer keeps ticking, but both checks see
		// the flag off.
		isShowUpdate = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws at once on return instead of waiting up to five seconds for the next tick.
		isShowUpdate = true;

		updateMobileView();
		updateWlanView();

	}

	/**
	 * Reloads the shown SIM's config string and labels both SIM slots. A label shows the operator
	 * name when it is known, a generic SIM name when it is not, and the not-inserted text for an
	 * empty slot. A single-SIM phone uses the single-SIM text for slot one.
	 */
	public void updateSimInfo() {

		if (mActiveSim == NWM_GlobalConfig.SIM1_INDEX) {
			mSimInfo = NWM_Utils.getSim1ConfigInfo(this);
		} else if (mActiveSim == NWM_GlobalConfig.SIM2_INDEX) {
			mSimInfo = NWM_Utils.getSim2ConfigInfo(this);
		}
		if (NWM_Utils.getSim1Insert(this)) {
			String simOperater = NWM_Utils.getSim1Operator(this);
			if (TextUtils.isEmpty(simOperater)) {
				if (NWM_Utils.isSingleSIMProject(this)) {
					mSim1Text
							.setText(R.string.nwm_sim_single_text);
				} else {
					mSim1Text.setText(R.string.nwm_sim1_text);
				}
			} else {
				mSim1Text.setText(simOperater);
			}
		} else {
			mSim1Text
					.setText(R.string.nwm_not_insert_sim_text);
		}

		if (NWM_Utils.getSim2Insert(this)) {
			String simOperater2 = NWM_Utils.getSim2Operator(this);
			if (TextUtils.isEmpty(simOperater2)) {
				mSim2Text.setText(R.string.nwm_sim2_text);
			} else {
				mSim2Text.setText(simOperater2);
			}
		} else {
			mSim2Text
					.setText(R.string.nwm_not_insert_sim_text);
		}

	}

	public void updateMobileView() {
		// The order matters. Figures must be loaded before the texts are drawn, and
		// updateNetworkStatus runs last so its mNetworkStatus value replaces the one set while
		// drawing the texts.
		updateSimInfo();
		updateNetworkInfo(); // 更新流量数据
		updateNetworkMobileText(mActiveSim);
		updateNetworkStatus(); // 更新状态颜色与水波进度

	}

	public void updateWlanView() {
		// Adds up today's and this month's usage over every WLAN row in the table. A null list
		// leaves both totals at zero.
		long wlanDay1 = 0;
		long wlanMonth1 = 0;

		List<NWM_TrafficModel> wlanModelList = NWM_DBTableDAO
				.getDao(this)
				.getTrafficType("wifi");
		if (wlanModelList != null) {
			for (int i = 0; i < wlanModelList.size(); i++) {
				NWM_TrafficModel model = wlanModelList.get(i);

				wlanDay1 += model.getDayUsed();
				wlanMonth1 += model.getUsed();
			}
		}

		long wlanDay = wlanDay1 - 0 / 2;
		long wlanMonth = wlanMonth1 - 0 / 2;
		String[] detailInfo_today_wifi = NWM_Utils.getFlowStringArrayByLong(wlanDay);
		String[] detailInfo_month_wifi = NWM_Utils.getFlowStringArrayByLong(wlanMonth);

		mWlanTodayUsedText.setText(detailInfo_today_wifi[0]);
		mWlanMonthUsedText.setText(detailInfo_month_wifi[0]);
		mWlanTodayUnitText.setText(detailInfo_today_wifi[1]);
		mWlanMonthUnitText.setText(detailInfo_month_wifi[1]);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a successful result is handled. Code 0 comes from the settings screen and code 1
		// matches AUTO_ADJUST_UPDATE; both redraw the mobile figures and then start a service
		// request carrying the shown SIM index as "simid".
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case NETWORK_SETTING:
			case AUTO_ADJUST_UPDATE:
				updateMobileView();

				Intent intent1 = C_SC_Service_Communication
						.getServiceIntent(6100);
				intent1.putExtra(
						"simid",
						mActiveSim);
				C_SC_Service_Communication.startServiceForIntent(this, intent1);
				break;
			}

		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		showNetworkSetting();
	}

	@Override
	public void onCenterClick() {

	}
}
