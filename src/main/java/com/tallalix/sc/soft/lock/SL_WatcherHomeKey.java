package com.tallalix.sc.soft.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Watches the home key (CLOSE_SYSTEM_DIALOGS with reason homekey / recentapps) while started. */
public class SL_WatcherHomeKey {
	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	private final Context context;
	private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	private OnHomePressedListener listener;
	private BroadcastReceiver receiver;

	public SL_WatcherHomeKey(Context context) {
		this.context = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		this.listener = listener;
	}

	public void startWatch() {
		// Starts only once. A second start would register a second receiver.
		if (receiver != null) {
			return;
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String reason = intent.getStringExtra("reason");
				// Broadcasts with no listener or no reason are ignored, and so are reasons other
				// than these two.
				if (listener == null || reason == null) {
					return;
				}
				if (reason.equals("homekey")) {
					listener.onHomePressed();
				} else if (reason.equals("recentapps")) {
					listener.onHomeLongPressed();
				}
			}
		};
		// Must be paired with stopWatch so the receiver does not stay registered on the context.
		context.registerReceiver(receiver, filter);
	}

	public void stopWatch() {
		if (receiver != null) {
			// Cleared so startWatch can register again and a second stopWatch does nothing.
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
