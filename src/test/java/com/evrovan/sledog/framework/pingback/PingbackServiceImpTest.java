package com.evrovan.sledog.framework.pingback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.evrovan.sledog.TestSystem;
import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.threading.IThreadingService;
import com.evrovan.sledog.core.util.coding.Base64Coding;
import com.evrovan.sledog.framework.network.INetworkStatusService;
import com.evrovan.sledog.framework.report.DefaultReportService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PingbackServiceImpTest {

	private StubServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	private static String sentLines(StubServer.Request request) throws Exception {
		String pb = URLDecoder.decode(request.bodyText().substring("pb=".length()), "UTF-8");
		return new String(new PingbackCoding().decode(new Base64Coding().decode(pb.getBytes())), StandardCharsets.UTF_8);
	}

	@Test
	public void storedPingbacksAreSentOnceThenCleared() throws Exception {
		server = StubServer.start().answer("/pingback", "ok");
		TestSystem sys = TestSystem.startAll();
		IPingbackService pingback = sys.getService(IPingbackService.class);
		pingback.increamentPingBackCount("YP_SC_NULL");
		pingback.increamentPingBackCount("YP_SC_NULL");
		pingback.addPingBackContent("YP_QU@64", "a", true);
		pingback.addPingBackContent("YP_QU@64", "b", true);

		pingback.tryPingbackNow();
		for (int i = 0; i < 100 && server.requests.isEmpty(); i++) Thread.sleep(20);
		Thread.sleep(100);
		String lines = sentLines(server.requests.get(0));
		assertTrue(lines, lines.contains("YP_SC_NULL=2") && lines.contains("YP_QU@64=a,b"));

		// sent and the period not over: nothing more goes out
		sys.getService(INetworkStatusService.class).notifyNetworkStatusChange(true);
		Thread.sleep(200);
		assertEquals(1, server.requests.size());
	}

	@Test
	public void reportIsPostedAndItsAnswerJudged() throws Exception {
		server = StubServer.start().answer("/report", "SUCCESS");
		TestSystem sys = TestSystem.startAll();
		DefaultReportService report = new DefaultReportService(TestSystem.task("report").getHostApi(),
				sys.getService(DB.class), sys.getService(IThreadingService.class));
		assertTrue(report.sendReport(13, "460001234567890 : MD5验证失败"));
		assertTrue(server.requests.get(0).bodyText().startsWith("message="));
		server.answer("/report", "failed");
		assertFalse(report.sendReport(13, "x"));
	}

	@Test
	public void countRecordedDuringAnUploadNeitherWaitsNorIsLost() throws Exception {
		server = StubServer.start().answer("/pingback", "ok");
		TestSystem sys = TestSystem.startAll();
		final IPingbackService pingback = sys.getService(IPingbackService.class);
		pingback.increamentPingBackCount("YP_SC_NULL");
		final CountDownLatch uploading = new CountDownLatch(1);
		final CountDownLatch goOn = new CountDownLatch(1);
		// holds the upload as a slow network would
		pingback.registerPingbackContentProducer(new IPingbackContentProducer() {
			@Override
			public List<String> producePingbackContent() {
				uploading.countDown();
				try {
					goOn.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				return null;
			}
		});
		pingback.tryPingbackNow();
		assertTrue(uploading.await(2, TimeUnit.SECONDS));

		Thread recorder = new Thread(new Runnable() {
			@Override
			public void run() {
				pingback.increamentPingBackCount("YP_SC_NULL");
			}
		});
		recorder.start();
		recorder.join(1000);
		boolean waited = recorder.isAlive();
		goOn.countDown();
		assertFalse("recording waited for the upload", waited);

		for (int i = 0; i < 100 && server.requests.isEmpty(); i++) Thread.sleep(20);
		assertTrue(sentLines(server.requests.get(0)).contains("YP_SC_NULL=1"));
		int left = 2;
		for (int i = 0; i < 100 && left == 2; i++) {
			Thread.sleep(20);
			Cursor c = sys.getService(DB.class).getDataBase()
					.rawQuery("SELECT pb_count FROM pingback WHERE pb_key = 'YP_SC_NULL'", null);
			left = c.moveToFirst() ? c.getInt(0) : 0;
			c.close();
		}
		assertEquals(1, left);
	}
}
