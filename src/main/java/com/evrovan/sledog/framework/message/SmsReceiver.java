package com.evrovan.sledog.framework.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.blocked.IBlockService;
import com.evrovan.sledog.framework.message.block.MessageInfo;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;

/**
 * Hands a received SMS to the message service (the "smsreceiver" of IMessageService's switch keys):
 * its parts are joined, judged by isSpamMessage, and a spam one is stored in the blocked SMS list.
 */
public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SledogSystem sys = SledogSystem.getCurrent();
		IMessageService messageService = sys.getService(IMessageService.class);
		SmsMessage[] messages = messageService.getSmsMessagesFromIntent(intent, null);
		// The sender is taken from the first part, so that part must not be null.
		if (messages == null || messages.length == 0 || messages[0] == null) return;
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			// A long SMS arrives as several parts; joining them in order gives the full text. Null
			// parts are skipped.
			if (message != null) body.append(message.getMessageBody());
		}
		// The raw number is what gets stored; only the spam check receives the parsed form.
		String number = messages[0].getOriginatingAddress();
		MessageInfo info = messageService.isSpamMessage(sys.getService(IPhoneNumberParser.class).parse(number), body.toString(), 0);
		if (info.isSpam) {
			sys.getService(IBlockService.class).getIBlockSMSV2Cache().insertItem(number, "",
					System.currentTimeMillis(), body.toString(), 1, 0, info.blockInfo, "", 0);
		}
	}
}
