/*
 * Turns raw native match results into per-contact records: a name match carries hit positions, and
 * a number match carries which phone number hit. Both factories find the contact by position in
 * the contact list, so that list must keep the order the native database was built in.
 */
package com.evrovan.sledog.framework.bigram;

import com.evrovan.sledog.framework.telephony.region.ContactInfo;

import java.util.ArrayList;

public class ContactMatchData {
	public static final int MATCHTYPE_NAME = 1;
	public static final int MATCHTYPE_NUMBER = 2;

	private ContactInfo mContactInfo;
	private int[] mHitIndex;
	private int[] mHitLength;
	private int mNameMatchNumberIndex;

	private int mMatchType;
	private int mNumberIndex;

	private ContactMatchData(ContactInfo contactInfo, int matchType) {
		mContactInfo = contactInfo;
		mMatchType = matchType;
	}

	/**
	 * Emits one record per phone number of the contact. All records share the same hit arrays and
	 * differ only in number index. A contact with no numbers yields an empty list.
	 */
	public static ArrayList<ContactMatchData> createNameMatchData(NameMatchData nameMatchData, ArrayList<ContactInfo> syncInfos) {
		ArrayList<ContactMatchData> matchData = new ArrayList<ContactMatchData>();
		ContactInfo contanctInfo = syncInfos.get(nameMatchData.getContactId());
		for (int i = 0; i < contanctInfo.getNumbers().size(); i++) {
			ContactMatchData contactData = new ContactMatchData(contanctInfo, MATCHTYPE_NAME);
			contactData.mHitIndex = nameMatchData.getHitIndex();
			contactData.mHitLength = nameMatchData.getHitLength();
			contactData.mNameMatchNumberIndex = i;
			matchData.add(contactData);
		}

		return matchData;
	}

	public static ContactMatchData createNumberMatchData(int index, ArrayList<ContactInfo> syncInfos) {
		// The packed index holds the contact position above the low byte and the number position
		// in it: 0x0302 gives contact 3, number 2.
		int nameIndex = index >> 8;
		ContactInfo contanctInfo = syncInfos.get(nameIndex);

		ContactMatchData contactData = new ContactMatchData(contanctInfo, MATCHTYPE_NUMBER);
		contactData.setNumberIndex(index & 0xFF);
		return contactData;
	}

	private void setNumberIndex(int index) {
		mNumberIndex = index;
	}

	public ContactInfo getContactInfo() {
		return mContactInfo;
	}

	public int getMatchType() {
		return mMatchType;
	}

	public int[] getNameMatchHitIndex() {
		return mHitIndex;
	}

	public int[] getNameMatchHitLength() {
		return mHitLength;
	}

	public int getNameMatchedNumberIndex() {
		return mNameMatchNumberIndex;
	}

	public int getNumberMatchIndex() {
		return mNumberIndex;
	}

	public String toString() {
		return mContactInfo.getName();
	}
}
