package com.tallalix.sc.common.utils;

import android.content.Context;
import android.content.Intent;

/**
 * The security centre's parts hand work to SC_SecurityService through intents that carry an
 * "operation" code (5100.. soft lock, 6100.. network monitor), which its onStart switch reads.
 */
public class C_SC_Service_Communication {

	static final String SERVICE = "com.obtezo.security.lite.SC_SecurityService";

	public static Intent getServiceIntent(int operation) {
		Intent intent = new Intent();
		intent.setClassName("com.tallalix.freemelite", SERVICE);
		intent.putExtra("operation", operation);
		return intent;
	}

	public static void startServiceForIntent(Context context, Intent intent) {
		// Replaces the package set by getServiceIntent with the caller's own, so the service is
		// started inside whichever app runs this.
		intent.setClassName(context.getPackageName(), SERVICE);
		context.startService(intent);
	}
}
