/*
 * Acts as a short-lived step opened from a notification. It records a pingback when the intent
 * marks a notification click, then launches ChooseCityActivitySingleTask for a result and asks it
 * to broadcast the city change. It finishes as soon as any result comes back.
 */
package com.evrovan.sledog.app.notifications.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.sledog.app.util.PingbackService;

public class ChooseCityInNotificationActivity extends Activity {
	private static final int CHOOSE_CITY = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes for every request and result code, including a cancel.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		boolean isClickFromNotification = getIntent().getBooleanExtra("is_click_from_notification", false);
		if(isClickFromNotification) {
			PingbackService.getInst().increamentPingBackCount("AKD");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Started from onResume, so it runs again each time this Activity resumes,
		// unless onActivityResult (which runs first) has finished it.
		if (isFinishing())
			return;
		Intent intent = new Intent(ChooseCityInNotificationActivity.this,
				ChooseCityActivitySingleTask.class);
		intent.putExtra("ChooseCityActivity_broadcast_city_change_intent", true);
		startActivityForResult(intent, CHOOSE_CITY);
	}
}
