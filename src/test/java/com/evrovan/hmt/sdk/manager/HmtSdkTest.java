package com.evrovan.hmt.sdk.manager;

import android.content.Context;

import com.evrovan.hmt.sdk.storage.SdkDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HmtSdkTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        b_2.a().a(app);
    }

    @Test
    public void userMarkIsKeptLookedUpAndCancelled() {
        assertTrue(b_2.a().a("13800138000", "Fraud call"));
        a_2 place = b_2.a().a("13800138000");
        assertEquals("13800138000", place.b());
        assertEquals("Fraud call", place.c());

        assertTrue(b_2.a().b("13800138000", "Fraud call"));
        assertNull(b_2.a().a("13800138000"));
    }

    @Test
    public void callStatsAreReportedPastThirtyLookupsAndThenSubtracted() {
        b_2.a().a("10086", "Spam call");
        for (int i = 0; i < 30; i++) {
            b_2.a().a(i % 2 == 0 ? "10086" : "10010");
        }
        SdkDatabase db = SdkDatabase.getInstance();
        assertNull(db.getSummary());
        b_2.a().a("10010");
        String summary = db.getSummary();
        assertEquals("all=31&loc=15&net=0", summary);

        db.recordStats(summary);
        b_2.a().a("10086");
        assertNull(db.getSummary());
    }
}
