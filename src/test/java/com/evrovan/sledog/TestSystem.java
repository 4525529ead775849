package com.evrovan.sledog;

import android.content.Context;

import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.setting.SharedPreferenceSetting;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.DefaultThreadingService;
import com.evrovan.sledog.core.threading.IThreadingService;

import org.robolectric.RuntimeEnvironment;

/** The system the caller-ID services run in, set up as the app's start sets it up (core services). */
public final class TestSystem extends SledogSystem {

	private TestSystem(Context context) {
		super(context, null);
	}

	public static TestSystem start() {
		Context ctx = RuntimeEnvironment.getApplication();
		TestSystem sys = new TestSystem(ctx);
		SledogSystem.setCurrent(sys);
		sys.addService(ISettingService.class, new SharedPreferenceSetting(ctx, "AppSettingPre", Context.MODE_PRIVATE));
		sys.addService(IThreadingService.class, new DefaultThreadingService());
		return sys;
	}

	public DB openDB() {
		DB db = new DB(getAppContext().openOrCreateDatabase("sledog.db", Context.MODE_PRIVATE, null), 23);
		addService(DB.class, db);
		return db;
	}
}
