package com.evrovan.sledog.app.addcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.AutoCompleteTextView;

import com.app.res.Id;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddContactActivityTest {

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
}
