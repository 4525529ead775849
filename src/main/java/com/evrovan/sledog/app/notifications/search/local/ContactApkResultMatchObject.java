/*
 * A search result that carries contact matches in the base result and app matches alongside them.
 */
package com.evrovan.sledog.app.notifications.search.local;

import com.evrovan.sledog.framework.bigram.ResultMatchObj;

import java.util.ArrayList;

public class ContactApkResultMatchObject extends ResultMatchObj{

	private ArrayList<Object> mApkMatch;
	public ContactApkResultMatchObject(ArrayList<Object> matchList, String orignalKey, ArrayList<Object> apkMatch){
		super(matchList, orignalKey);
		// A null app list becomes an empty one, so getApkMatch never returns null. The contact
		// list goes to the base class unchanged.
		mApkMatch = (apkMatch == null ? new ArrayList<Object>(0) : apkMatch);
	}
	public ArrayList<Object> getApkMatch(){
		return mApkMatch;
	}
	public ArrayList<Object> getContactMatch(){
		return super.getResultMatchDatas();
	}
	
}
