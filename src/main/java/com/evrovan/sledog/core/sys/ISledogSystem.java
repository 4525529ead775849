package com.evrovan.sledog.core.sys;

import android.content.Context;

/**
 * The running sledog system: the app context, the data folder, the device info and the services
 * registered under their interface classes.
 */
public interface ISledogSystem {
	/**
	 * The application context, not an activity's, so it can be kept for the life of the process.
	 */
	Context getAppContext();

	String getDataRootDirectory();

	ISysInfo getSysInfo();

	/** The service registered under the class, or null. */
	<T> T getService(Class<T> serviceClass);
}
