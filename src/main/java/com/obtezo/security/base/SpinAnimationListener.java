package com.obtezo.security.base;

import android.view.animation.Animation;

import com.obtezo.security.lite.score.ScoreHelper;

/** When the check's spin ends, the score of the device's state is counted down to. */
public class SpinAnimationListener implements Animation.AnimationListener {
	private final LauncherActivity activity;

	public SpinAnimationListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The score depends on the hours since the last stamp, which an optimisation sets. It must
		// be stored before the count-down starts, because the count-down reads it.
		activity.targetPercent = Integer.parseInt(ScoreHelper.getScore(activity, ScoreHelper.getHoursSinceScore(activity)));
		if (LauncherActivity.handler != null) {
			LauncherActivity.handler.sendEmptyMessage(LauncherHandler.MSG_COUNT_DOWN);
		}
	}
}
