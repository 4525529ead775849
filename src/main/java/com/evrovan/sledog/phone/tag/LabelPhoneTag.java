/*
 * A tag on a number that holds one label, fixed at construction, which is also its string form.
 */
package com.evrovan.sledog.phone.tag;

import com.evrovan.sledog.phone.NumberInfo;

public final class LabelPhoneTag extends PhoneTag{
	private String label;
	public LabelPhoneTag(NumberInfo number, String label) {
		super(number);
		this.label = label;
	}
	public final String getLabel() {
		return label;
	}
	public final String toString() {
		return label;
	}
}
