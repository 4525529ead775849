package com.obtezo.security.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;


/**
 * The launcher screen's steps: 1 and 3 start the check (the centre icon spins), 4 counts the
 * score up after an optimisation, 5 counts it down to the checked score.
 */
public class LauncherHandler extends Handler {
	/**
	 * Steps 1 and 3 do the same. Any code not listed here falls to the default and is ignored.
	 */
	static final int MSG_CHECK_FROM_PAGE = 1;
	static final int MSG_CHECK = 3;
	static final int MSG_COUNT_UP = 4;
	static final int MSG_COUNT_DOWN = 5;

	private final LauncherActivity activity;

	public LauncherHandler(LauncherActivity activity) {
		// Bound to the main looper, so the spin and counts run on the UI thread whichever thread
		// sends.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_CHECK_FROM_PAGE:
			case MSG_CHECK:
				activity.spinIcon.startAnimation(activity.spinAnimation);
				break;
			case MSG_COUNT_UP:
				activity.countUpPercent();
				break;
			case MSG_COUNT_DOWN:
				activity.countDownPercent();
				break;
			default:
				break;
		}
	}
}
