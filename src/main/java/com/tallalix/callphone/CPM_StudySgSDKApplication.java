/*
 * Runs SC_Application's own setup, then initialises the SledogApplication SDK with this
 * application context.
 */
package com.tallalix.callphone;

import com.evrovan.sledog.app.startup.SledogApplication;
import com.obtezo.security.lite.SC_Application;

public class CPM_StudySgSDKApplication extends SC_Application{

	@Override
	public void onCreate() {
		super.onCreate();
		SledogApplication.getInstance().initSDK(this);
	}
}
