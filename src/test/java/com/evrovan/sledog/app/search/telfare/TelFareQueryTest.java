package com.evrovan.sledog.app.search.telfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.evrovan.sledog.app.search.main.SearchActivity;
import com.evrovan.sledog.app.search.main.SearchActivityTest;
import com.evrovan.sledog.app.ui.widget.ConfirmDialogCommon;
import com.evrovan.sledog.core.sys.SledogSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class TelFareQueryTest {

	private static void simOf(String imsi) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSubscriberId(imsi);
	}

	/** The balance entry asks first, then texts the carrier's balance command to its number. */
	@Test
	public void balanceQueryTextsTheCarrier() {
		simOf("460001234567890");
		SearchActivity search = SearchActivityTest.open();
		SearchActivityTest.tapEntry(search, 1, 0);
		ShadowActivity.IntentForResult ask = shadowOf(search).getNextStartedActivityForResult();
		assertEquals(ConfirmDialogCommon.class.getName(), ask.intent.getComponent().getClassName());

		shadowOf(search).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("key_confirm_result", true));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10086", sms.getDestinationAddress());
		assertEquals("YE", sms.getText());
	}

	/** Each carrier (by the SIM's IMSI) has its own commands; an unknown carrier has none. */
	@Test
	public void commandsFollowTheCarrier() {
		TelFareQueryService svc = SledogSystem.getCurrent().getService(TelFareQueryService.class);
		simOf("460030000000000");
		assertEquals("10001", svc.getCmd().getNumber());
		assertEquals("108", svc.getCmd().getLlCmd());
		simOf("310260000000000");
		assertNull(svc.getCmd());
	}
}
