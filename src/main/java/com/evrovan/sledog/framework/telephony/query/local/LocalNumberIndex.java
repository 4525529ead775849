package com.evrovan.sledog.framework.telephony.query.local;

/** A local number file and the range of numbers (from..to, inclusive, in text order) it holds. */
class LocalNumberIndex {
	private final String mFrom;
	private final String mTo;
	private final String mFileName;

	LocalNumberIndex(String from, String to, String fileName) {
		mFrom = from;
		mTo = to;
		mFileName = fileName;
	}

	boolean isNumInFile(String num) {
		// Text order, not numeric: "139" lies within "1380".."1399". A null number is in no file.
		return num != null && num.compareTo(mFrom) >= 0 && num.compareTo(mTo) <= 0;
	}

	String getFileName() {
		return mFileName;
	}
}
