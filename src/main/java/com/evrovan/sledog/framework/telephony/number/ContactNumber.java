package com.evrovan.sledog.framework.telephony.number;

import android.graphics.Bitmap;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

/** A number found in the contacts: the contact's name and photo. */
public class ContactNumber extends NumberBase {
	private String mName;
	private Bitmap mAvatar;

	public ContactNumber(PhoneNumber phoneNumber) {
		super(phoneNumber);
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public Bitmap getAvatar() {
		return mAvatar;
	}

	public void setAvatar(Bitmap avatar) {
		mAvatar = avatar;
	}

	@Override
	public String getNumberTitleInfo() {
		// Never null: a contact with no name shows as the empty string.
		return mName == null ? "" : mName;
	}

	@Override
	public String toString() {
		// Same text as the name, so the number prints as the contact.
		return getNumberTitleInfo();
	}
}
