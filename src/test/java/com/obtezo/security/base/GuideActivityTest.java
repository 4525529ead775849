package com.obtezo.security.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.tallalix.freemelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void startOnTheLastPageEndsTheGuideForGoodButBackDoesNot() {
        // The guide has two pages; back is consumed and leaves the screen open, so only the start
        // button ends the guide.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(2, activity.pager.getAdapter().getCount());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        // Start stores show_version 1 in guide_p; the other tests seed that same value to skip the
        // guide.
        activity.findViewById(R.id.guide_start).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, activity.getSharedPreferences("guide_p", Context.MODE_PRIVATE).getInt("show_version", 0));
    }
}
