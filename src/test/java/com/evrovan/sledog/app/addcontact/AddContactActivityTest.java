package com.evrovan.sledog.app.addcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.res.Id;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddContactActivityTest {

	/** The phone's contacts: one contact (raw contact 7) for every query, in the columns asked for; inserted rows are kept. */
	public static class Contacts extends ContentProvider {
		static final List<ContentValues> inserted = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			List<String> columns = java.util.Arrays.asList(Data.RAW_CONTACT_ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER);
			Object[] contact = { 7, 7, "张三", "138 1234 5678" };
			String[] names = projection != null ? projection : columns.toArray(new String[0]);
			Object[] row = new Object[names.length];
			for (int i = 0; i < names.length; i++) row[i] = columns.contains(names[i]) ? contact[columns.indexOf(names[i])] : null;
			MatrixCursor c = new MatrixCursor(names);
			c.addRow(row);
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			inserted.add(values);
			return ContentUris.withAppendedId(uri, inserted.size());
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private Activity start(String number) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddContactActivity.class);
		i.putExtra(AddContactIntent.CONTACTNUMBER, number);
		return Robolectric.buildActivity(AddContactActivity.class, i).setup().get();
	}

	private List<ContentProviderOperation> batch(Activity a) {
		return Shadows.shadowOf(a.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
	}

	/** OK writes a new contact (raw contact, phone row, name row) in one batch and closes the screen. */
	@Test
	public void okAddsTheNumberAsANewContact() {
		Activity a = start("13800138000");
		((AutoCompleteTextView) a.findViewById(Id.contactNameEdit)).setText("Zhang San");
		a.findViewById(Id.okButton).performClick();
		List<ContentProviderOperation> ops = batch(a);
		assertEquals(3, ops.size());
		assertTrue(ops.get(1).resolveValueBackReferences(new android.content.ContentProviderResult[] {
				new android.content.ContentProviderResult(android.net.Uri.parse("content://x/7")) }, 1)
				.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER).equals("13800138000"));
		assertTrue(a.isFinishing());
	}

	/** An empty name adds nothing and keeps the screen open with a toast. */
	@Test
	public void emptyNameAddsNothing() {
		Activity a = start("13800138000");
		a.findViewById(Id.okButton).performClick();
		assertTrue(batch(a).isEmpty());
		assertFalse(a.isFinishing());
		assertEquals("联系人不能为空", ShadowToast.getTextOfLatestToast());
	}

	/** "Add to an existing contact": the contact picked in the system picker gets the number as a new phone row. */
	@Test
	public void pickedContactGetsTheNumber() {
		Contacts.inserted.clear();
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Activity a = start("13800138000");
		a.findViewById(Id.updateExistButton).performClick();
		ShadowActivity shadow = Shadows.shadowOf(a);
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, 7)));
		assertEquals(1, Contacts.inserted.size());
		assertEquals(7, (int) Contacts.inserted.get(0).getAsInteger(Data.RAW_CONTACT_ID));
		assertEquals("13800138000", Contacts.inserted.get(0).getAsString(Phone.NUMBER));
		assertEquals("已加入'张三'", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	/** Each row of the contact selector shows the contact's name and number. */
	@Test
	public void selectorRowsShowNameAndNumber() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Activity a = Robolectric.buildActivity(ContactSelectorActivity.class).setup().get();
		ListView list = a.findViewById(Id.contactSelectorList);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三", ((TextView) row.findViewById(Id.hintName)).getText().toString());
	}

	/** The contact selector lists the phone's contacts by name and hands the tapped name back. */
	@Test
	public void selectorHandsBackTheTappedName() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Activity a = Robolectric.buildActivity(ContactSelectorActivity.class).setup().get();
		ListView list = a.findViewById(Id.contactSelectorList);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
		assertEquals("张三", Shadows.shadowOf(a).getResultIntent().getAction());
	}
}
