package com.evrovan.sledog.phone;

import static org.junit.Assert.assertEquals;

import com.evrovan.sledog.TestSystem;
import com.evrovan.sledog.region.LocalRegionLookup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SledogServiceTest {

	@Test
	public void numbersGetTheirRegionFromTheRegionDataAndCityCodes() {
		TestSystem sys = TestSystem.start();
		SledogService service = new SledogService(new LocalRegionLookup(sys.getAppContext()));

		// +86 is dropped before the lookup; the region data maps 13820001234 to 0755.
		NumberInfo mobile = service.parseWithDatabase("+8613820001234");
		assertEquals("0755", mobile.getRegionCode());
		assertEquals("深圳", mobile.getRegionName());
		// A landline takes its region code from the area code before the dash.
		NumberInfo landline = service.parseWithDatabase("021-62345678");
		assertEquals("021", landline.getRegionCode());
	}
}
