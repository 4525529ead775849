package com.obtezo.security.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A tool's tile on the launcher screen: it shrinks a little while pressed and, on release, hands
 * its callback message 999 with its id (arg1), as LauncherActivity.handleMessage reads it.
 */
public class ScaleView extends ImageView {
	public static final int MSG_CLICK = 999;
	static final float PRESSED_SCALE = 0.9f;
	private Handler.Callback callback;
	private int callbackId;

	public ScaleView(Context context) {
		super(context);
	}

	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Makes the view clickable so that a release reaches performClick; the id comes back as arg1.
	 */
	public void setCallback(int id, Handler.Callback callback) {
		this.callbackId = id;
		this.callback = callback;
		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Shrinks on press. Both up and cancel restore the size, so a drag off the tile
				// never leaves it small.
				setScaleX(PRESSED_SCALE);
				setScaleY(PRESSED_SCALE);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setScaleX(1f);
				setScaleY(1f);
				break;
			default:
				break;
		}
		// Passed on so that the click itself still fires on release.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (callback != null) {
			Message msg = Message.obtain();
			msg.what = MSG_CLICK;
			msg.arg1 = callbackId;
			// Called directly, not posted, so the callback runs within the click. With a callback
			// set, the click always counts as handled.
			callback.handleMessage(msg);
			return true;
		}
		return handled;
	}
}
