package com.obtezo.security.cloudview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Drifts Cloud2View's cloud: every tick moves it a few pixels across the spare width of its picture
 * (drawWidth - viewWidth) and back, and redraws the view.
 */
public class Cloud2Handler extends Handler {
	static final int MSG_MOVE = 1;
	static final int STEP_PX = 2;
	static final long TICK_MS = 40;
	private boolean forward = true;

	public Cloud2Handler() {
		super(Looper.getMainLooper());
		// The loop starts on creation and reschedules itself on every tick, even while the view is
		// hidden.
		sendEmptyMessage(MSG_MOVE);
	}

	@Override
	public void handleMessage(Message msg) {
		Cloud2View view = Cloud2View.getInstance();
		if (view != null && view.isShown()) {
			// Never negative: a picture narrower than the view gives 0, and the cloud then stays
			// at 0.
			int range = Math.max(Cloud2View.getDrawWidth() - Cloud2View.getViewWidth(), 0);
			int offset = forward ? Cloud2View.increaseScrollOffset(STEP_PX) : Cloud2View.decreaseScrollOffset(STEP_PX);
			// Clamped at each end, then turned back: a range of 10 runs 2, 4 ... 10, then 8 ... 0.
			if (offset >= range) {
				Cloud2View.setScrollOffset(range);
				forward = false;
			} else if (offset <= 0) {
				Cloud2View.setScrollOffset(0);
				forward = true;
			}
			view.invalidate();
		}
		sendEmptyMessageDelayed(MSG_MOVE, TICK_MS);
	}
}
