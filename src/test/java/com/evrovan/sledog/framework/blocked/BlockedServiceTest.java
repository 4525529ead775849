package com.evrovan.sledog.framework.blocked;

import static org.junit.Assert.assertEquals;

import com.evrovan.sledog.TestSystem;
import com.evrovan.sledog.core.database.DB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockedServiceTest {

	@Test
	public void blockedCallsAndMessagesAreStoredAndCounted() {
		DB db = TestSystem.startAll().getService(DB.class);
		// Both caches are built over the same started DB, so the service reads back what these
		// inserts write.
		IBlockService blocked = new BlockedService(new BlockedCallCacheService(db), new BlockedSMService(db));

		IBlockedCallCache calls = blocked.getIBlockedCallCache();
		calls.insertItem("13812345678", "", 1000L, 0L, "blacklist", 1);
		calls.insertItem("13900001111", "", 2000L, 0L, "blacklist", 1);
		assertEquals(2, calls.getItemCount());
		assertEquals(2, calls.getNewCount());
		// Of the two insert times, 1000 and 2000, the newest block time is the larger one.
		assertEquals(2000L, calls.getNewestblockTime());
		calls.clearNewFlag();
		assertEquals(0, calls.getNewCount());

		IBlockSMSV2Cache sms = blocked.getIBlockSMSV2Cache();
		sms.insertItem("13812345678", "", 3000L, "恭喜您中奖了", 1, 0, 0, BlockedSMSItemV2.BLOCKED_SMS_V2_REMARK_KEYWORD, 0);
		assertEquals(1, sms.getItemCount());
		assertEquals("恭喜您中奖了", sms.getNewestSpam().body);
		// A null argument to clearList empties the whole list, as the zero count shows.
		sms.clearList(null);
		assertEquals(0, sms.getItemCount());
	}
}
