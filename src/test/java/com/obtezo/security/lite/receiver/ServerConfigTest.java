package com.obtezo.security.lite.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;

import com.tallalix.sc.common.utils.C_Server_Config_Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    static final String PATH = "/safeconfigmanager/services/SafeConfigWebService/getConfigList";
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String enc(String json) {
        return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    private void connectivityChanged() throws Exception {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 200 && C_Server_Config_Util.getSecurityNetSP(app, "day").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiConnectFetchesTheConfigStoresItAndHandsItOn() throws Exception {
        server.answer(PATH, enc("{\"result\":0,\"rate\":\"3\",\"data\":[{\"key\":\"ZYSE091501\",\"value\":\"v1\"},{\"key\":\"ZYSE090401\",\"value\":\"v2\"}]}"));
        connectivityChanged();

        assertEquals(1, server.requests.stream().filter(r -> r.path.equals(PATH)).count());
        String query = server.requests.stream().filter(r -> r.path.equals(PATH)).findFirst().get().query;
        assertTrue(query.contains("ZYSE030501") && query.contains("%22channel%22%3A%22koobee%22"));
        assertEquals("3", C_Server_Config_Util.getSecurityNetSP(app, "rate"));
        assertEquals("" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR), C_Server_Config_Util.getSecurityNetSP(app, "day"));
        Intent handedOn = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.obtezo.security.net.ACTION".equals(i.getAction())) {
                handedOn = i;
            }
        }
        assertEquals("v1", handedOn.getStringExtra("ZYSE091501"));
        assertEquals("v2", handedOn.getStringExtra("ZYSE090401"));

        // fetched today with a rate of 3 days: no new fetch
        assertFalse(ServerConfigFetcher.isFetchTimeOk(app));
    }

    @Test
    public void refusedOrBrokenAnswersStoreNothing() throws Exception {
        server.answer(PATH, enc("{\"result\":-2}"));
        connectivityChanged();
        assertEquals(1, server.requests.stream().filter(r -> r.path.equals(PATH)).count());
        assertEquals("", C_Server_Config_Util.getSecurityNetSP(app, "day"));

        server.answer(PATH, "not base64 %%");
        connectivityChanged();
        assertEquals("", C_Server_Config_Util.getSecurityNetSP(app, "rate"));
        assertTrue(ServerConfigFetcher.isFetchTimeOk(app));
    }

    /** A device without Wi-Fi has no Wi-Fi info: a connectivity change fetches nothing. */
    @Test
    public void connectivityChangeWithoutWifiFetchesNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        new SC_ServerConfigFromNetReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.requests.stream().filter(r -> r.path.equals(PATH)).count());
    }
}
