/*
 * Pairs a query string with its result list in final fields. A null list becomes an empty list and
 * a null query becomes "", so neither getter returns null.
 */
package com.evrovan.sledog.framework.bigram;

import java.util.ArrayList;

public class ResultMatchObj {
	private final ArrayList<Object> mResults;
	private final String mQuery;
	
	public ResultMatchObj(ArrayList<Object> allResults, String query) {
		if (allResults!=null) {
			mResults = allResults;
		} else {
			mResults = new ArrayList<Object>(0);
		}
		mQuery = query==null ? "" : query;
	}

	public String getQuery() {
		return mQuery;
	}
		
	public ArrayList<Object> getResultMatchDatas() {
		return mResults;
	}

}
