/*
 * Shows a full-screen prompt with a transparent window background whose single button closes it,
 * and records the SIM index passed by the launching intent.
 */
package com.tallalix.sc.network.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.tallalix.sc.common.buried.C_GlobalActivity;

public class NWM_ShowOverTrafficDialog extends C_GlobalActivity implements
		View.OnClickListener {
	public static NWM_ShowOverTrafficDialog mInstance = null;

	private int mSimIndex;
	private Button mButton;
	public static final String SHOW_ACTION = "com.tallalix.sc.network.monitor.nwm_tallalix_show_prompt_dialog";
	public static final String SIM_INFO = "sim_info";
	public static final String SIM_INDEX = "sim_index";
	public static final String TYPE_INDEX = "type_index";

	private void setupView() {
		mButton = (Button) findViewById(R.id.nwm_prompt_dialog_button);
		mButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are matched by view id, so only the prompt button ends the activity; any other
		// view set to this listener does nothing.
		int id = v.getId();
		if (id == R.id.nwm_prompt_dialog_button) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// A missing extra leaves the index at 0; the value is only stored in the field.
		mSimIndex = intent.getIntExtra(SIM_INDEX, 0);

		// Window features must be requested before setContentView, or Android throws at runtime,
		// so this order has to stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The transparent background lets the layout appear to float over whatever screen was
		// underneath.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.nwm_promptdialog);

		setupView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
