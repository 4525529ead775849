/*
 * A tag on a number that carries tag text and how many people applied it.
 */
package com.evrovan.sledog.phone.tag;

import com.evrovan.sledog.phone.NumberInfo;

public final class CountPhoneTag extends PhoneTag {
	private String tag;
	private int count;
	private boolean flag = false;
	public CountPhoneTag(NumberInfo info) {
		super(info);
	}
	public final void setTag(String tag) {
		this.tag = tag;
	}
	public final void setCount(int count) {
		this.count = count;
	}
	public final int getCount() {
		return count;
	}
	public final String getTag() {
		return tag;
	}
	public final String toString() {
		// A positive count gives a sentence, so count 3 and tag X give 3人标记为X. A zero or negative
		// count shows only the tag text.
		return count > 0 ? String.format("%d人标记为%s", count, tag) : tag;
	}
}
