package com.evrovan.sledog.framework.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrovan.sledog.TestSystem;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.network.INetworkStatusService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MarkServiceTest {

	/**
	 * The stub answers in the same Base64 crypto coding the client decodes; HelpAmount 5 comes
	 * back as the identified amount.
	 */
	private static final String OK = new Base64CryptoCoding().encodeUTF8ToUTF8("{\"Result\":0,\"HelpAmount\":5}");

	private StubServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	private static MarkResult markAndWait(IMarkService marks, String number, String tag) throws InterruptedException {
		// Holds either a MarkResult or an Integer error code, so null means neither callback has
		// run yet.
		final AtomicReference<Object> done = new AtomicReference<Object>();
		marks.mark(number, tag, 1, false, new MarkListener() {
			@Override
			public void onSuccess(PhoneNumber n, MarkResult result) {
				done.set(result);
			}

			@Override
			public void onFailed(PhoneNumber n, int errorCode) {
				done.set(errorCode);
			}
		});
		// Polls at most 200 times 20 ms, about 4 s; idling the main looper lets callbacks posted
		// to it run.
		for (int i = 0; i < 200 && done.get() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A failure and a timeout both give null.
		return done.get() instanceof MarkResult ? (MarkResult) done.get() : null;
	}

	@Test
	public void markIsSentToTheServerAndStored() throws Exception {
		server = StubServer.start().answer("/mark", OK);
		IMarkService marks = TestSystem.startAll().getService(IMarkService.class);

		MarkResult result = markAndWait(marks, "13812345678", "骚扰电话");
		assertNotNull(result);
		assertEquals(5, result.getIdentifiedAmount());
		String query = server.requests.get(0).query;
		assertTrue(query, query.contains("num=13812345678") && query.contains("action=upload"));
		assertTrue(marks.isMarked("13812345678"));
	}

	@Test
	public void markMadeOfflineIsUploadedInTheNextBatch() throws Exception {
		// No /mark answer is registered yet, so this mark fails and stays unsent.
		server = StubServer.start();
		TestSystem sys = TestSystem.startAll();
		IMarkService marks = sys.getService(IMarkService.class);
		assertEquals(null, markAndWait(marks, "13812345678", "快递送餐"));
		assertFalse(marks.getSingleItem(sys.getService(IPhoneNumberParser.class).parse("13812345678")).isSent());

		server.answer("/markbatch", OK);
		// The network-up notice is what starts the batch upload of unsent marks.
		sys.getService(INetworkStatusService.class).notifyNetworkStatusChange(true);
		// Request 0 is the failed single mark, so the batch is request 1.
		for (int i = 0; i < 100 && server.requests.size() < 2; i++) Thread.sleep(20);
		String nums = server.requests.get(1).query;
		assertTrue(nums, nums.contains("nums="));
	}
}
