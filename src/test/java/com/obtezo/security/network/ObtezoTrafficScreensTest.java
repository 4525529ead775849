package com.obtezo.security.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tallalix.freemelite.R;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObtezoTrafficScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test starts with card 1 known, suite_month 1000000000 and no used figure.
     */
    @Before
    public void card() {
        NWM_Utils.setSim1SerialNumber(app, "460001234567890");
        NWM_Utils.setSim1ConfigInfo(app, "number:460001234567890 suite_month:1000000000 ");
    }

    /** An SMS-DELIVER PDU from the number, in the GSM 7-bit alphabet (capitals, digits, space). */
    static byte[] pdu(String from, String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // SMSC length 0: no service-centre address, so the TPDU follows at once.
        out.write(0);
        // First octet 0x04: SMS-DELIVER with no more messages to send.
        out.write(0x04);
        // The address length counts digits, not octets.
        out.write(from.length());
        // 0x81: unknown type of number, ISDN numbering plan.
        out.write(0x81);
        // An odd digit count is padded with F to fill the last octet.
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            // Semi-octets put the second digit in the high nibble, so "10086" becomes 0x01, 0x80,
            // 0xF6.
            out.write((Character.digit(digits.charAt(i + 1), 16) << 4) | Character.digit(digits.charAt(i), 16));
        }
        // PID 0 and DCS 0: the default 7-bit alphabet, uncompressed.
        out.write(0);
        out.write(0);
        // A fixed service-centre timestamp; 0x11 reads as 11 in every field, which is a valid date
        // and time.
        for (int i = 0; i < 7; i++) out.write(0x11);
        // User data length counts septets, one per character.
        out.write(text.length());
        // Septets are packed LSB first: each 7-bit code goes above the bits already held, and each
        // full octet is written; "DA" starts 0xC4, and 8 characters fill 7 octets.
        int acc = 0, bits = 0;
        for (char ch : text.toCharArray()) {
            acc |= (ch & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) { out.write(acc & 0xff); acc >>= 8; bits -= 8; }
        }
        // Leftover bits go into a last, partly used octet.
        if (bits > 0) out.write(acc & 0xff);
        return out.toByteArray();
    }

    private static Intent sms(String from, String text) {
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu(from, text) });
    }

    /** The operator's reply to the pending query corrects the card's used traffic of the month. */
    @Test
    public void operatorReplyCorrectsTheUsedTraffic() {
        // A query to 10086 is marked as sent now; replies count only within the following minute.
        NWM_Utils.setAutoAdjustActiveData(app, "0 10086 " + System.currentTimeMillis());
        app.sendBroadcast(sms("10086", "DATA USED 120.5M LEFT 879.5M"));
        shadowOf(Looper.getMainLooper()).idle();
        // "120.5M" is stored as 120500000, so M is taken as 10^6.
        assertEquals(120500000L, NetworkUtils.getValue(NWM_Utils.getSim1ConfigInfo(app), "mobile_month_used:"));
    }

    /** A reply from another number, one after the minute, or one with no used figure changes nothing. */
    @Test
    public void otherRepliesChangeNothing() {
        NWM_Utils.setAutoAdjustActiveData(app, "0 10086 " + System.currentTimeMillis());
        // Each reply breaks one rule: wrong sender, no USED figure, or arrival 61 s after the
        // query.
        new SMSReceiver().onReceive(app, sms("10010", "DATA USED 120M LEFT 880M"));
        new SMSReceiver().onReceive(app, sms("10086", "DATA LEFT 880M"));
        NWM_Utils.setAutoAdjustActiveData(app, "0 10086 " + (System.currentTimeMillis() - 61000));
        new SMSReceiver().onReceive(app, sms("10086", "DATA USED 120M LEFT 880M"));
        assertFalse(NWM_Utils.getSim1ConfigInfo(app).contains("mobile_month_used:"));
    }

    /** The real-time screen's switches are the float view's display flags; the second needs the first. */
    @Test
    public void realTimeSwitchesStoreTheFloatViewsFlags() {
        NetworkRealTimeActivity screen = Robolectric.buildActivity(NetworkRealTimeActivity.class,
                new Intent(app, NetworkRealTimeActivity.class)).setup().get();
        // fr switches the first flag: off stores "0 1 1", disables fp and leaves fq visible.
        assertTrue(screen.findViewById(R.id.fp).isEnabled());
        screen.findViewById(R.id.fr).performClick();
        assertEquals("0 1 1", NetworkUtils.getDisplaySetting(app));
        assertFalse(screen.findViewById(R.id.fp).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fq).getVisibility());
        // With fr back on, fp clears the second flag, giving "1 0 1", and fq is hidden.
        screen.findViewById(R.id.fr).performClick();
        screen.findViewById(R.id.fp).performClick();
        assertEquals("1 0 1", NetworkUtils.getDisplaySetting(app));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.fq).getVisibility());
    }
}
