package com.evrovan.sledog.framework.bigram;

import static org.junit.Assert.assertEquals;

import com.evrovan.sledog.TestSystem;
import com.evrovan.sledog.framework.telephony.DefaultContactService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.region.ContactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ContactSearchServiceTest {

	private static String names(ArrayList<?> matches) {
		StringBuilder sb = new StringBuilder();
		for (Object m : matches) sb.append(m).append(';');
		return sb.toString();
	}

	private static ArrayList<Object> type(ContactSearchWorker worker, String query) {
		ArrayList<Object> result = null;
		for (char c : query.toCharArray()) result = worker.query(c, false);
		return result;
	}

	@Test
	public void contactsAreFoundByNamePinyinAndNumber() {
		TestSystem sys = TestSystem.startAll();
		final ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
		contacts.add(new ContactInfo(1, "张三", "13812345678"));
		contacts.add(new ContactInfo(2, "李四", "01065432100"));
		contacts.add(new ContactInfo(3, "Alice", "13900001111"));
		IContactSearchService search = new ContactSearchService(
				new DefaultContactService(sys.getAppContext(), sys.getService(IPhoneNumberParser.class)) {
					@Override
					public ArrayList<ContactInfo> getAllContacts() {
						return contacts;
					}
				});

		assertEquals("张三;", names(type(search.createNewContactSearchWorker(), "zs")));
		assertEquals("张三;", names(type(search.createNewContactSearchWorker(), "zhangsan")));
		assertEquals("李四;", names(type(search.createNewContactSearchWorker(), "李")));
		assertEquals("Alice;", names(type(search.createNewContactSearchWorker(), "lic")));

		NumberSearchWorker numbers = search.createNewNumberSearchWorker();
		ArrayList<ContactMatchData> hits = null;
		for (char c : "1234".toCharArray()) hits = numbers.query(c, false);
		assertEquals("张三;", names(hits));
		numbers.clearStack();
		for (char c : "65432".toCharArray()) hits = numbers.query(c, false);
		assertEquals("李四;", names(hits));
		assertEquals("李四;", names(numbers.delOne(false)));
	}
}
