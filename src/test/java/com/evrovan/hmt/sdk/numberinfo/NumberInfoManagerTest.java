package com.evrovan.hmt.sdk.numberinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evrovan.hmt.sdk.manager.PlaceInfo;
import com.evrovan.sledog.phone.NumberInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberInfoManagerTest {

	@Test
	public void commonNumbersAreKnownAndOthersAreNotInTheNumberLibraries() {
		NumberInfoManager manager = NumberInfoManager.getInstance();
		// Loads the number libraries before any lookup.
		manager.init(RuntimeEnvironment.getApplication());

		// A service number that the common-number library holds.
		NumberInfo service = manager.findNumber("10086");
		assertEquals("10086", service.getNormalizedNumber());
		PlaceInfo common = manager.getCommonNumber(service);
		assertEquals("中国移动客服", common.getName());
		assertEquals("常用号码", common.getLabel());
		assertEquals("10086", common.getNumber());

		// An ordinary mobile number, held by neither the common-number nor the lookup library.
		NumberInfo unknown = manager.findNumber("13812345678");
		assertNull(manager.getCommonNumber(unknown));
		assertNull(manager.lookupNumber(unknown));
	}
}
