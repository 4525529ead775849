package com.evrovan.hmt.sdk.manager;

import android.content.Context;

import com.evrovan.hmt.sdk.storage.SdkDatabase;

import android.util.Base64;

import com.evrovan.sledog.core.util.Native;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HmtSdkTest {
    private Context app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        HMTManager.getInstance().init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String answer(String json) {
        return Base64.encodeToString(Native.encryptCommon(json), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    @Test
    public void numberIsLookedUpOnTheServer() {
        server.answer("/check_number.php", answer("{\"tag\":\"Fraud call\",\"amount\":12,\"slogan\":\"\",\"icon\":\"\"}"));
        PlaceInfo place = HMTManager.getInstance().fetchPlace("13800138000");
        assertEquals("Fraud call", place.getName());
        assertEquals(12, place.getMarkCount());
        String sent = new String(Native.decryptCommon(Base64.decode(server.requests.get(0).query.replaceAll(".*parames=", "")
                .replaceAll("&.*", ""), Base64.URL_SAFE)), StandardCharsets.UTF_8);
        assertTrue(sent, sent.contains("num=13800138000"));
    }

    @Test
    public void userMarkIsKeptUploadedLookedUpAndCancelled() {
        server.answer("/upload_number.php", answer("{\"Result\":0}"));
        assertTrue(HMTManager.getInstance().markPlace("13800138000", "Fraud call"));
        assertEquals("/upload_number.php", server.requests.get(0).path);
        PlaceInfo place = HMTManager.getInstance().queryPlace("13800138000");
        assertEquals("13800138000", place.getNumber());
        assertEquals("Fraud call", place.getName());

        assertTrue(HMTManager.getInstance().cancelMark("13800138000", "Fraud call"));
        assertNull(HMTManager.getInstance().queryPlace("13800138000"));
    }

    @Test
    public void callStatsAreReportedPastThirtyLookupsAndThenSubtracted() {
        HMTManager.getInstance().markPlace("10086", "Spam call");
        for (int i = 0; i < 30; i++) {
            HMTManager.getInstance().queryPlace(i % 2 == 0 ? "10086" : "10010");
        }
        SdkDatabase db = SdkDatabase.getInstance();
        assertNull(db.getSummary());
        HMTManager.getInstance().queryPlace("10010");
        String summary = db.getSummary();
        assertEquals("all=31&loc=15&net=0", summary);

        db.recordStats(summary);
        HMTManager.getInstance().queryPlace("10086");
        assertNull(db.getSummary());
    }
}
