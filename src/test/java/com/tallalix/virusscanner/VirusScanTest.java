package com.tallalix.virusscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallalix.virusscanner.model.InfectedApp;
import com.tallalix.virusscanner.receiver.VS_UninstallBroadcast;
import com.tallalix.virusscanner.utils.PackageListManager;

import com.tallalix.sc.common.utils.C_Server_Config_Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import stubs.StubServer;

/**
 * Each test starts a local HTTP server and installs two packages. Only packages named in the
 * server's list count as infected.
 */
@RunWith(RobolectricTestRunner.class)
public class VirusScanTest {
	private Application app;
	private StubServer server;

	@After
	public void tearDown() {
		// Stopped after each test so the next test's server starts fresh.
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		install("com.example.bad");
		install("com.example.good");
	}

	/**
	 * Registers a minimal package with the shadow package manager so that scans and getPackageInfo
	 * see it.
	 */
	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * The stand-in server's virus list, fetched by the security centre's ServerConfigFetcher when
	 * the network comes up, and handed on to VS_ServerDataBroadcast.
	 */
	private void serverData(String apps) throws Exception {
		// The inner config is quoted into a JSON string because the reply carries it as the string
		// value of the config entry. The whole reply is then Base64 without line breaks. Its
		// version 3 is what the loop below waits for.
		String value = JSONObject.quote("{\"version\":3,\"apps\":" + apps + "}");
		server.answer("/safeconfigmanager/services/SafeConfigWebService/getConfigList", Base64.encodeToString(
				("{\"result\":0,\"rate\":\"1\",\"data\":[{\"key\":\"ZYSE091501\",\"value\":" + value + "}]}").getBytes(),
				Base64.NO_WRAP));
		// A connected Wi-Fi network plus the connectivity broadcast is what starts the config
		// fetch.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Polls up to 3000 times, about 30 s of real sleep, until the stored version reads "3".
		// The assert after it turns a timeout into a clear failure.
		for (int i = 0; i < 3000 && !"3".equals(C_Server_Config_Util.getSecurityNetSPVersion(app, "ZYSE091501V")); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("3", C_Server_Config_Util.getSecurityNetSPVersion(app, "ZYSE091501V"));
	}

	/** Runs the main looper until the screen starts another one (background tasks included). */
	private Intent nextStarted() throws InterruptedException {
		// At most 1500 rounds of 50 ms looper time and 20 ms real sleep, so work on other threads
		// can post its result. Null means nothing was started.
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void scanFindsListedAppAndRemovesIt() throws Exception {
		serverData("[{\"pn\":\"com.example.bad\",\"desc\":\"sends paid SMS\"}]");
		Robolectric.buildActivity(VS_MainActivity.class).setup();
		Intent list = nextStarted();
		assertEquals(VS_VirusListActivity.class.getName(), list.getComponent().getClassName());
		// One infected app arrives as a serializable extra, carrying the name and description from
		// the server list.
		List<InfectedApp> found = (List<InfectedApp>) list.getSerializableExtra("virusApps");
		assertEquals(1, found.size());
		assertEquals("com.example.bad", found.get(0).getPackageName());
		assertEquals("sends paid SMS", found.get(0).getDescription());

		VS_VirusListActivity screen = Robolectric.buildActivity(VS_VirusListActivity.class, list)
				.setup().get();
		ViewGroup rows = screen.findViewById(IdResourceIds.LIST_VIEW);
		// Rows appear only after later looper turns fill the list, so this waits up to 1500
		// rounds.
		for (int i = 0; i < 1500 && rows.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		TextView summary = screen.findViewById(IdResourceIds.SUMMARY_TEXT);
		// The summary begins with the count, so it reads "1 " for one infected app.
		assertTrue(summary.getText().toString().startsWith("1 "));
		rows.getChildAt(0).performClick();
		// The shadow package manager holds uninstalls until this call. Only then is the package
		// gone and the safety screen started.
		shadowOf(app.getPackageManager()).doPendingUninstallCallbacks();
		Intent safety = nextStarted();
		assertEquals(VS_SafetyActivity.class.getName(), safety.getComponent().getClassName());
		// NameNotFoundException from getPackageInfo proves the package was removed.
		try {
			app.getPackageManager().getPackageInfo("com.example.bad", 0);
			throw new AssertionError("still installed");
		} catch (PackageManager.NameNotFoundException expected) {
		}
	}

	@Test
	public void cleanScanShowsSafety() throws Exception {
		// No server data is sent, so nothing counts as infected and the scan goes straight to the
		// safety screen.
		Robolectric.buildActivity(VS_MainActivity.class).setup();
		Intent next = nextStarted();
		assertEquals(VS_SafetyActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void addedPackageIsScannedUnlessInstalledQuietly() throws Exception {
		serverData("[{\"pn\":\"com.example.bad\",\"desc\":\"x\"},{\"pn\":\"com.example.quiet\",\"desc\":\"y\"}]");
		install("com.example.quiet");
		// A package announced by this broadcast before its PACKAGE_ADDED is recorded as a quiet
		// install.
		Intent quiet = new Intent("android.intent.action.ZHUOYOU_INSTALL_APK_QUIETLY");
		quiet.putExtra("package", "com.example.quiet");
		app.sendBroadcast(quiet);
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric's manifest receivers match on actions only, so an intent with data is handed
		// to the receiver here as the system would.
		new VS_UninstallBroadcast().onReceive(app,
				new Intent("android.intent.action.PACKAGE_ADDED", Uri.parse("package:com.example.quiet")));
		shadowOf(Looper.getMainLooper()).idle();
		// The quiet package starts no screen, and its add event drops it from quietInstalls.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(PackageListManager.quietInstalls.containsKey("com.example.quiet"));

		// A normal add of a listed package opens the list screen at once.
		new VS_UninstallBroadcast().onReceive(app,
				new Intent("android.intent.action.PACKAGE_ADDED", Uri.parse("package:com.example.bad")));
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(VS_VirusListActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void removalLeftToTheSystemUninstallerIsTold() {
		// The toast is the nohelper tip string formatted with the app's label.
		VS_UninstallBroadcast.sendAppRemovedBroadcast(app, "com.example.bad", "Bad");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(StringResourceIds.vs_uninstall_nohelper_tip, "Bad"),
				org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
