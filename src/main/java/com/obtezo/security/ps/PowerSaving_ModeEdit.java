/*
 * Edits one power-saving mode's settings. When launched with the smart flag, it also edits the
 * smart schedule settings. initViews loads both configs from SettingsStore and fills the views
 * from them. Each seek bar, switch and check box callback then writes straight into modeSettings
 * or smartSettings, so those objects hold the pending edits. Nothing is stored until saveSettings
 * or saveSettingsAndNotify writes the configs back and finishes the activity. Back shows a
 * ConfirmDialog whose callbacks either save or just finish, and the start and end rows open
 * managed time picker dialogs by request id.
 */
package com.obtezo.security.ps;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallalix.view.SwitchButton;
import com.obtezo.security.lite.ArrayRes;
import com.obtezo.security.lite.Drawable2;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;
import com.obtezo.security.lite.Style;
import com.obtezo.security.power.PowerUtils;
import com.obtezo.security.ps.view.ConfirmDialog;
import com.obtezo.security.ps.view.ModeSelectListener;
import com.obtezo.security.ps.view.MyTimeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class PowerSaving_ModeEdit extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener, ModeSelectListener {

	/**
	 * Request ids for the time pickers. onClick passes the literals 100 and 101 to showDialog, so
	 * those literals and these constants must stay equal for onCreateDialog to match them.
	 */
	private final int START_TIME_DIALOG_ID = 100;
	private final int END_TIME_DIALOG_ID = 101;

	private RelativeLayout switchLayout, option1Layout, option2Layout,
			option3Layout;
	private MyTimeRelativeLayout startTimeLayout, endTimeLayout;

	private SeekBar firstSeekBar, secondSeekBar, percentSeekBar,
			intervalSeekBar;
	private TextView firstValueText, secondValueText, percentText,
			intervalText;
	private TextView rangeText;
	private TextView summaryText;
	private CheckBox option1CheckBox, option2CheckBox, option3CheckBox;

	/**
	 * Index into PowerSaving_ModeChoose.modeNameIds, read from the mode_index extra. initViews
	 * accepts only 0 or 2, and saveSettingsAndNotify hands it to ModeRecorder.
	 */
	private int modeIndex;

	private PowerSaving_StretchedListView listView = null;
	private ModeListAdapter listAdapter = null;
	/**
	 * One entry per mode_options string, built in initViews with its checked state taken from
	 * getModeOption.
	 */
	List<ModeListItem> modeItems = new ArrayList<ModeListItem>();
	private static String[] modeNames = null;

	private LinearLayout smartModeLayout = null;
	/**
	 * Pending edits; nothing here is persisted until one of the save methods runs.
	 */
	SavingModeConfig modeSettings = null;
	SmartModeConfig smartSettings = null;

	boolean isSmartMode = false;
	/**
	 * Option flags as first loaded. saveSettings compares them with the edited values to decide
	 * whether the last check time is reset.
	 */
	boolean initialOption1 = false;
	boolean initialOption2 = false;
	boolean initialOption3 = false;

	private SwitchButton smartSwitch = null;
	private ImageView smartIcon = null;

	private ConfirmDialog confirmDialog = null;

	/**
	 * Puts the two extras that initViews reads. FLAG_ACTIVITY_NEW_TASK lets a caller start this
	 * from a context that is not an activity.
	 */
	public static void start(Context context, boolean smartMode, int index) {
		Intent intent = new Intent();
		intent.putExtra("isSmartMode", smartMode);
		intent.putExtra("mode_index", index);
		intent.setClass(context, PowerSaving_ModeEdit.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	void initViews() {

		findViewById(Id.back).setOnClickListener(this);

		findViewById(Id.save).setOnClickListener(this);
		findViewById(Id.save_and_apply).setOnClickListener(this);

		smartModeLayout = (LinearLayout) findViewById(Id.smart_mode_layout);
		percentText = (TextView) findViewById(Id.percent_text);
		intervalText = (TextView) findViewById(Id.interval_text);
		secondValueText = (TextView) findViewById(Id.second_value_text);
		firstValueText = (TextView) findViewById(Id.first_value_text);

		summaryText = (TextView) findViewById(Id.summary_text);

		percentSeekBar = (SeekBar) findViewById(Id.percent_seekbar);
		intervalSeekBar = (SeekBar) findViewById(Id.interval_seekbar);

		isSmartMode = getIntent().getBooleanExtra("isSmartMode", false);
		smartModeLayout.setVisibility(isSmartMode ? View.VISIBLE : View.GONE);

		modeIndex = getIntent().getIntExtra("mode_index", -1);

		// An index outside 0 and 2, including -1 from a missing extra, finishes the activity
		// before the array lookup below.
		if (modeIndex != 0 && modeIndex != 2) {
			finish();
			return;
		}

		// The mode's display name also serves as the key passed to PowerUtils.getModeConfig below.
		String title = getString(PowerSaving_ModeChoose.modeNameIds[modeIndex]);

		if (TextUtils.isEmpty(title)) {
			finish();
		} else {
			setTitle(title);
		}

		modeSettings = SettingsStore.parseModeConfig(PowerUtils.getModeConfig(this, title));

		summaryText.setText(getString(Strings.mode_summary, modeSettings.getName()));
		// Smart views are looked up and wired only in this branch. The methods that use them or
		// smartSettings are reached from listeners attached here, so they do not run in plain
		// mode.
		if (isSmartMode) {
			firstSeekBar = (SeekBar) findViewById(Id.first_seekbar);
			secondSeekBar = (SeekBar) findViewById(Id.second_seekbar);

			option1CheckBox = (CheckBox) findViewById(Id.option1_checkbox);
			option2CheckBox = (CheckBox) findViewById(Id.option2_checkbox);
			option3CheckBox = (CheckBox) findViewById(Id.option3_checkbox);

			option1Layout = (RelativeLayout) findViewById(Id.option1_layout);
			option2Layout = (RelativeLayout) findViewById(Id.option2_layout);
			option3Layout = (RelativeLayout) findViewById(Id.option3_layout);

			switchLayout = (RelativeLayout) findViewById(Id.switch_layout);
			startTimeLayout = (MyTimeRelativeLayout) findViewById(Id.start_time_layout);
			endTimeLayout = (MyTimeRelativeLayout) findViewById(Id.end_time_layout);

			rangeText = (TextView) findViewById(Id.range_text);

			smartSwitch = (SwitchButton) findViewById(Id.smart_switch);

			smartIcon = (ImageView) findViewById(Id.smart_icon);

			smartSettings = SettingsStore.loadSmartConfig(this);

			SettingsStore.log(smartSettings.toString());

			initialOption1 = smartSettings.isOption1Enabled();
			initialOption2 = smartSettings.isOption2Enabled();
			initialOption3 = smartSettings.isOption3Enabled();

			option1Layout.setOnClickListener(this);
			option2Layout.setOnClickListener(this);
			option3Layout.setOnClickListener(this);
			switchLayout.setOnClickListener(this);

			// The switch is checked before its listener is attached, so no callback fires;
			// setSmartMode is called directly to set the flag and icon once.
			boolean smartmode = smartSettings.isEnabled();

			smartSwitch.setChecked(smartmode);
			setSmartMode(smartmode);
			smartSwitch.setOnCheckedChangeListener(this);

			firstSeekBar.setOnSeekBarChangeListener(this);
			// Stored values are 1-based and progress is 0-based: a stored 3 becomes progress 2,
			// and setFirstValue(2) stores 3 again. The direct call sets the label even when
			// setProgress leaves the progress unchanged and fires no callback.
			int index = smartSettings.getFirstValue() - 1;

			setFirstValue(index);
			firstSeekBar.setProgress(index);

			secondSeekBar.setOnSeekBarChangeListener(this);
			index = smartSettings.getSecondValue() - 1;

			setSecondValue(index);
			secondSeekBar.setProgress(index);

			// The boxes are checked before their listeners are attached, so no callback fires
			// here; smartSettings already holds these values.
			option1CheckBox.setChecked(smartSettings.isOption1Enabled());
			option2CheckBox.setChecked(smartSettings.isOption2Enabled());
			option3CheckBox.setChecked(smartSettings.isOption3Enabled());

			updateTimeText();

			option1CheckBox.setOnCheckedChangeListener(this);
			option2CheckBox.setOnCheckedChangeListener(this);
			option3CheckBox.setOnCheckedChangeListener(this);

			startTimeLayout.setOnClickListener(this);
			endTimeLayout.setOnClickListener(this);

		}

		percentSeekBar.setOnSeekBarChangeListener(this);
		// Percent is offset by 6: a stored 20 becomes progress 14, and setPercent(14) stores 20
		// again. Because the listener is already attached, setProgress may also call setPercent;
		// the direct call covers the case where the progress does not change.
		int index = modeSettings.getPercent() - 6;
		percentSeekBar.setProgress(index);
		setPercent(index);

		intervalSeekBar.setOnSeekBarChangeListener(this);
		// Turns the stored seconds into a progress that applyInterval maps back to the same
		// interval.
		index = intervalToIndex(modeSettings.getInterval());
		intervalSeekBar.setProgress(index);
		setInterval(index);

		modeNames = getResources().getStringArray(ArrayRes.mode_options);
		listView = (PowerSaving_StretchedListView) findViewById(Id.mode_list);

		listAdapter = new ModeListAdapter(this);

		ModeListItem item = null;
		// getModeOption knows only positions 0 to 3, so any further names in the array start
		// unchecked.
		for (int i = 0, len = modeNames.length; i < len; i++) {
			item = new ModeListItem(this);
			item.setName(modeNames[i]);
			item.setChecked(getModeOption(i));
			modeItems.add(item);
		}
		listView.setOnItemClickListener(this);
		// setAdapter builds every row immediately and gives each enabled row a click handler.
		listView.setAdapter(listAdapter);

		SettingsStore.log("---------------- get Smart moding = " + PowerUtils.getSmartMode(this) + " ++++++++++++++++++++");

	}

	/**
	 * Maps list positions 0 to 3 onto the four mode options; any other index changes nothing.
	 */
	void setModeOption(int index, boolean checked) {
		switch (index) {
		case 0:
			modeSettings.setFirstOption(checked);
			break;
		case 1:
			modeSettings.setSecondOption(checked);
			break;
		case 2:
			modeSettings.setThirdOption(checked);
			break;
		case 3:
			modeSettings.setFourthOption(checked);
			break;
		}
	}

	/**
	 * This String overload is the one the String call in initViews resolves to, so the title goes
	 * into the layout's title_text view rather than the window title.
	 */
	void setTitle(String title) {
		((TextView) findViewById(Id.title_text)).setText(title);
	}

	/**
	 * Keeps the enabled flag and the on/off icon in step; it is called from initViews and from the
	 * switch callback.
	 */
	void setSmartMode(boolean checked) {
		smartSettings.setEnabled(checked);
		Drawable icon = getResources().getDrawable(
				checked ? Drawable2.smart_mode_on : Drawable2.smart_mode_off);
		smartIcon.setBackgroundDrawable(icon);
	}

	/**
	 * Returns false for any index outside 0 to 3.
	 */
	boolean getModeOption(int index) {
		boolean value = false;
		switch (index) {
		case 0:
			value = modeSettings.isFirstOptionOn();
			break;
		case 1:
			value = modeSettings.isSecondOptionOn();
			break;
		case 2:
			value = modeSettings.isThirdOptionOn();
			break;
		case 3:
			value = modeSettings.isFourthOptionOn();
			break;
		}

		return value;
	}

	/**
	 * Formats both times, sets each row's text, and fills time_range_format with the two joined by
	 * a hyphen.
	 */
	void updateTimeText() {
		String startText = SettingsStore.formatTime(smartSettings.getStartHour(), smartSettings.getStartMinute());
		String endText = SettingsStore.formatTime(smartSettings.getEndHour(), smartSettings.getEndMinute());
		String rangeString = getString(Strings.time_range_format, startText + "-" + endText);

		startTimeLayout.setTimeText(startText);
		endTimeLayout.setTimeText(endText);

		rangeText.setText(rangeString);

	}

	/**
	 * The type argument is ignored; any confirmation saves and finishes.
	 */
	@Override
	public void onConfirmed(int type) {
		saveSettings();
	}

	void saveSettings() {
		if (isSmartMode) {
			SettingsStore.saveSmartConfig(this, smartSettings);
			// need to reset check time
			if (initialOption1 != smartSettings.isOption1Enabled()
					|| initialOption2 != smartSettings.isOption2Enabled()
					|| initialOption3 != smartSettings.isOption3Enabled()) {
				PowerUtils.setLastCheckTime(-1L);
			}
		}

		// The mode config is saved in both plain and smart mode.
		SettingsStore.saveModeConfig(this, modeSettings);
		finish();
	}

	void setFirstValue(int index) {
		int values = index + 1;

		smartSettings.setFirstValue(values);

		String valueString = getString(Strings.first_value_format, values);
		firstValueText.setText(valueString);
	}

	/**
	 * Finishes without saving, so all pending edits are dropped.
	 */
	@Override
	public void onDismissed() {
		finish();
	}

	void setSecondValue(int index) {
		int values = index + 1;

		smartSettings.setSecondValue(values);
		String value = getString(Strings.second_value_format, values);

		secondValueText.setText(value);

	}

	/**
	 * Writes the same configs as saveSettings, without the check time comparison. It then records
	 * modeIndex as the current mode through ModeRecorder.
	 */
	void saveSettingsAndNotify() {

		if (isSmartMode) {
			SettingsStore.saveSmartConfig(this, smartSettings);
		}

		SettingsStore.saveModeConfig(this, modeSettings);
		ModeRecorder.setCurrentMode(this, modeIndex);
		finish();

	}

	/**
	 * Progress 0 maps to 6%, and each step adds one percent.
	 */
	void setPercent(int index) {
		int per = index + 6;
		modeSettings.setPercent(per);
		percentText.setText(per + "%");
	}

	void setInterval(int index) {
		intervalText.setText(applyInterval(index));
	}

	/**
	 * Progress is shifted to 1-based and split into bands of 14. Progress 0 to 13 gives 15 s, 14
	 * to 27 gives 30 s, and so on up to 600 s at 70 to 83; progress 84 and above gives 1800 s. The
	 * method both stores the interval in modeSettings and returns the label.
	 */
	String applyInterval(int index) {
		index++;
		String value = "";

		if (index >= 1 && index <= 14) {
			// 15s
			modeSettings.setInterval(15);
			value = "15" + getString(Strings.unit_second);
		} else if (index <= 28) {
			// 30s
			modeSettings.setInterval(30);
			value = "30" + getString(Strings.unit_second);
		} else if (index <= 42) {
			// 1min
			modeSettings.setInterval(60);
			value = "1" + getString(Strings.unit_minute);
		} else if (index <= 56) {
			// 2min
			modeSettings.setInterval(120);
			value = "2" + getString(Strings.unit_minute);
		} else if (index <= 70) {
			// 5mins
			modeSettings.setInterval(300);
			value = "5" + getString(Strings.unit_minute);
		} else if (index <= 84) {
			// 10min
			modeSettings.setInterval(600);
			value = "10" + getString(Strings.unit_minute);
		} else {
			modeSettings.setInterval(1800);
			value = "30" + getString(Strings.unit_minute);
		}

		return value;

	}

	/**
	 * Each result lands inside its band after the shift: 30 gives 27, which becomes 28, the last
	 * 30 s value. An interval that is not listed yields 1, which means 15 s.
	 */
	int intervalToIndex(int interval) {
		int value = 1;
		if (interval == 15) {
			value = 1;
		} else if (interval == 30) {
			value = 27;
		} else if (interval == 60) {
			value = 41;
		} else if (interval == 120) {
			value = 55;
		} else if (interval == 300) {
			value = 69;
		} else if (interval == 600) {
			value = 83;
		} else if (interval == 1800) {
			value = 99;
		}
		return value;
	}

	/**
	 * Replaces the default finish with a save prompt; this activity receives its onConfirmed and
	 * onDismissed callbacks.
	 */
	@Override
	public void onBackPressed() {
		confirmDialog = new ConfirmDialog(this, Style.confirm_dialog);
		confirmDialog.setTitleText(getString(Strings.save_prompt_title));
		confirmDialog.setListener(this);
		confirmDialog.setMessageText(getString(Strings.save_prompt_message));
		confirmDialog.show();
	}

	/**
	 * Shared by the smart switch and the three check boxes. The row clicks in onClick toggle these
	 * views, so those clicks end up here too.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		if (Id.smart_switch == id) {
			// smart settings
			setSmartMode(isChecked);
		} else if (Id.option1_checkbox == id) {
			smartSettings.setOption1Enabled(isChecked);
		} else if (Id.option2_checkbox == id) {
			smartSettings.setOption2Enabled(isChecked);
		} else if (Id.option3_checkbox == id) {
			smartSettings.setOption3Enabled(isChecked);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (Id.back == id) {
			finish();
		} else if (Id.start_time_layout == id) {
			showDialog(100);
		} else if (Id.end_time_layout == id) {
			showDialog(101);
		} else if (Id.option1_layout == id) {
			// Flipping the box fires onCheckedChanged, which writes the new state into
			// smartSettings.
			option1CheckBox.setChecked(option1CheckBox.isChecked() ? false : true);
		} else if (Id.option2_layout == id) {
			option2CheckBox.setChecked(option2CheckBox.isChecked() ? false : true);
		} else if (Id.option3_layout == id) {
			option3CheckBox.setChecked(option3CheckBox.isChecked() ? false : true);
		} else if (Id.switch_layout == id) {
			smartSwitch.setChecked(smartSwitch.isChecked() ? false : true);
		} else if (Id.save == id) {
			saveSettings();
		} else if (Id.save_and_apply == id) {
			saveSettingsAndNotify();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.power_saving_mode_edit);
		initViews();
	}

	/**
	 * showDialog creates each managed dialog once and reuses it. The picker therefore opens with
	 * the time smartSettings held when it was first shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case START_TIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, startTimeListener,
					smartSettings.getStartHour(), smartSettings.getStartMinute(), true);
			break;
		case END_TIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, endTimeListener,
					smartSettings.getEndHour(), smartSettings.getEndMinute(), true);
			break;

		}
		return dialog;
	}

	/**
	 * Flips the row's switch; the position and id arguments are not used.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SwitchButton sb = (SwitchButton) view.findViewById(Id.item_switch);
		sb.setChecked(sb.isChecked() ? false : true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * fromUser is not checked, so progress set from code in initViews also updates the configs and
	 * labels.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (Id.first_seekbar == seekBar.getId()) {
			setFirstValue(progress);
		} else if (Id.second_seekbar == seekBar.getId()) {
			setSecondValue(progress);
		} else if (Id.percent_seekbar == seekBar.getId()) {
			setPercent(progress);
		} else if (Id.interval_seekbar == seekBar.getId()) {
			setInterval(progress);
		}
	}

	/**
	 * Built during construction, bound to this activity, and handed to the pickers in
	 * onCreateDialog.
	 */
	private TimePickerDialog.OnTimeSetListener startTimeListener = new StartTimeSetListener(
			this);

	private TimePickerDialog.OnTimeSetListener endTimeListener = new EndTimeSetListener(
			this);

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
