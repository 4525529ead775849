/*
 * Lists the three power modes that are not off, each with an icon, title, description and
 * estimated remaining battery time, and switches modes after confirmation. onResume rebuilds
 * everything: it reads the active mode, fills modeItems and refreshes the adapter. Tapping a row
 * other than the current mode opens a ConfirmDialog for that row's index with this activity as its
 * listener. onModeSelected then records the mode and applies it through ModeRecorder.
 */
package com.obtezo.security.ps;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;
import com.obtezo.security.lite.Style;
import com.obtezo.security.ps.view.CornerListView;
import com.obtezo.security.ps.view.ConfirmDialog;
import com.obtezo.security.ps.view.ModeSelectListener;

import java.util.ArrayList;
import java.util.List;

public class PowerSaving_ModeChoose extends Activity implements
		android.view.View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener, ModeSelectListener {

	/**
	 * Indexed by mode number, and the last entry is the off mode; only the first three become list
	 * rows.
	 */
	public static final int modeNameIds[] = { Strings.mode_name_first, Strings.mode_name_second, Strings.mode_name_third,
			Strings.mode_name_off };
	String logTag;
	private CornerListView modeList;
	private ModeAdapter modeAdapter;
	List<ModeItem> modeItems;
	private ConfirmDialog confirmDialog;
	private int currentMode;
	private int selectedMode;

	/**
	 * One description per listed mode, so it has one entry fewer than modeNameIds.
	 */
	private int modeDescIds[] = { Strings.mode_desc_first, Strings.mode_desc_second,
			Strings.mode_desc_third };

	public PowerSaving_ModeChoose() {
		super();
		this.logTag = "PowerSaving_ModeChoose";
		this.modeList = null;
		this.modeAdapter = null;
		this.modeItems = new ArrayList<ModeItem>();
		this.confirmDialog = null;
		this.currentMode = -1;
		this.selectedMode = -1;

	}

	private String buildTimeText(int index) {

		float capacity = 0.0F;

		// Mode 0 uses its saved config only if one exists; otherwise the estimate comes from the
		// "temp" config.
		if ((index != 0) || (com.obtezo.security.power.PowerUtils.hasSavedConfig(this) == true)) {
			capacity = com.obtezo.security.power.PowerUtils.getConsumption(
					com.obtezo.security.power.PowerUtils.getModeConfig(this,
							this.getString(modeNameIds[index])), this);

		} else {
			capacity = com.obtezo.security.power.PowerUtils.getConsumption(com.obtezo.security.power.PowerUtils
					.readConfig("temp", 1, this), this);

		}
		float remaining = com.obtezo.security.power.PowerUtils.estimateHours(capacity,
				com.obtezo.security.power.PowerUtils.getBatteryCapacity(this), this);
		// Hours are truncated to whole minutes before being turned into seconds: 2.51 hours gives
		// 150.6, then 150 minutes, then 9000 seconds.
		int totalSeconds = (int) (remaining * 60.0F) * 60;
		String text = this.getString(Strings.expect_time_prefix);
		return text + SettingsStore.formatTime(totalSeconds, this);

	}

	void initViews() {
		this.currentMode = com.obtezo.security.power.PowerUtils.getPowerMode(getApplicationContext());
		// Mode 3 or above means power saving is off. finish only schedules the close, so the views
		// below are still built.
		if (this.currentMode >= 3) {
			SettingsStore.log(this.logTag + ">> " + "powerModeIndex>=3");
			finish();
		}
		setTitle();
		this.modeList = (CornerListView) findViewById(Id.ps_mode_list);
		findViewById(Id.title_back).setOnClickListener(this);
		this.modeAdapter = new ModeAdapter(this);
		this.modeList.setAdapter(this.modeAdapter);
		this.modeList.setOnItemClickListener(this);
		populateModes();
	}

	void selectMode(int mode) {
		this.selectedMode = mode;
		if (currentMode != this.selectedMode)
			currentMode = this.selectedMode;
		// Records the mode as current, so later taps on the same row open no dialog, and applies
		// it.
		ModeRecorder.applyMode(this, mode);
	}

	void setTitle() {
		((TextView) findViewById(Id.title_text))
				.setText(getString(Strings.mode_choose_title));
	}

	@Override
	public void onModeSelected(int mode) {
		selectMode(mode);
	}

	void populateModes() {
		modeItems.clear();
		// Skips the final off entry, so row positions 0 to 2 equal mode indices and onItemClick
		// can pass the position on as a mode.
		int count = modeNameIds.length - 1;
		for (int index = 0; index < count; index++) {
			ModeItem item = new ModeItem(this);
			// The icon variant marks the row of the active mode.
			Drawable icon = getResources().getDrawable(
					SettingsStore.getModeIcon(currentMode == index, index));
			item.setIcon(icon);
			item.setTitle(getString(modeNameIds[index]));
			item.setTimeText(buildTimeText(index));

			item.setSummary(getString(modeDescIds[index]));
			if (index == 1)
				item.setMarked(false);

			else
				item.setMarked(true);
			modeItems.add(item);

		}
		modeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == Id.title_back)
			finish();

	}

	@Override
	public void onDialogDismiss() {

	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(Layout.power_saving_mode_choose);

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Tapping the active mode does nothing; any other row asks for confirmation with that
		// row's title in the message.
		if (currentMode != position) {
			SettingsStore.log(logTag + ">> " + "position = " + position);
			ModeItem item = (ModeItem) modeAdapter.getItem(position);
			confirmDialog = new ConfirmDialog(this, Style.confirm_dialog, position);
			confirmDialog.setMessage(getString(Strings.mode_switch_confirm, item.title));
			confirmDialog.setListener(this);
			confirmDialog.show();

		}

	}

	protected void onPause() {
		super.onPause();

	}

	/**
	 * Views and list contents are rebuilt on every resume, so returning to this screen shows the
	 * current mode and fresh time estimates.
	 */
	protected void onResume() {
		super.onResume();
		initViews();

	}
}
