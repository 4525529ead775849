package com.evrovan.sledog.app.search.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.res.Id;
import com.evrovan.sledog.app.ui.widget.slidemenu.SlideMenu;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.search.ResultItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExtraResultActivityTest {

	private StubServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	/**
	 * A grid entry opens the results of its search word in the slide-away results screen; sliding
	 * the page fully away closes it.
	 */
	@Test
	public void gridEntryOpensItsResultsAndSlidingClosesThem() throws Exception {
		server = StubServer.start().answer("/search", new Base64CryptoCoding().encodeUTF8ToUTF8(
				"{\"data\":[{\"name\":\"如家酒店\",\"number\":[\"4008203333\"],\"option\":1}]}"));
		SearchActivity search = SearchActivityTest.open();
		SearchActivityTest.tapEntry(search, 0, 1);
		Intent started = shadowOf(search).getNextStartedActivity();
		assertEquals(ExtraResultActivity.class.getName(), started.getComponent().getClassName());

		ExtraResultActivity extra = Robolectric.buildActivity(ExtraResultActivity.class, started).setup().get();
		final ListView list = extra.findViewById(Id.searchResultList);
		SearchActivityTest.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("如家酒店", ((ResultAdater) list.getAdapter()).getItem(0).getMerchantName());
		String q = server.requests.get(server.requests.size() - 1).query;
		String params = new Base64CryptoCoding().decodeUTF8ToUTF8(java.net.URLDecoder.decode(q.substring(2), "UTF-8"));
		assertTrue(params, params.contains("words=" + java.net.URLEncoder.encode("酒店", "UTF-8")));

		SlideMenu menu = extra.findViewById(Id.slide_menu);
		assertTrue(menu.getChildAt(0).getId() == Id.slide_mask);
		extra.onSlideOffsetChange(1f);
		assertTrue(extra.isFinishing());
	}

	/**
	 * An entry of a block with press effect 2 (便民查询) opens its operator results grouped by
	 * category: the category's title, its first four numbers and the "more" row.
	 */
	@Test
	public void lightBlockEntryOpensOperatorResultsByCategory() throws Exception {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			rows.append(i == 0 ? "" : ",").append("{\"source\":5,\"name\":\"银行").append(i)
					.append("\",\"number\":[\"9555").append(i).append("\"],\"option\":5,\"cat\":\"银行\"}");
		}
		server = StubServer.start().answer("/search", new Base64CryptoCoding().encodeUTF8ToUTF8("{\"data\":[" + rows + "]}"));
		SearchActivity search = SearchActivityTest.open();
		SearchActivityTest.tapEntry(search, 1, 1);
		Intent started = shadowOf(search).getNextStartedActivity();
		ExtraResultActivity extra = Robolectric.buildActivity(ExtraResultActivity.class, started).setup().get();
		final ListView list = extra.findViewById(Id.searchResultList);
		SearchActivityTest.waitFor(() -> list.getAdapter().getCount() == 6);
		ResultAdater results = (ResultAdater) list.getAdapter();
		assertEquals(ResultItem.TYPE_TITLE, results.getItem(0).getResultType());
		assertEquals(ResultItem.TYPE_MORE, results.getItem(5).getResultType());
		assertEquals("更多银行号码", results.getItem(5).getMoreText());
	}

	/** A result's menu lists its operations; copying puts the number on the clipboard and closes. */
	@Test
	public void resultMenuCopiesTheNumber() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ResultMenuActivity.class);
		i.putExtra(ResultIntents.SEARCH_RESULT_NAME, "如家酒店").putExtra(ResultIntents.SEARCH_RESULT_NUMBER, "4008203333");
		ResultMenuActivity menu = Robolectric.buildActivity(ResultMenuActivity.class, i).setup().get();
		assertEquals("如家酒店", ((TextView) menu.findViewById(Id.menu_title)).getText().toString());
		ViewGroup items = menu.findViewById(Id.menu_layout);
		TextView copy = (TextView) items.getChildAt(2);
		assertEquals("复制号码", copy.getText().toString());
		copy.performClick();
		ClipboardManager clip = (ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("4008203333", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(menu.isFinishing());
	}
}
