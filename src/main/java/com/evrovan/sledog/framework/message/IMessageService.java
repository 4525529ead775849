/*
 * Contract for the message layer: spam checks on incoming texts, block-type and content-formatting
 * lookups, fetching the newest unread MMS, and turning a received-SMS intent into messages. The
 * string constants are shared keys.
 */
package com.evrovan.sledog.framework.message;

import android.content.Intent;
import android.telephony.SmsMessage;

import com.evrovan.sledog.framework.message.block.MessageInfo;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

public interface IMessageService {

	public String BLOCK_SMS_SWITCH = "smsreceiver_block_switch";

	public String BLOCK_SMS_SWITCH_PROXY = "smsreceiver_block_switch_tip_proxy";

	public String BLOCK_SMS_SWITCH_TIP = "smsreceiver_block_switch_tip";
	
	public static final String RECIEVE_SMS_VOICE_SWITCH = "recieve_sms_voice_switch_tip";
	
	public static final String SEND_SMS_VOICE_SWITCH = "send_sms_voice_switch_tip";
	
	public MessageInfo isSpamMessage(PhoneNumber rawNumber, String content,
			int simIndex);

	public int getBlockType();

	public String formatMessage(String content);

	public MessageItem getLatestMms();
	
	public MessageItem getSmsItemFromIntent(Intent intent, String simPhoneType);
	
	/**
	 * simPhoneType selects how the PDUs are parsed; MessageService treats empty, "CDMA" and other
	 * values differently.
	 */
	public SmsMessage[] getSmsMessagesFromIntent(Intent intent, String simPhoneType);

}
