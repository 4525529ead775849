package com.evrovan.sledog.framework.service;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.IThreadingService;

/**
 * A service that loads its data on first use (checkInit) or in the background (initAsync); after
 * setUnInited the next use loads it again. A failed load is cleared (onClearInitedState).
 */
public abstract class ServiceBase implements OnSvcInitializeListener {

	private final SvcInitializer mInitializer = new SvcInitializer(this::onInitialize, this);

	protected boolean checkInit() {
		try {
			mInitializer.checkInit();
			return true;
		} catch (SvcInitializer.InitializationException e) {
			e.printStackTrace();
			onClearInitedState();
			return false;
		}
	}

	protected void setUnInited() {
		mInitializer.setUnInited();
	}

	public void initAsync() {
		Runnable init = new Runnable() {
			@Override
			public void run() {
				checkInit();
			}
		};
		IThreadingService threading = SledogSystem.getCurrent()
				.getService(IThreadingService.class);
		if (threading != null) {
			threading.runBackgroundTask(init);
		} else {
			new Thread(init).start();
		}
	}
}
