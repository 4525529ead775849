/*
 * Shows and edits per-SIM data-traffic settings for up to two SIM cards, reading each SIM's
 * settings string from NetworkUtils and pulling numbers out of it with parseValue and keys such as
 * "suite_month:". onCreate loads the strings, then initViews binds rows, switches and labels and
 * calls refreshViews, which sets each SIM's rows clickable or not from getSimState and fills in
 * the remind summaries and monthly suite text. Tapping a row starts a dialog activity for that SIM
 * with its own request code, and onActivityResult re-reads only that SIM's string, updates the
 * matching text and calls notifySettingsChanged. The SIM-state receiver and the static
 * refreshHandler are created with this activity and torn down in onDestroy.
 */
package com.obtezo.security.network;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.sc.network.monitor.utils.NWM_PhoneInfoUtils;
import com.tallalix.view.SwitchButton;
import com.tallalix.view.util.ImageBlurUtil;
import com.obtezo.security.common.TitleBar;
import com.obtezo.security.lite.R;

public class NetworkSettingActivity extends Activity
        implements View.OnClickListener {
    /**
     * Public and static, so it can be reached without a reference to the activity; it is assigned
     * in initViews and set back to null in onDestroy.
     */
    public static Handler refreshHandler;

    /**
     * Holds the hint popup most recently built by onClick; each tap on a remind row whose SIM has
     * no monthly suite replaces it with a new window.
     */
    PopupWindow popupWindow;
    LinearLayout dualSimLayout;
    LinearLayout dualSimHintLayout;

    private TitleBar titleBar;

    private RelativeLayout remindLayout0;
    private RelativeLayout manualLayout0;
    private RelativeLayout suiteLayout0;

    private RelativeLayout remindLayout1;
    private RelativeLayout manualLayout1;
    private RelativeLayout suiteLayout1;

    private SwitchButton dataUsageSwitch;
    private SwitchButton autoCloseSwitch;
    private TextView remindText0;
    private TextView remindText1;

    private TextView suiteMonthText0;
    private TextView suiteMonthText1;

    private TextView sim0Text;
    private TextView sim1Text;

    private String prefsPath;
    /**
     * Raw settings strings for SIM 0 and SIM 1; every per-SIM number cached below is parsed out of
     * these with NetworkUtils.parseValue.
     */
    private String prefs0;
    private String prefs1;
    private String operatorInfo0;
    private String operatorInfo1;

    /**
     * Cached SIM 0 values; a suiteMonth0 of 0 makes the remind row show a hint popup instead of
     * opening the alert settings.
     */
    private long mobileUsed0;
    private long suiteMonth0;
    private int remindPercent0;
    private int limitPercent0;

    /**
     * Same cache for SIM 1, read from prefs1 and driving the SIM 1 remind row in the same way.
     */
    private long mobileUsed1;
    private long suiteMonth1;
    private int remindPercent1;
    private int limitPercent1;

    /**
     * Built when the field is initialised, registered in onCreate and unregistered in onDestroy,
     * so those two calls must stay paired.
     */
    private BroadcastReceiver simStateReceiver =
            new SimStateReceiver(this);

    /**
     * Touches no views, which is why onCreate can call it before initViews has bound anything.
     */
    public void loadPrefs() {
        prefs0 = NetworkUtils.getSim0Settings(this);
        prefs1 = NetworkUtils.getSim1Settings(this);
        operatorInfo0 = NetworkUtils.getSim0OperatorInfo(this);
        operatorInfo1 = NetworkUtils.getSim1OperatorInfo(this);
    }

    /**
     * Needs setContentView to have run, since each findViewById here would otherwise return null
     * and the later listener calls would throw.
     */
    public void initViews() {
        remindLayout0 = findViewById(R.id.remind_layout_0);
        manualLayout0 = findViewById(R.id.manual_adjust_layout_0);
        suiteLayout0 = findViewById(R.id.monthly_suite_layout_0);
        suiteMonthText0 = findViewById(R.id.suite_month_text_0);

        findViewById(R.id.title_bar_left).setTag(this);
        findViewById(R.id.title_bar_back).setOnClickListener(this);
        titleBar = findViewById(R.id.title);

        remindLayout0.setOnClickListener(this);
        manualLayout0.setOnClickListener(this);
        suiteLayout0.setOnClickListener(this);


        remindLayout1 = findViewById(R.id.remind_layout_1);
        manualLayout1 = findViewById(R.id.manual_adjust_layout_1);
        suiteLayout1 = findViewById(R.id.monthly_suite_layout_1);
        suiteMonthText1 = findViewById(R.id.suite_month_text_1);

        findViewById(R.id.title_bar_left).setTag(this);
        findViewById(R.id.title_bar_back).setOnClickListener(this);

        dataUsageSwitch = findViewById(R.id.data_usage_switch);
        autoCloseSwitch = findViewById(R.id.auto_close_switch);

        // Common settings string shared by both SIMs; only its "mobile_autoclose:" entry is read
        // here.
        String autoClosePrefs = NetworkUtils.getCommonSettings(
                this.getBaseContext());
        // 255: setting not present, the status bar option is hidden
        int dataUsageMode = Settings.System.getInt(
                this.getContentResolver(),
                "show_statusbar_data_usage", 255);
        // Only a present, nonzero setting checks the switch: 0 shows the row unchecked, 1 shows it
        // checked, 255 hides it and leaves it unchecked.
        boolean usageChecked = false;
        if (dataUsageMode == 255) {
            ((RelativeLayout) findViewById(R.id.data_usage_layout)).setVisibility(8);
        } else if (dataUsageMode == 0) {
            ((RelativeLayout) findViewById(R.id.data_usage_layout)).setVisibility(0);
        } else {
            ((RelativeLayout) findViewById(R.id.data_usage_layout)).setVisibility(0);
            usageChecked = true;
        }
        dataUsageSwitch.setChecked(usageChecked);
        // Any nonzero stored value counts as on, for example 0 gives false and 1 gives true.
        boolean autoCloseChecked =
                NetworkUtils.parseValue(autoClosePrefs, "mobile_autoclose:") != 0;
        autoCloseSwitch.setChecked(autoCloseChecked);
        // Attached only after both initial setChecked calls, so those calls can't reach these
        // listeners.
        dataUsageSwitch.setOnCheckedChangeListener(
                new StatusBarSwitchListener(this));
        autoCloseSwitch.setOnCheckedChangeListener(
                new AutoCloseSwitchListener(this));


        remindText0 = findViewById(R.id.remind_text_0);
        remindText1 = findViewById(R.id.remind_summary_1);

        prefsPath = NetworkUtils.getCommonSettings(this.getBaseContext());

        sim0Text = findViewById(R.id.sim0_text);
        sim1Text = findViewById(R.id.sim1_text);

        sim0Text.setOnClickListener(this);
        sim1Text.setOnClickListener(this);

        suiteLayout1.setOnClickListener(this);
        manualLayout1.setOnClickListener(this);
        remindLayout1.setOnClickListener(this);

        // Replaces whatever handler the static field held before, passing this activity to it.
        refreshHandler = new RefreshHandler(this);

        dualSimLayout = findViewById(R.id.dualsim_mainlayout);
        dualSimHintLayout = findViewById(R.id.dualsim_hint_layout);

        // On a single-SIM device the dual-SIM hint and table item are hidden, the SIM 0 label
        // takes the dual-SIM string and the main layout switches to the single-item background.
        if (NetworkUtils.isSingleSim(this)) {
            dualSimHintLayout.setVisibility(View.GONE);
            ((FrameLayout) findViewById(
                    R.id.table_item_dualsim)).setVisibility(View.GONE);
            sim0Text.setText(this.getString(R.string.dualsim));
            ((LinearLayout) findViewById(
                    R.id.dualsim_mainlayout)).setBackgroundResource(
                    R.drawable.ts_item_single_bg);
        }
        // Runs last so the enable state, summaries and suite texts reflect the freshly bound
        // views.
        refreshViews();
    }

    /**
     * Re-reads both settings strings but not the operator info, then applies SIM state, remind
     * summaries and suite texts in that order.
     */
    public void refreshViews() {
        prefs0 = NetworkUtils.getSim0Settings(this);
        prefs1 = NetworkUtils.getSim1Settings(this);
        // 2: both SIMs, 1: only SIM 1, 0: only SIM 0, -1: none
        int simStatus = NetworkUtils.getSimState(this);
        // A value outside 2, 1, 0 and -1 matches no branch and leaves both SIMs' rows as they
        // were.
        if (simStatus == 2) {
            setSimEnabled(0, true);
            setSimEnabled(1, true);
        } else if (simStatus == 1) {
            setSimEnabled(0, false);
            setSimEnabled(1, true);
        } else if (simStatus == 0) {
            setSimEnabled(0, true);
            setSimEnabled(1, false);
        } else if (simStatus == -1) {
            setSimEnabled(0, false);
            setSimEnabled(1, false);
        }
        // The summary format receives the remind percent and limit percent in that order, for
        // example 80 and 100 fill its first and second placeholders.
        remindPercent0 = (int) NetworkUtils.parseValue(prefs0, "sim_remind_percent:");
        limitPercent0 = (int) NetworkUtils.parseValue(prefs0, "sim_limit_percent:");
        remindText0.setText(String.format(getString(R.string.sim_remind_summary_text),
                new Object[]{Integer.valueOf(remindPercent0),
                        Integer.valueOf(limitPercent0)}));

        this.remindPercent1 = ((int) NetworkUtils.parseValue(prefs1, "sim_remind_percent:"));
        this.limitPercent1 = ((int) NetworkUtils.parseValue(prefs1, "sim_limit_percent:"));
        this.remindText1.setText(String.format(getString(R.string.sim_remind_summary_text),
                new Object[]{Integer.valueOf(this.remindPercent1),
                        Integer.valueOf(this.limitPercent1)}));
        updateUsage0();
        updateUsage1();
    }

    /**
     * Refreshes both SIM 0 caches from prefs0, but only the suite value's formatted text is placed
     * on screen; mobileUsed0 stays in the field.
     */
    private void updateUsage0() {
        this.mobileUsed0 = NetworkUtils.parseValue(this.prefs0, "mobile_month_used:");
        this.suiteMonth0 = NetworkUtils.parseValue(this.prefs0, "suite_month:");
        NetworkUtils.formatTraffic(this.mobileUsed0);
        String suiteText = NetworkUtils.formatTraffic(this.suiteMonth0);
        this.suiteMonthText0.setText(suiteText);
    }

    /**
     * Mirror of updateUsage0 for SIM 1, reading prefs1 and writing suiteMonthText1.
     */
    private void updateUsage1() {
        this.mobileUsed1 = NetworkUtils.parseValue(this.prefs1, "mobile_month_used:");
        this.suiteMonth1 = NetworkUtils.parseValue(this.prefs1, "suite_month:");
        NetworkUtils.formatTraffic(this.mobileUsed1);
        String suiteText = NetworkUtils.formatTraffic(this.suiteMonth1);
        this.suiteMonthText1.setText(suiteText);
    }

    /**
     * Prefers the operator name recorded for the given SIM and falls back to the telephony network
     * operator name, which is looked up only for SIM 0.
     */
    public String operatorName(int simID) {
        TelephonyManager phoneManager =
                (TelephonyManager) getSystemService(
                        Context.TELEPHONY_SERVICE);
        String simName = NWM_PhoneInfoUtils.getSimOperatorNameBySimId(this, simID);
        // the network name is the default SIM's, so it stands in for SIM 0 alone
        String networkName = simID == 0 ? phoneManager.getNetworkOperatorName() : null;
        // Starts as an empty string, so the result is never null; setSimEnabled and onResume rely
        // on this when they call equals("").
        String operatorName = "";
        // A null or empty SIM name falls through to the network name; if both are missing, the
        // empty string is returned.
        if ((simName != null) && (!simName.equals(""))) {
            operatorName = simName;
            Log.d("jdoe", "jdoe simname:" + simName);
        } else if ((networkName != null)
                && (!networkName.equals(""))) {
            operatorName = networkName;
            Log.d("jdoe", "jdoe networkname:" + networkName);
        }
        return operatorName;
    }

    /**
     * For the given SIM sets its label and makes its three rows clickable or not, with a matching
     * text colour on the rows' captions.
     */
    public void setSimEnabled(int simID, boolean enabled) {
        if (simID == 0) {
            if (enabled) {
                String simName = operatorName(0);
                // With no operator name the label falls back to a string resource; on a single-SIM
                // device both SIMs use the dualsim_sim0 string.
                if (simName.equals("")) {
                    if (NetworkUtils.isSingleSim(this)) {
                        this.sim0Text.setText(R.string.dualsim_sim0);
                    } else {
                        this.sim0Text.setText(R.string.sim0);
                    }
                } else {
                    this.sim0Text.setText(simName);
                }
                remindLayout0.setClickable(true);
                manualLayout0.setClickable(true);
                suiteLayout0.setClickable(true);

                ((TextView) findViewById(R.id.remind_text)).setTextColor(-11776948);
                ((TextView) findViewById(R.id.manual_adjust_text)).setTextColor(-11776948);
                ((TextView) findViewById(R.id.monthly_suite_text)).setTextColor(-11776948);
            } else {
                // A disabled SIM gets the disabled label and icon background, and its rows stop
                // taking clicks.
                this.sim0Text.setText(R.string.sim_disabled);
                this.sim0Text.setBackgroundResource(
                        R.drawable.icon_sim_disable);

                remindLayout0.setClickable(false);
                manualLayout0.setClickable(false);
                suiteLayout0.setClickable(false);

                ((TextView) findViewById(R.id.remind_text)).setTextColor(-4006421);
                ((TextView) findViewById(R.id.manual_adjust_text)).setTextColor(-4006421);
                ((TextView) findViewById(R.id.monthly_suite_text)).setTextColor(-4006421);
            }
        }
        // A separate check rather than an else, so a simID other than 0 or 1 changes nothing.
        if (simID == 1) {
            if (enabled) {
                String simName = operatorName(1);
                if (simName.equals("")) {
                    if (NetworkUtils.isSingleSim(this)) {
                        this.sim1Text.setText(R.string.dualsim_sim0);
                    } else {
                        this.sim1Text.setText(R.string.sim1);
                    }
                } else {
                    this.sim1Text.setText(simName);
                }
                remindLayout1.setClickable(true);
                manualLayout1.setClickable(true);
                suiteLayout1.setClickable(true);

                ((TextView) findViewById(R.id.remind_text_1)).setTextColor(-11776948);
                ((TextView) findViewById(R.id.manual_adjust_text_1)).setTextColor(-11776948);
                ((TextView) findViewById(R.id.monthly_suite_text_1)).setTextColor(-11776948);
            } else {
                this.sim1Text.setText(R.string.sim_disabled);
                this.sim1Text.setBackgroundResource(
                        R.drawable.icon_sim_disable);
                remindLayout1.setClickable(false);
                manualLayout1.setClickable(false);
                suiteLayout1.setClickable(false);

                ((TextView) findViewById(R.id.remind_text_1)).setTextColor(-4006421);
                ((TextView) findViewById(R.id.manual_adjust_text_1)).setTextColor(-4006421);
                ((TextView) findViewById(R.id.monthly_suite_text_1)).setTextColor(-4006421);
            }
        }
    }

    /**
     * Each open method tags its dialog with a request code that onActivityResult maps back to the
     * right SIM: 0 and 2 suite, 1 and 3 manual adjust, 6 and 7 alert, for SIM 0 and SIM 1
     * respectively.
     */
    public void openAlertSetting0() {
        Intent alertSettingIntent =
                new Intent("com.obtezo.security.network.show_alert_setting_dialog");
        alertSettingIntent.putExtra("sim_id", 0);
        startActivityForResult(alertSettingIntent, 6);
    }

    public void openAlertSetting1() {
        Intent alertSettingIntent =
                new Intent("com.obtezo.security.network.show_alert_setting_dialog");
        alertSettingIntent.putExtra("sim_id", 1);
        startActivityForResult(alertSettingIntent, 7);
    }

    public void openManualAdjust0() {
        Intent intent = new Intent(
                "com.obtezo.security.network.show_manual_adjust_dialog");
        intent.putExtra("active_sim_id", 0);
        startActivityForResult(intent, 1);
    }

    public void openSuiteDialog0() {
        Intent intent = new Intent(
                "com.obtezo.security.network.show_monthly_suite_dialog");
        intent.putExtra("active_sim_id", 0);
        startActivityForResult(intent, 0);
    }

    public void openManualAdjust1() {
        Intent intent = new Intent(
                "com.obtezo.security.network.show_manual_adjust_dialog");
        intent.putExtra("active_sim_id", 1);
        startActivityForResult(intent, 3);
    }

    public void openSuiteDialog1() {
        Intent intent = new Intent(
                "com.obtezo.security.network.show_monthly_suite_dialog");
        intent.putExtra("active_sim_id", 1);
        startActivityForResult(intent, 2);
    }

    /**
     * Re-reads both settings strings and operator info and refreshes the suite texts, but leaves
     * the remind summaries and the SIM enable state untouched.
     */
    public void reloadData() {
        loadPrefs();
        updateUsage0();
        updateUsage1();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK changes nothing, so cancelling a dialog keeps the cached
        // values and texts.
        if (resultCode == RESULT_OK) {
            // After a manual adjust only the used-traffic cache changes, so no text is updated
            // before listeners are notified.
            if (requestCode == 1) {
                this.prefs0 = NetworkUtils.getSim0Settings(this);
                this.mobileUsed0 = NetworkUtils.parseValue(this.prefs0, "mobile_month_used:");
                NetworkUtils.notifySettingsChanged(this, 0);
            } else if (requestCode == 0) {
                this.prefs0 = NetworkUtils.getSim0Settings(this);
                this.suiteMonth0 = NetworkUtils.parseValue(this.prefs0, "suite_month:");
                String suiteText = NetworkUtils.formatTraffic(this.suiteMonth0);
                this.suiteMonthText0.setText(suiteText);
                NetworkUtils.notifySettingsChanged(this, 0);
            } else if (requestCode == 3) {
                this.prefs1 = NetworkUtils.getSim1Settings(this);
                this.mobileUsed1 = NetworkUtils.parseValue(this.prefs1, "mobile_month_used:");
                NetworkUtils.notifySettingsChanged(this, 1);
            } else if (requestCode == 2) {
                this.prefs1 = NetworkUtils.getSim1Settings(this);
                this.suiteMonth1 = NetworkUtils.parseValue(this.prefs1, "suite_month:");
                String suiteText = NetworkUtils.formatTraffic(this.suiteMonth1);
                this.suiteMonthText1.setText(suiteText);
                NetworkUtils.notifySettingsChanged(this, 1);
            } else if ((requestCode != 4) && (requestCode != 5)) {
                if (requestCode == 6) {
                    // Re-parses both percentages for SIM 0 and rebuilds its summary the same way
                    // refreshViews does, then notifies for SIM 0.
                    this.prefs0 = NetworkUtils.getSim0Settings(this
                            .getBaseContext());
                    this.remindPercent0 = ((int) NetworkUtils.parseValue(this.prefs0,
                            "sim_remind_percent:"));
                    this.limitPercent0 = ((int) NetworkUtils.parseValue(this.prefs0,
                            "sim_limit_percent:"));
                    this.remindText0.setText(String.format(this
                                    .getString(R.string.sim_remind_summary_text),
                            new Object[]{Integer.valueOf(this.remindPercent0),
                                    Integer.valueOf(this.limitPercent0)}));

                    NetworkUtils.notifySettingsChanged(this, 0);
                } else if (requestCode == 7) {
                    this.prefs1 = NetworkUtils.getSim1Settings(this
                            .getBaseContext());
                    this.remindPercent1 = ((int) NetworkUtils.parseValue(this.prefs1,
                            "sim_remind_percent:"));
                    this.limitPercent1 = ((int) NetworkUtils.parseValue(this.prefs1,
                            "sim_limit_percent:"));
                    this.remindText1.setText(String.format(this
                                    .getString(R.string.sim_remind_summary_text),
                            new Object[]{Integer.valueOf(this.remindPercent1),
                                    Integer.valueOf(this.limitPercent1)}));

                    NetworkUtils.notifySettingsChanged(this, 1);
                } else if (requestCode == 8) {
                    this.prefs0 = NetworkUtils.getSim0Settings(this);
                    this.suiteMonth0 =
                            NetworkUtils.parseValue(this.prefs0, "suite_month:");
                    String suiteText = NetworkUtils.formatTraffic(this.suiteMonth0);
                    this.suiteMonthText0.setText(suiteText);
                    openAlertSetting0();
                } else if (requestCode == 9) {
                    this.prefs1 = NetworkUtils.getSim1Settings(this);
                    this.suiteMonth1 =
                            NetworkUtils.parseValue(this.prefs1, "suite_month:");
                    String suiteText = NetworkUtils.formatTraffic(this.suiteMonth1);
                    this.suiteMonthText1.setText(suiteText);
                    openAlertSetting1();
                }
            }
        }
    }

    /**
     * Reads the SIM state on every tap, so the SIM-label branches below follow the current state
     * rather than the one cached at creation.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int simStatus = NetworkUtils.getSimState(this
                .getBaseContext());
        if (id == R.id.remind_layout_0) {
            // With no monthly suite set there is nothing for the remind alert to measure against,
            // so a hint popup is shown beside the row.
            if (suiteMonth0 == 0L) {
                // No monthly suite set yet: show a hint popup instead of the alert settings
                LayoutInflater lf = getLayoutInflater();
                View popupView = lf.inflate(R.layout.popup, null);
                TextView text = (TextView) popupView.findViewById(R.id.text);

                this.popupWindow = new PopupWindow(popupView);

                // Width spans from the icon's left edge to the caption's right edge, for example
                // icon at x 40 and caption at x 100 with width 200 give |40 - 300| = 260 pixels.
                int[] location1 = new int[2];
                findViewById(R.id.icon).getLocationOnScreen(location1);
                int[] location2 = new int[2];
                findViewById(R.id.remind_text).getLocationOnScreen(location2);

                this.popupWindow.setWidth(Math.abs(location1[0] -
                        (location2[0] + findViewById(R.id.remind_text).getWidth())));

                this.popupWindow.setHeight(getResources()
                        .getDimensionPixelSize(R.dimen.popup_height));
                // A background plus focusable and outside-touchable settings let a touch outside
                // the popup dismiss it.
                this.popupWindow.setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                this.popupWindow.setFocusable(true);
                this.popupWindow.setOutsideTouchable(true);

                // The x offset moves the popup to the caption's right end, and the y offset lifts
                // it by the caption height plus its own height so its bottom meets the caption's
                // top, for example 48 + 120 gives -168.
                this.popupWindow.showAsDropDown(findViewById(R.id.remind_text),
                        findViewById(R.id.remind_text).getWidth(),
                        -findViewById(R.id.remind_text).getHeight() -
                                this.popupWindow.getHeight());

                // The dismiss listener and the delayed task are both constructed with this
                // activity.
                this.popupWindow
                        .setOnDismissListener(new PopupDismissListenerSim0(
                                this));

                // Posts a task that runs 5000 milliseconds later on the thread that runs onClick;
                // it is never removed if the popup is dismissed sooner.
                new Handler().postDelayed(new PopupHideTaskSim0(this),
                        5000L);
            } else {
                openAlertSetting0();
            }
        } else if (id == R.id.manual_adjust_layout_0) {
            openManualAdjust0();
        } else if (id == R.id.monthly_suite_layout_0) {
            openSuiteDialog0();
        } else if (id == R.id.remind_layout_1) {
            // Same logic as the SIM 0 remind row with the branches swapped, using the SIM 1 icon,
            // caption and suite value.
            if (suiteMonth1 != 0L) {
                openAlertSetting1();
            } else {
                LayoutInflater lf = getLayoutInflater();
                View popupView = lf.inflate(R.layout.popup, null);
                TextView text = (TextView) popupView.findViewById(R.id.text);

                this.popupWindow = new PopupWindow(popupView);

                int[] location1 = new int[2];
                findViewById(R.id.icon_1)
                        .getLocationOnScreen(location1);
                int[] location2 = new int[2];
                findViewById(R.id.remind_text_1)
                        .getLocationOnScreen(location2);

                // Same width rule as for SIM 0, measured between icon_1 and remind_text_1.
                this.popupWindow
                        .setWidth(Math
                                .abs(location1[0] -
                                        (location2[0] +
                                                findViewById(
                                                        R.id.remind_text_1)
                                                        .getWidth())));
                this.popupWindow.setHeight(getResources()
                        .getDimensionPixelSize(R.dimen.popup_height));
                this.popupWindow.setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                this.popupWindow.setFocusable(true);
                this.popupWindow.setOutsideTouchable(true);

                this.popupWindow
                        .showAsDropDown(findViewById(R.id.remind_text_1),
                                findViewById(R.id.remind_text_1)
                                        .getWidth(),
                                -findViewById(R.id.remind_text_1)
                                        .getHeight() -
                                        this.popupWindow.getHeight());
                // Uses the SIM 1 dismiss listener and hide task, both constructed with this
                // activity.
                this.popupWindow
                        .setOnDismissListener(new PopupDismissListenerSim1(
                                this));

                new Handler().postDelayed(new PopupHideTaskSim1(this),
                        5000L);
            }
        } else if (id == R.id.manual_adjust_layout_1) {
            openManualAdjust1();
        } else if (id == R.id.monthly_suite_layout_1) {
            openSuiteDialog1();
        } else if (id == R.id.sim0_text) {
            // The system SIM management screen opens only when SIM 0 is present, that is state 0
            // or 2.
            if ((simStatus == 0) ||
                    (simStatus == 2)) {
                // A device without a handler for this action throws ActivityNotFoundException,
                // which is caught and only logged, so the tap does nothing.
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.android.settings.SIM_MANAGEMENT_ACTIVITY");
                    intent.addFlags(268435456);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if ((id == R.id.sim1_text) &&
                ((simStatus == 1) ||
                        (simStatus == 2))) {
            try {
                Intent intent = new Intent();
                intent.setAction("com.android.settings.SIM_MANAGEMENT_ACTIVITY");
                intent.addFlags(268435456);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, and loadPrefs runs first so the strings exist
        // before any view uses them.
        setContentView(R.layout.network_settings);
        loadPrefs();
        initViews();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        // Listens only for SIM_STATE_CHANGED; the receiver was constructed with this activity.
        registerReceiver(this.simStateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver in onCreate, since unregistering a receiver that isn't
        // registered throws.
        unregisterReceiver(this.simStateReceiver);
        // Removing pending messages and nulling the static field stops queued work from running
        // against this destroyed activity and releases the handler that references it.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
        // Releases the title bar and the blur-related resources held by the SIM labels and the
        // hint layout before requesting garbage collection.
        this.titleBar.release();
        ImageBlurUtil.releaseView(sim1Text);
        ImageBlurUtil.releaseView(sim0Text);
        ImageBlurUtil.releaseView(dualSimHintLayout);
        ImageBlurUtil.releaseViewTree(dualSimHintLayout, true);
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the status bar setting on every resume so the switch follows changes made
        // outside this screen; a missing setting reads as 0 here.
        int dataUsageMode = Settings.System.getInt(
                getContentResolver(),
                "show_statusbar_data_usage", 0);
        // Only a value of exactly 1 checks the switch; any other value, including 0 for a missing
        // setting, leaves it unchecked.
        if (dataUsageMode == 1) {
            this.dataUsageSwitch.setChecked(true);
        } else {
            this.dataUsageSwitch.setChecked(false);
        }
        // Recomputes both SIM labels with the same fallback rules as setSimEnabled, so an operator
        // name change picked up while paused is shown.
        String simName_0 = operatorName(0);
        String simName_1 = operatorName(1);

        if (simName_0.equals("")) {
            if (NetworkUtils.isSingleSim(this)) {
                this.sim0Text.setText(R.string.dualsim_sim0);
            } else {
                this.sim0Text.setText(R.string.sim0);
            }
        } else {
            this.sim0Text.setText(simName_0);
        }
        if (simName_1.equals("")) {
            if (NetworkUtils.isSingleSim(this)) {
                this.sim1Text.setText(R.string.dualsim_sim0);
            } else {
                this.sim1Text.setText(R.string.sim1);
            }
        } else {
            this.sim1Text.setText(simName_1);
        }
    }
}
