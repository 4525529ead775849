package com.evrovan.sledog.framework.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evrovan.sledog.TestSystem;
import com.evrovan.sledog.framework.telephony.region.RegionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberParserTest {

	private PhoneNumberParser parser;

	@Before
	public void setUp() {
		TestSystem.start();
		parser = new PhoneNumberParser(new RegionService());
	}

	@Test
	public void mobileWithCountryCodeGetsItsRegionFromTheRegionData() {
		// The country code, spaces and dashes are dropped: +86 138-1012-3456 normalizes to
		// 13810123456.
		PhoneNumber pn = parser.parse("+86 138-1012-3456");
		assertEquals(PhoneNumber.TYPE_MOBILE, pn.getNumberType());
		assertEquals("13810123456", pn.getNomalizedNumber());
		assertEquals("021", pn.getRegionCode());
		assertEquals("上海", pn.getRegionName());
	}

	@Test
	public void landlineWithAreaCodeAndIpPrefix() {
		// The leading 17951 and the dash are stripped, leaving area code 010 and local number
		// 62345678.
		PhoneNumber pn = parser.parse("17951010-62345678");
		assertEquals(PhoneNumber.TYPE_FIXED, pn.getNumberType());
		assertEquals("010", pn.getRegionCode());
		assertEquals("62345678", pn.getLocalNumber());
	}

	@Test
	public void foreignAndUnknownNumbers() {
		PhoneNumber uk = parser.parse("+44 20 7946 0000");
		assertEquals(PhoneNumber.TYPE_FOREIGN, uk.getNumberType());
		// A foreign number keeps its country code, 44, as given after the plus.
		assertEquals("44", uk.getCountryCode());
		// a mobile prefix block the region data doesn't hold has no region
		PhoneNumber pn = parser.parse("13899990000");
		assertEquals(PhoneNumber.TYPE_UNKNOWN, pn.getNumberType());
		assertNull(pn.getRegionCode());
		// a service number is kept whole, without a region
		assertEquals("10086", parser.normalizePhoneNumber("+86 10086"));
	}
}
