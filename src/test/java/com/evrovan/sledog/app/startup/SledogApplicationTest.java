package com.evrovan.sledog.app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evrovan.sledog.app.sys.SledogSystemImp;
import com.evrovan.sledog.app.util.ISettingCache;
import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.message.IMessageService;
import com.evrovan.sledog.framework.message.block.MessageInfo;
import com.evrovan.sledog.framework.search.ISearchService;
import com.evrovan.sledog.framework.search.navigation.NavigationService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.number.NumberBase;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;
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

	/**
	 * At the start the packaged libraries are read: the local number library tags its numbers and
	 * the preset blocks its SMS senders (message info 12: the preset's block).
	 */
	@Test
	public void appStartReadsTheNumberLibraryAndThePresetBlocking() {
		SledogSystem sys = SledogSystem.getCurrent();
		NumberBase found = sys.getService(INumberQueryService.class).queryAll("13900001111", 0);
		assertEquals("骚扰电话", ((UserMarkedNumber) found).getTag());
		assertEquals(120, ((UserMarkedNumber) found).getCount());
		IPhoneNumberParser parser = sys.getService(IPhoneNumberParser.class);
		MessageInfo sms = sys.getService(IMessageService.class).isSpamMessage(parser.parse("13922223333"), "你好", 0);
		assertTrue(sms.isSpam);
		assertEquals(12, sms.blockInfo);
		assertFalse(sys.getService(IMessageService.class).isSpamMessage(parser.parse("13933334444"), "你好", 0).isSpam);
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
