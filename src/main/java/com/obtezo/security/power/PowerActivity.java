/*
 * Shows the battery screen: the current level, an estimate of time left (to empty, or to full
 * while charging), per-item usage times and, when a capacity value is available, the battery
 * capacity. onCreate reads battery state through PowerUtils and registers a battery-change
 * receiver. bindViews then looks up the views, adapts the layout to the screen's aspect ratio and
 * draws the bar starting from 100% and 0h 0m. Each updateBatteryBar call posts the shown level,
 * hours and minutes to progressHandler until they match batteryLevel, hoursLeft and minutesLeft.
 * onResume recomputes every estimate through refreshData. The static updateHandler and
 * refreshHandler are set in onCreate and cleared in onDestroy, where the receiver is also
 * unregistered.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtezo.security.base.KedouSecurityService;
import com.obtezo.security.lite.Dimen;
import com.obtezo.security.lite.Drawable2;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;

import java.text.DecimalFormat;

public class PowerActivity extends Activity implements OnClickListener {

    public static final String[] itemTexts = new String[] { "", "", "", "",
            "", "", "", "", "", };

    /**
     * Nine usage-time view ids. Index i pairs with drainRates[i] in updateItemTexts, and the text
     * at index 1 can then be replaced by updateSecondItem.
     */
    public static final int[] itemIds = new int[] { Id.usageTime0,
            Id.usageTime1, Id.usageTime2, Id.usageTime3, Id.usageTime4,
            Id.usageTime5, Id.usageTime6, Id.usageTime7, Id.usageTime8 };

    /**
     * Static, so it can be reached without an activity reference. It holds a handler only between
     * onCreate and onDestroy and is null before and after.
     */
    public static Handler updateHandler;

    public static Handler refreshHandler;

    // 各列表项的时长系数
    public static final float[] drainRates = { 1.0f, 0.271f, 0.248f, 0.201f,
            0.234f, 0.126f, 0.078f, 0.196f, 0.067f };

    private ImageView batteryBar;

    private ImageView settingsIcon;

    private ImageView chargingIcon;

    private TextView percentTextTop;

    private TextView percentTextBar;

    private TextView appUsageText0;

    private TextView appUsageText1;

    private TextView appUsageText2;

    private TextView appUsageText3;

    private TextView appUsageText4;

    private TextView appUsageText5;

    private TextView appUsageText6;

    private TextView appUsageText7;

    private TextView notChargingText;

    private TextView chargingText;

    private Button cleanButton;

    private Button modeButton;

    private LinearLayout hiddenRow;
    private LinearLayout shownRow;
    private LinearLayout multiTimeRow;
    private ImageView cpuNoteIcon;
    private LinearLayout cpuPanel;

    private ImageView tensDigitLeft;

    private ImageView unitsDigitLeft;

    private ImageView tensDigitRight;

    private ImageView unitsDigitRight;

    /**
     * Target level in percent from PowerUtils. updateBatteryBar compares displayLevel against it
     * to decide whether to post another message.
     */
    int batteryLevel;

    /**
     * Raw charge state from PowerUtils. It is passed to estimateHours and persisted, while the
     * charging branches in computeRemaining use KedouSecurityService instead.
     */
    int chargeState;

    /**
     * Fractional hours of use left at the current level. It is scaled by drainRates for each item
     * and split into hours and minutes when not charging.
     */
    float estimatedHours;

    /**
     * Charging estimate of 0.056 hours per missing percent. For example, 40% gives 60 * 0.056 =
     * 3.36 hours, and 100% gives 0.
     */
    float batteryHoursLeft;

    /**
     * Hours value currently drawn by the left digit images; it starts at 0.
     */
    int leftDigits;

    /**
     * Minutes value currently drawn by the right digit images; it starts at 0.
     */
    int rightDigits;

    private TextView capacityText;

    /**
     * Capacity value from PowerUtils. It must be above 0 for the capacity row to be bound, and it
     * is shown divided by 1000.
     */
    private int batteryCapacity;

    /**
     * Pixel width of a full bar. The drawn width is this value times displayLevel / 100.
     */
    private float batteryWidthPx;

    private LinearLayout extraRow1;
    private LinearLayout extraRow2;
    private LinearLayout extraRow3;
    private LinearLayout extraRow4;
    private LinearLayout extraRow5;

    private ScrollView scrollView;

    private boolean fromSettings = false;

    /**
     * Target hours and minutes set by computeRemaining; displayLevel is the level currently drawn.
     */
    int hoursLeft;
    int minutesLeft;
    int displayLevel;

    /**
     * 按各项的时长系数, 换算出当前电量能够持续的时间
     */
    private String formatItemTime(int index) {
        // Converts hours to seconds before formatting. For example, index 1 with estimatedHours 10
        // gives 0.271 * 10 * 3600 = 9756 seconds, and the int cast drops any fraction.
        return PowerUtils.formatDuration(this,
                (int) (drainRates[index] * estimatedHours * 60 * 60));
    }

    /**
     * 读取电池信息, 并注册电量变化监听
     */
    private void initBatteryState() {
        batteryLevel = PowerUtils.getBatteryLevel(this);
        chargeState = PowerUtils.getChargeState(this);
        estimatedHours = PowerUtils.estimateHours(batteryLevel, chargeState, this);
        // 0.056 hours per missing percent, the same formula that refreshData recomputes.
        batteryHoursLeft = (100 - batteryLevel) * 0.056f;
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);

        // 注册电量改变监听器
        registerReceiver(batteryReceiver, intentFilter);
        // Persists the state that was just read, so it is stored on each creation.
        PowerUtils.saveChargeState(this, chargeState);
        batteryCapacity = PowerUtils.getBatteryCapacity(this);
    }

    /**
     * Receives messages from updateBatteryBar with what = shown level, arg1 = shown hours and arg2
     * = shown minutes.
     */
    Handler progressHandler = new ProgressHandler(this);

    /**
     * Maps 0 to 9 onto the matching digit drawable. Any other value leaves the view's background
     * as it was.
     */
    private void setDigitBackground(ImageView view, int digit) {
        if (digit == 0)
            view.setBackgroundResource(Drawable2.digit0);
        else if (digit == 1)
            view.setBackgroundResource(Drawable2.digit1);
        else if (digit == 2)
            view.setBackgroundResource(Drawable2.digit2);
        else if (digit == 3)
            view.setBackgroundResource(Drawable2.digit3);
        else if (digit == 4)
            view.setBackgroundResource(Drawable2.digit4);
        else if (digit == 5)
            view.setBackgroundResource(Drawable2.digit5);
        else if (digit == 6)
            view.setBackgroundResource(Drawable2.digit6);
        else if (digit == 7)
            view.setBackgroundResource(Drawable2.digit7);
        else if (digit == 8)
            view.setBackgroundResource(Drawable2.digit8);
        else if (digit == 9)
            view.setBackgroundResource(Drawable2.digit9);
    }

    /**
     * Must run after setContentView and initBatteryState: it draws using the estimate fields and
     * checks batteryCapacity.
     */
    private void bindViews() {
        batteryBar = (ImageView) findViewById(Id.batteryBar);
        settingsIcon = (ImageView) findViewById(Id.settingsIcon);
        chargingIcon = (ImageView) findViewById(Id.chargingIcon);
        percentTextTop = (TextView) findViewById(Id.percentTop);
        percentTextBar = (TextView) findViewById(Id.percentBar);
        notChargingText = (TextView) findViewById(Id.notChargingText);
        chargingText = (TextView) findViewById(Id.chargingText);
        tensDigitLeft = (ImageView) findViewById(Id.hourTensDigit);
        unitsDigitLeft = (ImageView) findViewById(Id.hourUnitsDigit);
        tensDigitRight = (ImageView) findViewById(Id.minuteTensDigit);
        unitsDigitRight = (ImageView) findViewById(Id.minuteUnitsDigit);
        modeButton = (Button) findViewById(Id.modeButton);
        appUsageText0 = (TextView) findViewById(Id.usageTime0);
        appUsageText1 = (TextView) findViewById(Id.usageTime1);
        appUsageText2 = (TextView) findViewById(Id.usageTime3);
        appUsageText3 = (TextView) findViewById(Id.usageTime4);
        appUsageText4 = (TextView) findViewById(Id.usageTime5);
        appUsageText5 = (TextView) findViewById(Id.usageTime6);
        appUsageText6 = (TextView) findViewById(Id.usageTime7);
        appUsageText7 = (TextView) findViewById(Id.usageTime8);
        scrollView = (ScrollView) findViewById(Id.scrollView);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // For example, 1920x1080 gives 1.78, so the taller scroll height applies, while 1280x800
        // gives 1.6 and keeps the layout height.
        float ratio = (screenHeight * 1.0f) / screenWidth;
        if (ratio > 1.7) {
            int height = (int) getResources().getDimension(Dimen.tallScrollHeight);
            ViewGroup.LayoutParams scrollParams = scrollView.getLayoutParams();
            scrollParams.height = height;
            scrollView.setLayoutParams(scrollParams);
        }
        findViewById(Id.titleBack).setTag(this);
        findViewById(Id.titleBack).setOnClickListener(this);
        findViewById(Id.titleAction).setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        // initBatteryBar must come before updateBatteryBar, because it sets batteryWidthPx,
        // displayLevel and the digit starting values.
        hideExtraRowsOnNarrowScreen();
        initBatteryBar();
        updateBatteryBar();
        updateModeButton();
        updateChargingViews();
        hideCpuPanelForBrand();
        // With a capacity of 0 or less, the default row stays as laid out and the capacity views
        // stay unbound, leaving those fields null.
        if (batteryCapacity > 0) {
            bindCapacityViews();
        }
    }

    /**
     * Hides the CPU panel with INVISIBLE, which keeps its space, whenever the lower-cased
     * manufacturer is neither of the two listed names. On those two it stays as laid out.
     */
    private void hideCpuPanelForBrand() {
        if (!Build.MANUFACTURER.toLowerCase().equals("koobee")
                && !Build.MANUFACTURER.toLowerCase().equals("minte")) {
            cpuPanel = (LinearLayout) findViewById(Id.cpuPanel);
            cpuPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Swaps the default row for the capacity row, wires its click targets and fills in the
     * capacity text.
     */
    private void bindCapacityViews() {
        multiTimeRow = (LinearLayout) findViewById(Id.multiTimeRow);
        multiTimeRow.setOnClickListener(this);
        hiddenRow = (LinearLayout) findViewById(Id.defaultRow);
        hiddenRow.setVisibility(View.INVISIBLE);
        shownRow = (LinearLayout) findViewById(Id.capacityRow);
        shownRow.setVisibility(View.VISIBLE);
        cpuNoteIcon = (ImageView) findViewById(Id.cpuNoteIcon);
        cpuNoteIcon.setOnClickListener(this);
        capacityText = (TextView) findViewById(Id.capacityText);
        cleanButton = (Button) findViewById(Id.cleanButton);
        cleanButton.setOnClickListener(this);
        updateCapacityText();
    }

    /**
     * 在屏幕高宽比不够大的时候,将一些视图组件gone掉
     */
    private void hideExtraRowsOnNarrowScreen() {
        extraRow1 = (LinearLayout) findViewById(Id.extraRow1);
        extraRow2 = (LinearLayout) findViewById(Id.extraRow2);
        extraRow3 = (LinearLayout) findViewById(Id.extraRow3);
        extraRow4 = (LinearLayout) findViewById(Id.extraRow4);
        extraRow5 = (LinearLayout) findViewById(Id.extraRow5);
        // The cutoff here is 5/3 (about 1.667), slightly below the 1.7 used in bindViews. For
        // example, 1280x800 (1.6) loses the extra rows, while 1920x1080 keeps them.
        if (!isTallScreen()) {
            extraRow1.setVisibility(View.GONE);
            extraRow2.setVisibility(View.GONE);
            extraRow3.setVisibility(View.GONE);
            extraRow4.setVisibility(View.GONE);
            extraRow5.setVisibility(View.GONE);
        }
    }

    private boolean isTallScreen() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        float ratio = (screenHeight * 1.0f) / screenWidth;
        return ratio > 5.0f / 3.0f;
    }

    private void initBatteryBar() {
        // 以满电状态初始化电量条
        displayLevel = 100;
        batteryWidthPx = getResources().getDimension(Dimen.batteryBarWidth);
        ViewGroup.LayoutParams layoutParams = batteryBar.getLayoutParams();
        layoutParams.width = (int) batteryWidthPx;
        batteryBar.setLayoutParams(layoutParams);
        batteryBar.setBackgroundResource(Drawable2.batteryBarNormal);
        percentTextTop.setText(displayLevel + "%");
        percentTextBar.setText(displayLevel + "%");
        // Digits start at 0 and computeRemaining sets the targets, so updateBatteryBar has a gap
        // to report.
        leftDigits = 0;
        rightDigits = 0;
        computeRemaining();
        // Only the units digits are set here; the tens digits are hidden by updateBatteryBar while
        // the values stay below 10.
        unitsDigitLeft.setBackgroundResource(Drawable2.digit0);
        unitsDigitRight.setBackgroundResource(Drawable2.digit0);
        if (KedouSecurityService.isCharging()) {
            chargingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 重新计算剩余时间
     */
    final void computeRemaining() {
        // Charging state comes from KedouSecurityService rather than the chargeState field.
        if (KedouSecurityService.isCharging()) {
            if (!KedouSecurityService.isUsbCharging()) {
                // On a non-USB charger the estimate is scaled by 0.35. At 40%, 3.36 * 0.35 = 1.176
                // hours, which becomes 1 h and 10 min (0.176 * 60 = 10.56, truncated).
                float estHours = batteryHoursLeft * 0.35f;
                hoursLeft = (int) estHours;
                minutesLeft = (int) ((estHours - hoursLeft) * 60);
            } else {
                // On USB the estimate is used directly: 3.36 hours becomes 3 h and 21 min.
                hoursLeft = (int) batteryHoursLeft;
                minutesLeft = (int) ((batteryHoursLeft - hoursLeft) * 60);
            }
            String power = "ac";
            if (KedouSecurityService.isUsbCharging()) {// usb供电
                power = "usb";
            }
            // A per-model lookup for the current level and power source. Any result other than -1
            // replaces the estimate above; for example, 95 minutes becomes 1 h and 35 min.
            int estMins = PowerProfile.getChargeMinutes(this, Build.MODEL,
                    batteryLevel, power);
            if (-1 != estMins) {
                hoursLeft = estMins / 60;
                minutesLeft = estMins % 60;
            }
        } else {
            // For example, 7.5 hours becomes 7 h and 30 min.
            hoursLeft = (int) estimatedHours;
            minutesLeft = (int) ((estimatedHours - hoursLeft) * 60);
        }
    }

    /**
     * 更新电池状态栏
     */
    final void updateBatteryBar() {
        ViewGroup.LayoutParams layoutParams = batteryBar.getLayoutParams();
        // For example, a 300 px bar at level 45 is 135 px wide.
        layoutParams.width = (int) (batteryWidthPx * displayLevel / 100f);
        batteryBar.setLayoutParams(layoutParams);
        // The background changes only when the shown level is exactly 10 or 20. At any other level
        // the previous background stays.
        if (displayLevel == 10) {
            batteryBar.setBackgroundResource(Drawable2.batteryBarCritical);
        } else {
            if (displayLevel == 20) {
                batteryBar.setBackgroundResource(Drawable2.batteryBarLow);
            }
        }
        percentTextTop.setText(displayLevel + "%");
        percentTextBar.setText(displayLevel + "%");
        // The units digit is always drawn; the tens digit appears only from 10 upward. So 7 shows
        // one image, and 12 shows 1 and 2.
        setDigitBackground(unitsDigitLeft, leftDigits % 10);
        if (leftDigits >= 10) {
            tensDigitLeft.setVisibility(View.VISIBLE);
            setDigitBackground(tensDigitLeft, leftDigits / 10);
        } else {
            tensDigitLeft.setVisibility(View.GONE);
        }
        setDigitBackground(unitsDigitRight, rightDigits % 10);
        if (rightDigits >= 10) {
            tensDigitRight.setVisibility(View.VISIBLE);
            setDigitBackground(tensDigitRight, rightDigits / 10);
        } else {
            tensDigitRight.setVisibility(View.GONE);
        }
        // Stops posting once the shown level, hours and minutes all equal their targets. Otherwise
        // each call posts one message with the current shown values.
        if (!(displayLevel == batteryLevel && leftDigits == hoursLeft && rightDigits == minutesLeft)) {
            Message msg = new Message();
            msg.what = displayLevel;
            msg.arg1 = leftDigits;
            msg.arg2 = rightDigits;
            progressHandler.sendMessage(msg);
        }
    }

    /**
     * Called on create and on every resume, so the label reflects a mode changed in
     * PowerModeActivity.
     */
    private void updateModeButton() {
        String mode = PowerUtils.getPowerModeName(this);
        modeButton.setText(mode);
    }

    /**
     * The texts are toggled with INVISIBLE, which keeps their space, and the icon with GONE. The
     * targets are then recomputed and the bar redrawn.
     */
    final void updateChargingViews() {
        if (KedouSecurityService.isCharging()) {
            notChargingText.setVisibility(View.INVISIBLE);
            chargingText.setVisibility(View.VISIBLE);
            chargingIcon.setVisibility(View.VISIBLE);
        } else {
            notChargingText.setVisibility(View.VISIBLE);
            chargingText.setVisibility(View.INVISIBLE);
            chargingIcon.setVisibility(View.GONE);
        }
        computeRemaining();
        updateBatteryBar();
    }

    /**
     * Registered in initBatteryState and unregistered in onDestroy.
     */
    public BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    /**
     * Expects text with the integer after its first space. Without a space, indexOf returns -1 and
     * the whole string is parsed. Non-numeric text throws NumberFormatException. A percent of 0
     * keeps the formatItemTime(1) value.
     */
    private void updateSecondItem() {
        String otherInfo = PowerUtils.getUsagePercentInfo(this);
        int percent = Integer.parseInt(otherInfo.substring(otherInfo
                .indexOf(" ") + 1));
        if (0 != percent) {
            // The result is taken as seconds: 50% of 10 hours gives 18000 seconds, like
            // formatItemTime, which also multiplies by 3600.
            String hms = PowerUtils
                    .formatDuration(this, (int) (percent * estimatedHours * 60 * 60 / 100));
            TextView textView = (TextView) findViewById(itemIds[1]);
            textView.setText(hms);
        }
    }

    /**
     * Fills all nine items from drainRates; item 1 may then be overwritten by updateSecondItem.
     */
    private void updateItemTexts() {
        for (int i = 0; i < itemIds.length; i++) {
            TextView textView = (TextView) findViewById(itemIds[i]);
            textView.setText(formatItemTime(i));
        }
        updateSecondItem();
    }

    /**
     * Recomputes both estimates from the current batteryLevel and saves it, then redraws the item
     * times and the charging views, which also update the bar.
     */
    final void refreshData() {
        batteryHoursLeft = (100 - batteryLevel) * 0.056f;
        estimatedHours = PowerUtils.estimateHours(batteryLevel,
                chargeState, this);
        PowerUtils.saveBatteryLevel(getBaseContext(), batteryLevel);
        computeRemaining();
        updateItemTexts();
        updateChargingViews();
    }

    /**
     * Opens the system battery usage screen. startActivity throws ActivityNotFoundException if no
     * activity handles this action.
     */
    private void openUsageSummary() {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        startActivity(intent);
    }

    private void openPowerMode() {
        Intent intent = new Intent();
        intent.setClass(this, PowerModeActivity.class);
        startActivity(intent);
    }

    /**
     * 更新电池容量的显示
     */
    final void updateCapacityText() {
        // Re-reads the capacity instead of using the cached field.
        batteryCapacity = PowerUtils.getBatteryCapacity(this);
        // 除以1000后格式化为保留一位小数的字符串
        DecimalFormat df1 = new DecimalFormat("##0.0");
        // For example, 3000 gives "3.0", and 800 gives "0.8" because the pattern keeps a leading
        // zero.
        String formatCapa = df1.format(batteryCapacity / 1000.0f);
        String text = formatCapa + getString(Strings.capacityUnit);
        capacityText.setText(text);
    }

    private void openMultiTime() {
        Intent intent = new Intent();
        intent.setClass(this, PowerMultiTimeActivity.class);
        startActivity(intent);
    }

    private void openCpuNote() {
        Intent intent = new Intent();
        intent.setClass(this, PowerCpuNoteActivity.class);
        startActivity(intent);
    }

    /**
     * 发送清理任务的广播
     */
    private void sendCleanBroadcast() {
        // A broadcast with a custom action and no extras; any receiver registered for this action
        // gets it.
        Intent cleanIntent = new Intent(
                "android.intent.action.CLEAN_TASK_OBTEZO_RECEIVER");
        sendBroadcast(cleanIntent);
    }

    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onBackPressed() {
        finish();
    }

    /**
     * Dispatches on view id. multiTimeRow, cpuNoteIcon and cleanButton only send clicks here when
     * bindCapacityViews ran.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == Id.titleBack) {
            finish();
        } else if (id == Id.titleAction) {
            openUsageSummary();
        } else if (id == Id.modeButton) {
            openPowerMode();
        } else if (id == Id.multiTimeRow) {
            openMultiTime();
        } else if (id == Id.cpuNoteIcon) {
            openCpuNote();
        } else if (id == Id.cleanButton) {
            sendCleanBroadcast();
        } else if (id == Id.settingsIcon) {
            startActivity(new Intent(this, PowerSettingActivity.class));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires this before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layout.powerActivity);
        // Must precede bindViews, which draws from the estimate fields and checks batteryCapacity.
        initBatteryState();
        bindViews();
        updateHandler = new UpdateHandler(this);
        refreshHandler = new RefreshHandler(this);
        String action = getIntent().getAction();
        // Marks launches that use the settings power-manager action.
        if (action != null && action.equals("com.android.settings.ACTION_POWER_MANAGER")) {
            fromSettings = true;
        }
    }

    /**
     * Clears the static handlers and unregisters the receiver that initBatteryState registered.
     */
    protected void onDestroy() {
        updateHandler = null;
        refreshHandler = null;
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /**
     * Runs after onCreate and on every return to the screen, so the estimates and mode label are
     * refreshed each time.
     */
    protected void onResume() {
        super.onResume();
        refreshData();
        updateModeButton();
    }
}
