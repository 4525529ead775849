package com.evrovan.sledog.app.notifications.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.res.Id;
import com.evrovan.sledog.app.addcontact.AddContactActivityTest;
import com.evrovan.sledog.app.notifications.search.local.ApkMatchData;
import com.evrovan.sledog.app.search.main.SearchActivityTest;
import com.evrovan.sledog.framework.bigram.ContactMatchData;
import com.evrovan.sledog.framework.bigram.NameMatchData;
import com.evrovan.sledog.framework.telephony.region.ContactInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchYellowPageActivityTest {

	private StubServer server;

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	private static String rows(ListAdapter adapter) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) sb.append(adapter.getItem(i).getClass().getSimpleName()).append(' ');
		return sb.toString().trim();
	}

	/** Typing finds the matching contact and app on the phone and the server's yellow-page hints. */
	@Test
	public void typingFindsContactsAppsAndYellowPages() throws Exception {
		Robolectric.setupContentProvider(AddContactActivityTest.Contacts.class, "com.android.contacts");
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example.map";
		app.activityInfo.name = "com.example.map.Main";
		app.activityInfo.applicationInfo = new ApplicationInfo();
		app.activityInfo.applicationInfo.packageName = "com.example.map";
		app.nonLocalizedLabel = "张江地图";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
		server = StubServer.start().answer("/hint", "[\"张家界旅行社\"]");

		SearchYellowPageActivity a = Robolectric.buildActivity(SearchYellowPageActivity.class).setup().get();
		((EditText) a.findViewById(Id.search_input)).setText("张");
		final ListView list = a.findViewById(Id.search_list);
		SearchActivityTest.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("ContactMatchData ApkMatchData Integer String", rows(list.getAdapter()));
		assertEquals("张家界旅行社", list.getAdapter().getItem(3));
		assertTrue(server.requests.get(0).query.startsWith("word="));
	}

	/**
	 * A row reused for a contact keeps nothing of the row it showed before: no app launch from an
	 * app row, no call button from a contact with a number when this contact has none.
	 */
	@Test
	public void reusedRowsShowOnlyTheirOwnContact() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example.map";
		app.activityInfo.name = "com.example.map.Main";
		app.activityInfo.applicationInfo = new ApplicationInfo();
		app.nonLocalizedLabel = "张江地图";
		ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>(Arrays.asList(
				new ContactInfo(0, "张三", "13800138000"), new ContactInfo(1, "李四", null)));
		SearchResultAdapter adapter = new SearchResultAdapter(a);
		adapter.addLocalContact(new ArrayList<Object>(Arrays.asList(
				ContactMatchData.createNumberMatchData(0, contacts), ContactMatchData.createNumberMatchData(1 << 8, contacts))));
		adapter.addLocalApk(new ArrayList<Object>(Arrays.asList(
				ApkMatchData.createNameMatchData(new NameMatchData(0, new int[0], new int[0]), Arrays.asList(app)))));
		adapter.mExpandAllLocal = true;

		View row = adapter.getView(2, null, null);
		row = adapter.getView(0, row, null);
		row.performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		row = adapter.getView(1, row, null);
		assertEquals(View.GONE, row.findViewById(com.generated.res.Id.call).getVisibility());
	}
}
