package com.tallalix.freemelite.feedback;

import android.content.Intent;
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
        // The stub answers "0" on the upload path, and the success toast below depends on the
        // activity accepting that reply.
        server = StubServer.start().answer("/userFeedback/services/FileService/feedbackInfoUpLoad", "0");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the activity with an explicit class-name intent after the package has a version name.
     */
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
        // A 20-second wall-clock bound ends the loop if success never comes, so the assert fails
        // instead of the test hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!activity.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast())
                && System.currentTimeMillis() < end) {
            // Idling the main looper lets the result of the background send reach the UI.
            ShadowLooper.idleMainLooper();
        }
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        // get(0) assumes the click made this the first request the stub received.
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
        // Empty advice must be rejected before any request reaches the server.
        assertTrue(server.requests.isEmpty());
    }
}
