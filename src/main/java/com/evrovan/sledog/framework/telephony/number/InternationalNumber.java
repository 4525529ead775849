/*
 * Carries a country, a tip and a redirect flag for a number, each set after construction, and
 * toString returns the country. getNumberTitleInfo is not overridden, so it returns the base
 * class's empty string.
 */
package com.evrovan.sledog.framework.telephony.number;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

public class InternationalNumber extends NumberBase {
	private String country;
	private String tip;
	private boolean isRedirect = false;

	public InternationalNumber(PhoneNumber phoneNumber) {
		super(phoneNumber);
	}

	public String getCountry() {
		return country;
	}

	public String getTip() {
		return tip;
	}

	public boolean isRedirect() {
		return isRedirect;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setRedirect(boolean isRedirect) {
		this.isRedirect = isRedirect;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	@Override
	public String toString() {
		return getCountry();
	}

}
