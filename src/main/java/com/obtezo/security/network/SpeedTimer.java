package com.obtezo.security.network;

import android.os.CountDownTimer;

/** Shows the first figures 2 seconds after the monitor starts. */
class SpeedTimer extends CountDownTimer {
	private final NetworkChangeCallBack callBack;

	SpeedTimer(NetworkChangeCallBack callBack, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.callBack = callBack;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		// An empty message with what 0. The redraw runs on the handler's thread, not in the timer.
		callBack.uiHandler.sendEmptyMessage(0);
	}
}
