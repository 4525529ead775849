package com.evrovan.sledog.app.search.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.res.Id;
import com.evrovan.sledog.app.search.main.result.ResultNormalViewGenerator;
import com.evrovan.sledog.app.search.navigation.NavigationBlockViewDynamic;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.search.ResultItem;
import com.evrovan.sledog.framework.search.navigation.NavigationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private StubServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}

	public static SearchActivity open() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		i.putExtra("city", "北京").putExtra("lat", 39.9).putExtra("lng", 116.4);
		return Robolectric.buildActivity(SearchActivity.class, i).setup().get();
	}

	/** Taps (down, then up) entry {@code entry} of navigation block {@code block}. */
	public static void tapEntry(SearchActivity a, int block, int entry) {
		LinearLayout blocks = a.findViewById(Id.navigationContainer);
		GridView grid = (GridView) blocks.getChildAt(block).findViewById(com.tallalix.freemelite.R.id.navi_grid);
		View view = grid.getAdapter().getView(entry, null, grid);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** The screen opens on the packaged navigation grid: its blocks, their entries and the hint. */
	@Test
	public void opensOnTheNavigationGrid() {
		SearchActivity a = open();
		LinearLayout blocks = a.findViewById(Id.navigationContainer);
		NavigationBlockViewDynamic first = (NavigationBlockViewDynamic) blocks.getChildAt(0);
		GridView grid = (GridView) first.findViewById(com.tallalix.freemelite.R.id.navi_grid);
		assertEquals(4, grid.getAdapter().getCount());
		assertTrue(blocks.getChildAt(1) instanceof NavigationBlockViewDynamic);
		assertEquals("搜索商家、号码", ((EditText) a.findViewById(Id.searchEdit)).getHint().toString());
		assertEquals("北京", ((TextView) a.findViewById(Id.cityText)).getText().toString());
	}

	/**
	 * Opened with no city (a fresh install), the screen locates one through the location SDK
	 * (freemelite.location) and offers to switch to it; switching shows and keeps it.
	 */
	@Test
	public void locatedCityIsOfferedAndShown() {
		System.setProperty("freemelite.location", "广东省,深圳,南山区");
		try {
			SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("深圳", ((TextView) a.findViewById(Id.cityText)).getText().toString());
			assertEquals("深圳", com.evrovan.sledog.framework.Location.LocationUtil.getInst().getSavedCity());
		} finally {
			System.clearProperty("freemelite.location");
		}
	}

	/**
	 * The server's newer grid (stubs/data/navigation) is fetched and stored at one open and shown
	 * at the next; its entry's nearby entries come first in that entry's results.
	 */
	@Test
	public void servedNavigationShowsAtTheNextOpen() throws Exception {
		server = StubServer.start(new java.io.File("stubs/data")).answer("/search", new Base64CryptoCoding().encodeUTF8ToUTF8(
				"{\"data\":[{\"name\":\"小肥羊\",\"number\":[\"01065123456\"],\"option\":1}]}"));
		open();
		final NavigationService nav = SledogSystem.getCurrent().getService(NavigationService.class);
		waitFor(() -> "搜索附近商家、号码".equals(nav.getEntireView().getHint()));
		assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/navigation") && r.query.startsWith("version=1")));

		SearchActivity next = open();
		assertEquals("搜索附近商家、号码", ((EditText) next.findViewById(Id.searchEdit)).getHint().toString());
		tapEntry(next, 0, 0);
		ExtraResultActivity extra = Robolectric.buildActivity(ExtraResultActivity.class, shadowOf(next).getNextStartedActivity()).setup().get();
		final ListView list = extra.findViewById(Id.searchResultList);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(ResultItem.TYPE_NEAR_BY, ((ResultAdater) list.getAdapter()).getItem(0).getResultType());
		assertEquals("附近火锅", ((ResultAdater) list.getAdapter()).getItem(0).getTitle());
	}

	/** Typing asks the server for hints and lists them, the typed word first. */
	@Test
	public void typingShowsHints() throws Exception {
		server = StubServer.start().answer("/hint", "[\"烤鸭\",\"烤肉\"]");
		SearchActivity a = open();
		((EditText) a.findViewById(Id.searchEdit)).setText("烤");
		final ListView hints = a.findViewById(Id.recommendList);
		waitFor(() -> hints.getVisibility() == View.VISIBLE);
		assertEquals(3, hints.getAdapter().getCount());
		assertEquals("烤鸭", hints.getAdapter().getItem(1));
		assertTrue(server.requests.get(server.requests.size() - 1).query.contains("city="));
	}

	static final String RESULTS = "{\"num_info\":{\"tag\":\"快递\",\"source\":\"用户标记\",\"amount\":12,\"place\":\"北京\"},"
			+ "\"data\":[{\"source\":1,\"name\":\"烤鸭店\",\"number\":[\"01065123456\"],\"distance\":350,\"option\":1},"
			+ "{\"source\":5,\"name\":\"营业厅\",\"number\":[\"10086\"],\"option\":5,\"cat\":\"bank\"},"
			+ "{\"source\":10,\"name\":\"全聚德\",\"number\":[\"01067011379\"],\"option\":15,\"detail_id\":\"d42\",\"coupon_flag\":1},"
			+ "{\"source\":20,\"name\":\"合作商家\",\"option\":6,\"url\":\"http://partner.search.example/p\"},"
			+ "{\"source\":20,\"name\":\"大图\",\"option\":7,\"url\":\"http://partner.search.example/big\"}]}";

	/**
	 * A search lists every kind of row the server's answer makes (number identity, normal,
	 * operator, dianping, partner); a row opens the dial panel, the detail screen or the partner page.
	 */
	@Test
	public void searchListsEachKindAndOpensItsScreen() throws Exception {
		server = StubServer.start().answer("/search", new Base64CryptoCoding().encodeUTF8ToUTF8(RESULTS));
		SearchActivity a = open();
		((EditText) a.findViewById(Id.searchEdit)).setText("烤鸭");
		a.findViewById(Id.searchActionBtn).performClick();
		final ListView list = a.findViewById(Id.resultList);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		java.util.Set<Integer> kinds = new java.util.TreeSet<Integer>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertNotNull(list.getAdapter().getView(i, null, list));
			kinds.add(((ResultAdater) list.getAdapter()).getItem(i).getResultType());
		}
		assertEquals("[1, 5, 10, 20, 5000, 5001, 5002]", kinds.toString());

		String[] opened = new String[3];
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			int type = ((ResultAdater) list.getAdapter()).getItem(i).getResultType();
			if (type == 1 || type == 10 || (type == 20 && n == 2)) {
				list.performItemClick(null, i, i);
				opened[n++] = shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
			}
		}
		assertEquals("[.ResultDailActivity, .detail.DetailInfoActivity, com.evrovan.sledog.app.ui.ResultPartnerDetailActivity]",
				java.util.Arrays.toString(opened).replace("com.evrovan.sledog.app.search.main", "").replace("com.evrovan.sledog.app.search", ""));
	}

	/** No results shows the apology; a server that does not answer brings back the search history. */
	@Test
	public void emptyAndFailedSearches() throws Exception {
		server = StubServer.start().answer("/search", new Base64CryptoCoding().encodeUTF8ToUTF8("{\"data\":[]}"));
		SearchActivity a = open();
		((EditText) a.findViewById(Id.searchEdit)).setText("无此店");
		a.findViewById(Id.searchActionBtn).performClick();
		final View noResult = a.findViewById(Id.noResult);
		waitFor(() -> noResult.getVisibility() == View.VISIBLE);

		server.stop();
		server = null;
		EditText edit = a.findViewById(Id.searchEdit);
		edit.setText("烤鸭");
		edit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		final View history = a.findViewById(Id.historyList);
		waitFor(() -> history.getVisibility() == View.VISIBLE);
		assertEquals("抱歉，服务器不在家！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("烤鸭", ((ListView) history).getAdapter().getItem(0));
	}

	/** Started fresh from a desktop shortcut, the screen runs the shortcut's search at once. */
	@Test
	public void shortcutStartRunsItsSearch() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		i.putExtra("city", "北京").putExtra("lat", 39.9).putExtra("lng", 116.4);
		i.putExtra("short_cut_click_action", "3").putExtra("short_cut_search_word", "加油站");
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class, i).setup().get();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(ExtraResultActivity.class.getName(), started.getComponent().getClassName());
	}

	/** A result row hidden for an entry without a number shows again when reused for a full entry. */
	@Test
	public void reusedResultRowShowsAgain() {
		SearchActivity a = open();
		ResultNormalViewGenerator rows = new ResultNormalViewGenerator(a, a);
		View row = rows.generateView(ResultItem.createNormalResult("烤鸭店", "", -1, 1, null, null, null), null);
		row = rows.generateView(ResultItem.createNormalResult("烤鸭店", "01065123456", -1, 1, null, null, null), row);
		assertEquals(View.VISIBLE, row.getVisibility());
	}
}
