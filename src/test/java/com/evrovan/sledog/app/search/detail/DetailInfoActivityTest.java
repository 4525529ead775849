package com.evrovan.sledog.app.search.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.res.Id;
import com.evrovan.sledog.app.search.main.SearchActivityTest;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailInfoActivityTest {

	private StubServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	private static DetailInfoActivity open(String shopId) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailInfoActivity.class);
		i.putExtra("key_shop_id", shopId);
		return Robolectric.buildActivity(DetailInfoActivity.class, i).setup().get();
	}

	/** A result's detail screen asks the server for the shop and shows its name, address and phone. */
	@Test
	public void showsTheShopTheServerDescribes() throws Exception {
		server = StubServer.start().answer("/detail", new Base64CryptoCoding().encodeUTF8ToUTF8(
				"{\"status\":\"ok\",\"data\":{\"name\":\"全聚德\",\"address\":\"前门大街30号\",\"phones\":[\"01067011379\"]}}"));
		final DetailInfoActivity a = open("d42");
		final TextView name = a.findViewById(Id.detail_name);
		SearchActivityTest.waitFor(() -> "全聚德".equals(name.getText().toString()));
		ViewGroup items = a.findViewById(Id.detail_content_group);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < items.getChildCount(); i++)
			texts.append(((TextView) items.getChildAt(i).findViewById(Id.item_text)).getText()).append(';');
		assertTrue(texts.toString(), texts.toString().contains("前门大街30号") && texts.toString().contains("01067011379"));
		assertTrue(server.requests.get(server.requests.size() - 1).query.contains("detail_id=d42"));
	}

	/** A refusal ("ng") leaves the screen on its empty tip. */
	@Test
	public void refusedShopShowsTheEmptyTip() throws Exception {
		server = StubServer.start().answer("/detail", new Base64CryptoCoding().encodeUTF8ToUTF8("{\"status\":\"ng\"}"));
		final DetailInfoActivity a = open("gone");
		final View tip = a.findViewById(Id.detail_loading);
		SearchActivityTest.waitFor(() -> server.requests.size() > 0 && tip.getVisibility() == View.VISIBLE
				&& !((com.evrovan.sledog.app.ui.widget.LoadingEmptyTipView) tip).isLoading());
		assertEquals("", ((TextView) a.findViewById(Id.detail_name)).getText().toString());
	}

	/** A link to an app action that no installed app answers leaves the screen open. */
	@Test
	public void linkToAMissingAppKeepsTheScreen() {
		DetailInfoActivity a = open("d42");
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		a.doActions("act://com.example.absent?k=v#com.example.absent.OPEN", null);
		assertTrue(!a.isFinishing());
	}
}
