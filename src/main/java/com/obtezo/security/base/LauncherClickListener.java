package com.obtezo.security.base;

import android.content.Intent;
import android.view.View;

import com.obtezo.security.lite.SC_SettingActivity;
import com.obtezo.security.lite.score.ScoreHelper;
import com.tallalix.freemelite.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The launcher screen's buttons: the result optimises (the clean task runs, the time is kept for
 * the next score, the score counts back up); settings opens the security centre's settings.
 */
public class LauncherClickListener implements View.OnClickListener {
	private final LauncherActivity activity;

	public LauncherClickListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.result_layout) {
			Intent clean = new Intent("android.intent.action.CLEAN_TASK_OBTEZO_RECEIVER");
			clean.putExtra("Open_Animation", false);
			clean.putExtra("ShowToast", false);
			activity.sendBroadcast(clean);
			ScoreHelper.saveScoreTime(activity, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			if (LauncherActivity.handler != null) {
				LauncherActivity.handler.sendEmptyMessage(LauncherHandler.MSG_COUNT_UP);
			}
		} else if (v.getId() == R.id.settings_button) {
			activity.startActivity(new Intent(activity, SC_SettingActivity.class));
		}
	}
}
