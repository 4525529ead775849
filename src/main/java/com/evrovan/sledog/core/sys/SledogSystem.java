package com.evrovan.sledog.core.sys;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The system the services run in: holds the services under their classes, the app context and
 * the device info. The application creates one (the app's SledogSystemImp) and sets it current
 * at start; the data folder is the app's files folder.
 */
public abstract class SledogSystem implements ISledogSystem {

	/**
	 * Null until the application sets it; volatile so a system set on one thread is seen by the
	 * others.
	 */
	private static volatile SledogSystem sCurrent;

	/**
	 * Services can be added and looked up from any thread. One service per class, so a later add
	 * replaces the earlier one; a null class or service throws NullPointerException.
	 */
	private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<Class<?>, Object>();

	private final Context mAppContext;

	private final ISysInfo mSysInfo;

	protected SledogSystem(Context appContext, ISysInfo sysInfo) {
		mAppContext = appContext;
		mSysInfo = sysInfo;
	}

	public static SledogSystem getCurrent() {
		return sCurrent;
	}

	public static void setCurrent(SledogSystem system) {
		sCurrent = system;
	}

	public void addService(Class<?> serviceClass, Object service) {
		mServices.put(serviceClass, service);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getService(Class<T> serviceClass) {
		return (T) mServices.get(serviceClass);
	}

	@Override
	public Context getAppContext() {
		return mAppContext;
	}

	@Override
	public String getDataRootDirectory() {
		return mAppContext.getFilesDir().getAbsolutePath();
	}

	@Override
	public ISysInfo getSysInfo() {
		return mSysInfo;
	}
}
