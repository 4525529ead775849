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

import com.tallalix.callphone.CPM_StudySgSDKApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Under the caller-ID part's Application until the lead joins it to LauncherApplication's chain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CPM_StudySgSDKApplication.class)
public class SledogApplicationTest {

	/** CPM_StudySgSDKApplication runs SledogApplication.initSDK: the main-process system is set up. */
	@Test
	public void appStartSetsUpTheCallerIdSystem() {
		SledogSystem sys = SledogSystem.getCurrent();
		assertTrue(sys instanceof SledogSystemImp);
		assertNotNull(sys.getService(DB.class));
		assertNotNull(sys.getService(INumberQueryService.class));
		assertNotNull(sys.getService(ISearchService.class));
		assertNotNull(sys.getService(NavigationService.class));
		assertNotNull(sys.getService(ISettingCache.class));
		assertNotNull(sys.getService(IRemoteCommandService.class));
	}
}
