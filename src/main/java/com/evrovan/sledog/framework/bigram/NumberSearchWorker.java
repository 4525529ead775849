/*
 * Turns typed digits into contact number matches, keeping the typed text in a StringBuilder
 * alongside a native stack. For the first four digits, each key press or deletion goes to
 * ContactNative, and the indexes it returns become ContactMatchData over the shared contact list.
 * The four-digit result is kept in currentNumberMatch. Later digits never reach native code and
 * are answered by substring checks on that kept list, so the native stack never holds more than
 * four digits.
 */
package com.evrovan.sledog.framework.bigram;

import android.util.Log;

import com.evrovan.sledog.framework.telephony.region.ContactInfo;

import java.util.ArrayList;

public class NumberSearchWorker{
	
	private StringBuilder query; 
	private final int mNumberStackPtr;

	private NumberSearchDB mNumberDB;
	private ArrayList<ContactMatchData> currentNumberMatch;
	
	private ArrayList<ContactInfo> mContactInfos;
	
	public NumberSearchWorker(int numberStackPtr, NumberSearchDB numberDb, ArrayList<ContactInfo> infos){
		mNumberStackPtr = numberStackPtr;
		mNumberDB = numberDb;
		
		query = new StringBuilder();
		currentNumberMatch = new ArrayList<ContactMatchData>();
		
		mContactInfos = infos;
	}
	
	// Queries longer than four digits are filtered from the cached four-digit match
	private ArrayList<ContactMatchData> createNumberMatchFromCache()
	{
		ArrayList<ContactMatchData> matchData = new ArrayList<ContactMatchData>();
		if(query.length() > 4)
		{
			for(ContactMatchData data : currentNumberMatch)
			{
				String number = data.getContactInfo().getNumbers().get(
									data.getNumberMatchIndex());
				if(number.contains(query))
				{
					matchData.add(data);
				}
			}
		}
		else if(query.length() == 4)
		{
			// At exactly four digits the cached list itself is returned, not a copy, so a caller
			// that changes it changes later filtering.
			matchData = currentNumberMatch;
		}
		return matchData;
	}
	private ArrayList<ContactMatchData> createNumberMatchFromIndex(int[] indexes)
	{
		ArrayList<ContactMatchData> matchData = new ArrayList<ContactMatchData>();
		if(indexes != null && indexes.length > 0)
		{
			for(int i : indexes)
			{
				matchData.add(ContactMatchData.createNumberMatchData(i,mContactInfos));
			}
		}
		return matchData;
	}

	public void clearStack(){
		// Text and native stack are reset together so both stay at the same depth.
		query.setLength(0);
		ContactNative
		.wrap_clear_number_stack(mNumberStackPtr);
	}
	
	public ArrayList<ContactMatchData>  delOne(boolean useZH){
		// Stays null when the query is already empty, so callers get null rather than an empty
		// list.
		ArrayList<ContactMatchData> matchData = null;
		if (query.length() > 0) {
			query.setLength(query.length()-1);
			// A query still four or more digits long after the deletion was never pushed past four
			// on the native stack, so only the cache is refiltered; shorter queries pop the native
			// stack instead.
			if(query.length() >= 4)
			{
				matchData = createNumberMatchFromCache();
			}
			else
			{
				int[] indexes = ContactNative.
						wrap_delone_number(mNumberStackPtr, useZH);
				matchData = createNumberMatchFromIndex(indexes);
			}
		}
		return matchData;
	}
	@Override
	protected void finalize() throws Throwable {
		Log.i("DIAL", "finalize NumberSearchWorker");	
		ContactNative.wrap_destroy_number_stack(mNumberStackPtr);
		mNumberDB = null;
		super.finalize();
	}

	NumberSearchDB getNumberSearchDB() {
		return mNumberDB;
	}
	
	public ArrayList<ContactMatchData> query(char ch, boolean useZH) {
		query.append(ch);
		boolean usezh = useZH;
		ArrayList<ContactMatchData> matchData = new ArrayList<ContactMatchData>();
		if(query.length() <= 4)
		{
			if (query.length() == 4) {
				// The fourth digit always queries with useZH on, whatever the caller passed, and
				// that result is what longer queries filter.
				usezh = useZH = true;
			}
			int[] indexes = ContactNative.wrap_query_number(mNumberStackPtr,
					ch, usezh);
			matchData = createNumberMatchFromIndex(indexes);
			if(query.length() == 4)
			{
				currentNumberMatch = matchData;
			}
		}
		else
		{
			matchData = createNumberMatchFromCache();
		}


		return matchData;
	
	}
}
