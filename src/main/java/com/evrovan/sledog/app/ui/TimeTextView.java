package com.evrovan.sledog.app.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Clock view that refreshes once a second and alternates the separator between a space and a
 * colon, so the colon blinks.
 */
public class TimeTextView extends TextView {
	final Handler handler = new TimeTickHandler(this);
	private boolean showDot = false;

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTime();
		// Starts the tick loop; TimeTickHandler schedules each following tick.
		handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the tick loop that a detach stopped.
		if (!handler.hasMessages(1)) {
			handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the tick loop, so it no longer keeps the view and its activity.
		handler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	protected void setTime() {
		String for4Dot = "HH mm";
		if (showDot) {
			for4Dot = "HH:mm";
		}

		SimpleDateFormat format = new SimpleDateFormat(for4Dot);
		String hhmm = format.format(new Date(System.currentTimeMillis()));
		setText(hhmm);

		// Flipped after each update so the next call uses the other pattern.
		showDot = !showDot;
	}
};
