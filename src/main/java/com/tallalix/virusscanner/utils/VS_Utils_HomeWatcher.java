/*
 * Keeps a receiver and a filter for the close-system-dialogs broadcast, together with the context
 * used to unregister it. unregister does nothing when no receiver is held and logs any exception
 * instead of throwing.
 */
package com.tallalix.virusscanner.utils;

import android.content.Context;
import android.content.IntentFilter;

public class VS_Utils_HomeWatcher {
	private HomeKeyReceiver innerReceiver;
	private Context context;
	private IntentFilter filter;
	OnHomePressedListener listener;


	public VS_Utils_HomeWatcher(Context context) {
		this.context = context;
		this.filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
	}

	public void unregister() {
		try {
			if (this.innerReceiver != null)
				this.context.unregisterReceiver(this.innerReceiver);
		} catch (Exception e) {
			MessageUtils.log(e.toString());
		}
	}


}
