package com.evrovan.sledog.framework.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrovan.sledog.TestSystem;
import com.evrovan.sledog.app.startup.UpdatableModules;
import com.evrovan.sledog.core.util.MD5Util;
import com.evrovan.sledog.core.util.coding.ZipCoding;
import com.evrovan.sledog.core.util.crypto.CryptoCoding;
import com.evrovan.sledog.framework.message.block.RegexService;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.network.INetworkStatusService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DefaultDataUpdateManagerTest {

	private StubServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	/** The new module: the regex file as the app writes its data (crypto over zip). */
	private static byte[] moduleFile() throws Exception {
		byte[] plain = "1\t.*测试拦截.*\r\n0\t.*验证码[:：]?[0-9]{4,6}.*\r\n".getBytes(StandardCharsets.UTF_8);
		return new CryptoCoding().encode(new ZipCoding().encode(plain));
	}

	/** Serves the update task for the file, the file and the done mark; returns the task. */
	private String serveModule(byte[] file) throws Exception {
		byte[] check = new byte[Math.min(file.length, 64) * 2];
		System.arraycopy(file, 0, check, 0, check.length / 2);
		System.arraycopy(file, file.length - check.length / 2, check, check.length / 2, check.length / 2);
		String task = String.format("{\"%s\":{\"url\":\"%s/regex_2.data\",\"size\":%d,\"date\":1700000000000,"
				+ "\"version\":\"2\",\"md5\":\"%s\",\"file\":\"\"}}", UpdatableModules.KEY_REGEX, server.url(),
				file.length, MD5Util.md5Encoding(check));
		server.answer("/update", new Base64CryptoCoding().encodeUTF8ToUTF8(task))
				.answer("/regex_2.data", file).answer("/updateok", "ok");
		return task;
	}

	private void runUpdate(RegexService regex, INetworkStatusService net) throws Exception {
		DefaultDataUpdateManager dum = new DefaultDataUpdateManager(TestSystem.task("update"),
				TestSystem.task("updateok"), net);
		dum.registeUpdatableService(regex);
		net.addNetworkStatusChangeListener(dum);
		net.notifyNetworkStatusChange(true);
		for (int i = 0; i < 200 && server.requests.size() < 3; i++) Thread.sleep(20);
	}

	@Test
	public void updatedModuleIsDownloadedCheckedAndInstalled() throws Exception {
		server = StubServer.start();
		TestSystem sys = TestSystem.startAll();
		INetworkStatusService net = sys.getService(INetworkStatusService.class);
		RegexService regex = sys.getService(RegexService.class);
		String spam = "本周末测试拦截活动火热进行中，到店即送好礼";
		assertNull(regex.getHittedRegex(spam, spam));

		serveModule(moduleFile());
		runUpdate(regex, net);

		assertEquals("/regex_2.data", server.requests.get(1).path);
		assertEquals("/updateok", server.requests.get(2).path);
		assertEquals("2", regex.getCurrentInfo().getVersion());
		assertTrue(regex.getHittedRegex(spam, spam).isBlack());
	}

	@Test
	public void partialDownloadStartsOverWhenTheServerSendsTheWholeFile() throws Exception {
		server = StubServer.start();
		TestSystem sys = TestSystem.startAll();
		INetworkStatusService net = sys.getService(INetworkStatusService.class);
		RegexService regex = sys.getService(RegexService.class);
		String spam = "本周末测试拦截活动火热进行中，到店即送好礼";

		byte[] file = moduleFile();
		String task = serveModule(file);

		// an earlier run of the same task stopped after 10 bytes; the stand-in server sends the whole file
		File dir = new File(sys.getDataRootDirectory(), "updateTemp");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, UpdatableModules.KEY_REGEX))) {
			out.write(new JSONObject(task).getJSONObject(UpdatableModules.KEY_REGEX).toString().getBytes(StandardCharsets.UTF_8));
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir, UpdatableModules.KEY_REGEX + "_data"))) {
			out.write(file, 0, 10);
		}

		runUpdate(regex, net);

		assertEquals("/updateok", server.requests.get(2).path);
		assertEquals("2", regex.getCurrentInfo().getVersion());
		assertTrue(regex.getHittedRegex(spam, spam).isBlack());
	}
}
