package com.tallalix.freemelite.feedback;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;

import com.tallalix.freemelite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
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
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FeedbackActivity.class.getName());
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void sendsTheAdviceToTheFeedbackServer() {
        FeedbackActivity activity = open();
        ((EditText) activity.findViewById(R.id.advise_text)).setText("icons are too small");
        ((EditText) activity.findViewById(R.id.number_text)).setText("13800000000");
        activity.findViewById(R.id.confirm_button).performClick();
        long end = SystemClock.uptimeMillis() + 10000;
        while (!activity.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast())
                && SystemClock.uptimeMillis() < end) {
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
}
