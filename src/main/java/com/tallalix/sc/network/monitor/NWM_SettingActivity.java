package com.tallalix.sc.network.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tallalix.sc.common.buried.C_GlobalActivity;
import com.tallalix.sc.common.view.C_TitleBar;
import com.tallalix.sc.network.monitor.config.NWM_GlobalConfig;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;

/**
 * The traffic monitor's settings: per SIM card the monthly plan (NWM_ShowMonthlySuiteDialog),
 * the manual adjustment (NWM_ShowManualAdjustDialog) and the alert levels
 * (NWM_ShowAlertSettingDialog), with what is stored shown beside each; and the switches for the
 * traffic notification and for closing mobile data over the limit.
 */
public class NWM_SettingActivity extends C_GlobalActivity implements View.OnClickListener, C_TitleBar.CallBack {

    private static final int REQUEST_SETTING = 1;

    /**
     * The row index is the SIM index sent as ACTIVE_SIM_ID. Column order is monthly plan, manual
     * adjust, alert, and onClick relies on it.
     */
    private static final int[][] ITEMS = {
            { R.id.nwm_sim1_network_monthly_limit_item, R.id.nwm_sim1_network_manual_adjust_item, R.id.nwm_sim1_network_alert_item },
            { R.id.nwm_sim2_network_monthly_limit_item, R.id.nwm_sim2_network_manual_adjust_item, R.id.nwm_sim2_network_alert_item } };
    /**
     * Indexed by SIM, like the summary array below. showSummaries loops up to SIM_MAX, so each
     * needs at least SIM_MAX entries.
     */
    private static final int[] LIMIT_SUMMARIES = { R.id.nwm_sim1_network_monthly_limit_item_text_summary,
            R.id.nwm_sim2_network_monthly_limit_item_text_summary };
    private static final int[] ALERT_SUMMARIES = { R.id.nwm_sim1_network_alert_percent_summary,
            R.id.nwm_sim2_network_alert_percent_summary };

    private CompoundButton notificationSwitch;
    private CompoundButton autoCloseSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nwm_settingactivity);
        ((C_TitleBar) findViewById(R.id.nwm_settings_titlebar)).setOnCallBack(this);
        for (int[] sim : ITEMS) {
            for (int id : sim) {
                findViewById(id).setOnClickListener(this);
            }
        }
        // The second card's section is hidden on single-SIM devices or with no second card. Its
        // listeners are still set and its summaries still filled.
        if (NWM_Utils.isSingleSIMProject(this) || !NWM_Utils.getSim2Insert(this)) {
            findViewById(R.id.nwm_sim2set_layout).setVisibility(View.GONE);
        }
        notificationSwitch = (CompoundButton) findViewById(R.id.nwm_traffic_notification_switch_button);
        autoCloseSwitch = (CompoundButton) findViewById(R.id.nwm_over_limit_auto_close_switch_button);
        // Stored as an int; 1 means on and any other value means off.
        notificationSwitch.setChecked(NWM_Utils.getNotificationSwitch(this) == 1);
        autoCloseSwitch.setChecked(NWM_Utils.getAutoCloseSwitch(this) == 1);
        findViewById(R.id.nwm_traffic_notification_layout).setOnClickListener(this);
        findViewById(R.id.nwm_overlimit_autoclose_layout).setOnClickListener(this);
        showSummaries();
    }

    private String simInfo(int sim) {
        // Any index other than SIM1_INDEX reads the second card's configuration.
        return sim == NWM_GlobalConfig.SIM1_INDEX ? NWM_Utils.getSim1ConfigInfo(this) : NWM_Utils.getSim2ConfigInfo(this);
    }

    /** The stored plan and alert levels of each card. */
    private void showSummaries() {
        for (int sim = 0; sim < NWM_GlobalConfig.SIM_MAX; sim++) {
            String info = simInfo(sim);
            // A plan of 0 or less means none is set, so the "not set" text is shown.
            long suite = NWM_Utils.getValueByKey(info, NWM_Utils.INIT_SIM_SUITE_MONTH);
            ((TextView) findViewById(LIMIT_SUMMARIES[sim])).setText(suite > 0
                    ? NWM_Utils.getFlowStringByLong(suite) : getString(R.string.nwm_not_setted_monthly_suite_limit_text));
            long remind = NWM_Utils.getValueByKey(info, NWM_Utils.INIT_SIM_REMIND_PERCENT);
            long limit = NWM_Utils.getValueByKey(info, NWM_Utils.INIT_SIM_LIMIT_PERCENT);
            ((TextView) findViewById(ALERT_SUMMARIES[sim])).setText(getString(R.string.nwm_alert_percent_summary_text,
                    remind > 0 ? remind : NWM_Utils.DEFAULT_REMIND_VALUE, limit > 0 ? limit : NWM_Utils.DEFAULT_AUTOCLOSE_VALUE));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nwm_traffic_notification_layout) {
            // The whole row toggles the switch. The new state is read back after the flip and
            // stored as 1 or 0.
            notificationSwitch.setChecked(!notificationSwitch.isChecked());
            NWM_Utils.setNotificationSwitch(this, notificationSwitch.isChecked() ? 1 : 0);
            return;
        }
        if (id == R.id.nwm_overlimit_autoclose_layout) {
            autoCloseSwitch.setChecked(!autoCloseSwitch.isChecked());
            NWM_Utils.setAutoCloseSwitch(this, autoCloseSwitch.isChecked() ? 1 : 0);
            return;
        }
        // Finds the card and item of the clicked row. Only the first match starts a dialog.
        for (int sim = 0; sim < ITEMS.length; sim++) {
            Intent intent = null;
            if (id == ITEMS[sim][0]) {
                intent = new Intent(this, NWM_ShowMonthlySuiteDialog.class);
                intent.putExtra(NWM_ShowMonthlySuiteDialog.ACTIVE_SIM_ID, sim);
            } else if (id == ITEMS[sim][1]) {
                intent = new Intent(this, NWM_ShowManualAdjustDialog.class);
                intent.putExtra(NWM_ShowManualAdjustDialog.ACTIVE_SIM_ID, sim);
            } else if (id == ITEMS[sim][2]) {
                intent = new Intent(this, NWM_ShowAlertSettingDialog.class);
                intent.putExtra(NWM_ShowAlertSettingDialog.ACTIVE_SIM_ID, sim);
            }
            if (intent != null) {
                startActivityForResult(intent, REQUEST_SETTING);
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Passes success on so that the caller can tell settings were changed.
            setResult(RESULT_OK);
        }
        // Refreshed after every dialog, whatever its result.
        showSummaries();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onCenterClick() {
    }

    @Override
    public void onRightClick() {
    }
}
