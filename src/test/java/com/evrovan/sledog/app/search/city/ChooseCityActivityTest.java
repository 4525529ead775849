package com.evrovan.sledog.app.search.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.res.Id;
import com.evrovan.sledog.app.notifications.search.ChooseCityActivitySingleTask;
import com.evrovan.sledog.app.notifications.search.ChooseCityInNotificationActivity;
import com.evrovan.sledog.app.search.main.SearchActivity;
import com.evrovan.sledog.app.search.main.SearchActivityTest;
import com.evrovan.sledog.framework.Location.LocationUtil;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLDecoder;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {

	private StubServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	private static void choose(Activity chooser, String city) {
		ListView list = (ListView) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (city.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(city);
	}

	/** The city chosen from the search screen is stored, shown, and the next search asks for it. */
	@Test
	public void chosenCityIsStoredAndTheSearchFollowsIt() throws Exception {
		server = StubServer.start().answer("/search", new Base64CryptoCoding().encodeUTF8ToUTF8("{\"data\":[]}"));
		SearchActivity search = SearchActivityTest.open();
		search.findViewById(Id.chooseCity).performClick();
		ShadowActivity.IntentForResult req = shadowOf(search).getNextStartedActivityForResult();
		Activity chooser = Robolectric.buildActivity(ChooseCityActivity.class, req.intent).setup().get();
		choose(chooser, "上海");
		assertEquals("上海", LocationUtil.getInst().getSavedCity());
		assertTrue(chooser.isFinishing());
		shadowOf(search).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		assertEquals("上海", ((TextView) search.findViewById(Id.cityText)).getText().toString());

		((EditText) search.findViewById(Id.searchEdit)).setText("酒店");
		search.findViewById(Id.searchActionBtn).performClick();
		SearchActivityTest.waitFor(() -> server.requests.stream().anyMatch(r -> r.path.endsWith("/search")));
		String q = server.requests.stream().filter(r -> r.path.endsWith("/search")).findFirst().get().query;
		String params = new Base64CryptoCoding().decodeUTF8ToUTF8(URLDecoder.decode(q.substring(2), "UTF-8"));
		assertTrue(params, params.contains("place=" + java.net.URLEncoder.encode("上海", "UTF-8")));
	}

	/** From the notification the chooser tells the open search screen, which takes the city. */
	@Test
	public void cityChosenFromTheNotificationReachesTheSearchScreen() {
		SearchActivity search = SearchActivityTest.open();
		Activity trampoline = Robolectric.buildActivity(ChooseCityInNotificationActivity.class,
				new Intent().putExtra("is_click_from_notification", true)).setup().get();
		Intent started = shadowOf(trampoline).getNextStartedActivity();
		assertEquals(ChooseCityActivitySingleTask.class.getName(), started.getComponent().getClassName());
		Activity chooser = Robolectric.buildActivity(ChooseCityActivitySingleTask.class, started).setup().get();
		choose(chooser, "深圳");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("深圳", ((TextView) search.findViewById(Id.cityText)).getText().toString());
	}

	/** Once the chooser answers, the notification's trampoline finishes and opens no second chooser. */
	@Test
	public void trampolineFinishesWithoutOpeningTheChooserAgain() {
		ActivityController<ChooseCityInNotificationActivity> controller =
				Robolectric.buildActivity(ChooseCityInNotificationActivity.class).setup();
		Activity trampoline = controller.get();
		Intent started = shadowOf(trampoline).getNextStartedActivity();
		controller.pause().stop();
		shadowOf(trampoline).receiveResult(started, Activity.RESULT_OK, new Intent());
		controller.restart().resume();
		assertTrue(trampoline.isFinishing());
		assertNull(shadowOf(trampoline).getNextStartedActivity());
	}
}
