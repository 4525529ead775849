package com.evrovan.sledog.app.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evrovan.sledog.framework.Location.LocationInfo;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneHelpersTest {

	/** Call forwarding dials the China Telecom code on a Telecom SIM and the GSM code elsewhere. */
	@Test
	public void callForwardingDialsTheCarriersCode() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setNetworkOperatorName("中国电信");
		CallForwarding.SetHalt(a);
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:*9013701110216", call.getData().toString());

		shadowOf(tm).setNetworkOperatorName("中国移动");
		CallForwarding.Cancel(a);
		assertEquals("tel:%23%2367%23", shadowOf(a).getNextStartedActivity().getData().toString());
	}

	/** An emergency number only opens the dialer; any other number is called. */
	@Test
	public void emergencyNumbersOnlyOpenTheDialer() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PhoneUtil.telPhone("110", a);
		assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
		PhoneUtil.telPhone("01065123456", a);
		assertEquals(Intent.ACTION_CALL, shadowOf(a).getNextStartedActivity().getAction());
	}

	/** A number with a hash sign is dialed whole. */
	@Test
	public void hashSignStaysInTheDialedNumber() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PhoneUtil.telPhone("*#06#", a);
		assertEquals("*#06#", shadowOf(a).getNextStartedActivity().getData().getSchemeSpecificPart());
	}

	/** The last call's location is read back on a device whose locale writes a decimal comma. */
	@Test
	public void callLocationIsReadBackUnderADecimalCommaLocale() {
		Locale old = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			CallLocationCollector.getInst().saveLocationInfo(new LocationInfo(22.5, 113.9, "深圳", 1700000000000L));
			assertEquals("深圳", CallLocationCollector.getInst().getRecentCallLocation().getCityName());
		} finally {
			Locale.setDefault(old);
		}
	}
}
