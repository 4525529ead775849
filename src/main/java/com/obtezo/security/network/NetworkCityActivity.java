/*
 * Lets the user choose a city for one SIM and returns that choice to the activity that started it.
 * onCreate reads "active_sim" and "city_index" from the launching intent, loadSimInfo derives a
 * SIM label from the operator info, and initViews then shows the city name and that label. Tapping
 * the city button starts ShowCityDialog with request code 0, and onActivityResult stores the index
 * it returns and relabels the button. Confirm returns RESULT_OK with both extras only when the
 * city index is above zero, while cancel returns RESULT_CANCELED.
 */
package com.obtezo.security.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obtezo.security.lite.R;

public class NetworkCityActivity extends Activity implements View.OnClickListener {
	private int cityIndex;
	private Button simLabelButton;
	private String simLabel;
	private int activeSim;
	/**
	 * Parallel to operatorKeywordResIds: when keyword i is found in an operator entry, label i
	 * becomes simLabel.
	 */
	private int[] simLabelResIds = new int[] { R.string.as, R.string.au, R.string.at };
	private int[] operatorKeywordResIds = new int[] { R.string.an, R.string.aq, R.string.ap };
	private Button cityButton;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * City names addressed by cityIndex; an index outside 0..28 throws when a name is looked up.
	 */
	public static int[] cityNameResIds = new int[]{R.string.av, R.string.aM,
			R.string.L, R.string.O, R.string.bc, R.string.J, R.string.Z, R.string.ab, R.string.ac, R.string.aa, R.string.ad, R.string.ae,
			R.string.af, R.string.ah, R.string.ag, R.string.ai, R.string.aj, R.string.al, R.string.ak, R.string.am, R.string.ay,
			R.string.aL, R.string.aN, R.string.aO, R.string.aP, R.string.be, R.string.bf, R.string.bg, R.string.bh};
	/**
	 * Has the same length, 29 entries, as cityNameResIds.
	 */
	public static String[] cityCodes = new String[]{"CXLL", "1091",
			"CXGTC", "CXGPRS", "105", "GPRSCX", "CXGPRS", "CXGPRSTC", "103",
			"tccx", "cxgprs", "CUGPRS", "CXYEG", "cxgprs", "CXGPRS", "CXGPRS",
			"CXGTC", "1173", "CXGPRS", "115", "cxgprs", "bylcx", "107", "cxgprs",
			"1033", "CXGPRS", "108", "30571", "1561"};
	private String simOperator;

	private void initViews() {
		this.cityButton = ((Button) findViewById(R.id.fd));
		this.simLabelButton = ((Button) findViewById(R.id.fa));
		this.confirmButton = ((Button) findViewById(R.id.eZ));
		this.cancelButton = ((Button) findViewById(R.id.fe));
		// Runs after loadSimInfo in onCreate, so simLabel is already set, or still null if no
		// keyword matched.
		this.cityButton.setText(getString(cityNameResIds[this.cityIndex]));
		this.simLabelButton.setText(this.simLabel);
		// The label is display only; the click branch for this button does nothing.
		this.simLabelButton.setEnabled(false);
		findViewById(R.id.gI).setTag(this);
		findViewById(R.id.gJ)
				.setOnClickListener(this);
		this.cityButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
	}

	private void loadSimInfo() {
		String operatorInfo = NetworkUtils.getSimOperatorInfo(this);
		// The operator info is a comma-separated list with one entry per SIM.
		String[] operatorEntries = operatorInfo.split(",");
		if (this.activeSim == 0) {
			this.simOperator = NetworkUtils.getSimOneOperator(this);
			// SIM 0 checks only the first entry, and the first keyword found wins; if none
			// matches, simLabel stays null.
			if (operatorEntries.length >= 1) {
				for (int i = 0; i < this.simLabelResIds.length; i++) {
					if (operatorEntries[0].contains(getString(this.operatorKeywordResIds[i]))) {
						this.simLabel = getString(this.simLabelResIds[i]);
						return;
					}
				}
				return;
			}
		} else if (this.activeSim == 1) {
			this.simOperator = NetworkUtils.getSimTwoOperator(this);
			// SIM 1 checks every entry; break leaves only the keyword loop, so a later matching
			// entry overwrites the label.
			for (int j = 0; j < operatorEntries.length; j++) {
				// each entry ends with ":<sim index>"
				int colonIndex = operatorEntries[j].lastIndexOf(":");
				// An entry without a colon parses the whole entry, which throws
				// NumberFormatException unless it is all digits; "x:1" gives 1.
				int simIndex = Integer
						.parseInt(operatorEntries[j].substring(colonIndex + 1));
				if (simIndex == this.activeSim) {
					for (int n = 0; n < this.simLabelResIds.length; n++) {
						if (operatorEntries[j].contains(getString(this.operatorKeywordResIds[n]))) {
							this.simLabel = getString(this.simLabelResIds[n]);
							break;
						}
					}
				}
			}
		}
	}

	private void openCityDialog() {
		Intent intent = new Intent();
		intent.setClass(this, ShowCityDialog.class);
		intent.putExtra("index", this.cityIndex);
		startActivityForResult(intent, 0);
	}

	private void confirmSelection() {
		// Index 0 counts as no city chosen, so a long toast is shown and the activity stays open.
		if (this.cityIndex > 0) {
			Intent intent = getIntent();
			intent.setAction(null);
			intent.putExtra("active_sim", this.activeSim);
			intent.putExtra("city_index", this.cityIndex);
			// -1 is RESULT_OK; the caller reads "active_sim" and "city_index" from the returned
			// intent.
			setResult(-1, intent);
			finish();
		} else {
			Toast.makeText(this, getString(R.string.P), 1)
					.show();
		}
	}

	private void cancelSelection() {
		Intent intent = getIntent();
		intent.setAction(null);
		// 0 is RESULT_CANCELED, sent without the selection extras.
		setResult(0, intent);
		finish();
	}

	protected void onActivityResult(int requestCode,
			int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 0 is the one used by openCityDialog; other results are ignored.
		if ((resultCode == -1) && (requestCode == 0)) {
			// If the dialog returns no "index" extra, the city falls back to 0, which
			// confirmSelection then rejects.
			this.cityIndex = intent.getIntExtra("index", 0);
			this.cityButton.setText(getString(cityNameResIds[this.cityIndex]));
		}
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.fd) {
			openCityDialog();
		} else if (id == R.id.fa) {
			// the SIM label button is disabled, nothing to do
			;
		} else if (id == R.id.eZ) {
			confirmSelection();
		} else if (id == R.id.fe) {
			cancelSelection();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		this.activeSim = intent.getIntExtra("active_sim", 0);
		this.cityIndex = intent.getIntExtra("city_index", 0);
		setContentView(R.layout.o);
		loadSimInfo();
		initViews();
	}
}
