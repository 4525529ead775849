/*
 * Shows traffic usage for the selected SIM slot: a centre readout of the remaining or exceeded
 * monthly allowance, day and month totals, a wave chart filled to the used percentage, and header
 * colours that switch to the warning scheme once usage reaches a stored reminder or limit
 * percentage. onCreate rolls daily counters over in initCalendar, picks the slot in
 * loadSimSettings, inflates the layout and wires views in initViews, which ends in loadAndRender;
 * onResume repeats loadAndRender. loadAndRender re-reads the stored usage strings, parses them in
 * loadUsageData, then draws them for simSlot through updateNetworkMobileText and updateBackground.
 * Usage records are key:value strings read and written through NetworkUtils, and the views are
 * also handed to a shared NetworkChangeCallBack so it can update them.
 */
package com.obtezo.security.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.view.util.AnimationScheduler;
import com.tallalix.view.util.ImageBlurUtil;
import com.obtezo.security.common.TitleBar;
import com.obtezo.security.lite.R;

import java.util.Calendar;

/**
 * Handles its own button clicks and touches on the centre image. Fields ending in Raw are filled
 * by loadUsageData, while the plain mobile totals are filled once by initViews from
 * currentSimData.
 */
@SuppressLint("ResourceAsColor")
public class NetworkActivity extends Activity 
		implements View.OnClickListener, View.OnTouchListener
{
    /**
     * Only ever set to false, by clearPendingReset during onCreate.
     */
    private boolean pendingReset;
    /**
     * These four come from currentSimData in initViews; mobileMonthRemain is suite minus used, so
     * it goes negative once the allowance is exceeded.
     */
    private long mobileDayUsed;
    private long mobileMonthUsed;
    private long mobileSuiteMonth;
    private long mobileMonthRemain;
    private Calendar calendar;
    /**
     * Month is stored as 1-12 and, together with the day and the month's last day, is passed to
     * the settings screen.
     */
    private int currentMonth;
    private int currentDay;
    private int maxDay;
    /**
     * Set by updateBackground to the selected slot's status, or forced to SUITE_NOT_SETTED by
     * updateNetworkMobileText when no allowance is shown.
     */
    public SuiteState currentStatus;
    /**
     * Raised by initCalendar when the counters were rolled over; bindChangeCallBack consumes it
     * and clears it.
     */
    private boolean dayChanged;
    /**
     * Copies of the selected slot's data and config strings, kept in step with simSlot by
     * loadSimSettings and refreshViews.
     */
    private String currentSimData;
    private String currentSimConfig;
    private String wlanData;
    private String wlanConfig;
    /**
     * Set when no SIM info string is stored after the request; it is never reset to false in this
     * class.
     */
    private boolean noSimData;
    private SimInfo simInfoSlot1;
    private SimInfo simInfoSlot2;
    private GestureDetector gestureDetector;
    /**
     * Static, so it is replaced on each onCreate and cleared in onDestroy.
     */
    public static Handler handler;
    /**
     * Used percentages from 0 to 100, fed to the wave view by updateBackground.
     */
    int wlanPercent;
    int mobilePercent;
    /**
     * Holds the saved SIM slot read in onCreate.
     */
    private int networkType;
    public SuiteState mobileStatus;
    /**
     * Thresholds read from the first slot's string under sim_remind_percent: and
     * sim_limit_percent:.
     */
    int mobileRemindPercent;
    int mobileLimitPercent;
    /**
     * Raw byte counts for the first SIM slot, from getSimOneData.
     */
    long mobileDayUsedRaw;
    long mobileMonthUsedRaw;
    long mobileSuiteMonthRaw;
    long mobileMonthRemainRaw;
    /**
     * Despite the wlan prefix, these hold the second SIM slot's values, read from getSimTwoData
     * with the same mobile_ keys.
     */
    public SuiteState wlanStatus;
    int wlanRemindPercent;
    int wlanLimitPercent;
    long wlanDayUsedRaw;
    long wlanMonthUsedRaw;
    long wlanSuiteMonthRaw;
    long wlanMonthRemainRaw;

    // Change callback & UI refs
    NetworkChangeCallBack changeCallBack;
    /**
     * The centre readout: status label, numeric value and unit, hidden when no allowance applies.
     */
    private TextView statusLabel;
    private TextView unitText;
    private TextView valueText;
    ImageView headerBackground;
    private FrameLayout contentFrame;
    FrameLayout chartFrame;
    ImageView circleView;
    private ImageView backgroundImage;
    private ImageView mobileIcon;
    private ImageView wlanIcon;
    private TextView mobileStatusText;
    private TextView wlanStatusText;
    LinearLayout contentLayout;
     
    /**
     * Hidden in initViews, though its click listener is still registered.
     */
    private Button firewallButton;
    private Button detailButton;
    NetWorkWaveView waveView;
    private TextView wlanDayText;
    private TextView mobileDayText;
    private TextView wlanMonthText;
    private TextView mobileMonthText;
    private TextView wlanDayUnitText;
    private TextView mobileDayUnitText;
    private TextView wlanMonthUnitText;
    private TextView mobileMonthUnitText;
 
    boolean loaded = false;
    /**
     * Selected slot, 0 or 1; loadSimSettings clamps out-of-range saved values to 0.
     */
    int simSlot = 0;
    private TitleBar titleBar;
    /**
     * Set when the launching intent carries the data-usage action from system settings.
     */
    private boolean openedFromSettings = false;
	
	/**
	 * Draws the day and month totals and the centre readout for one slot. With an allowance of
	 * 1000 and 1200 used, the readout shows the formatted 200 with the over-traffic label; with
	 * 300 used it shows 700 with the remain label.
	 */
	private void updateNetworkMobileText(int simSlotIndex) {
		Log.d("NetworkActivity", "debug updateNetworkMobileText" + simSlotIndex+","+simSlot);	
		if (simSlotIndex == 0) {
			// formatTraffic returns the number at index 0 and its unit at index 1.
			String[] todayUsed = NetworkUtils.formatTraffic(mobileDayUsedRaw);
			String[] monthUsed = NetworkUtils
					.formatTraffic(mobileMonthUsedRaw);
			mobileIcon.setImageResource(R.drawable.n_switch_selected);
			wlanIcon.setImageResource(R.drawable.n_switch_unselected);
			// The selected slot's label gets the larger size and full opacity; the other is drawn
			// smaller at half opacity.
			mobileStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelSize(R.dimen.SimCard_Selecttext_TextSize));

			mobileStatusText.setAlpha(1.0f);

			wlanStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelSize(R.dimen.NetWlan_text_nSelect));
			wlanStatusText.setAlpha(0.5f);
						
			mobileDayText.setText(todayUsed[0]);
			mobileMonthText.setText(monthUsed[0]);
			mobileDayUnitText.setText(todayUsed[1]);
			mobileMonthUnitText.setText(monthUsed[1]);
			// No allowance set, or the first SIM unavailable, hides the readout and shows the
			// add-firewall image instead.
			if (mobileSuiteMonthRaw == 0
					|| !NetworkUtils
							.isSimOneAvailable(NetworkActivity.this)) {
				currentStatus = SuiteState.SUITE_NOT_SETTED;
				backgroundImage
						.setBackgroundResource(R.drawable.messages_addfirewall);
				statusLabel.setVisibility(View.INVISIBLE);
				valueText.setVisibility(View.INVISIBLE);
				unitText.setVisibility(View.INVISIBLE);
			} else {
				backgroundImage
						.setBackgroundResource(R.drawable.open_fw_1);
				statusLabel.setVisibility(View.VISIBLE);
				valueText.setVisibility(View.VISIBLE);
				unitText.setVisibility(View.VISIBLE);
				String[] remainValue;
				if (mobileMonthUsedRaw >= mobileSuiteMonthRaw) {
					remainValue = NetworkUtils
							.formatTraffic((mobileMonthUsedRaw-mobileSuiteMonthRaw));
					// When the number would be wider than the chart value size, the value text
					// switches to the smaller centre unit size so it fits.
					if (valueText.getPaint().measureText(remainValue[0]) > getResources()
							.getDimensionPixelSize(R.dimen.TrafficFlow_Chart_value_TextSize))
						valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources()
										.getDimensionPixelSize(
												R.dimen.TrafficFlow_center_unit_px));
					valueText.setText(remainValue[0]);
					unitText.setText(remainValue[1]);
					statusLabel.setText(R.string.Net_over_traffic);

				} else {
					remainValue = NetworkUtils
							.formatTraffic((mobileSuiteMonthRaw-mobileMonthUsedRaw));
					if (valueText.getPaint().measureText(remainValue[0]) > getResources()
							.getDimensionPixelSize(R.dimen.TrafficFlow_Chart_value_TextSize))
						valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources()
										.getDimensionPixelSize(
												R.dimen.TrafficFlow_center_unit_px));
					valueText.setText(remainValue[0]);
					unitText.setText(remainValue[1]);
					statusLabel.setText(R.string.Net_remain_traffic);
				}
			}

		} else if (simSlotIndex == 1) {
			String[] todayUsed = NetworkUtils.formatTraffic(wlanDayUsedRaw);
			String[] monthUsed = NetworkUtils
					.formatTraffic(wlanMonthUsedRaw);
			mobileDayText.setText(todayUsed[0]);
			mobileMonthText.setText(monthUsed[0]);
			mobileDayUnitText.setText(todayUsed[1]);
			mobileMonthUnitText.setText(monthUsed[1]);
			wlanIcon.setImageResource(R.drawable.n_switch_selected);
			mobileIcon.setImageResource(R.drawable.n_switch_unselected);
			wlanStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelSize(R.dimen.SimCard_Selecttext_TextSize));

			wlanStatusText.setAlpha(1.0f);
			mobileStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelSize(R.dimen.NetWlan_text_nSelect));
			mobileStatusText.setAlpha(0.5f);
			
			// Same rule as slot 0, but checks the second SIM's availability.
			if (wlanSuiteMonthRaw == 0
					|| !NetworkUtils
							.isSimTwoAvailable(NetworkActivity.this)) {
				currentStatus = SuiteState.SUITE_NOT_SETTED;
				backgroundImage
						.setBackgroundResource(R.drawable.messages_addfirewall);
				statusLabel.setVisibility(View.INVISIBLE);
				valueText.setVisibility(View.INVISIBLE);
				unitText.setVisibility(View.INVISIBLE);
			} else {
				backgroundImage
						.setBackgroundResource(R.drawable.open_fw_1);
				statusLabel.setVisibility(View.VISIBLE);
				valueText.setVisibility(View.VISIBLE);
				unitText.setVisibility(View.VISIBLE);
				String[] remainValue;
				if (wlanMonthUsedRaw >= wlanSuiteMonthRaw) {
					remainValue = NetworkUtils
							.formatTraffic((wlanMonthUsedRaw-wlanSuiteMonthRaw));
					if (valueText.getPaint().measureText(remainValue[0]) > getResources()
							.getDimensionPixelSize(R.dimen.TrafficFlow_Chart_value_TextSize))
						valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources()
										.getDimensionPixelSize(
												R.dimen.TrafficFlow_center_unit_px));
					valueText.setText(remainValue[0]);
					unitText.setText(remainValue[1]);
					statusLabel.setText(R.string.Net_over_traffic);

				} else {
					remainValue = NetworkUtils
							.formatTraffic((wlanSuiteMonthRaw-wlanMonthUsedRaw));
					if (valueText.getPaint().measureText(remainValue[0]) > getResources()
							.getDimensionPixelSize(R.dimen.TrafficFlow_Chart_value_TextSize))
						valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources()
										.getDimensionPixelSize(
												R.dimen.TrafficFlow_center_unit_px));
					valueText.setText(remainValue[0]);
					unitText.setText(remainValue[1]);
					statusLabel.setText(R.string.Net_remain_traffic);
				}
			}
		}
	}
	
	/** Reads the current date and rolls the daily counters over when the day has changed. */
    private void initCalendar() {
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DATE);
        // The last day of this month, for example 29 for February in a leap year.
        maxDay = calendar.getActualMaximum(Calendar.DATE);
        dayChanged = false;
        // Only the day of the month is compared, so a saved 5 and a current 5 in a later month
        // leave the counters untouched.
        if (currentDay != NetworkUtils.getSavedDay(this)) {
            dayChanged = true;
            // Each stored string has its day counter folded into the before-used total and zeroed,
            // then saved back; the day is saved last so the rollover runs once per change.
            NetworkUtils.saveSimOneData(this, computeMobileTodayUsed(NetworkUtils.getSimOneData(this)));
            NetworkUtils.saveSimTwoData(this, computeMobileTodayUsed(NetworkUtils.getSimTwoData(this)));
            NetworkUtils.saveWlanData(this, computeWlanTodayUsed(NetworkUtils.getWlanData(this)));
            NetworkUtils.saveDay(this, currentDay);
        }
    }
	
	/**
	 * Needs setContentView and loadSimSettings first, since it looks up views and reads
	 * currentSimData; it ends by drawing the current slot.
	 */
	private void initViews()
	{
		gestureDetector = new GestureDetector(this, new GestureListener(this));
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		wlanDayText = (TextView) this.findViewById(R.id.day_text_wlan);
		mobileDayText = (TextView) this.findViewById(R.id.day_text);
		wlanMonthText = (TextView) this.findViewById(R.id.month_text_wlan);
		mobileMonthText = (TextView) this.findViewById(R.id.month_text);
		wlanDayUnitText = (TextView) this.findViewById(R.id.day_unit_text_wlan);
		mobileDayUnitText = (TextView) this.findViewById(R.id.day_unit_text);
		wlanMonthUnitText = (TextView) this
				.findViewById(R.id.month_unit_text_wlan);
		mobileMonthUnitText = (TextView) this.findViewById(R.id.month_unit_text);		
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		valueText = (TextView) findViewById(R.id.center_text_value);
		statusLabel = (TextView) findViewById(R.id.center_text_status);
		unitText = (TextView) findViewById(R.id.center_text_unit);
		backgroundImage = (ImageView) findViewById(R.id.center_bg);
                backgroundImage.setImageBitmap(ImageBlurUtil.toBitmap(getResources().getDrawable(R.drawable.open_fw_1)));
		contentFrame = (FrameLayout) findViewById(R.id.flow_charts);
		chartFrame = (FrameLayout) findViewById(R.id.circle_bg_img);
		headerBackground = (ImageView) findViewById(R.id.circle);
		circleView = (ImageView) findViewById(R.id.img_cicle);
		mobileIcon = (ImageView) findViewById(R.id.img_sim_mark);
		wlanIcon = (ImageView) findViewById(R.id.img_wifi_mark);
		mobileStatusText = (TextView) findViewById(R.id.txt_mobile);
		wlanStatusText = (TextView) findViewById(R.id.txt_wifi);
		// The centre image takes touches for the wave freeze and long clicks through the gesture
		// detector.
		backgroundImage.setOnTouchListener(this);
		backgroundImage.setOnClickListener(this);
		backgroundImage.setLongClickable(true);
		mobileDayUsed = NetworkUtils.getLongValue(currentSimData,
				"mobile_day_used:");
		mobileMonthUsed = NetworkUtils.getLongValue(currentSimData,
				"mobile_month_used:");
		mobileSuiteMonth = NetworkUtils.getLongValue(currentSimData,
				"suite_month:");
		mobileMonthRemain = mobileSuiteMonth - mobileMonthUsed;
		waveView = (NetWorkWaveView) findViewById(R.id.wave_view);
		// Runs before the WLAN texts below are filled, so those are set from wlanData rather than
		// by loadAndRender.
		loadAndRender();
		long wlanDayUsed = NetworkUtils.getLongValue(wlanData,
				"wlan_day_used:");
		long wlanMonthUsed = NetworkUtils.getLongValue(wlanData,
				"wlan_month_used:");
		// Shown WLAN totals are the counters minus stored base values; a day counter of 5000 with
		// a base of 2000 displays the formatted 3000.
		long wlanDayUsedBefore = NetworkUtils
				.parseTraffic(NetworkUtils.getWlanDayBase(this));
		long monthDayUsedBefore = NetworkUtils
				.parseTraffic(NetworkUtils.getWlanMonthBase(this));
		String[] wlanDayText_ = NetworkUtils
				.formatTraffic(wlanDayUsed - wlanDayUsedBefore);
		String[] wlanMonthText_ = NetworkUtils
				.formatTraffic(wlanMonthUsed - monthDayUsedBefore);

		wlanDayText.setText(wlanDayText_[0]);
		wlanMonthText.setText(wlanMonthText_[0]);
		wlanDayUnitText.setText(wlanDayText_[1]);
		wlanMonthUnitText.setText(wlanMonthText_[1]);
		findViewById(R.id.title_bar_leftIcon).setTag(this);
		findViewById(R.id.title_bar_rightIcon).setOnClickListener(this);
        firewallButton = (Button) findViewById(R.id.btn_fw_settings);
		firewallButton.setVisibility(View.GONE);
		detailButton = (Button) findViewById(R.id.btn_fw_detail);
		firewallButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
	}
    
    /**
     * Connects the shared callback to this screen's views. If no instance can be obtained the
     * activity shows the conflict toast and closes.
     */
    final void bindChangeCallBack() {
        if (changeCallBack == null) {
            changeCallBack = NetworkChangeCallBack.getInstance(this);
        }
        if (changeCallBack == null) {
        	 Toast.makeText(this, getString(R.string.fw_conflict), Toast.LENGTH_LONG).show();
            finish();
        } else {
            changeCallBack.setMobileViews(valueText, unitText, statusLabel,
                    headerBackground, circleView, backgroundImage);
            changeCallBack.setWlanViews(wlanDayText, mobileDayText,
                    wlanMonthText, mobileMonthText, wlanDayUnitText,
                    mobileDayUnitText, wlanMonthUnitText, mobileMonthUnitText);
            changeCallBack.setWaveView(waveView);
            // All usage strings are handed over before setViewsReady so the callback sees a
            // complete set of views and data.
            changeCallBack.setAllUsageStrings(currentSimData, currentSimConfig,
                    wlanData, wlanConfig);
            changeCallBack.setViewsReady(true);
            // After a day rollover the callback refreshes its date once; the flag is cleared so a
            // later call does not repeat it.
            if (dayChanged) {
                changeCallBack.refreshDate();
                dayChanged = false;
            }
        }
    }

    /** Clear pending reset state. */
    private void clearPendingReset() {
        pendingReset = false;
    }

    /**
     * Reconcile usage data with stored statistics and update the UI. Called on
     * resume and when the views are first set up.
     */
    final void loadAndRender() {
        // On a single-SIM device the slot switcher and WLAN label are hidden and slot 0 is forced.
        if (NetworkUtils.isSingleSim(this)) {
            RelativeLayout simCardLayout = (RelativeLayout) findViewById(R.id.simcard_logo_layout);
            simCardLayout.setVisibility(View.GONE);
            ImageView dualCardImg = (ImageView) findViewById(R.id.img_dualcard_mark);
            dualCardImg.setVisibility(View.GONE);
            TextView wifiText = (TextView) findViewById(R.id.txt_wifi);
            wifiText.setVisibility(View.GONE);
            RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.dual_card_layout);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            simSlot = 0;
        }
        // refreshViews syncs the current strings and callback, loadUsageData recomputes figures,
        // then text and background are redrawn from them.
        refreshViews();
        loadUsageData();
        updateNetworkMobileText(simSlot);
        // 更新背景状态
        updateBackground();
    }

    /**
     * Load the usage data of both SIM slots and compute the remaining
     * traffic, percentages and status.
     */
    final void loadUsageData() {
        String mobileUsage = NetworkUtils.getSimOneData(this);
        // getLongValue reads the number stored after the given key in the usage string.
        mobileRemindPercent = (int) NetworkUtils.getLongValue(mobileUsage,
                "sim_remind_percent:");
        mobileLimitPercent = (int) NetworkUtils.getLongValue(mobileUsage,
                "sim_limit_percent:");
        mobileDayUsedRaw = NetworkUtils.getLongValue(mobileUsage, "mobile_day_used:");
        mobileMonthUsedRaw = NetworkUtils.getLongValue(mobileUsage, "mobile_month_used:");
        mobileSuiteMonthRaw = NetworkUtils.getLongValue(mobileUsage, "suite_month:");
        // Negative when the month's usage exceeds the allowance.
        mobileMonthRemainRaw = mobileSuiteMonthRaw - mobileMonthUsedRaw;

        String wlanUsage = NetworkUtils.getSimTwoData(this);
        wlanRemindPercent = (int) NetworkUtils.getLongValue(wlanUsage,
                "sim_remind_percent:");
        wlanLimitPercent = (int) NetworkUtils.getLongValue(wlanUsage, "sim_limit_percent:");
        wlanDayUsedRaw = NetworkUtils.getLongValue(wlanUsage, "mobile_day_used:");
        wlanMonthUsedRaw = NetworkUtils.getLongValue(wlanUsage, "mobile_month_used:");
        wlanSuiteMonthRaw = NetworkUtils.getLongValue(wlanUsage, "suite_month:");
        wlanMonthRemainRaw = wlanSuiteMonthRaw - wlanMonthUsedRaw;

        // A zero allowance means not set. Otherwise, with 850 used of 1000, limit 90 and reminder
        // 80, the share is 85, so the status is MONTHLY_WARN and the percent is 85.
        if (mobileSuiteMonthRaw == 0) {
            mobileStatus = SuiteState.SUITE_NOT_SETTED;
            mobilePercent = 0;
        } else {
            if (mobileMonthUsedRaw * 100 / mobileSuiteMonthRaw >= mobileLimitPercent) {
                mobileStatus = SuiteState.MONTHLY_LITTLE;
            } else if (mobileMonthUsedRaw * 100 / mobileSuiteMonthRaw >= mobileRemindPercent) {
                mobileStatus = SuiteState.MONTHLY_WARN;
            } else
                mobileStatus = SuiteState.MONTHLY_ENOUGH;
            // Usage at or above the allowance is capped at 100.
            if (mobileMonthUsedRaw >= mobileSuiteMonthRaw) {
                mobilePercent = 100;
            } else {
                mobilePercent = (int) (mobileMonthUsedRaw * 100 / mobileSuiteMonthRaw);
                // Integer division turns 3 of 1000 into 0, so nonzero usage is bumped to 1 to keep
                // it visible on the wave.
                if (mobilePercent == 0 && mobileMonthUsedRaw != 0)
                    mobilePercent = 1;
            }
        }
        // Same rules for the second slot's figures.
        if (wlanSuiteMonthRaw == 0) {
            wlanPercent = 0;
            wlanStatus = SuiteState.SUITE_NOT_SETTED;
        } else {
            if (wlanMonthUsedRaw * 100 / wlanSuiteMonthRaw >= wlanLimitPercent) {
                wlanStatus = SuiteState.MONTHLY_LITTLE;
            } else if (wlanMonthUsedRaw * 100 / wlanSuiteMonthRaw >= wlanRemindPercent) {
                wlanStatus = SuiteState.MONTHLY_WARN;
            } else {
                wlanStatus = SuiteState.MONTHLY_ENOUGH;
            }
            if (wlanMonthUsedRaw >= wlanSuiteMonthRaw) {
                wlanPercent = 100;
            } else {
                wlanPercent = (int) (wlanMonthUsedRaw * 100 / wlanSuiteMonthRaw);
                if (wlanPercent == 0 && wlanMonthUsedRaw != 0) {
                    wlanPercent = 1;
                }
            }
        }
    }

    /**
     * Update background drawable and status based on current selected SIM slot
     * and computed usage statistics.
     */
    final void updateBackground() 
    {    	
        // MONTHLY_LITTLE and MONTHLY_WARN get the warning header and red content background; every
        // other status gets the normal header and green background.
        if (simSlot == 0) {
            if (mobileStatus == SuiteState.SUITE_NOT_SETTED
                    || mobileStatus == SuiteState.MONTHLY_ENOUGH) {
            	circleView.setBackgroundResource(R.drawable.common_header_bg);
                headerBackground.setBackgroundColor(0xFF2EA4C5);
                contentLayout.setBackgroundColor(getResources().getColor(R.color.green_bg));
            } else if (mobileStatus == SuiteState.MONTHLY_LITTLE
                    || mobileStatus == SuiteState.MONTHLY_WARN) {
            	circleView.setBackgroundResource(R.drawable.common_header_warning);
                headerBackground.setBackgroundColor(0xFFD84F46);
                contentLayout.setBackgroundColor(getResources().getColor(R.color.red_bg));
            } else {
                circleView.setBackgroundResource(R.drawable.common_header_bg);
                headerBackground.setBackgroundColor(0xFF2EA4C5);
                contentLayout.setBackgroundColor(getResources().getColor(R.color.green_bg));
            }
            // Records the shown slot's status and moves the wave to its used percentage.
            currentStatus = mobileStatus;
            waveView.setOffset(mobilePercent);
        } else if (simSlot == 1) {
            if (wlanStatus == SuiteState.SUITE_NOT_SETTED
                    || wlanStatus == SuiteState.MONTHLY_ENOUGH) {
                circleView.setBackgroundResource(R.drawable.common_header_bg);
                headerBackground.setBackgroundColor(0xFF2EA4C5);
                contentLayout.setBackgroundColor(getResources().getColor(R.color.green_bg));
            } else if (wlanStatus == SuiteState.MONTHLY_LITTLE
                    || wlanStatus == SuiteState.MONTHLY_WARN) {
            	circleView.setBackgroundResource(R.drawable.common_header_warning);
                headerBackground.setBackgroundColor(0xFFD84F46);
                contentLayout.setBackgroundColor(getResources().getColor(R.color.red_bg));
            } else {
                circleView.setBackgroundResource(R.drawable.common_header_bg);
                headerBackground.setBackgroundColor(0xFF2EA4C5);
                contentLayout.setBackgroundColor(getResources().getColor(R.color.green_bg));
            }
            currentStatus = wlanStatus;
            waveView.setOffset(wlanPercent);
        } else {
        	circleView.setBackgroundResource(R.drawable.common_header_bg);
            headerBackground.setBackgroundColor(0xFF2EA4C5);
            contentLayout.setBackgroundColor(getResources().getColor(R.color.green_bg));
        }

    }
     
  	/**
  	 * Starts an asynchronous request for the SIM info string through SimInfoRequester.
  	 */
  	private void requestSimInfo() {
  		new SimInfoRequester().request(NetworkActivity.this);
  	}
  	
    private void loadSimSettings() 
    {
    	
		// Creates new slot records on each call; refreshViews relies on these existing.
		simInfoSlot1 = new SimInfo(NetworkActivity.this);
		simInfoSlot2 = new SimInfo(NetworkActivity.this);

		//SIMInfo check
		String simInfo = NetworkUtils.getSimInfo(this);
		// When no SIM info is stored, a request is made and the string is read again below.
		if(simInfo == null || simInfo.length() == 0)
		{
			requestSimInfo();
		}

      //单卡和双卡都进入，并且保留上次退出状态
    	long muid = NetworkUtils.getLastSimId(NetworkActivity.this);
        // A negative last SIM id falls back to the saved slot, with values above 1 clamped to 0;
        // otherwise the slot is looked up from the id.
        if (muid < 0) {
            simSlot = NetworkUtils.getSavedSimSlot(this);
            if(simSlot > 1)
            	simSlot = 0;
        } else {
            simSlot = NetworkUtils
                    .getSimSlotById(NetworkActivity.this, muid);
        }
        if (simSlot < 0)
        	simSlot = 0;

    	//SIMInfo is not ready
    	simInfo = NetworkUtils.getSimInfo(this);
		if(simInfo == null || simInfo.length() == 0)
		{
			noSimData = true;
		}		
		
		if(!noSimData)
		{
			// Entries are comma-separated; an entry such as a:b:42:c yields the id 42.
			String[] simInfoArray = simInfo.split(",");
			int simInfoCount = simInfoArray.length;

			// Slots without an entry keep -1 as their id.
			long[] simIds = { -1, -1 };
			// each entry carries the SIM id between its second and third ':'
			for (int i = 0; i < simInfoArray.length; i++) {
				int firstIndex = simInfoArray[i].indexOf(":");
				if (firstIndex > - 1) {
					int secondIndex = simInfoArray[i].indexOf(":", firstIndex + 1);					
					if ( secondIndex > - 1) {
						int thirdIndex = simInfoArray[i].indexOf(":", secondIndex + 1);	
						simIds[i] = Long.parseLong(simInfoArray[i].substring(secondIndex + 1, thirdIndex));
					}
				}
			}
			simInfoSlot1.data = NetworkUtils
                    .getSimOneData(this);
			simInfoSlot1.valid = true;
			simInfoSlot1.simId = simIds[0];
			simInfoSlot1.config = NetworkUtils
                    .getSimOneConfig(this);

			simInfoSlot2.data = NetworkUtils
                    .getSimTwoData(this);
			simInfoSlot2.valid = true;
			simInfoSlot2.simId = simIds[1];
			simInfoSlot2.config = NetworkUtils
                    .getSimTwoConfig(this);
					
			// The selected slot's strings become the current ones used by initViews and the
			// callback.
			if (simSlot == 0) {
				currentSimData = simInfoSlot1.data;
				currentSimConfig = simInfoSlot1.config;
			}
			else if(simSlot == 1)
			{
				currentSimData = simInfoSlot2.data;
				currentSimConfig = simInfoSlot2.config;
			}
		}
		else 
		{
			// Without SIM info both records are marked invalid with empty data and id -1, keeping
			// only their configs, and slot 1's strings become current whatever simSlot holds.
			simInfoSlot1.data = "";
			simInfoSlot1.valid = false;
			simInfoSlot1.simId = -1l;
			simInfoSlot1.config = NetworkUtils
									.getSimOneConfig(this);

			simInfoSlot2.data = "";
			simInfoSlot2.valid = false;
			simInfoSlot2.simId = -1l;
			simInfoSlot2.config = NetworkUtils
								.getSimTwoConfig(this);
			currentSimData = simInfoSlot1.data;
			currentSimConfig = simInfoSlot1.config;
		}
     }

    /** Open the firewall settings activity for the current SIM slot. */
    private void openFireWall() {
        // The SIMCARD extra passes the selected slot to the firewall screen.
        Intent intent = new Intent();
        intent.setClass(NetworkActivity.this, FireWallMainActivity.class);
        intent.putExtra("SIMCARD", simSlot);

        startActivity(intent);
    }

    /**
     * Prefers the SIM operator name, falls back to the network operator name, and returns an empty
     * string rather than null when neither is available.
     */
    public String getOperatorName(int slot) {

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperatorName(); 
        String operatorName = tm.getNetworkOperatorName();
        
        if (simOperator != null && !simOperator.equals("")) {
            operatorName = simOperator;
        } else if (operatorName == null || operatorName.equals("")) {
            operatorName = "";
        }

        return operatorName;
    }

    /**
     * Moves today's count into the before-used total, for example before 300 and day 200 become
     * before 500 and day 0, and returns the new string for the caller to save.
     */
    public String computeMobileTodayUsed(String mobileString) {
        String traffic = NetworkUtils
                .putLongValue(mobileString, "mobile_today_before_used:",
                        NetworkUtils
                                .getLongValue(mobileString,
                                        "mobile_today_before_used:")
                        + NetworkUtils
                                .getLongValue(mobileString,
                                        "mobile_day_used:"));
        mobileString = NetworkUtils.putLongValue(traffic,
                "mobile_day_used:", 0);
        return mobileString;
    }

    /**
     * Re-reads both slots' stored strings, syncs the current ones to simSlot, pushes them and the
     * slot to the callback, then relabels both slot switches.
     */
    public void refreshViews() {
        simInfoSlot1.data = NetworkUtils
                .getSimOneData(this);
        simInfoSlot1.config = NetworkUtils
                .getSimOneConfig(this);
        simInfoSlot2.data = NetworkUtils
                .getSimTwoData(this);
        simInfoSlot2.config = NetworkUtils
                .getSimTwoConfig(this);
        if (simSlot == 0) {
            currentSimData = simInfoSlot1.data;
            currentSimConfig = simInfoSlot1.config;
        } else {
            if (simSlot == 1) {
                currentSimData = simInfoSlot2.data;
                currentSimConfig = simInfoSlot2.config;
            }
        }
        if (changeCallBack == null) {
            // Obtained lazily here since refreshViews can run before bindChangeCallBack.
            changeCallBack = NetworkChangeCallBack.getInstance(this);
        }
        if (changeCallBack != null) {
            changeCallBack.setUsageStrings(currentSimData,
                    currentSimConfig);
            changeCallBack.setDataSource(simSlot);
        }

        if (NetworkUtils
                .isSimOneAvailable(this)) {
            String operatorName = getOperatorName(0);
            // An unavailable operator name shows no_sim on single-SIM devices and the simcard_cmcc
            // string otherwise.
            if (operatorName.equals("")) {
                if (NetworkUtils
                        .isSingleSim(this)) {
                    mobileStatusText.setText(R.string.no_sim);
                } else {
                    mobileStatusText.setText(R.string.simcard_cmcc);
                }
            } else {
                mobileStatusText.setText(operatorName);
            }
        } else {
            mobileStatusText.setText(R.string.Disable);
        }
        // The second label falls back to the Wlan_name string when no operator name is found.
        if (NetworkUtils
                .isSimTwoAvailable(this)) {
            String operatorName = getOperatorName(1);
            if (operatorName.equals("")) {
                wlanStatusText.setText(R.string.Wlan_name);
            } else {
                wlanStatusText.setText(operatorName);
            }
        } else {
            wlanStatusText.setText(R.string.Disable);
        }
    }

    /**
     * WLAN counterpart of computeMobileTodayUsed, using the wlan_ keys.
     */
    public String computeWlanTodayUsed(String wlanString) {
        String traffic = NetworkUtils.putLongValue(wlanString,
                "wlan_today_before_used:",
                NetworkUtils.getLongValue(wlanString,
                        "wlan_today_before_used:")
                        + NetworkUtils
                                .getLongValue(wlanString,
                                        "wlan_day_used:"));
        wlanString = NetworkUtils.putLongValue(traffic,
                "wlan_day_used:", 0);
        return wlanString;
    }

    /** Open the network settings screen for the current month. */
    public void openSetting() {
        if (getParent() == null) {
            getParent();
        }
        // Passes the 1-12 month, today's day and the month's last day, and starts the screen with
        // request code 0.
        Intent intent = new Intent("com.obtezo.security.network.setting");
        intent.putExtra("month", currentMonth);
        intent.putExtra("today", currentDay);
        intent.putExtra("max_day", maxDay);
        intent.setClass(this, NetworkSettingActivity.class);
        startActivityForResult(intent, 0);
    }

    /** Open the detailed network statistics activity. */
    public void openDetail() {
        // The SIMCARD extra tells the detail screen which slot to show.
        Intent intent = new Intent();
        intent.setClass(this, NetworkDetailActivity.class);
        intent.putExtra("SIMCARD", simSlot);
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int reqCode, int resJult, Intent data) {

        super.onActivityResult(reqCode, resJult, data);
        // -1 is Activity.RESULT_OK; only request code 1 refreshes the labels and stores the
        // selected slot.
        if (resJult == -1) {
            switch (reqCode) {
                case 1:
                    refreshViews();
                    NetworkUtils.updateSimSlot(this, simSlot);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id to close, open settings, the firewall screen or the detail screen.
        int id = v.getId();
        switch (id) {
            case R.id.title_bar_leftIcon:
                finish();
                break;

            case R.id.title_bar_rightIcon:
                openSetting();
                break;

            case R.id.btn_fw_settings: {
                openFireWall();
            }
            break;

            case R.id.btn_fw_detail: {
                openDetail();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs first so stored strings are rolled over before loadSimSettings and initViews read
        // them.
        initCalendar();
        AnimationScheduler.getInstance().addActivity(NetworkActivity.this);        
        // Must precede initViews, which reads currentSimData, and loadAndRender, which uses the
        // slot records.
        loadSimSettings();
		wlanData = NetworkUtils.getWlanData(this);
		wlanConfig = NetworkUtils.getWlanConfig(this);
        clearPendingReset();
        networkType = NetworkUtils
                .getSavedSimSlot(getBaseContext());
        setContentView(R.layout.traffic_main);       
        initViews();
        // Created after the views exist so the delayed startup task can use them.
        handler = new StatusHandler(this);
        
        IntentFilter filter=new IntentFilter();
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        // Listens for SIM state changes until onDestroy unregisters it.
        registerReceiver(simStateReceiver, filter);
        // Startup work runs one second after creation through the handler.
        handler.postDelayed(new StartupRunnable(this), 1000);
        String action = getIntent().getAction();
		if (action != null && action.equals("com.android.settings.ACTION_START_DATA_USES")) {	
			openedFromSettings = true;
		}
		
	     /*
         *  If the SIM card is not ready, show a toast and hide the settings icon.
         */
		TelephonyManager tm = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
			int simState = tm.getSimState();
			// When the SIM is not ready a centred toast is shown and the settings icon hidden, so
			// settings cannot be opened from the title bar.
			if( simState != TelephonyManager.SIM_STATE_READY){
			Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.SIM_not_ready), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
			findViewById(R.id.title_bar_rightIcon).setVisibility(View.INVISIBLE);
			}
		
    }

    /**
     * Built when the activity object is constructed, before onCreate, so registerReceiver can use
     * it.
     */
    private BroadcastReceiver simStateReceiver = new SimStateReceiver(this);

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler = null;
        }
        // Tells the shared callback the views are gone before dropping the reference.
        if (changeCallBack != null) {
            changeCallBack.setViewsReady(false);
            changeCallBack.setPaused(false);
            changeCallBack = null;
        }
        // Releases the wave and title bar resources and the centre image bitmap before
        // unregistering the receiver.
        waveView.release();
        waveView = null;
        titleBar.release();
        titleBar = null;
        ImageBlurUtil.recycle(backgroundImage, true);
        unregisterReceiver(simStateReceiver);
        super.onDestroy();
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from stored data each time the screen returns, including on first launch after
        // initViews has already drawn once.
        loadAndRender();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A press on the centre image freezes the wave until release; the event is then passed to
        // the gesture detector, whose result is returned.
        int action = event.getAction();
        int id = view.getId();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (id == R.id.center_bg) {
                    waveView.setStatic(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (id == R.id.center_bg) {
                    waveView.setStatic(false);
                }
                break;
            default:
                break;
        }
        return gestureDetector.onTouchEvent(event);
    }

}
