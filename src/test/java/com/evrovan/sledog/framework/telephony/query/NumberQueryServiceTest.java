package com.evrovan.sledog.framework.telephony.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrovan.sledog.TestSystem;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.telephony.number.NumberBase;
import com.evrovan.sledog.framework.telephony.number.OfficialNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NumberQueryServiceTest {

	private StubServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	@Test
	public void unknownNumberIsAskedOfTheServerAndCached() throws Exception {
		server = StubServer.start();
		server.answer("/numquery", new Base64CryptoCoding()
				.encodeUTF8ToUTF8("{\"type\":2,\"Tag\":\"骚扰电话\",\"Amount\":120,\"mtime\":100}"));
		INumberQueryService query = TestSystem.startAll().getService(INumberQueryService.class);

		// a service number is known locally (official numbers), the server isn't asked
		NumberBase official = query.queryAll("10086", 0);
		assertTrue(official instanceof OfficialNumber);
		assertEquals("中国移动客服", official.getNumberTitleInfo());
		assertTrue(server.requests.isEmpty());

		// The formatted number is normalized before the query, so the request carries
		// num=13812345678.
		NumberBase cloud = query.queryAll("+86 138 1234 5678", 0);
		assertTrue(cloud instanceof UserMarkedNumber);
		assertEquals("骚扰电话", ((UserMarkedNumber) cloud).getTag());
		assertEquals(120, ((UserMarkedNumber) cloud).getCount());
		assertTrue(cloud.isCloud());
		assertTrue(server.requests.get(0).query.contains("num=13812345678"));

		// With the server stopped, queryCache can only answer from what the cloud query stored.
		server.stop();
		server = null;
		NumberBase cached = query.queryCache("13812345678", 0);
		assertTrue(cached instanceof UserMarkedNumber);
		assertEquals("骚扰电话", ((UserMarkedNumber) cached).getTag());
		// The cached copy is marked as coming from the cache, unlike the cloud answer above.
		assertTrue(cached.isCache());
	}
}
