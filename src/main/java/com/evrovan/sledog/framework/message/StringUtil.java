/*
 * Classifies a single char into a CharType category by the code-point range it falls in.
 */
package com.evrovan.sledog.framework.message;

public final class StringUtil {
	public enum CharType {
		DELIMITER, NUM, LETTER, CHINESE, OTHER, SPECIAL, JAPANESE
	};

	/**
	 * Ranges are checked in order: CJK ideographs 0x4E00–0x9FBB, circled digits ①–⑨, hiragana and
	 * katakana, full-width forms, printable ASCII, then Latin-1 from 0xA1. Inside the full-width
	 * and ASCII blocks, letters and digits take precedence over DELIMITER: 'Ａ' (0xFF21) is LETTER,
	 * '５' (0xFF15) is NUM, '!' (0x21) is DELIMITER. Space, control characters and anything
	 * unlisted give OTHER.
	 */
	public static CharType checkType(char a) {
		if (a >= 0x4e00 && a <= 0x9fbb) {
			return CharType.CHINESE;
		} else if(a >= 0x2460 && a <= 0x2468){
			// 特殊数字
			return CharType.SPECIAL;
		}
		else if ((a >= 0x3040 && a <= 0x309f) || (a >= 0x30a0 && a <= 0x30ff)) {
			// 日文字符范围
			return CharType.JAPANESE;
		} 
		else if (a >= 0xff00 && a <= 0xffef) {
			// 全角
			if ((a >= 0xff21 && a <= 0xff3a) || (a >= 0xff41 && a <= 0xff5a)) {
				return CharType.LETTER;
			} else if (a >= 0xff10 && a <= 0xff19) {
				return CharType.NUM;
			} else {
				return CharType.DELIMITER;
			}
		} else if (a >= 0x0021 && a <= 0x007e) {
			// 半角
			if (a >= 0x30 && a <= 0x39) {
				return CharType.NUM;
			} else if ((a >= 0x41 && a <= 0x5a) || (a >= 0x61 && a <= 0x7a)) {
				return CharType.LETTER;
			}
			return CharType.DELIMITER;
		} else if (a >= 0x00a1 && a <= 0x00ff) {
			// In Latin-1, 0xC0 to 0xFF count as letters (for example 'é', 0xE9) and 0xA1 to 0xBF
			// as delimiters. 0xA0 falls through to OTHER.
			if (a >= 0x00c0 && a <= 0x00ff) {
				return CharType.LETTER;
			}
			return CharType.DELIMITER;
		}
		return StringUtil.CharType.OTHER;
	}
}
