package com.evrovan.sledog.app.sys;

import android.content.Context;

import com.evrovan.sledog.core.sys.ISysInfo;
import com.evrovan.sledog.core.sys.SledogSystem;

/** The app's system: the services SledogApplication adds, over the app context. */
public class SledogSystemImp extends SledogSystem {

	/**
	 * Only forwards to SledogSystem; this class adds no state of its own.
	 */
	public SledogSystemImp(Context appContext, ISysInfo sysInfo) {
		super(appContext, sysInfo);
	}
}
