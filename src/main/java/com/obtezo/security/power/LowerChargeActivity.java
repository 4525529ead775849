/*
 * Lets the user pick a battery percentage with a seek bar and one option from a list, and persists
 * both as one "<percent> <option>" string through PowerUtils. initViews must run first, because
 * every callback uses the valueText, seekBar, options and selectedIndex that it sets up. Each bar
 * move and each click on a new row rewrites the stored string, and scrolling reapplies the check
 * marks.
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

public class LowerChargeActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

	private ListView listView;
	private ChargeAdapter adapter;
	private SeekBar seekBar;
	private TextView valueText;
	/**
	 * Index into options of the checked row. It stays -1 when the stored option is absent from the
	 * list, and in that case neither callback persists anything.
	 */
	int selectedIndex;
	ArrayList<String> options = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.obtezo.security.lite.Layout.lower_charge);
		initViews();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.obtezo.security.lite.Id.title_button) {
			finish();
		}
	}

	public void initViews() {
		findViewById(com.obtezo.security.lite.Id.title_bar).setTag(
				LowerChargeActivity.this);
		findViewById(com.obtezo.security.lite.Id.title_button).setOnClickListener(this);

		// Defaults used when nothing is stored: 11 percent and the primary option.
		int percent = 11;
		valueText = (TextView) findViewById(com.obtezo.security.lite.Id.lower_charge_text);
		// saved format: "<percent> <option>"
		String savedOption = PowerUtils.getLowerChargeSetting(this);
		String selectedOption = this
				.getString(com.obtezo.security.lite.Strings.option_primary);
		// A stored "30 X" yields percent 30 and option "X". Parsing relies on a space following
		// the number.
		if (savedOption.length() > 0) {
			int pos = savedOption.indexOf(" ");
			percent = Integer.parseInt(savedOption.substring(0, pos));
			selectedOption = savedOption.substring(pos + 1);
		}
		valueText.setText(this
				.getString(com.obtezo.security.lite.Strings.lower_charge_title)
				+ "("
				+ percent + "%)");

		seekBar = (SeekBar) findViewById(com.obtezo.security.lite.Id.lower_charge_seekbar);
		// Progress is percent minus one, so updatePercentText turns progress 29 back into 30%. The
		// listener is added afterwards, so this call saves nothing.
		seekBar.setProgress(percent - 1);
		seekBar.setOnSeekBarChangeListener(this);
		listView = (ListView) findViewById(com.obtezo.security.lite.Id.lower_charge_list);
		Drawable divider = this.getResources().getDrawable(
				com.obtezo.security.lite.Drawable2.list_divider);
		listView.setDivider(divider);

		options = new ArrayList<String>();
		String settingMode = PowerUtils.getSettingMode(this);
		// The list depends on the setting mode: primary mode offers only the secondary option,
		// both mode offers primary then secondary, and any other mode gives an empty list.
		if (settingMode.equals(this.getString(com.obtezo.security.lite.Strings.option_primary))) {
			options.add(this.getString(com.obtezo.security.lite.Strings.option_secondary));
		} else if (settingMode.equals(this
				.getString(com.obtezo.security.lite.Strings.option_both))) {
			options.add(this.getString(com.obtezo.security.lite.Strings.option_primary));
			options.add(this.getString(com.obtezo.security.lite.Strings.option_secondary));
		}

		selectedIndex = -1;
		for (int i = 0; i < options.size(); i++) {
			if (selectedOption.equals(options.get(i))) {
				selectedIndex = i;
				// The loop stops at the first option equal to the stored one.
				break;
			}
		}

		adapter = new ChargeAdapter(this);
		listView.setAdapter(adapter);
		listView.setClickable(true);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		updatePercentText(progress);
	}

	public void updatePercentText(int value) {
		valueText.setText(this
				.getString(com.obtezo.security.lite.Strings.lower_charge_title)
				+ "("
				+ (value + 1) + "%)");
		// The new percent is stored only together with a checked option.
		if (selectedIndex >= 0) {
			PowerUtils.setLowerChargeSetting(this, String.valueOf(value + 1) + " "
					+ options.get(selectedIndex));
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
		// The setting is rewritten only when a different row is clicked, using the bar's current
		// progress plus one.
		if (position != selectedIndex) {
			selectedIndex = position;
			PowerUtils.setLowerChargeSetting(this, String.valueOf(seekBar.getProgress() + 1) + " "
					+ options.get(selectedIndex));
		}

		// The clicked row is matched by identity among the visible children. It gets the checked
		// mark and every other visible row is unchecked.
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
			// Visible child i is adapter position firstVisibleItem + i, so only the child at
			// selectedIndex is shown as checked.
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
