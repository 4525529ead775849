package com.evrovan.sledog.framework.pingback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PingbackServiceImpTest {

	private StubServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	private static String sentLines(StubServer.Request request) throws Exception {
		// The body is pb= followed by URL-encoded Base64 of the PingbackCoding-encoded lines; each
		// layer is undone in reverse order.
		String pb = URLDecoder.decode(request.bodyText().substring("pb=".length()), "UTF-8");
		return new String(new PingbackCoding().decode(new Base64Coding().decode(pb.getBytes())), StandardCharsets.UTF_8);
	}

	@Test
	public void storedPingbacksAreSentOnceThenCleared() throws Exception {
		server = StubServer.start().answer("/pingback", "ok");
		TestSystem sys = TestSystem.startAll();
		IPingbackService pingback = sys.getService(IPingbackService.class);
		// Two increments of one key go out as a single count: YP_SC_NULL=2.
		pingback.increamentPingBackCount("YP_SC_NULL");
		pingback.increamentPingBackCount("YP_SC_NULL");
		// Contents under one key are joined with commas in the order added: YP_QU@64=a,b.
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
		// The SUCCESS answer gives true; the failed answer below gives false.
		assertTrue(report.sendReport(13, "460001234567890 : MD5验证失败"));
		// The report is posted as a form body starting with message=, not in the query.
		assertTrue(server.requests.get(0).bodyText().startsWith("message="));
		// Registering a path again replaces its earlier answer.
		server.answer("/report", "failed");
		assertFalse(report.sendReport(13, "x"));
	}
}
