/*
 * Reads the SMS PDUs carried in a received broadcast's "pdus" extra and logs each message's
 * sender, text and timestamp. It then aborts the broadcast, so receivers of lower priority in an
 * ordered broadcast do not get it.
 */
package com.tallalix.sc.intercept.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.tallalix.sc.intercept.utils.HI_Utils;

import java.text.SimpleDateFormat;

public class HI_BroadCast_MMS extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(null != intent){
			HI_Utils.Logi("HI_BroadCast_MMS "+intent.getAction());
			String format =intent.getStringExtra("format");
			Bundle bundle =intent.getExtras();
			Object[] pdus =(Object[])bundle.get("pdus");
			for (Object o : pdus) {
				// createFromPdu is given only the bytes, so the "format" extra read above is
				// logged but never used for decoding.
				SmsMessage smsMessage =SmsMessage.createFromPdu((byte[])o);
				String body =smsMessage.getDisplayMessageBody();
				String address =smsMessage.getDisplayOriginatingAddress();
				long date =smsMessage.getTimestampMillis();
				// The pattern uses hh, so the hour is on a 12-hour clock with no AM/PM marker, and
				// 14:05 logs as 02:05.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				HI_Utils.Logi("HI_BroadCast_MMS format = " + format + "\n"
				             + "address = " + address + "\n"
				             + "body = " + body + "\n"
						     + "dateStr = " + formatter.format(date) + "\n");
				
			}
			//意图截断
			abortBroadcast();
		}
		
		
	}

}
