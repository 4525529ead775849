package com.evrovan.sledog.framework.telephony;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.evrovan.sledog.TestSystem;
import com.evrovan.sledog.framework.telephony.region.RegionService;
import com.tallalix.freemelite.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DefaultContactServiceTest {

	/** The phone's contacts: contacts 1..count, one number each. */
	public static class Contacts extends AppStart.NoContacts {
		static int count;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 1; i <= count; i++) c.addRow(new Object[] { "1381234567" + i, "c" + i, i });
			return c;
		}
	}

	private static void edit(DefaultContactService contacts, int count) {
		Contacts.count = count;
		contacts.mContext.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSecondEditWithinTheIntervalIsNotLost() {
		TestSystem sys = TestSystem.start();
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Contacts.count = 1;
		DefaultContactService contacts = new DefaultContactService(sys.getAppContext(), new PhoneNumberParser(new RegionService()));
		assertEquals(1, contacts.getContactCount());
		edit(contacts, 2);
		assertEquals(2, contacts.getContactCount());
		edit(contacts, 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(3, contacts.getContactCount());
	}
}
