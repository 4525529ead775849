package com.tallalix.themeclub;

import android.os.Looper;

import com.tallalix.statisticaldata.net.DESUtil;
import com.tallalix.themeclub.wallpaper.util.NetworkUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubs.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the theme club's tests share: the server's wire form and waiting for background loads. */
final class ThemeClubTestSupport {
    /** The path of the theme server's requests (MessageCode.SERVER_URL under the stand-in's base). */
    static final String SERVICE = "/themeclub/service";

    /**
     * Shared by every test in the JVM and created on first use.
     */
    private static StubServer sServer;

    private ThemeClubTestSupport() {
    }

    /**
     * The stand-in server, one per test JVM (the club reads its address once), its requests
     * cleared.
     */
    static synchronized StubServer server() throws IOException {
        // Started once and then reused, because the club keeps the first address it reads.
        if (sServer == null) {
            sServer = StubServer.start();
        }
        // Cleared on every call, so each test sees only its own requests.
        sServer.requests.clear();
        return sServer;
    }

    /** An answer as the theme server sends it: DES with the protocol's key. */
    static byte[] encode(String json) throws Exception {
        // The key's default-charset bytes must match the club's own encoding, or neither side can
        // read the other.
        return DESUtil.encrypt(json.getBytes(StandardCharsets.UTF_8), NetworkUtil.ENCODE_DECODE_KEY.getBytes());
    }

    static String decode(byte[] body) throws Exception {
        return new String(DESUtil.decrypt(body, NetworkUtil.ENCODE_DECODE_KEY.getBytes()), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the condition holds (background loads post their results there). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 tries, 25 ms apart, about 5 s in all. The looper is idled before each check so
        // that posted results land.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        // The final check turns a timeout into a failed assertion rather than a silent return.
        assertTrue("timed out", condition.call());
    }
}
