/*
 * Scores a message for contact details. Link or domain markers give 50. A run of 7 to 12 digits
 * gives 50 unless it reappears in the body as an amount or a time, and such a run with full-width
 * or look-alike characters gives 255. The formatted body is scanned first, and the raw body only
 * if that scores 0.
 */
package com.evrovan.sledog.framework.message.block;

public class ContactFilter implements MessageFilter {

	private static final int DEFAULT_WEIGHT = 50;

	private int getContinuousWheight(String foematBody, String body) {
		int textType = isHaveContinuous(foematBody, body);
		if (textType != 0) {
			return textType;
		} else {
			return isHaveContinuous(body, body);
		}
	}

	private boolean isContinuesNumber(int len) {
		if (len >= 7 && len <= 12) {
			return true;
		}
		return false;
	}

	/**
	 * A run ends at any other character and is dropped unless it is 7..12 long. A run with
	 * full-width or look-alike content then returns 255 at once, and a plain run not explained as
	 * money or time sets 50. A run that reaches the end of the text gets the same checks.
	 */
	private int isHaveContinuous(String formatBody, String body) {
		char[] message = formatBody.toCharArray();
		boolean isWholeWidth = false;
		StringBuilder stringBuilder = new StringBuilder();
		int cursor = 0;
		int len = 0;
		int weight = 0;
		while (cursor < message.length) {
			char temp = message[cursor++];
			if ("0123456789".contains(String.valueOf(temp))) {
				stringBuilder.append(temp);
				len++;
				continue;
			}
			if ("①②③④⑤⑥⑦⑧⑨IloO".contains(String.valueOf(temp))
					|| isQuanjiao(temp)) {
				stringBuilder.append(temp);
				isWholeWidth = true;
				len++;
				continue;
			}
			if (!isContinuesNumber(len)) {
				stringBuilder.delete(0, stringBuilder.length());
				len = 0;
				isWholeWidth = false;
				continue;
			}

			if (isWholeWidth) {
				return 255;
			}

			if (!isUsefulInfo(stringBuilder.toString(), body)) {
				stringBuilder.delete(0, stringBuilder.length());
				weight = DEFAULT_WEIGHT;
				len = 0;
			}

		}
		if (len != 0) {
			if (isContinuesNumber(len)) {
				if (isWholeWidth) {
					return 255;
				} else if (!isUsefulInfo(stringBuilder.toString(), body)) {
					return DEFAULT_WEIGHT;
				}
			}
		}
		return weight;
	}

	/**
	 * Inserts a point before the last two digits: "12345678" is looked up as "123456.78".
	 */
	private boolean isMoney(String number, String body) {
		return body.contains(number.substring(0, number.length() - 2) + "."
				+ number.substring(number.length() - 2, number.length()));
	}

	private boolean isQuanjiao(char ch) {
		if (ch >= '０' && ch <= '９') {
			return true;
		}
		return false;
	}

	/**
	 * Tries two layouts: "1234567" is looked up as "1:23-45:67" and as "12:34-5:67". Needs at
	 * least six digits; callers pass 7 to 12.
	 */
	private boolean isTime(String number, String body) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.insert(0,
				number.subSequence(number.length() - 2, number.length()));
		stringBuilder.insert(0, ':');
		stringBuilder.insert(0, number.subSequence(number.length() - 4,
				number.length() - 2));
		stringBuilder.insert(0, '-');
		stringBuilder.insert(0, number.subSequence(number.length() - 6,
				number.length() - 4));
		stringBuilder.insert(0, ':');
		stringBuilder.insert(0, number.substring(0, number.length() - 6));

		if (body.contains(stringBuilder.toString())) {
			return true;
		}

		stringBuilder.delete(0, stringBuilder.length());

		stringBuilder.insert(0,
				number.subSequence(number.length() - 2, number.length()));
		stringBuilder.insert(0, ':');
		stringBuilder.insert(0, number.subSequence(number.length() - 3,
				number.length() - 2));
		stringBuilder.insert(0, '-');
		stringBuilder.insert(0, number.subSequence(number.length() - 5,
				number.length() - 3));
		stringBuilder.insert(0, ':');
		stringBuilder.insert(0, number.substring(0, number.length() - 5));

		if (body.contains(stringBuilder.toString())) {
			return true;
		}
		return false;
	}

	/**
	 * True means the run is explained and not scored.
	 */
	private boolean isUsefulInfo(String strincidence, String msgBody) {
		if (strincidence.length() < 7 || strincidence.length() > 12) {
			return true;
		}
		if (isMoney(strincidence, msgBody) || isTime(strincidence, msgBody)) {
			return true;
		}

		return false;
	}

	@Override
	public MessageFilerDict getWeight(String number, String formatBody,
			String body, int classify) {
		MessageFilerDict filerDict = null;
		int result = hitcontact_information(formatBody, body);
		// Only 255 is paired with 17; 0 and 50 both get 6.
		if (result == 255) {
			filerDict = new MessageFilerDict(result, 17, 0);
		} else {
			filerDict = new MessageFilerDict(result, 6, 0);
		}
		return filerDict;
	}

	public int hitcontact_information(String foematBody, String body) {
		String f_msg = foematBody.toLowerCase();
		String s_msg = body.toLowerCase();

		// Each hit sets 50; several hits do not add up.
		String[] hitWords = { ".com", ".cn", ".net", ".hk", ".tw", ".us",
				"http:", "https:", "www." };
		int weight = 0;
		for (String word : hitWords) {
			if (f_msg.contains(word) || s_msg.contains(word)) {
				weight = DEFAULT_WEIGHT;
			}
		}
		int largerWeight = getContinuousWheight(foematBody, body);
		// Example: a link plus an unexplained 8-digit run gives max(50, 50) = 50.
		return Math.max(weight, largerWeight);
	}
}
