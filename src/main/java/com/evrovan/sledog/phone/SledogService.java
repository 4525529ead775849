/*
 * Turns a raw dialled string into a NumberInfo. The static parseNumber uses no region data: it
 * assumes China, removes a +86 or 0086 country code, keeps the digits and passes them through the
 * dial-prefix check. parseWithDatabase needs the RegionLookup from the second constructor and
 * tries several readings in a fixed order: the special +01 form, an 11-digit mobile number, a
 * fixed line with area code, an international 00 or + number, and finally the 000 or +0 form
 * followed by 19x. The RegionIndex resolves country codes for the last two readings.
 */
package com.evrovan.sledog.phone;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.sledog.region.CodeNamePair;
import com.evrovan.sledog.region.RegionEntry;
import com.evrovan.sledog.region.RegionIndex;
import com.evrovan.sledog.region.RegionLookup;

import java.util.HashSet;
import java.util.Set;

public final class SledogService {
	private static final String[] numberPrefixes = new String[]{
		"17909","17951","17911","17900","12520","10193","12593"
	};
	
	private static int minPrefixLength = Integer.MAX_VALUE;
	private static int maxPrefixLength = Integer.MIN_VALUE;
	
	private static Set prefixSet = new HashSet();
	static {		
		for(String temp : numberPrefixes) {
			int prefixLength = temp.length();
			prefixSet.add(temp);
			if(prefixLength < minPrefixLength) {
				minPrefixLength = prefixLength;
			}else if(prefixLength > maxPrefixLength) {
				maxPrefixLength = prefixLength;
			}
		}
	}
	
	private RegionLookup regionDatabase;
	
	private RegionIndex regionIndex = new RegionIndex();
	
	public SledogService() {
		
	}
	
	public SledogService(RegionLookup regionDatabase) {
		this.regionDatabase = regionDatabase;
	}
	/**
	 * 拆分国家代码，处理前缀为&quot;+86&quot;和&quot;0086&quot;的号码
	 * @param number 原始串
	 * @return 拆分前缀后的串，及拆分结果
	 */
	private static Pair splitCountryCode(String number) {
		// Returns the remaining string and whether a +86 or 0086 code was removed. A 12-character
		// string starting 01 but not 010 loses only its leading 0, so 015112345678 becomes
		// 15112345678, and the flag stays false so no 0 is added back later.
		String digits = null;
		boolean splited = false;
		if(number.startsWith("+86")) {
			digits = number.substring(3);
			splited = true;
		}else if(number.startsWith("0086")) {
			digits = number.substring(4);
			splited = true;
		}else if(number.length() == 12 && number.startsWith("01") && number.charAt(2) != '0') {
			digits = number.substring(1);
			splited = false;
		}else {
			digits = number;
			splited = false;
		}
		return new Pair(digits, splited);
	}
	
