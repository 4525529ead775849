package com.evrovan.sledog.app.search.city;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrovan.sledog.app.ui.BaseActivity;
import com.evrovan.sledog.framework.Location.LocationUtil;

/**
 * The city chooser: the chosen city is stored as the search's city and handed back as the
 * result's action; started with ChooseCityActivity_broadcast_city_change_intent it also tells
 * the open search screens (com.sg.sledog.SEARCH_CITY_CHANGE).
 */
public class ChooseCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	public static final String KEY_BROADCAST = "ChooseCityActivity_broadcast_city_change_intent";
	public static final String ACTION_CITY_CHANGE = "com.sg.sledog.SEARCH_CITY_CHANGE";

	private ChooseCityAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		mAdapter = new ChooseCityAdapter();
		String saved = LocationUtil.getInst().getSavedCity();
		// The saved city fills the current-city slot when there is one.
		if (!TextUtils.isEmpty(saved))
			mAdapter.setGpsCity(saved);
		list.setAdapter(mAdapter);
		list.setOnScrollListener(mAdapter);
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String city = (String) mAdapter.getItem(position);
		// The current-city row is empty until filled, so tapping it does nothing.
		if (TextUtils.isEmpty(city))
			return;
		// Saved before the broadcast and the result, so whoever reacts reads the new city.
		LocationUtil.getInst().setSavedCity(city);
		if (getIntent().getBooleanExtra(KEY_BROADCAST, false))
			sendBroadcast(new Intent(ACTION_CITY_CHANGE).putExtra("city", city));
		// The city travels as the Intent's action, so the caller reads it with getAction.
		setResult(RESULT_OK, new Intent(city));
		finish();
	}
}
