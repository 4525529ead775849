/*
 * Implements the message contract. Spam checks, formatting and block type go to a
 * FilterMessageService, and the newest unread MMS is read through MmsUtil. SMS PDUs from a
 * received intent go through getSmsMessage, which sets the isSingle field, then
 * getMessagesFromIntentBySys. That method reads isSingle to pick either the public
 * SmsMessage.createFromPdu or a reflective path into internal GSM or CDMA classes. On dual-card
 * devices with no SIM type given, GSM is tried first and CDMA second, keeping the first result
 * whose first non-null message has a sender address.
 */
package com.evrovan.sledog.framework.message;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.message.block.FilterMessageService;
import com.evrovan.sledog.framework.message.block.MessageInfo;
import com.evrovan.sledog.framework.message.util.MmsUtil;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MessageService implements IMessageService {

	private static final String CDMA_MESSAGE_CLASS = "com.android.internal.telephony.cdma.SmsMessage";
	
	private static final String CDMA_MODE = "CDMA";

	private static final String CREATE_FROM_PDU_METHOD = "createFromPdu";

	private static final String GSM_MESSAGE_CLASS = "com.android.internal.telephony.gsm.SmsMessage";

	private static final String GSM_MODE = "GSM";

	private static final String SMSMESSAGE_CLASS = "android.telephony.SmsMessage";

	private static final String SMS_BASE = "com.android.internal.telephony.SmsMessageBase";

	/**
	 * Set by getSmsMessage and getSingleMaybeMessagesFromIntentBySys before each decode; true
	 * means use the public parser.
	 */
	private boolean isSingle;

	private FilterMessageService messageFilter;

	public MessageService(Context context, FilterMessageService messageFilter) {
		this.messageFilter = messageFilter;
	}

	/**
	 * Any type other than "CDMA", including null, is parsed as GSM. Each reflective failure is
	 * printed and yields null for that PDU instead of failing the whole array.
	 */
	private SmsMessage createFromPdu(byte[] pdu, String simPhoneType) {

		SmsMessage smsMessage = null;
		try {
			if (CDMA_MODE.equals(simPhoneType)) {
				smsMessage = createFromPdusBase(CDMA_MESSAGE_CLASS, pdu);
			} else {
				// 默认为GSM类型
				smsMessage = createFromPdusBase(GSM_MESSAGE_CLASS, pdu);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return smsMessage;
	}

	/**
	 * Calls the internal class's static createFromPdu(byte[]), then wraps the returned base object
	 * with SmsMessage's non-public constructor taking SmsMessageBase, made accessible first. A
	 * null base gives null.
	 */
	private SmsMessage createFromPdusBase(String messageClassName, byte[] pdu)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {

		Class<?> SMSMessageClazz = Class.forName(SMSMESSAGE_CLASS);
		Class<?> SMSMessageClazz2 = Class.forName(messageClassName);
		Class<?> SMSMessageClazz3 = Class.forName(SMS_BASE);

		Method createFromPduMethod = SMSMessageClazz2.getDeclaredMethod(
				CREATE_FROM_PDU_METHOD, byte[].class);
		Object smsBase = createFromPduMethod.invoke(SMSMessageClazz2, pdu);

		if (smsBase == null) {
			return null;
		} else {
			Constructor<?> constructor = SMSMessageClazz.getDeclaredConstructor(
					SMSMessageClazz3);
			constructor.setAccessible(true);
			SmsMessage message = (SmsMessage) constructor
					.newInstance(new Object[] { smsBase });
			return message;
		}
	}

	private final SmsMessage[] getMessagesFromIntentBySys(Intent intent,
			String smsSimType) {

		SmsMessage[] messages = null;

		try {
			// A missing "pdus" extra leaves pdus null, so reading its length throws; the catch
			// below then returns a null array.
			Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");

			byte[][] pdusbyte = new byte[pdus.length][];
			for (int i = 0; i < pdus.length; i++) {
				pdusbyte[i] = (byte[]) pdus[i];
			}

			byte[][] pduObjs = new byte[pdusbyte.length][];

			messages = new SmsMessage[pduObjs.length];

			for (int i = 0; i < pduObjs.length; i++) {
				pduObjs[i] = pdusbyte[i];
				if (isSingle) {
					messages[i] = android.telephony.SmsMessage
							.createFromPdu(pduObjs[i]);
				} else {
					messages[i] = createFromPdu(pduObjs[i], smsSimType);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			messages = null;
		}
		return messages;
	}

	/**
	 * 此时不能判断当前的模式属于哪一种，采用猜测的办法, 先猜测是否为GSM模式，猜不中的采用CDMA模式
	 */
	private SmsMessage[] getSingleMaybeMessagesFromIntentBySys(Intent intent) {
		isSingle = false;
		String[] types = new String[] { GSM_MODE, CDMA_MODE };

		SmsMessage[] messages = null;

		for (String type : types) {
			// If the GSM result fails the check, CDMA is tried. If both fail, the CDMA result is
			// returned anyway, so callers can still get null or unusable entries.
			messages = getMessagesFromIntentBySys(intent, type);
			if (isAvailableMessage(messages)) {
				break;
			} else {
				continue;
			}
		}

		return messages;
	}

	private SmsMessage[] getSmsMessage(Intent intent, String smsSimType) {

		SmsMessage[] messages = null;

		// Three cases: an empty type on a dual-card device guesses the type; an empty type on a
		// single-card device uses the platform parser; a given type is parsed reflectively as that
		// type.
		if (TextUtils.isEmpty(smsSimType)) {
			boolean isDualCard = SledogSystem.getCurrent().getSysInfo()
					.isDualCard();
			if (isDualCard) {
				messages = getSingleMaybeMessagesFromIntentBySys(intent);
			} else {
				isSingle = true;
				messages = getMessagesFromIntentBySys(intent, smsSimType);
			}
		} else {
			isSingle = false;
			messages = getMessagesFromIntentBySys(intent, smsSimType);
		}

		return messages;
	}

	private boolean isAvailableMessage(SmsMessage[] messages) {

		boolean flag = false;

		if (messages != null) {

			final int length = messages.length;

			int i = 0;

			// Finds the first non-null entry. For example, [null, m] stops at i = 1, and only m's
			// originating address decides the result.
			for (i = 0; i < length; i++) {
				if (messages[i] != null) {
					break;
				}
			}

			if (i != length) {
				String orignNumber = messages[i].getOriginatingAddress();
				if (!TextUtils.isEmpty(orignNumber)) {
					flag = true;
				}
			}

		}

		return flag;
	}

	@Override
	public String formatMessage(String content) {
		return messageFilter.formatMessage(content);
	}

	@Override
	public int getBlockType() {
		return messageFilter.getBlockType();
	}

	@Override
	public MessageItem getLatestMms() {

		int mmsID = MmsUtil.getInstance().getNewestUnreadMMSID();

		MessageItem mms = null;

		// -1 means there is no unread MMS. The message is marked read before its text is fetched,
		// so it is consumed even when subject and body are both empty and null is returned.
		if (mmsID != -1) {

			MmsUtil.getInstance().setMMSReadAlready(mmsID);

			String subjectStr = MmsUtil.getInstance().getSubject(mmsID);
			String bodyStr = MmsUtil.getInstance().getBody(mmsID);
			StringBuilder sb = new StringBuilder();

			if (!TextUtils.isEmpty(subjectStr) || !TextUtils.isEmpty(bodyStr)) {

				if (!TextUtils.isEmpty(subjectStr)) {
					sb.append(subjectStr);
				}

				if (!TextUtils.isEmpty(bodyStr)) {
					sb.append(bodyStr);
				}

				String senderStr = MmsUtil.getInstance().getSender(mmsID);
				// Subject and body are joined with no separator, and the timestamp is the current
				// time rather than the MMS's own date.
				mms = new MessageItem(senderStr, sb.toString(),
						System.currentTimeMillis(), mmsID, 0);
			}
		}

		return mms;
	}

	@Override
	public MessageItem getSmsItemFromIntent(Intent intent, String simPhoneType) {
		return null;
	}

	@Override
	public SmsMessage[] getSmsMessagesFromIntent(Intent intent,
			String simPhoneType) {
		return getSmsMessage(intent, simPhoneType);
	}

	@Override
	public MessageInfo isSpamMessage(PhoneNumber rawNumber, String content,
			int simIndex) {

		// rawNumber must be non-null. A message with neither number nor content, or a missing
		// filter, is reported as not spam without consulting the filter.
		if (TextUtils.isEmpty(rawNumber.getNomalizedNumber())
				&& TextUtils.isEmpty(content)) {
			return new MessageInfo(false, 0, 0);
		}

		if (messageFilter == null) {
			return new MessageInfo(false, 0, 0);
		}
		return messageFilter.isSpamMessage(rawNumber, content, simIndex);
	}

}