	/**
	 * 解析原始号码串
	 * @param rawNumber 原始号码串
	 * @return 解析结果
	 */
	public static NumberInfo parseNumber(String rawNumber) {
		NumberInfo info = new NumberInfo(rawNumber);
		// 默认为中国号码
		info.setCountry("86", "中国");
		
		Pair pair = splitCountryCode(rawNumber);
		String digits = (String) pair.first;
		String maybeNumber = extractDigits(digits);
		
		if(!TextUtils.isEmpty(maybeNumber)) {
			info.setDigits(maybeNumber);
			maybeNumber = stripKnownPrefix(maybeNumber);
			if(!TextUtils.isEmpty(maybeNumber)) {
				info.setNormalizedNumber(maybeNumber);
				info.setLocalNumber(maybeNumber);
			}
		}
		return info;
	}
	/**
	 * 提取号码串中的数字
	 * @param number 原始串
	 * @return 数字串
	 */
	private static String extractDigits(String number) {
		// Character.isDigit also accepts non-ASCII digits. Spaces, dashes, plus signs and other
		// characters are dropped, so input with no digits gives an empty string.
		int length = number.length();
		
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < length; i++) {
			char c = number.charAt(i);
			if(Character.isDigit(c)) {
				builder.append(c);
			}
		}
		return builder.toString();
	}
	
	/**
	 * 剥掉17909,12593等类似的拨号前缀
	 * @param number 原始号码串
	 * @return 剥离之后的数字部分
	 */
	private static String stripKnownPrefix(String number) {
		int numberLength = number.length();
		// Numbers shorter than the shortest listed prefix are returned unchanged without any
		// lookup.
		if(numberLength < minPrefixLength) {
			return number;
		}
		for(int length = Math.min(numberLength, maxPrefixLength); length >= minPrefixLength; length--) {
			String prefix = number.substring(0, length);
			if(prefixSet.contains(prefix)) {
				return number.substring(length);
			}
		}
		return number;
	}
	
	private boolean matchRegionPrefix(NumberInfo info, String number) {
		CodeNamePair match = null;
		// Only a number starting with 000 or +0 reaches the lookup, because any other input leaves
		// numberx empty.
		if(number != null && number.length() >= 8) {
			int length = number.length();
			String numberx = "";
			if(number.startsWith("000")) {
				numberx = number.substring(3, length);
			}else if(number.startsWith("+0")) {
				numberx = number.substring(2, length);
			}
			if(numberx.length() >= 4 && numberx.startsWith("19")) {
				char c0 = numberx.charAt(2);
				if(c0 == '0' || c0 == '3' || c0 == '5' || c0 == '6') {
					String temp = numberx.substring(3, numberx.length());
					int tempLen = temp.length();
					if(tempLen >= 4) {
						for(int i = 1; i <= 4; i++) {
							// This test passes only when i equals tempLen minus 3, so exactly one
							// candidate is tried: the digits before the last three. For +01931234,
							// numberx is 1931234, temp is 1234 and the code tried is 1; temp
							// 441234 would try 441.
							if((tempLen - i) != 3) {
								continue;
							}
							// 尝试匹配..
							match = regionIndex.findCountryByCode(temp.substring(0, i));
							if(match != null) {
								break;
							}
						}
					}
				}
			}
		}
		
		boolean ret = match != null;
		if(ret) {
			info.setType(4);
			info.setCountry(match.getCode(), match.getName());
		}
		
		return ret;
	}
	/**
	 * 提取所给串的区域信息
	 * @param info 将区域信息设置在此处
	 * @param number 所给串
	 * @return 是否匹配成功
	 */
	private boolean applyRegionMatch(NumberInfo info, String number) {
		// On a match, the digit, local and normalized fields are rebuilt from every digit of the
		// raw number, not from the passed string, so the 19x part stays in them.
		if(matchRegionPrefix(info, number)) {
			info.setDigits(extractDigits(info.getRawNumber()));
			info.setLocalNumber(info.getDigits());
			info.setNormalizedNumber(info.getDigits());
			return true;
		}else {
			return false;
		}
	}
	
	private boolean matchInternationalPrefix(NumberInfo info) {
		String number = info.getRawNumber();
		
		if(number.startsWith("+")) {
			// A leading plus is treated as 00. The 0086 test below then sends Chinese numbers back
			// to the domestic steps.
			number = "00" + number.substring(1);
		}
		if(!number.startsWith("00") || number.startsWith("0086")) {
			return false;
		}
		int length = number.length();
		// 剥掉00后，依次尝试4到1位的国家代码
		for(int i = 4; i > 0; i--) {
			int j = i + 2;
			if(length > j) {
				CodeNamePair match = regionIndex.findCountryByCode(number.substring(2, j));
				if(match != null) {
					info.setType(3);
					info.setLocalNumber(number);
					info.setCountry(match.getCode(), match.getName());
					return true;
				}
			}
		}
		return false;
	}
	
	public final NumberInfo parseWithDatabase(String rawNumber) {
		NumberInfo info = new NumberInfo(rawNumber);
		
		// A +01 string is first tried as the special 19x form, and its category-4 result is
		// returned before China is assumed.
		if(rawNumber.startsWith("+01") && applyRegionMatch(info, rawNumber)) {
			return info;
		}
		// 默认为中国号码
		info.setCountry("86", "中国");
		Pair pair = splitCountryCode(rawNumber);
		String digits = extractDigits((String) pair.first);
		String maybeNumber = digits;
		if(!TextUtils.isEmpty(maybeNumber)) {
			info.setDigits(maybeNumber);
			maybeNumber = stripKnownPrefix(maybeNumber);
			if(!TextUtils.isEmpty(maybeNumber)) {
				info.setNormalizedNumber(maybeNumber);
				info.setLocalNumber(maybeNumber);
				// Digits beginning with 00 skip the mobile and fixed-line steps and go straight to
				// the international checks at the end.
				boolean internatioalNumber = maybeNumber.startsWith("00");
				if(!internatioalNumber) {
					String number = info.getNormalizedNumber();
					int numberLength = number.length();
					// 11位且以1开头的手机号
					if(numberLength >= 11) {
						boolean matched = false;
						// A mobile number must be exactly 11 digits starting with 1 and must be
						// known to the database. Otherwise it falls through to the fixed-line
						// step.
						if(numberLength == 11 && number.charAt(0) == '1') {
							matched = true;
						}
						if(matched) {
							RegionEntry entry = regionDatabase.findRegionByNumber(number);
							if(entry != null) {
								info.setType(1);
								info.setLocalNumber(number);
								info.setRegion(entry.getCode(), entry.getName());
								return info;
							}
						}
					}
				}
				if(!internatioalNumber) {
					// 处理大陆座机类型的号码
					boolean splited = (Boolean) pair.second;
					String number = info.getNormalizedNumber();
					// 以86开头且省略了0的两位区号号码，补回区号的0
					if(number.startsWith("86") && number.length() == 9) {
						char c = number.charAt(2);
						if((c == '1' || c == '2') && !TextUtils.isEmpty(regionDatabase.getRegionName("0" + number.substring(2, 4)))) {
							number = "0" + number.substring(2);
						}
					}
					// 拆掉国家代码后补回区号的0
					if(splited && !number.startsWith("0")) {
						number = "0" + number;
					}
					int numberLength = number.length();
					boolean done = false;
					if(numberLength >= 6) {
						RegionEntry entry = regionDatabase.findRegionByPrefix(number);
						
						boolean starts = false;
						if(entry != null) {
							// A prefix match counts only if at least three digits remain after the
							// code, so 02112345678 with entry 021 leaves local part 12345678.
							// Without such a match, a 6- to 8-digit string is still taken as a
							// fixed line with no region.
							int left = numberLength - entry.getCode().length();
							if(left >= 3) {
								starts = true;
							}
						}
						
						boolean passed = false;
						if(starts) {
							number = number.substring(entry.getCode().length(), numberLength);
							passed = true;
						}else {
							passed = numberLength >= 6 && numberLength <= 8;
						}
						
						done = passed;
						if(done) {
							info.setType(2);
							info.setLocalNumber(number);
							if(starts) {
								info.setRegion(entry.getCode(), entry.getName());
							}
						}
					}
					if(done) {
						// 未匹配到区号且以01开头时，再尝试按特殊前缀号码解析
						if(TextUtils.isEmpty(info.getRegionCode()) && digits.startsWith("01")) {
							applyRegionMatch(info, "+" + digits);
						}
						return info;
					}
				}
				// If neither check matches, the info keeps category 0 and the local number taken
				// from the digits.
				if(!matchInternationalPrefix(info)) {
					matchRegionPrefix(info, info.getRawNumber());
				}
			}
		}
		return info;
	}
}
