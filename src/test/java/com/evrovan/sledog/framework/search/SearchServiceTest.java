package com.evrovan.sledog.framework.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrovan.sledog.TestSystem;
import com.evrovan.sledog.core.threading.IThreadingService;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.search.navigation.SearchService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest {

	private StubServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	private static int searchAndWait(ISearchService search, String words, AtomicReference<ArrayList<ResultItem>> out)
			throws InterruptedException {
		final AtomicInteger code = new AtomicInteger();
		// Type 0, the city and the coordinates 39.9, 116.4 are fixed inputs; only the words change
		// between calls.
		search.search(0, words, words, "北京", new ISearchService$OnSearchFinishedListener() {
			@Override
			public void notifySearchFinished(ArrayList<ResultItem> prompt, int resultCode, int searchType, String content) {
				out.set(prompt);
				code.set(resultCode);
			}
		}, "", 39.9, 116.4);
		// A code of 0 counts as not finished, so a real result code of 0 would look like a
		// timeout.
		for (int i = 0; i < 200 && code.get() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return code.get();
	}

	@Test
	public void searchAsksTheServerAndListsWhatItFound() throws Exception {
		server = StubServer.start().answer("/search", new Base64CryptoCoding().encodeUTF8ToUTF8(
				"{\"data\":[{\"name\":\"北京烤鸭店\",\"number\":[\"01065123456\"],\"distance\":350}]}"));
		TestSystem sys = TestSystem.startAll();
		ISearchService search = new SearchService(TestSystem.task("search"), TestSystem.task("hint"),
				TestSystem.task("navi"), sys.getService(IThreadingService.class));

		AtomicReference<ArrayList<ResultItem>> result = new AtomicReference<ArrayList<ResultItem>>();
		assertEquals(ISearchService.CODE_NORMAL, searchAndWait(search, "烤鸭", result));
		assertEquals("北京烤鸭店", result.get().get(0).getMerchantName());
		assertEquals("01065123456", result.get().get(0).getMerchantNumber());
		// The query is a single parameter; its first two characters are skipped, and the value is
		// URL-encoded crypto text holding the real parameters.
		String q = URLDecoder.decode(server.requests.get(0).query.substring(2), "UTF-8");
		String params = new Base64CryptoCoding().decodeUTF8ToUTF8(q);
		// Inside that text the words are UTF-8 and URL-encoded again.
		assertTrue(params, params.contains("words=%E7%83%A4%E9%B8%AD"));

		// Stopping here and clearing the field keeps tearDown from stopping the server twice.
		server.stop();
		server = null;
		assertEquals(ISearchService.CODE_SERVER_NOT_AVAILABLE, searchAndWait(search, "烤鸭", result));
	}
}
