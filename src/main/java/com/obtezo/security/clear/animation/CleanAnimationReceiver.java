/*
 * Declares a broadcast receiver whose onReceive does nothing with the context or intent it is
 * given.
 */
package com.obtezo.security.clear.animation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CleanAnimationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
