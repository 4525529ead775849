/*
 * Lets the user pick a time value with a seek bar and one option from a list, and stores both as
 * one "<value> <option>" string through PowerUtils. initViews reads that string, fills the views
 * and attaches the listeners. After that, seek bar moves and list clicks write the string back,
 * and scroll callbacks repaint the check marks from the shared selectedIndex.
 */
package com.obtezo.security.power;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class LcdOffTimeActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

	private OffTimeAdapter adapter;

	private ListView listView;
	private SeekBar seekBar;
	private TextView valueText;
	/**
	 * Position in options of the checked row, or -1 when nothing matches. Both save paths index
	 * options with it, so they save nothing while it is -1.
	 */
	int selectedIndex;
	ArrayList<String> options = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.obtezo.security.lite.Layout.lcd_off_time);
		initViews();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.obtezo.security.lite.Id.title_button) {
			finish();
			return;
		}
	}

	public void initViews() {
		findViewById(com.obtezo.security.lite.Id.title_bar)
				.setTag(LcdOffTimeActivity.this);
		findViewById(com.obtezo.security.lite.Id.title_button).setOnClickListener(this);

		// Defaults used when nothing is stored: a value of 15 and the primary option.
		int value = 15;
		valueText = (TextView) findViewById(com.obtezo.security.lite.Id.lcd_off_time_text);
		// saved format: "<value> <option>"
		String savedOption = PowerUtils.getLcdOffTimeSetting(this);
		String selectedOption = this
				.getString(com.obtezo.security.lite.Strings.option_primary);
		// An empty stored string keeps the defaults. Otherwise the text before the first space is
		// parsed as the value, so "20 X" gives 20 and option "X".
		if (savedOption.length() > 0) {
			int pos = savedOption.indexOf(" ");
			value = Integer.parseInt(savedOption.substring(0, pos));
			selectedOption = savedOption.substring(pos + 1);
		}
		valueText.setText(this
				.getString(com.obtezo.security.lite.Strings.lcd_off_time_title)
				+ "("
				+ value
				+ this.getString(com.obtezo.security.lite.Strings.time_unit) + ")");

		seekBar = (SeekBar) findViewById(com.obtezo.security.lite.Id.lcd_off_time_seekbar);
		// The bar is zero-based, so a value of 15 sets progress 14, and updateTimeText adds the 1
		// back.
		seekBar.setProgress(value - 1);
		// The listener is attached after setProgress, so the initial position does not rewrite the
		// stored setting.
		seekBar.setOnSeekBarChangeListener(this);

		listView = (ListView) findViewById(com.obtezo.security.lite.Id.lcd_off_time_list);
		Drawable divider = this.getResources().getDrawable(com.obtezo.security.lite.Drawable2.list_divider);
		listView.setDivider(divider);

		options = new ArrayList<String>();
		// Primary mode lists only the secondary option, both mode lists primary then secondary,
		// and any other mode leaves the list empty.
		String settingMode = PowerUtils.getSettingMode(this);
		if (settingMode.equals(this.getString(com.obtezo.security.lite.Strings.option_primary))) {
			options.add(this.getString(com.obtezo.security.lite.Strings.option_secondary));
		} else if (settingMode.equals(this
				.getString(com.obtezo.security.lite.Strings.option_both))) {
			options.add(this.getString(com.obtezo.security.lite.Strings.option_primary));
			options.add(this.getString(com.obtezo.security.lite.Strings.option_secondary));
		}

		selectedIndex = -1;
		// There is no break, so if several options match, the last one is checked.
		for (int i = 0; i < options.size(); i++) {
			if (selectedOption.equals(options.get(i))) {
				selectedIndex = i;
			}
		}
		adapter = new OffTimeAdapter(this);
		listView.setAdapter(adapter);
		listView.setClickable(true);

		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		updateTimeText(progress);
	}

	public void updateTimeText(int value) {
		valueText.setText(this
				.getString(com.obtezo.security.lite.Strings.lcd_off_time_title)
				+ "("
				+ (value + 1)
				+ this.getString(com.obtezo.security.lite.Strings.time_unit) + ")");
		// The value is saved together with the checked option, so moving the bar while no row is
		// checked changes only the text.
		if (selectedIndex >= 0) {
			PowerUtils
					.setLcdOffTimeSetting(this, String.valueOf(value + 1) + " " + options.get(selectedIndex));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicking the row that is already checked saves nothing and only repaints the marks.
		if (position != selectedIndex) {
			selectedIndex = position;
			PowerUtils.setLcdOffTimeSetting(this, String.valueOf(seekBar.getProgress() + 1) + " "
					+ options.get(selectedIndex));
		}

		// Only visible rows are children, so the clicked row is found by identity and every other
		// visible row is unchecked.
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) == view) {
				parent.getChildAt(i).findViewById(
						com.obtezo.security.lite.Id.item_check)
						.setBackgroundResource(com.obtezo.security.lite.Drawable2.item_checked);
			} else {
				parent.getChildAt(i).findViewById(
						com.obtezo.security.lite.Id.item_check)
						.setBackgroundResource(com.obtezo.security.lite.Drawable2.item_unchecked);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		for (int i = 0; i < visibleItemCount; i++) {
			// Child i shows adapter position firstVisibleItem + i. For example, with
			// firstVisibleItem 1 and selectedIndex 2, child 1 gets the checked mark.
			if (i + firstVisibleItem == selectedIndex) {
				view.getChildAt(i).findViewById(
						com.obtezo.security.lite.Id.item_check)
						.setBackgroundResource(com.obtezo.security.lite.Drawable2.item_checked);
			} else {
				view.getChildAt(i).findViewById(
						com.obtezo.security.lite.Id.item_check)
						.setBackgroundResource(com.obtezo.security.lite.Drawable2.item_unchecked);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
