package com.evrovan.sledog.app.startup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evrovan.sledog.app.sys.SledogSystemImp;
import com.evrovan.sledog.app.util.ISettingCache;
import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.search.ISearchService;
import com.evrovan.sledog.framework.search.navigation.NavigationService;
import com.evrovan.sledog.framework.telephony.query.INumberQueryService;
import com.evrovan.sledog.framework.remote.IRemoteCommandService;

import com.tallalix.home.LauncherApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SledogApplicationTest {

	/** The app's one Application runs SledogApplication.initSDK: the main-process system is set up. */
	@Test
	public void appStartSetsUpTheCallerIdSystem() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof LauncherApplication);
		SledogSystem sys = SledogSystem.getCurrent();
		assertTrue(sys instanceof SledogSystemImp);
		assertNotNull(sys.getService(DB.class));
		assertNotNull(sys.getService(INumberQueryService.class));
		assertNotNull(sys.getService(ISearchService.class));
		assertNotNull(sys.getService(NavigationService.class));
		assertNotNull(sys.getService(ISettingCache.class));
		assertNotNull(sys.getService(IRemoteCommandService.class));
	}

	/** The start copies the uninstall supervisor out of the assets and starts it (stubs/assets stands in). */
	@Test
	public void appStartCopiesAndStartsTheUninstallSupervisor() throws InterruptedException {
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		File lock = new File(files, "lock.file");
		for (int i = 0; i < 300 && !lock.exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(new File(files, "supervisor").canExecute());
		assertTrue(lock.exists());
	}
}
