/*
 * Lets the user pick a start time and an end time with two 24-hour time pickers, and pick one
 * option from a list. Each change is saved through PowerUtils in two forms: the separate hour and
 * minute values, and one combined setting string of the form "HH:MM-HH:MM option". onCreate loads
 * the saved times first and then builds the views from them. pickerTarget records which picker was
 * opened, so the shared onTimeSet callback knows which time to update. selectedIndex is shared by
 * the time callback, the list click handler and the scroll handler.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TimePicker;

import com.obtezo.security.lite.Drawable2;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;

import java.util.ArrayList;

public class TimeChargeActivity extends Activity implements TimePickerDialog.OnTimeSetListener,
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	/**
	 * START_PICKER and END_PICKER serve both as dialog ids for showDialog and onCreateDialog and
	 * as values of pickerTarget.
	 */
	private static final int START_PICKER = 0;// 开始的标记

	private static final int END_PICKER = 1;// 结束的标记

	/**
	 * -1 means no picker is pending, and onTimeSet then changes nothing.
	 */
	private int pickerTarget;// 时间选择的tag标记

	private Button startTimeButton;// 开始的button

	private Button endTimeButton;// 结束的 button

	/**
	 * Kept in step with startHour and startMinute, so the combined setting string can be rebuilt
	 * without formatting the time again.
	 */
	private String startTimeText = "00:00";// 开始时间

	private String endTimeText = "00:00";// 结束时间

	private int startHour;// 开始的hour

	private int startMinute;// 开始的minute

	private int endHour;// 结束的hour

	private int endMinute;// 结束的minute

	private ListView optionList; // 省电模式列表

	private TimeOptionAdapter2 adapter; // 省电模式列表 数据适配器

	/**
	 * Holds zero to two entries, depending on the saved setting mode; selectedIndex -1 means the
	 * saved option is not in the list, and then time changes do not rewrite the combined string.
	 */
	ArrayList<String> options; // 省电模式列表

	int selectedIndex; // 选择项目号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layout.timeChargeActivity);

		// Must run before initViews, because the button texts and the pickers' starting values
		// come from these fields.
		loadSavedTimes(); // 初始时间
		initViews(); // 设置各个view的监听
	}

	/* 获取保存的时间 */
	private void loadSavedTimes() {
		startHour = PowerUtils.getStartHour(this);
		startMinute = PowerUtils.getStartMinute(this);
		endHour = PowerUtils.getEndHour(this);
		endMinute = PowerUtils.getEndMinute(this);
		startTimeText = formatTime(startHour, startMinute);
		endTimeText = formatTime(endHour, endMinute);
		pickerTarget = -1;
	}

	private void showStartPicker() {
		// Activity.showDialog caches the dialog per id, so onCreateDialog runs once per id and
		// later openings reuse that picker; pickerTarget is set here and is read when the user
		// confirms a time.
		showDialog(START_PICKER);
		pickerTarget = START_PICKER;
	}

	private void showEndPicker() {
		showDialog(END_PICKER);
		pickerTarget = END_PICKER;
	}

	/* 格式化时间 */
	public String formatTime(int hour, int minute) {
		String strHour;
		String strMinute;
		String strTime = "";
		if (hour < 10) {
			strHour = "0" + hour;
			strTime += strHour;
		} else {
			strHour = "" + hour;
			strTime += strHour;
		}
		strTime += ":";

		if (minute < 10) {
			strMinute = "0" + minute;
			strTime += strMinute;
		} else {
			strMinute = "" + minute;
			strTime += strMinute;
		}

		return strTime;
	}

	/* 初始化各个view */
	public void initViews() {
		startTimeButton = (Button) this.findViewById(Id.startTimeButton);
		endTimeButton = (Button) this.findViewById(Id.endTimeButton);

		startTimeButton.setText(formatTime(startHour, startMinute));
		endTimeButton.setText(formatTime(endHour, endMinute));

		startTimeButton.setOnClickListener(this);
		endTimeButton.setOnClickListener(this);

		optionList = (ListView) this.findViewById(Id.timeOptionList);
		Drawable divider = getResources().getDrawable(
				Drawable2.listview_divider);
		optionList.setDivider(divider);

		// The combined string looks like "08:30-22:00 X", and the option is everything after the
		// first space; with no space, indexOf gives -1, so the whole string is used; an empty
		// string keeps the default option.
		String text = PowerUtils.getTimeChargeSetting(this);
		String selectedOption = getString(Strings.powerModeDefault);
		if (text.length() > 0)
			selectedOption = text.substring(text.indexOf(" ") + 1);

		options = new ArrayList<String>();
		// The default mode offers only powerModeOther, the alternate mode offers powerModeDefault
		// and powerModeOther, and any other mode leaves the list empty.
		String mode = PowerUtils.getSettingMode(this);
		if (mode.equals(getString(Strings.powerModeDefault)))
			options.add(getString(Strings.powerModeOther));
		else if (mode.equals(getString(Strings.powerModeAlternate))) {
			options.add(getString(Strings.powerModeDefault));
			options.add(getString(Strings.powerModeOther));
		}

		// Check the selected option
		selectedIndex = -1;
		for (int i = 0; i < options.size(); i++) {
			if (selectedOption.equals(options.get(i))) {
				selectedIndex = i;
				break;
			}
		}

		adapter = new TimeOptionAdapter2(this);
		optionList.setAdapter(adapter);
		optionList.setClickable(true);
		optionList.setOnItemClickListener(this);
		// The scroll listener recolours rows as they become visible, so the highlight follows
		// selectedIndex.
		optionList.setOnScrollListener(this);
	}

	@Override
	public void onClick(View view) { // 点击事件
		int id = view.getId();
		if (id == Id.returnButton) { // 这里是return按钮被点击时
			finish();
		} else if (id == Id.startTimeButton) { // 这里是开始按钮被点击时
			showStartPicker();
		} else if (id == Id.endTimeButton) { // 这里是结束按钮被点击时
			showEndPicker();
		}
	}

	/* 重写onTimeSet的回调 */
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Chooses the start or end time by pickerTarget, saves its hour and minute, updates the
		// button text, and then rewrites the combined string if an option is selected.
		switch (pickerTarget) {
		case START_PICKER:
			startHour = hourOfDay;
			startMinute = minute;
			PowerUtils.setStartHour(this, startHour);
			PowerUtils.setStartMinute(this, startMinute);
			startTimeText = formatTime(startHour, startMinute);
			startTimeButton.setText(startTimeText);
			// For example, start 08:30, end 22:00 and option X give "08:30-22:00 X".
			if (selectedIndex >= 0)
				PowerUtils
						.setTimeChargeSetting(this, startTimeText + "-" + endTimeText + " "
								+ options.get(selectedIndex));
			break;
		case END_PICKER:
			endHour = hourOfDay;
			endMinute = minute;
			PowerUtils.setEndHour(this, endHour);
			PowerUtils.setEndMinute(this, endMinute);
			endTimeText = formatTime(endHour, endMinute);
			endTimeButton.setText(endTimeText);
			if (selectedIndex >= 0)
				PowerUtils
						.setTimeChargeSetting(this, startTimeText + "-" + endTimeText + " "
								+ options.get(selectedIndex));
			break;
		default:
			break;
		}
		// Reset, so a later callback with no picker pending does nothing.
		pickerTarget = -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { // 列表点击
		// Saves only when the choice changes; a click on the row already selected still reruns the
		// highlighting.
		if(position!=selectedIndex)
		{
			selectedIndex=position;
			PowerUtils
				.setTimeChargeSetting(this, startTimeText + "-" + endTimeText + " "
						+ options.get(selectedIndex));
		}
		// Only the row views currently attached are visited; the clicked one turns blue and the
		// others grey.
		for(int i=0;i<parent.getChildCount();i++)
		{
			if(parent.getChildAt(i)==view)
			{
				View button = parent.getChildAt(i).findViewById(Id.optionItemButton);
				button.setBackgroundResource(Drawable2.bg_btn_blue);
			}
			else
			{
				View button = parent.getChildAt(i).findViewById(Id.optionItemButton);
				button.setBackgroundResource(Drawable2.bg_btn_grey);
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		for(int i=0;i<visibleItemCount;i++)
		{
			// getChildAt(i) is the i-th visible row, so its list position is i + firstVisibleItem;
			// with firstVisibleItem 3, child 1 is position 4.
			if(i+firstVisibleItem==selectedIndex)
			{
				View button = view.getChildAt(i).findViewById(Id.optionItemButton);
				button.setBackgroundResource(Drawable2.bg_btn_blue);
			}
			else
			{
				View button = view.getChildAt(i).findViewById(Id.optionItemButton);
				button.setBackgroundResource(Drawable2.bg_btn_grey);
			}
		}
	}
	
	 /**
	  * Builds 24-hour pickers seeded with the current fields; an unknown id returns null.
	  */
	 protected Dialog onCreateDialog(int id) {
	        Dialog dlg = null;
	        switch(id) {
	        case START_PICKER:
	            dlg = new TimePickerDialog(this,this,startHour,startMinute,true);
	            dlg.setTitle(Strings.startTimeTitle);
	            break;
	        case END_PICKER:
	            dlg = new TimePickerDialog(this, this, endHour, endMinute,true);
	            dlg.setTitle(Strings.endTimeTitle);
	            break;
	        }
	        return dlg;
	    }
}
