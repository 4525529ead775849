/*
 * Carries a title and an update tip for a number. The tip is returned as the number title, while
 * toString returns the title, so the two outputs differ unless both hold the same text.
 */
package com.evrovan.sledog.framework.telephony.number;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

public class ForceUpdateUsedNumber extends NumberBase {
	private String title;
	private String updateTip;
	
	public ForceUpdateUsedNumber(PhoneNumber phoneNumber) {
		super(phoneNumber);
	}

	@Override
	public String getNumberTitleInfo() {
		return updateTip;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateTip() {
		return updateTip;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdateTip(String updateTip) {
		this.updateTip = updateTip;
	}
	
	@Override
	public String toString() {
		return getTitle();
	}
}
