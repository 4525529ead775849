/*
 * Shows a list of estimated remaining usage times, one row per entry of hourWeights, each row
 * scaling a total hour count by its weight. A battery-change receiver is registered in onResume
 * and unregistered in onPause, so it listens only while the screen is in the foreground.
 * refreshItems rebuilds the shared items list from labels and weights, then notifies the adapter,
 * so it depends on onCreate having loaded labels and created the adapter first. The back button
 * finishes the activity.
 */
package com.obtezo.security.ps;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.security.lite.Arrays;
import com.obtezo.security.lite.Id;
import com.obtezo.security.lite.Layout;
import com.obtezo.security.lite.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * 预计剩余时间UI
 */
public class PowerSaving_ExpectUseTime extends Activity implements
		View.OnClickListener {
	private ListView listView = null;
	private ExpectUseTimeAdapter listAdapter = null;

	List<UseTimeItem> items = new ArrayList<UseTimeItem>();

	/**
	 * 可供剩余时间视图使用在线的权重数值
	 */
	public final static float[] hourWeights = new float[] { 1.0f, 0.271f,
			0.248f, 0.201f, 0.234f, 0.126f, 0.078f, 0.196f, 0.067f };

	private String[] labels = null;

	int batteryPercent;
	float usageHours;

	// 接收手机电量信息
	BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.powerSavingExpectUseTime);
		initTitle();

		listView = (ListView) findViewById(Id.expectTimeList);
		findViewById(Id.expectBackButton).setOnClickListener(this);

		labels = getResources().getStringArray(Arrays.expectUseTimeLabels);
		listAdapter = new ExpectUseTimeAdapter(this);
		listView.setAdapter(listAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterBatteryReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerBatteryReceiver();
	}

	void initTitle() {
		((TextView) findViewById(Id.expectTitleText))
				.setText(getString(Strings.expectUseTimeTitle));
	}

	void refreshItems(float hours) {
		// Clearing first keeps each refresh from appending a second set of rows.
		items.clear();

		int count = hourWeights.length;
		for (int i = 0; i < count; ++i) {
			UseTimeItem item = new UseTimeItem(this);
			// labels must hold at least as many entries as hourWeights (nine), or this index
			// throws.
			item.setLabel(labels[i]);

			// Weighted hours are converted to seconds, and the int cast truncates any fraction:
			// weight 0.271 with 10 hours gives 0.271*10*3600 = 9756 seconds.
			int secondsLeft = (int) (hourWeights[i] * hours * 60 * 60);
			item.setTimeText(SettingsStore.formatDuration(secondsLeft, this));

			items.add(item);
		}
		listAdapter.notifyDataSetChanged();
	}

	void registerBatteryReceiver() {
		if (this.batteryReceiver != null) {
			IntentFilter batteryFilter = new IntentFilter();
			batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			// Because ACTION_BATTERY_CHANGED is a sticky broadcast, registering also delivers the
			// current battery state right away.
			this.registerReceiver(batteryReceiver, batteryFilter);
		}
	}

	void unregisterBatteryReceiver() {
		if (this.batteryReceiver != null) {
			this.unregisterReceiver(batteryReceiver);
		}
	}

	@Override
	public void onClick(View v) { // 单击事件
		if (v.getId() == Id.expectBackButton) {
			finish();
		}
	}
}
