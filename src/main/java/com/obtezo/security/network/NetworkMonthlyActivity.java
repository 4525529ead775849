/*
 * Lets the user enter a monthly amount for one SIM and stores it in that SIM's data string.
 * onCreate reads "active_sim_id", loadSuite loads SIM one's or SIM two's string into monthlyData,
 * and the confirm button calls submit. submit writes the scaled value under "suite_month:" with
 * putValue, saves it back through saveSuite, and returns RESULT_OK.
 */
package com.obtezo.security.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obtezo.security.lite.R;

public class NetworkMonthlyActivity extends Activity implements TextWatcher,
		View.OnClickListener {
	private String monthlyData;
	private int activeSimId;
	private EditText monthInput;
	private Button confirmButton;

	private void initViews() {
		this.monthInput = ((EditText) findViewById(R.id.fj));
		this.confirmButton = ((Button) findViewById(R.id.fh));
		findViewById(R.id.gI).setTag(this);
		findViewById(R.id.gJ)
				.setOnClickListener(this);
		this.monthInput.addTextChangedListener(this);
		this.confirmButton.setOnClickListener(this);
	}

	/**
	 * A SIM id other than 0 or 1 saves nothing.
	 */
	private void saveSuite(String str) {
		if (this.activeSimId == 0) {
			NetworkUtils.saveSimOneData(this, str);
		} else if (this.activeSimId == 1) {
			NetworkUtils.saveSimTwoData(this, str);
		}
	}

	private void showToast(String message, int length) {
		Toast.makeText(this, message,
				length).show();
	}

	/**
	 * A SIM id other than 0 or 1 leaves monthlyData null, and submit then passes it to putValue.
	 */
	private void loadSuite() {
		if (this.activeSimId == 0)
			this.monthlyData = NetworkUtils.getSimOneData(this);
		else if (this.activeSimId == 1)
			this.monthlyData = NetworkUtils.getSimTwoData(this);
	}

	private void submit() {
		if (this.monthInput.getText().toString().length() == 0) {
			// Empty input shows the same message as invalid input, and the activity stays open.
			showToast(getString(R.string.bb),
					2000);
		} else {
			// The input is scaled by 1,000,000, so 500 is stored as 500000000 bytes. Non-numeric
			// text and inputs too large to scale are rejected.
			double value;
			try {
				value = Double.parseDouble(this.monthInput.getText()
						.toString());
			} catch (NumberFormatException e) {
				showToast(getString(R.string.bb), 2000);
				return;
			}
			if (value > Long.MAX_VALUE / 1000000L
					|| value < Long.MIN_VALUE / 1000000L) {
				showToast(getString(R.string.bb), 2000);
				return;
			}
			// The fraction is truncated after scaling, so 1.5 becomes 1500000.
			long l = (long) (1000000.0D * value);
			this.monthlyData = NetworkUtils.putValue(this.monthlyData,
					"suite_month:", l);
			saveSuite(this.monthlyData);
			Intent intent = getIntent();
			intent.setAction(null);
			// -1 is RESULT_OK; nothing is added to the returned intent.
			setResult(-1, intent);
			finish();
		}
	}

	/**
	 * The TextWatcher callbacks do nothing; only the confirm button reads the input.
	 */
	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onClick(View view) {
		if (view.getId() == R.id.fh) {
			submit();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activeSimId = getIntent().getIntExtra("active_sim_id", 0);
		setContentView(R.layout.w);
		loadSuite();
		initViews();
	}

	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}
}
