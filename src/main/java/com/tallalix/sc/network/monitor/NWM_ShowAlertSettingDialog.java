/*
 * Dialog-styled activity for editing two percentages of one SIM's monthly data allowance: a remind
 * level and a limit level. It picks SIM 1 or SIM 2 from the "sim_id" extra, reads that SIM's
 * config string, and sets up two sweep indicators that show each percentage together with its
 * amount. OK writes both percentages back into the config string, starts a service with the SIM
 * id, and returns RESULT_OK with "ischange" set. Cancel returns RESULT_CANCELED and writes
 * nothing.
 */
package com.tallalix.sc.network.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tallalix.sc.common.buried.C_GlobalActivity;
import com.tallalix.sc.common.buried.utils.BS_WriteToSdcard;
import com.tallalix.sc.common.utils.C_SC_Service_Communication;
import com.tallalix.sc.network.monitor.config.NWM_GlobalConfig;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;
import com.tallalix.sc.network.monitor.view.NWM_SweepIndicateView;

public class NWM_ShowAlertSettingDialog extends C_GlobalActivity implements View.OnClickListener {
    public static final String SHOW_ACTION = "com.tallalix.sc.network.monitor.nwm_tallalix_show_alert_setting_dialog";
    public static final String ACTIVE_SIM_ID = "sim_id";

    private int mActiveSim = 0;

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance exists.
     */
    public static NWM_ShowAlertSettingDialog mInstance;

    private TextView mRemindNote;
    private TextView mLimitNote;
    private TextView mRemindValue;
    private TextView mLimitValue;
    private NWM_SweepIndicateView mRemindSwapIndicate;
    private NWM_SweepIndicateView mLimitSwapIndicate;
    private Button mOkButton;
    private Button mCancelButton;

    /**
     * The "suite_month:" value from the config. It is the base that both percentages are applied
     * to.
     */
    private long monthSuite;
    private int mRemineProgress;
    private int mLimitProgress;
    BS_WriteToSdcard mBS_WriteToSdcard = null;


