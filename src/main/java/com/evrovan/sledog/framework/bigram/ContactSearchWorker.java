package com.evrovan.sledog.framework.bigram;

import com.evrovan.sledog.framework.telephony.region.ContactInfo;

import java.util.ArrayList;

public class ContactSearchWorker extends AbstractBigramSearchWorker {

	private ArrayList<ContactInfo> mContactInfos;

	public ContactSearchWorker(int bigramStackPtr, BigramSearchDB db, ArrayList<ContactInfo> infos) {
		super(bigramStackPtr, db);
		mContactInfos = infos;
	}

	@Override
	protected ArrayList<Object> convertMatchedList(Object[] matchedIndex) {
		ArrayList<Object> nameMatchedList = new ArrayList<Object>();
		if (null != matchedIndex) {
			for (Object matchObj : matchedIndex) {
				ArrayList<ContactMatchData> matchData = ContactMatchData.createNameMatchData((NameMatchData) matchObj, mContactInfos);
				nameMatchedList.addAll(matchData);
			}
		}
		return nameMatchedList;
	}
}
