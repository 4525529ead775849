package com.obtezo.security.clear.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

/**
 * Shows the clean's progress on CleanAnimationActivity: the percentage and a line per app ended;
 * when the clean is done the screen closes.
 */
public class CleanHandler extends Handler {
	static final int MSG_PROGRESS = 1;
	static final int MSG_DONE = 2;
	static final long CLOSE_DELAY_MS = 1000;

	private final CleanAnimationActivity activity;

	public CleanHandler(CleanAnimationActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_PROGRESS:
				// At least 1, so an empty list never divides by zero. For example, 3 of 7 shows
				// 42%, because integer division rounds down.
				int max = Math.max(activity.progressMax, 1);
				activity.percentText.setText(activity.progressValue * 100 / max + "%");
				TextView line = new TextView(activity);
				line.setText(String.valueOf(msg.obj));
				activity.contentLayout.addView(line);
				break;
			case MSG_DONE:
				activity.percentText.setText("100%");
				// The 100% stays on screen for one second before the screen closes.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						activity.finish();
					}
				}, CLOSE_DELAY_MS);
				break;
			default:
				break;
		}
	}
}
