package com.evrovan.sledog.app.ui;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TimeTextViewTest {

	@Test
	public void theClockStopsTickingWhenItsActivityIsDestroyed() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		TimeTextView clock = new TimeTextView(controller.get(), null);
		controller.get().setContentView(clock);
		controller.pause().stop().destroy();
		assertFalse(clock.handler.hasMessages(1));
	}
}
