package com.tallalix.freemelite.feedback;

import android.content.Intent;
import android.widget.EditText;

import com.tallalix.freemelite.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start().answer("/userFeedback/services/FileService/feedbackInfoUpLoad", "0");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FeedbackActivity open() {
        // the version name that the feedback carries (the manifest names none)
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0";
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FeedbackActivity.class.getName());
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void sendsTheAdviceToTheFeedbackServer() {
        FeedbackActivity activity = open();
        ((EditText) activity.findViewById(R.id.advise_text)).setText("icons are too small");
        ((EditText) activity.findViewById(R.id.number_text)).setText("13800000000");
        activity.findViewById(R.id.confirm_button).performClick();
        long end = System.currentTimeMillis() + 20000;
        while (!activity.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast())
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        String sent = server.requests.get(0).bodyText();
        assertEquals("POST", server.requests.get(0).method);
        assertTrue(sent, sent.contains("icons are too small"));
        assertTrue(sent, sent.contains("13800000000"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyAdviceIsNotSent() {
        FeedbackActivity activity = open();
        activity.findViewById(R.id.confirm_button).performClick();
        assertEquals(activity.getString(R.string.feedback_error_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void theUploadEndsWithAServerThatKeepsConnectionsOpenUnlessAskedToClose() throws Exception {
        Socket[] open = new Socket[1];
        try (ServerSocket keepAlive = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread serve = new Thread(() -> {
                try {
                    Socket s = keepAlive.accept();
                    open[0] = s;
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                    boolean close = false;
                    int length = 0;
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        close |= line.equalsIgnoreCase("Connection: close");
                        if (line.startsWith("Content-Length: ")) {
                            length = Integer.parseInt(line.substring("Content-Length: ".length()));
                        }
                    }
                    in.skip(length);
                    OutputStream out = s.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 1\r\n\r\n0".getBytes("UTF-8"));
                    out.flush();
                    if (close) {
                        s.close();
                    }
                } catch (Exception e) {
                    // the upload then fails, which the test reports
                }
            });
            serve.start();
            System.setProperty("freemelite.server", "http://127.0.0.1:" + keepAlive.getLocalPort());
            JSONObject feedback = new JSONObject().put("feedbackInfo", "icons are too small")
                    .put("versionName", "1.0").put("screenDisplay", "1080*1920");
            boolean[] sent = new boolean[1];
            Thread upload = new Thread(() -> sent[0] = DataUtils.accessNetworkByPost(feedback));
            upload.start();
            upload.join(10000);
            boolean ended = !upload.isAlive();
            serve.join();
            if (open[0] != null) {
                open[0].close();
            }
            upload.join();
            assertTrue(ended);
            assertTrue(sent[0]);
        } finally {
            System.setProperty("freemelite.server", server.url());
        }
    }
}
