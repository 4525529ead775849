package com.evrovan.sledog.framework.telephony.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.blocked.BlockedSMSItemV2;
import com.evrovan.sledog.framework.blocked.IBlockService;
import com.evrovan.sledog.framework.message.IMessageService;
import com.evrovan.sledog.framework.message.SmsReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsEventsTest {

	private static final String SPAM = "恭喜您中奖了，请速回电领取奖品，详情咨询客服专员";

	/** A GSM SMS-DELIVER from the national number 13812345678, its text in UCS-2. */
	private static byte[] pdu(String text) {
		// UCS-2 here is big-endian UTF-16, two bytes per character.
		byte[] ucs2 = text.getBytes(StandardCharsets.UTF_16BE);
		// Only the final byte depends on the text: it is the text's length in bytes, 48 for the
		// 24-character SPAM.
		byte[] head = {0x00, 0x04, 0x0B, (byte) 0x81, 0x31, 0x18, 0x32, 0x54, 0x76, (byte) 0xF8, 0x00, 0x08,
				0x52, 0x21, 0x41, 0x21, 0x43, 0x00, 0x23, (byte) ucs2.length};
		byte[] pdu = new byte[head.length + ucs2.length];
		System.arraycopy(head, 0, pdu, 0, head.length);
		System.arraycopy(ucs2, 0, pdu, head.length, ucs2.length);
		return pdu;
	}

	/**
	 * Handed to the manifest's caller-ID receiver as the system hands it: Robolectric keeps no
	 * manifest priority, so in its manifest order HI_BroadCast_MMS (which aborts every SMS) comes first.
	 */
	private static List<BlockedSMSItemV2> receive(Intent sms) {
		Application app = RuntimeEnvironment.getApplication();
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof SmsReceiver && w.intentFilter.hasAction(sms.getAction())) {
				w.broadcastReceiver.onReceive(app, sms);
			}
		}
		// getAllItem(null) reads every stored blocked SMS, so items from earlier calls in the same
		// test add up.
		return SledogSystem.getCurrent().getService(IBlockService.class).getIBlockSMSV2Cache().getAllItem(null);
	}

	private static Intent sms(String text) {
		// format 3gpp makes the platform parse the PDU as GSM.
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu(text)})
				.putExtra("format", "3gpp");
	}

	@Test
	public void spamSmsIsJudgedAndStoredAsBlocked() {
		// An ordinary text stores nothing.
		assertTrue(receive(sms("晚上一起吃饭吗？我七点到")).isEmpty());

		List<BlockedSMSItemV2> blocked = receive(sms(SPAM));
		assertEquals(1, blocked.size());
		assertEquals("13812345678", blocked.get(0).number);
		assertEquals(SPAM, blocked.get(0).body);
		assertEquals(6, blocked.get(0).category);
	}

	@Test
	public void blockSwitchOffOrEmptySmsStoresNothing() {
		// With the block switch off, even spam is not stored.
		SledogSystem.getCurrent().getService(ISettingService.class).setBoolean(IMessageService.BLOCK_SMS_SWITCH, false);
		assertTrue(receive(sms(SPAM)).isEmpty());
		SledogSystem.getCurrent().getService(ISettingService.class).setBoolean(IMessageService.BLOCK_SMS_SWITCH, true);
		// An empty pdus array stores nothing and throws nothing; the spam after it is the only
		// stored item.
		assertTrue(receive(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[0])).isEmpty());
		assertTrue(receive(sms(SPAM)).size() == 1);
	}
}
