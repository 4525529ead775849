package com.evrovan.sledog.framework.message.block.keyword;

/** A spam keyword of the shipped list: the word, its category and its weight. */
public class DefaultKeyword {
	private final String mWord;
	private final int mCategory;
	private final int mWeight;

	public DefaultKeyword(String word, String category, String weight) {
		// Stored lower-cased, so "Loan" and "loan" become the same word.
		mWord = word.toLowerCase();
		mCategory = toInt(category);
		mWeight = toInt(weight);
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			// A blank or non-numeric value becomes 0 instead of an error.
			return 0;
		}
	}

	public String getWord() {
		return mWord;
	}

	public int getCategory() {
		return mCategory;
	}

	public int getWeight() {
		return mWeight;
	}
}
