package com.obtezo.security.cloudview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Drifts CloudView's cloud: every tick moves it a few pixels across the spare width of its picture
 * (drawWidth - viewWidth) and back, and redraws the view.
 */
public class CloudHandler extends Handler {
	static final int MSG_MOVE = 1;
	static final int STEP_PX = 2;
	static final long TICK_MS = 40;
	private boolean forward = true;

	public CloudHandler() {
		super(Looper.getMainLooper());
		// The loop starts on creation and reschedules itself on every tick, even while the view is
		// hidden.
		sendEmptyMessage(MSG_MOVE);
	}

	@Override
	public void handleMessage(Message msg) {
		CloudView view = CloudView.getInstance();
		if (view != null && view.isShown()) {
			// Never below 0: when the picture is no wider than the view, the cloud holds at offset
			// 0.
			int range = Math.max(CloudView.getDrawWidth() - CloudView.getViewWidth(), 0);
			int offset = forward ? CloudView.increaseScrollOffset(STEP_PX) : CloudView.decreaseScrollOffset(STEP_PX);
			// Each end is clamped and the direction flips: with a range of 6 the steps are 2, 4,
			// 6, then 4, 2, 0.
			if (offset >= range) {
				CloudView.setScrollOffset(range);
				forward = false;
			} else if (offset <= 0) {
				CloudView.setScrollOffset(0);
				forward = true;
			}
			view.invalidate();
		}
		sendEmptyMessageDelayed(MSG_MOVE, TICK_MS);
	}
}
