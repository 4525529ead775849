package com.tallalix.statisticaldata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.tallalix.statisticaldata.fileManager.FileUtils;
import com.tallalix.statisticaldata.net.DESUtil;
import com.tallalix.statisticaldata.net.NetUtils;
import com.tallalix.statisticaldata.service.StatisticalDataService;
import com.tallalix.statisticdata.StatisticDataUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Collections;

import stubs.StubServer;

/**
 * Robolectric gives the service, the broadcasts and the shared preferences an Android environment
 * on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticalDataTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 300 times, 10 ms apart (about 3 s), idling the main looper on each pass so that
     * work posted there runs. It returns without failing on timeout, so the assertions after it
     * report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void serviceUploadsTheCollectedFilesOfADueBusinessCode() throws Exception {
        // The folder is derived from the business code; the file inside it holds the collected
        // points that should be uploaded.
        File dir = new File(StatisticDataUtil.getStatisticFilePathName("001002"));
        dir.mkdirs();
        File points = new File(dir, "device_1");
        try (FileWriter w = new FileWriter(points)) {
            w.write("{\"ac_id\":5}");
        }
        // Registering 001002 with an upload rate of one day makes it due when the service starts.
        NetUtils.setToPreferences_set(app, Collections.singleton("001002"), "businessNumSet");
        NetUtils.setSecurityNetSP(app, "001002uprate", "1");
        server.answer(FileUtils.UPLOAD_PATH, "ok");

        Robolectric.buildService(StatisticalDataService.class, new Intent()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !NetUtils.getSecurityNetSP(app, "001002upday").isEmpty()); // stored after the files are deleted

        assertEquals(1, server.requests.size());
        assertEquals("POST", server.requests.get(0).method);
        assertTrue(server.requests.get(0).body.length > 0);
        assertFalse(points.exists());
        // The stored day is the day of the year as a string, for example "45" on 14 February.
        assertEquals("" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR), NetUtils.getSecurityNetSP(app, "001002upday"));
        // uploaded today: not due again until its rate of days has passed
        assertFalse(NetUtils.isTimeOK(app, "001002upday", "001002uprate", false));
    }

    @Test
    public void wifiConnectFetchesTheUploadRulesEncrypted() throws Exception {
        String body = "{\"result\":0,\"mainSwitch\":\"1\",\"version\":7,\"bigHz\":\"2\",\"timeQuantum\":\"2-5\","
                + "\"businessCodeList\":[{\"smallHz\":\"3\",\"businessNum\":\"001002\"}]}";
        String answer = new JSONObject().put("result", 0).put("body", body).toString();
        // The reply is the JSON envelope encrypted with DES; the same key decrypts the request
        // below.
        server.answer("/", DESUtil.encrypt(answer.getBytes("utf-8"), "CHANGEME".getBytes()));

        // A connected Wi-Fi state broadcast is what starts the rule fetch.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        // The business-code set is the last thing checked here, so the test waits until it is
        // stored.
        waitFor(() -> NetUtils.getFromPreferences_set(app, "businessNumSet") != null);

        // The request is decrypted with the same key; its "head" is itself a JSON string, hence
        // the second parse.
        JSONObject sent = new JSONObject(new String(DESUtil.decrypt(server.requests.get(0).body, "CHANGEME".getBytes()), "utf-8"));
        assertEquals(103008, new JSONObject(sent.getString("head")).getInt("messageCode"));
        assertEquals("7", NetUtils.getSecurityNetSP(app, "version"));
        // The code's smallHz "3" is stored as its upload rate under "<code>uprate".
        assertEquals("3", NetUtils.getSecurityNetSP(app, "001002uprate"));
        assertTrue(NetUtils.getFromPreferences_set(app, "businessNumSet").contains("001002"));
    }
}
