/*
 * Decides whether an incoming SMS is blocked and returns the verdict, the pingback flags and an
 * info code, which is also kept in mInfo for getBlockType. isSpamMessage tries the permit list,
 * the block list, the block switch, contacts and SMSBLOCKINFO in that order, and the first that
 * applies decides. Otherwise isSpam adds a symbol-ratio weight to each filter's weight and blocks
 * once the total reaches 100. If no filter decides, a client-number black entry is blocked with
 * code 13.
 */
package com.evrovan.sledog.framework.message.block;

import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.blacklist.IBlackListService;
import com.evrovan.sledog.framework.message.SystemSmsStatusManager;
import com.evrovan.sledog.framework.message.block.keyword.KeywordHelper;
import com.evrovan.sledog.framework.telephony.IContactService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

import java.util.ArrayList;
import java.util.Iterator;

public class FilterMessageService {
	public static final int WEIGHT_THRESHOLD = 100;

	// 特殊符号
	private static final double SPECIAL_SYMBOL_SMS = 0.3;

	private static final int SPECIAL_SYMBOL_WEIGHT = 50;

	/**
	 * The same list object is handed to KeywordFilter, and registeNormalNumberAction adds to it.
	 */
	private ArrayList<NormalNumberAction> normalNumberActions = new ArrayList<NormalNumberAction>();

	private ArrayList<MessageFilter> filters = new ArrayList<MessageFilter>();

	private IBlackListService blackService;

	/**
	 * Instance state overwritten by each decision, so it reflects whichever call ran last.
	 */
	private int mInfo;

	public FilterMessageService(IBlackListService blackListService,
			IPhoneNumberParser phoneNumberParser, RegexService regexService) {
		this.blackService = blackListService;
		mInfo = 0;

		KeywordFilter keywordFilter = new KeywordFilter(regexService,
				phoneNumberParser, normalNumberActions);
		filters.add(keywordFilter);
		filters.add(new ContactFilter());
	}

	private static boolean getBlockSwitch() {
		final ISettingService settingService = SledogSystem.getCurrent()
				.getService(ISettingService.class);
		return settingService.getBoolean("smsreceiver_block_switch", true);
	}

	private int getSymbleWeight(String formatBody, String body) {
		int fBodyLen = formatBody.length();
		int bodyLen = body.length();
		// Computed in doubles, so an empty body does not throw here; e.g. 20 characters formatted
		// to 13 gives 0.35 and returns 50.
		double scale = ((double) (bodyLen - fBodyLen)) / ((double) bodyLen);
		if (scale >= SPECIAL_SYMBOL_SMS) {
			return SPECIAL_SYMBOL_WEIGHT;
		}
		return 0;
	}

	private boolean isBlackNumber(String number) {
		IClientNumberService clientNumberService = SledogSystem.getCurrent()
				.getService(IClientNumberService.class);
		return clientNumberService.isBlackNumber(number);
	}

	private boolean isInContact(PhoneNumber phoneNumber) {
		final IContactService contactService = SledogSystem.getCurrent()
				.getService(IContactService.class);
		return contactService.isInContact(phoneNumber);
	}

	private MessageInfo isSpam(String number, String body, int msgType,
			int pingbackFlags) {
		Iterator<MessageFilter> iterator = filters.iterator();
		// 特殊符号计分
		String foematBody = formatMessage(body);
		int score = getSymbleWeight(foematBody, body);
		if (score == SPECIAL_SYMBOL_WEIGHT) {
			pingbackFlags |= BlockSmsPingbackFlag.SMSSYMBOL_C_FLAG;
		}
		// Order matters: KeywordFilter runs before ContactFilter, and the filter that lifts the
		// score to 100 supplies the info. Example: symbol 50 plus keyword 30 is 80; a contact
		// weight of 50 then makes 130 and blocks with ContactFilter's info.
		while (iterator.hasNext()) {
			MessageFilter messageFilter = iterator.next();
			MessageFilerDict filerDict = messageFilter.getWeight(number,
					foematBody, body, msgType);
			// 置上对应的统计标志
			pingbackFlags |= filerDict.getPingbackFlag();
			int weight = filerDict.getWeight();
			// A negative weight passes the message at once, skipping later filters and the
			// black-number check.
			if (weight < 0) {
				mInfo = filerDict.getInfo();
				return new MessageInfo(false, pingbackFlags, mInfo);
			}
			score += weight;

			if (score >= WEIGHT_THRESHOLD) {
				// 根据不同的信息类型取相应的透传代码
				mInfo = filerDict.getInfo();
				return new MessageInfo(true, pingbackFlags, mInfo);
			}
		}

		if (isBlackNumber(number)) {
			mInfo = 13;
			return new MessageInfo(true, pingbackFlags, mInfo);
		}

		return new MessageInfo(false, pingbackFlags, mInfo);
	}

	public String formatMessage(String message) {
		return KeywordHelper.formateBody(message);
	}

	public int getBlockType() {
		return mInfo;
	}

	public MessageInfo isSpamMessage(PhoneNumber phoneNumber, String body,
			int msgType) {
		String num = phoneNumber.getNomalizedNumber();
		// The permit check uses the system-registered service and the block check uses the one
		// passed to the constructor; permit is tried first, so a number on both lists passes.
		if (SledogSystem.getCurrent().getService(IBlackListService.class)
				.isPermit(phoneNumber, 2)) {
			// 白名单放行
			mInfo = 10;
			return new MessageInfo(false,
					BlockSmsPingbackFlag.WLSMSPASSFLAG, mInfo);

		} else if (blackService.doHit(phoneNumber, 2)) {
			// 黑名单拒收
			mInfo = 1;
			return new MessageInfo(true, 0, mInfo);
		}

		if (!getBlockSwitch()) {
			// 开关设置为不过滤所有短信，直接放行
			mInfo = 19;
			return new MessageInfo(false, 0, mInfo);
		}

		if (isInContact(phoneNumber)) {
			mInfo = 2;
			return new MessageInfo(false, SystemSmsStatusManager.unauthorized() ? 0
					: BlockSmsPingbackFlag.HMT_MESSAGE_CONTACT, mInfo);
		}

		// Reached only for non-contacts with blocking on; every later path carries UNKOWNSENDER.
		if (SMSBLOCKINFO.isBlock2(num)) {
			mInfo = 12;
			return new MessageInfo(true,
					BlockSmsPingbackFlag.UNKOWNSENDER, mInfo);
		} else if (SMSBLOCKINFO.isPermit2(num)) {
			mInfo = 18;
			return new MessageInfo(false,
					BlockSmsPingbackFlag.UNKOWNSENDER, mInfo);
		}

		return isSpam(num, body, msgType, BlockSmsPingbackFlag.UNKOWNSENDER);
	}

	public void registeNormalNumberAction(NormalNumberAction action) {
		normalNumberActions.add(action);
	}
}
