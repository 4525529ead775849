/*
 * Maps a classify code to a category label, and stores each result in lastType so that code 12 can
 * repeat it. Code 6 gets category scores from KeywordHelper over three forms of the body, adds 50
 * to the unhealthy score when symbols are dense, and labels the top-scoring key, with ties settled
 * by proiMap. A sender in the number list loaded at initialization, matched exactly or by a
 * starred prefix, overrides that label with CATE_DEFAULT. Number lookups return false when
 * checkInit fails.
 */
package com.evrovan.sledog.framework.message.block;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.message.block.keyword.KeywordHelper;
import com.evrovan.sledog.framework.service.ServiceBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ClassifyService extends ServiceBase {

	public final static String CATE_ESTATE = "房产促销";

	public final static String CATE_FINANCIAL = "理财促销";

	public final static String CATE_DEFAULT = "垃圾";
	public final static String CATE_ADVI = "广告促销";

	public final static String CATE_FRAUD = "诈骗";

	public final static String CATE_UNHEALTH = "不良信息";

	private final static String CLASSIFY_NUMBER = "classify_number.data";

	private final static int KEY_CATE_ESTATE = 1;
	private final static int KEY_CATE_FINANCIAL = 2;
	private final static int KEY_CATE_GENERAL = 0;
	private final static int KEY_CATE_SEREVICE = 4;
	private final static int KEY_CATE_SALES = 3;
	private final static int KEY_CATE_UNHEALTH = 5;
	/**
	 * Tie-break rank per category key, where the lower value wins in maxCate; sales and service
	 * share rank 3.
	 */
	static SparseIntArray proiMap = new SparseIntArray();
	static {
		proiMap.put(KEY_CATE_ESTATE, 0);
		proiMap.put(KEY_CATE_FINANCIAL, 1);
		proiMap.put(KEY_CATE_UNHEALTH, 2);
		proiMap.put(KEY_CATE_SALES, 3);
		proiMap.put(KEY_CATE_SEREVICE, 3);
	}

	private String lastType = CATE_DEFAULT;

	/**
	 * Length bounds of the loaded entries; they start inverted, so the first entry sets both, and
	 * with nothing loaded no prefix can match.
	 */
	private static int MAX_NUMBER_LENGTH = 0;
	private static int MIN_NUMBER_LENGTH = 100;
	private HashMap<String, ClassifyNumberItem> classMap = new HashMap<String, ClassifyNumberItem>();

	/**
	 * Returns the nonzero key with the highest score, or 0 if there is no nonzero key; a zero
	 * score can still win when none is higher. Example: {1:30, 3:30, 5:20} takes 1, ties with 3
	 * where maxCate keeps 1, skips 5 and returns 1.
	 */
	private final int getCategory(SparseIntArray sparseArray) {
		int key = 0;
		int keyArray = 0;
		int tempValue = 0;
		int maxValue = 0;
		int mapSize = sparseArray.size();
		for (int i = 0; i < mapSize; i++) {
			key = sparseArray.keyAt(i);
			if (key != 0) {
				tempValue = sparseArray.get(key);
				if (tempValue >= maxValue) {
					if (tempValue == maxValue && keyArray != 0) {
						keyArray = maxCate(keyArray, key);
					} else {
						keyArray = key;
					}
					maxValue = tempValue;
				}
			}

		}
		return keyArray;
	}

	private void init() throws IOException {
		Context context = SledogSystem.getCurrent().getAppContext();
		InputStream iStream = context.getAssets().open(CLASSIFY_NUMBER);
		ZipFileReader fileReader = new ZipFileReader(new CryptoFileReader(
				new PlainFileReader()));
		String classStr = fileReader.readUTF8String(iStream);
		if (!TextUtils.isEmpty(classStr)) {
			// Lines are split on CRLF only; a trailing '*' marks a prefix entry and is dropped
			// before the length is measured. A repeated entry replaces the earlier one.
			for (String line : classStr.split("\r\n")) {
				if (TextUtils.isEmpty(line)) {
					continue;
				}
				ClassifyNumberItem item = new ClassifyNumberItem();
				if (line.endsWith("*")) {
					line = line.substring(0, line.length() - 1);
					item.isPre = true;
				} else {
					item.isPre = false;
				}
				int len = line.length();
				if (len > MAX_NUMBER_LENGTH) {
					MAX_NUMBER_LENGTH = len;
				}
				if (len < MIN_NUMBER_LENGTH) {
					MIN_NUMBER_LENGTH = len;
				}
				classMap.put(line, item);
			}
		}
	}

	private boolean isClassNumber(String number) {
		if (TextUtils.isEmpty(number)) {
			return false;
		}
		synchronized (this) {
			if (!checkInit()) {
				return false;
			} else {
				ClassifyNumberItem item = classMap.get(number);
				return item != null ? true : isPreMatch(number);
			}
		}
	}

	private boolean isPreMatch(String number) {
		final int len = number.length();
		// A number longer than the longest entry is tried from the longest stored length down.
		if (len < MIN_NUMBER_LENGTH) {
			return false;
		}

		// Tries the longest prefix first and accepts starred entries only: a starred "12345"
		// matches "1234567", but an unstarred one does not.
		for (int i = Math.min(len, MAX_NUMBER_LENGTH); i >= MIN_NUMBER_LENGTH; i--) {
			String matchNumber = number.substring(0, i);
			ClassifyNumberItem item = classMap.get(matchNumber);
			if (item != null) {
				if (item.isPre) {
					return true;
				}
			}
		}
		return false;
	}

	private String keyWordClassfiy(String number, String body) {
		String foematBody = KeywordHelper.formateBody(body);

		String classType = CATE_DEFAULT;

		SparseIntArray cateMap = KeywordHelper.getCateMap(new String[] {
				foematBody, body, KeywordHelper.elimitPunctuation(body) }, true);

		// Computed in doubles, so an empty body does not throw; e.g. 10 of 25 characters removed
		// gives 0.4 and adds 50.
		final double specialSymbolPer = ((double) (body.length() - foematBody
				.length())) / ((double) body.length());
		if (specialSymbolPer >= 0.3) {
			cateMap.put(KEY_CATE_UNHEALTH, cateMap.get(KEY_CATE_UNHEALTH) + 50);
		}

		switch (getCategory(cateMap)) {
		case KEY_CATE_ESTATE:
			classType = CATE_ESTATE;
			break;
		case KEY_CATE_FINANCIAL:
			classType = CATE_FINANCIAL;
			break;
		case KEY_CATE_GENERAL:
			classType = CATE_ADVI;
			break;
		case KEY_CATE_SEREVICE:
		case KEY_CATE_SALES:
			classType = CATE_ADVI;
			break;
		case KEY_CATE_UNHEALTH:
			// Winning alone is not enough: 60 from keywords plus the 50 bonus gives 110 and
			// CATE_UNHEALTH, while 60 alone gives CATE_ADVI.
			classType = (cateMap.get(KEY_CATE_UNHEALTH) >= 100) ? CATE_UNHEALTH
					: CATE_ADVI;

		}
		if (isClassNumber(number)) {
			classType = CATE_DEFAULT;
		}
		return classType;
	}

	// 取优先级高的信息类别
	private int maxCate(int left, int right) {
		if (proiMap.get(left) > proiMap.get(right)) {
			return right;
		}
		return left;
	}

	public String doClassfiy(String number, String body, int classify) {
		String classType = CATE_DEFAULT;
		switch (classify) {
		case 6:
			classType = keyWordClassfiy(number, body);
			break;
		case 12:
			classType = lastType;
			break;
		case 13:
			classType = CATE_DEFAULT;
			break;
		case 16:
			classType = CATE_FRAUD;
			break;
		default:
			classType = CATE_DEFAULT;
			break;
		}
		lastType = classType;
		return classType;
	}

	@Override
	public void onClearInitedState() {
		classMap.clear();
	}

	@Override
	public void onInitialize() throws IOException {
		// An IOException from the asset propagates to the caller.
		init();
	}
}