    @Override
    public void onClick(View v) {
        Intent intent = getIntent();
        int id = v.getId();
        if (id == R.id.nwm_alert_setting_dialog_ok) {
            saveChange();
            // RESULT_OK with "ischange" true is returned even when saveChange wrote nothing
            // because the SIM id was unknown.
            intent.putExtra("ischange", true);
            // The action is cleared so the launching intent can be returned as the result without
            // carrying SHOW_ACTION.
            intent.setAction(null);
            this.setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.nwm_alert_setting_dialog_cancel) {
            intent.setAction(null);
            this.setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        Intent intent = getIntent();
        // Defaults to SIM 1 when the extra is missing. An id that matches neither index leaves
        // monthSuite and both progress values at 0.
        mActiveSim = intent.getIntExtra(ACTIVE_SIM_ID, NWM_GlobalConfig.SIM1_INDEX);
        mBS_WriteToSdcard = BS_WriteToSdcard.getInstance(this);
        if (mActiveSim == NWM_GlobalConfig.SIM1_INDEX) {
            String sim1Config = NWM_Utils.getSim1ConfigInfo(getBaseContext());
            monthSuite = NWM_Utils.getValueByKey(sim1Config, "suite_month:");
            mRemineProgress = (int) NWM_Utils.getValueByKey(sim1Config, "sim_remind_percent:");//\u767e\u5206\u6bd4
            mLimitProgress = (int) NWM_Utils.getValueByKey(sim1Config, "sim_limit_percent:");
        } else if (mActiveSim == NWM_GlobalConfig.SIM2_INDEX) {
            String sim2Config = NWM_Utils.getSim2ConfigInfo(getBaseContext());
            monthSuite = NWM_Utils.getValueByKey(sim2Config, "suite_month:");
            mRemineProgress = (int) NWM_Utils.getValueByKey(sim2Config, "sim_remind_percent:");//\u767e\u5206\u6bd4
            mLimitProgress = (int) NWM_Utils.getValueByKey(sim2Config, "sim_limit_percent:");
        }
        // Must come before setContentView. It is placed here, after the config reads, and still
        // meets that rule.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //\u8bbe\u7f6e\u9898\u9554\u4e3a\u5168\u5c4f
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.nwm_alertsettingdialog);

        mRemindNote = (TextView) findViewById(R.id.nwm_remind_progress_note);
        mLimitNote = (TextView) findViewById(R.id.nwm_limit_progress_note);
        mRemindValue = (TextView) findViewById(R.id.nwm_remind_progress_value);
        mLimitValue = (TextView) findViewById(R.id.nwm_limit_progress_value);
        // Amount = percent × monthSuite / 100. The int is promoted to long before dividing, so
        // large allowances do not overflow. For example, 80% of 1000 gives 800.
        String progressRemind = NWM_Utils.getFlowStringByLong(mRemineProgress * monthSuite / 100);
        String progressLimit = NWM_Utils.getFlowStringByLong(mLimitProgress * monthSuite / 100);

        mRemindNote.setText(String.format(getString(R.string.nwm_progress_remind_text), mRemineProgress));
        mLimitNote.setText(String.format(getString(R.string.nwm_progress_limit_text), mLimitProgress));

        mRemindValue.setText(progressRemind);
        mLimitValue.setText(progressLimit);

        mOkButton = (Button) findViewById(R.id.nwm_alert_setting_dialog_ok);
        mCancelButton = (Button) findViewById(R.id.nwm_alert_setting_dialog_cancel);

        mOkButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        mRemindSwapIndicate = (NWM_SweepIndicateView) findViewById(R.id.nwm_traffic_remind_indicate);
        mLimitSwapIndicate = (NWM_SweepIndicateView) findViewById(R.id.nwm_traffic_limit_indicate);
        mRemindSwapIndicate.setValidRangeDynamic(null, mLimitSwapIndicate);
        mLimitSwapIndicate.setValidRangeDynamic(mRemindSwapIndicate, null);
        mRemindSwapIndicate.setValue(mRemineProgress);
        mLimitSwapIndicate.setValue(mLimitProgress);
        mRemindSwapIndicate.init(1, R.drawable.nwm_remind_indicate, mRemindNote, mRemindValue, monthSuite);
        // Each indicator gets the note and value views it updates, plus monthSuite as the base for
        // its amounts.
        mLimitSwapIndicate.init(2, R.drawable.nwm_limit_indicate, mLimitNote, mLimitValue, monthSuite);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInstance = null;
    }

    /**
     * Takes the current indicator values, rewrites both percentage keys in the stored config
     * string and saves it. It then starts the service with request code 6100 and "simid". An
     * unknown SIM returns before anything is written or sent.
     */
    public void saveChange() {
        mRemineProgress = mRemindSwapIndicate.getValue();
        mLimitProgress = mLimitSwapIndicate.getValue();

        String newConfig;

        if (mActiveSim == NWM_GlobalConfig.SIM1_INDEX) {
            newConfig = NWM_Utils.setValueByKey(NWM_Utils.getSim1ConfigInfo(getBaseContext()),
                    "sim_remind_percent:", mRemineProgress);//\u767e\u5206\u6bd4
            newConfig = NWM_Utils.setValueByKey(newConfig,
                    "sim_limit_percent:", mLimitProgress);
            NWM_Utils.setSim1ConfigInfo(getBaseContext(), newConfig);

        } else if (mActiveSim == NWM_GlobalConfig.SIM2_INDEX) {
            newConfig = NWM_Utils.setValueByKey(NWM_Utils.getSim2ConfigInfo(getBaseContext()),
                    "sim_remind_percent:", mRemineProgress);//\u767e\u5206\u6bd4
            newConfig = NWM_Utils.setValueByKey(newConfig,
                    "sim_limit_percent:", mLimitProgress);
            NWM_Utils.setSim2ConfigInfo(getBaseContext(), newConfig);
        } else {
            return;
        }

        Intent intent = C_SC_Service_Communication.getServiceIntent(6100);
        intent.putExtra("simid", mActiveSim);
        C_SC_Service_Communication.startServiceForIntent(this, intent);
    }
}
