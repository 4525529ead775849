package com.obtezo.security.phone.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.obtezo.security.phone.service.CPM_ZipService;
import com.tallalix.sc.call.phone.mark.utils.CPM_Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateCheckTest {

	private static final String API = "/SafeConfig_PhonenumSecure/PhoneSecure/";

	private StubServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	private static String checkAnswer(boolean newVersion) throws Exception {
		JSONObject data = new JSONObject().put("hasNewVer", newVersion).put("version", 3).put("size", 4).put("num", 7)
				.put("conf", new JSONObject().put("postTime", 1).put("updateTime", 1).put("userTime", 1).toString())
				.put("type", new JSONArray().put(new JSONObject().put("type", "fraud").put("id", 1)).toString());
		return new JSONObject().put("result", 0).put("data", data.toString()).toString();
	}

	private void networkChange(Application app, boolean wifi) throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, wifi, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private java.util.List<StubServer.Request> calls() {
		java.util.List<StubServer.Request> calls = new java.util.ArrayList<StubServer.Request>();
		for (StubServer.Request r : server.requests) if (r.path.startsWith(API)) calls.add(r);
		return calls;
	}

	@Test
	public void onWifiTheTemplateVersionIsCheckedAndTheNewOneDownloaded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Environment.getExternalStorageDirectory().mkdirs();
		server = StubServer.start().answer(API + "CheckDB", checkAnswer(true)).answer(API + "download", "PK..");

		// without wifi nothing is asked
		networkChange(app, false);
		assertEquals(0, calls().size());

		networkChange(app, true);
		// the check and the download run on their own threads: wait for the download's mark
		for (int i = 0; i < 1000 && CPM_Util.getLongSharedPreference("lastTime", app) == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(calls().get(0).query.endsWith("&ver=0"));
		assertEquals(3, CPM_Util.getIntSharedPreference("new_version", app));
		assertEquals(7, CPM_Util.getIntSharedPreference("num", app));
		assertEquals(API + "download", calls().get(1).path);
		assertEquals("version=3", calls().get(1).query);
		assertTrue(CPM_Util.getLongSharedPreference("lastTime", app) > 0);

		// within the server's updateTime (one day) of the last update nothing is asked again
		networkChange(app, true);
		assertEquals(2, calls().size());
	}

	@Test
	public void aDownloadedTemplateThatUnpacksWholeBecomesTheOneInUse() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Environment.getExternalStorageDirectory().mkdirs();
		java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
		java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip);
		out.putNextEntry(new java.util.zip.ZipEntry("3.db"));
		out.write(new byte[] {1, 2, 3, 4});
		out.close();
		server = StubServer.start().answer(API + "CheckDB", checkAnswer(true)).answer(API + "download", zip.toByteArray());

		networkChange(app, true);
		for (int i = 0; i < 1000 && CPM_Util.getIntSharedPreference("old_version", app) != 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(3, CPM_Util.getIntSharedPreference("old_version", app));
	}

	@Test
	public void theZipServiceStartsAtOnceWhenTheDatabaseIsMissing() {
		// first run: no template database yet; the service's start must not hold the main thread
		long start = System.currentTimeMillis();
		Robolectric.buildService(CPM_ZipService.class).create();
		assertTrue(System.currentTimeMillis() - start < 6000); // the old sleeps took 9 s at least
	}
}
