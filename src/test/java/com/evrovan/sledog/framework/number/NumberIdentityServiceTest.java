package com.evrovan.sledog.framework.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.network.INetworkStatusService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NumberIdentityServiceTest {

	/** The SMS threads the service reads (content://sms/). */
	public static class Sms extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"address"});
			c.addRow(new Object[] {"106900001234"});
			c.addRow(new Object[] {"95588"});
			c.addRow(new Object[] {"106900001234"});
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private StubServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	private static void wifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void smsSendersAreLookedUpOnWifiAndTheirInfoAndIconKept() throws Exception {
		server = StubServer.start();
		String icon = server.url() + "/icons/bank.png";
		server.answer("/batchsearch", new Base64CryptoCoding().encodeUTF8ToUTF8("{\"data\":{\"95588\":\"{\\\"name\\\":\\\"ICBC\\\",\\\"icon\\\":\\\"" + icon + "\\\"}\"}}"))
				.answer("/icons/bank.png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		Robolectric.setupContentProvider(Sms.class, "sms");
		SledogSystem sys = SledogSystem.getCurrent();
		INumberIndentity identity = sys.getService(INumberIndentity.class);
		INetworkStatusService net = sys.getService(INetworkStatusService.class);

		wifi(false);
		net.notifyNetworkStatusChange(true);
		Thread.sleep(300);
		assertTrue(requests("/batchsearch") == 0);

		wifi(true);
		net.notifyNetworkStatusChange(true);
		for (int i = 0; i < 200 && !identity.compareAndSetNewPic(); i++) Thread.sleep(20);
		StubServer.Request sent = server.requests.stream().filter(r -> r.path.equals("/batchsearch")).findFirst().get();
		assertEquals("nums=106900001234,95588,", java.net.URLDecoder.decode(sent.query, "UTF-8"));
		assertTrue(identity.getNumberInfo("95588").contains("ICBC"));
		assertNull(identity.getNumberInfo("106900001234"));
		assertNull(identity.getNumberInfo(""));
		assertEquals(1, requests("/icons/bank.png"));
		assertNotNull(identity.loadIcon(icon));

		// the next wifi change asks again; the same info downloads no icon again
		net.notifyNetworkStatusChange(true);
		for (int i = 0; i < 200 && !identity.compareAndSetNewPic(); i++) Thread.sleep(20);
		assertEquals(2, requests("/batchsearch"));
		assertEquals(1, requests("/icons/bank.png"));
	}

	private int requests(String path) {
		return (int) server.requests.stream().filter(r -> r.path.equals(path)).count();
	}
}
