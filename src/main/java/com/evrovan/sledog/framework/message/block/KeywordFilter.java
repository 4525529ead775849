/*
 * Scores an incoming message for blocking by running a fixed chain of checks and returning the
 * verdict of the first one that applies. getWeight tests user keywords, active contacts, absence
 * of Chinese text, regex rules, the sender's white status, white keywords and subject length, in
 * that order. Only when all of these fall through does it compute a weight from default keyword
 * categories through KeywordHelper. The keyword and client-number services are fetched from the
 * current SledogSystem on every call rather than stored.
 */
package com.evrovan.sledog.framework.message.block;

import android.util.SparseIntArray;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.message.ActiveContactService;
import com.evrovan.sledog.framework.message.StringUtil;
import com.evrovan.sledog.framework.message.StringUtil.CharType;
import com.evrovan.sledog.framework.message.block.RegexService.RegexItem;
import com.evrovan.sledog.framework.message.block.keyword.IKeywordService;
import com.evrovan.sledog.framework.message.block.keyword.KeywordHelper;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class KeywordFilter implements MessageFilter {

	private RegexService regexService;
	/**
	 * Callbacks run by isWhiteNumber for each sender the client-number service does not report as
	 * white.
	 */
	private ArrayList<NormalNumberAction> actions;

	private static final int GENERAL = 0;
	private ActiveContactService activityService;

	public KeywordFilter(RegexService regexService,
			IPhoneNumberParser parser,
			ArrayList<NormalNumberAction> actions) {
		this.regexService = regexService;
		this.actions = actions;
		this.activityService = new ActiveContactService(parser);
	}

	private IClientNumberService getClientNumberService() {
		return SledogSystem.getCurrent().getService(
				IClientNumberService.class);
	}

	private IKeywordService getKeyWordService() {
		return SledogSystem.getCurrent().getService(
				IKeywordService.class);
	}

	/**
	 * Only the largest weight among the non-general categories counts; for example, with no
	 * GENERAL key, categories {2:30, 5:50} give 0 + 50 = 50.
	 */
	private int getMaxWeight(SparseIntArray keywordflag) {
		int result = 0;
		int max = 0;
		for (int i = 0; i < keywordflag.size(); i++) {
			if (keywordflag.keyAt(i) == GENERAL) {
				result = keywordflag.get(i);
				continue;
			}
			int weight = keywordflag.get(keywordflag.keyAt(i));
			if (weight > max)
				max = weight;
		}
		return result + max;
	}

	/**
	 * Stops at the first character that StringUtil classifies as CHINESE; an empty body has no
	 * such character and yields true.
	 */
	public static boolean hasNoChinese(String body) {
		boolean hasNonChinese = true;
		for (char c : body.toCharArray()) {
			if (StringUtil.checkType(c) == CharType.CHINESE) {
				hasNonChinese = false;
				break;
			}
		}
		return hasNonChinese;
	}

	private MessageFilerDict hitDefaultKey(String body, String subject) {
		SparseIntArray weight = KeywordHelper.getCateMap(
				new String[] { body, subject }, false);
		int maxWeight = getMaxWeight(weight);
		return new MessageFilerDict(maxWeight, 6, 0);
	}

	/**
	 * Matches when any non-empty entry, after trimming, occurs as a substring of body or subject;
	 * a null or empty collection never matches.
	 */
	private boolean hitOneWord(String body, String subject,
			Collection<String> cols) {
		if (cols == null || cols.size() <= 0)
			return false;
		Iterator<String> it = cols.iterator();
		String tmp = "";
		while (it.hasNext()) {
			tmp = it.next();
			if (tmp.equals(""))
				continue;
			if (body.contains(tmp.trim()) || subject.contains(tmp.trim()))
				return true;
		}
		return false;
	}

	private boolean hitUserDef(String body, String subject) {
		return this.hitOneWord(body, subject, this.getKeyWordService()
				.getUserList());
	}

	private boolean hitWhite(String body, String subject) {
		return this.hitOneWord(body, subject, this.getKeyWordService()
				.getWhiteList());

	}

	private boolean isOutRange(String body, int atype) {
		return body.length() < 15;
	}

	/**
	 * Every action runs before the result is returned, and only for numbers that are not white.
	 */
	private boolean isWhiteNumber(String from, String body) {
		boolean isWhite = this.getClientNumberService().isWhiteNumber(from);
		if (!isWhite) {
			Iterator<NormalNumberAction> it = actions.iterator();
			while (it.hasNext()) {
				it.next().action(from, body);
			}
		}
		return isWhite;
	}

	@Override
	public MessageFilerDict getWeight(String from, String body,
			final String subject, int type) {
		// The checks run in priority order and the first hit decides, so a user keyword blocks a
		// message even from an active contact or a white number.
		if (this.hitUserDef(body, subject))
			return new MessageFilerDict(255, 4, 0);

		// 活跃联系人
		if (activityService.isInActiveContact(from))
			return new MessageFilerDict(-1, 11, 16);

		// 不含中文
		if (hasNoChinese(body))
			return new MessageFilerDict(-1, 14, 0);

		RegexItem item = regexService.getHittedRegex(body.trim(), subject.trim());
		if (item != null) {
			if (item.isBlack())
				return new MessageFilerDict(255, 16, 64);
			else
				return new MessageFilerDict(-1, 15, 32);
		}
		// This point is reached only when no regex rule matched, so messages decided earlier never
		// trigger the NormalNumberAction callbacks.
		if (this.isWhiteNumber(from, body))
			return new MessageFilerDict(-1, 3, 8);

		if (this.hitWhite(body, subject))
			return new MessageFilerDict(-1, 5, 128);

		if (this.isOutRange(subject, type))
			return new MessageFilerDict(-1, 9, 0);

		return this.hitDefaultKey(body.toLowerCase(), subject.toLowerCase());
	}

}
