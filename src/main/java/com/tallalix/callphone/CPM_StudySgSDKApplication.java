package com.tallalix.callphone;

import android.app.Application;

import com.evrovan.sledog.app.startup.SledogApplication;

/**
 * Application class that initialises the Sogou SDK at process start.
 */
public class CPM_StudySgSDKApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		SledogApplication.getInstance().initSDK(this);
	}
}
