package com.evrovan.sledog.framework.telephony.query.local;

/** One line of a local number file: the number, how often it was marked and the tag's id. */
class LocalNumberBase$LocalNumberInfo {
	final String number;
	/**
	 * Kept as text as read from the file; not parsed here.
	 */
	final String count;
	final String tag;

	LocalNumberBase$LocalNumberInfo(String number, String count, String tag) {
		this.number = number;
		this.count = count;
		this.tag = tag;
	}
}
