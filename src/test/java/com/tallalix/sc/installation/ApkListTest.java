package com.tallalix.sc.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tallalix.sc.common.utils.C_C_Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApkListTest {
	@Rule
	public TemporaryFolder storage = new TemporaryFolder();
	private Application app;
	private File notes, game;

	/** Stands for the system's media store: the files table, answered from the files given. */
	public static class MediaFiles extends ContentProvider {
		static final List<File> files = new ArrayList<File>();

		public boolean onCreate() {
			return true;
		}

		/**
		 * Values are placed by position, so the screen's projection has to list id, path, name,
		 * size and title in that order; a projection of another length makes addRow throw.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (File file : files) {
				// The id is the file's index in the list, so ids shift once a file is removed.
				cursor.addRow(new Object[] { files.indexOf(file), file.getPath(), file.getName(), file.length(),
						file.getName().replace(".apk", "") });
			}
			return cursor;
		}

		public int delete(Uri uri, String selection, String[] args) {
			// The first selection argument is the path. Only the row is dropped, not the file on
			// disk, and the result is 1 when the path was listed.
			return files.remove(new File(args[0])) ? 1 : 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Nothing changes; the result only tells whether the path is listed.
			return files.contains(new File(args[0])) ? 1 : 0;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}
	}

	private File copy(String name) throws Exception {
		File file = new File(storage.getRoot(), name);
		// The APKs are test resources beside this class; a missing one gives a null stream and the
		// copy fails.
		try (InputStream in = getClass().getResourceAsStream(name)) {
			Files.copy(in, file.toPath());
		}
		return file;
	}

	private void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Granted so the screen's storage permission check passes.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Registered under "media", the media store's authority, so the screen's media queries
		// land here.
		Robolectric.setupContentProvider(MediaFiles.class, "media");
		// The list is static and outlives each test, so it is emptied before this test's two files
		// go in.
		MediaFiles.files.clear();
		notes = copy("com.example.notes.apk");
		game = copy("com.example.game.apk");
		MediaFiles.files.add(notes);
		MediaFiles.files.add(game);
	}

	private ExpandableListView open() throws InterruptedException {
		IP_ListApkActivity screen = Robolectric.buildActivity(IP_ListApkActivity.class).setup().get();
		ExpandableListView list = screen.findViewById(R.id.ip_eplist_view);
		// The adapter is set after a background scan: the loop runs the looper and waits real
		// time, up to 1500 rounds of 20 ms.
		for (int i = 0; i < 1500 && list.getExpandableListAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return list;
	}

	private static View child(ExpandableListView list, int group, int child) {
		// The row is built fresh from the adapter, with no recycled view and no layout pass.
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	@Test
	public void apksAreGroupedAndTheNotInstalledOneInstalls() throws Exception {
		// Only notes is installed, so the game file is the one still to install.
		install("com.example.notes", 3);
		ExpandableListView list = open();
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		assertEquals(2, groups.getGroupCount());
		assertEquals("install", groups.getGroup(0));
		assertEquals("uninstall", groups.getGroup(1));
		assertEquals(1, groups.getChildrenCount(1));

		// Group 1 holds the files whose package is not installed: here only the game.
		Button install = child(list, 1, 0).findViewById(R.id.ip_list_item_children_btn_install);
		assertEquals(app.getString(R.string.ip_list_apk_version_install_string), install.getText().toString());
		install.performClick();
		Intent started = null;
		for (int i = 0; i < 1500 && started == null; i++) {
			Thread.sleep(20);
			started = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("application/vnd.android.package-archive", started.getType());
		// The install intent opens the file at its own path.
		assertEquals(game.getPath(), started.getData().getPath());
	}

	@Test
	public void olderAndNewerFilesAreTold() throws Exception {
		install("com.example.notes", 5);
		install("com.example.game", 1);
		ExpandableListView list = open();
		// notes: the file is older than the installed app, listed with the installed ones
		assertTrue(((TextView) child(list, 0, 0).findViewById(R.id.ip_list_item_children_txt_version))
				.getText().toString().startsWith(app.getString(R.string.ip_list_apk_version_lower_string)));
		// game: the file is newer, offered as an update
		Button update = child(list, 1, 0).findViewById(R.id.ip_list_item_children_btn_install);
		assertEquals(app.getString(R.string.ip_list_apk_version_update_string), update.getText().toString());
	}

	@Test
	public void chosenApkIsDeleted() throws Exception {
		ExpandableListView list = open();
		// With nothing installed, both files fall into one group.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		View screen = list.getRootView();
		// the batch button ignores a click that follows another too closely (C_C_Util)
		C_C_Util.isFastMultipleClick();
		// Two seconds of looper time put the batch click outside the window the call above
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		screen.findViewById(R.id.ip_list_apk_batch_delete_btn).performClick();
		// List clicks go by flat position, so child 1 of group 0 is converted first.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
		list.performItemClick(child(list, 0, 1), flat, 1);
		Button delete = screen.findViewById(R.id.ip_list_apk_delete_all_btn);
		// The delete button turns on once a file has been chosen.
		assertTrue(delete.isEnabled());
		delete.performClick();
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		// the group is sorted by name (Game, Notes): the second one went
		assertFalse(notes.exists());
		assertTrue(game.exists());
		// The provider's row for the deleted file is gone as well.
		assertEquals(1, MediaFiles.files.size());
	}
}
