/*
 * Shows a dialog-style activity where the user edits the monthly data quota of one SIM, chosen by
 * the ACTIVE_SIM_ID extra. onCreate loads that SIM's stored config string and pre-fills the field.
 * The left button saves the typed value under "suite_month:", tells a background service, and
 * finishes with RESULT_OK. The right button finishes with RESULT_CANCELED.
 */
package com.tallalix.sc.network.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tallalix.sc.common.buried.C_GlobalActivity;
import com.tallalix.sc.common.utils.C_SC_Service_Communication;
import com.tallalix.sc.network.monitor.config.NWM_GlobalConfig;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;

public class NWM_ShowMonthlySuiteDialog extends C_GlobalActivity implements
		TextWatcher, View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so other code can reach the dialog only while it
	 * is alive.
	 */
	public static NWM_ShowMonthlySuiteDialog mInstance = null;

	private String mSimInfo;
	private EditText mEditValue;
	private Button mLeftButton;
	private Button mRightButton;
	private int mActiveSim;
	public static final String SHOW_ACTION = "com.tallalix.sc.network.monitor.nwm_tallalix_show_monthly_suite_dialog";
	public static final String ACTIVE_SIM_ID = "active_sim_id";

	/**
	 * For an index that is neither SIM leaves mSimInfo as it was.
	 */
	private void readActiveSimSetting() {
		if (mActiveSim == NWM_GlobalConfig.SIM1_INDEX)
			mSimInfo = NWM_Utils.getSim1ConfigInfo(this);
		else if (mActiveSim == NWM_GlobalConfig.SIM2_INDEX)
			mSimInfo = NWM_Utils.getSim2ConfigInfo(this);
	}

	private void setupView() {
		mEditValue = (EditText) findViewById(R.id.nwm_monthly_suite_edit);
		mLeftButton = (Button) findViewById(R.id.nwm_monthly_suite_pre_button);
		mRightButton = (Button) findViewById(R.id.nwm_monthly_suite_next_button);

		// A positive stored quota is shown after integer division by 1048576, e.g. 1572864 shows
		// as "1".
		long volume = NWM_Utils
				.getValueByKey(mSimInfo, "suite_month:");
		if (volume > 0) {
			String tmpStr = volume / (1048576) + "";
			mEditValue.setText(tmpStr);
			mEditValue.setSelection(mEditValue.length());
		}

		mEditValue.addTextChangedListener(this);
		mLeftButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);
	}

	/**
	 * Only the two known SIM indexes are saved; any other index returns before the service is
	 * notified.
	 */
	private void writeActiveSimSetting(String simInfo) {
		if (mActiveSim == NWM_GlobalConfig.SIM1_INDEX)
			NWM_Utils.setSim1ConfigInfo(this, simInfo);
		else if (mActiveSim == NWM_GlobalConfig.SIM2_INDEX)
			NWM_Utils.setSim2ConfigInfo(this, simInfo);
		else
			return;

		Intent msgIntent1 = C_SC_Service_Communication
				.getServiceIntent(6100);
		msgIntent1.putExtra("simid", mActiveSim);
		C_SC_Service_Communication.startServiceForIntent(this, msgIntent1);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) {
		Intent intent = getIntent();
		int id = v.getId();
		if (id == R.id.nwm_monthly_suite_pre_button) {
			String volStr = mEditValue.getText().toString();
			if (volStr.length() != 0) {
				long volume;
				try {
					// Decimals are accepted, e.g. "1.5" becomes 1572864. Text that does not parse
					// gives 0, which, like a typed "0", shows the toast and keeps the dialog open.
					volume = (long) (Double.parseDouble(volStr) * 1048576.0);
				} catch (NumberFormatException e) {
					volume = 0;
				}
				if (volume == 0) {
					Toast.makeText(this,
							getString(R.string.nwm_suite_limit_msg_text),
							Toast.LENGTH_LONG).show();
					return;
				}

				// Re-reads the stored string so only the "suite_month:" key is replaced on the
				// latest saved config.
				readActiveSimSetting();
				mSimInfo = NWM_Utils.setValueByKey(mSimInfo,
						"suite_month:", volume);
				writeActiveSimSetting(mSimInfo);
			}

			// An empty field also reaches here, returning RESULT_OK with ischange without saving
			// anything.
			intent.setAction(null);
			intent.putExtra("ischange", true);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (id == R.id.nwm_monthly_suite_next_button) {
			intent.setAction(null);
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;

		Intent intent = getIntent();
		// A missing extra falls back to SIM1.
		mActiveSim = intent.getIntExtra(ACTIVE_SIM_ID,
				NWM_GlobalConfig.SIM1_INDEX);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.nwm_showmonthlysuitedialog);

		// Must come after setContentView and before setupView, which reads mSimInfo to pre-fill
		// the field.
		readActiveSimSetting();
		setupView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mInstance = null;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
