/*
 * Pairs one launchable app from the app list with the hit positions and lengths that the bigram
 * name matcher found in that app's label, so search results can show the app and mark the matched
 * parts of its name.
 */
package com.evrovan.sledog.app.notifications.search.local;

import android.content.pm.ResolveInfo;

import com.evrovan.sledog.framework.bigram.NameMatchData;

import java.util.List;

public class ApkMatchData{
	private int[] mHitIndex;
	private int[] mHitLength;
	private ResolveInfo mApkInfo;
	
	private ApkMatchData(ResolveInfo apkInfo){
		this.mApkInfo = apkInfo;
	}
	
	/**
	 * The match's contact id is used as an index into apkInfos, so the list must be in the same
	 * order as the labels the bigram DB was built from; an id outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public static ApkMatchData createNameMatchData(NameMatchData namematchdata, List<ResolveInfo> apkInfos){
		int contactid = namematchdata.getContactId();
		ResolveInfo apkInfo = apkInfos.get(contactid);
		ApkMatchData matchdata = new ApkMatchData(apkInfo);
		matchdata.mHitIndex  = namematchdata.getHitIndex();
		matchdata.mHitLength = namematchdata.getHitLength();
		return matchdata;
	}
	
	public ResolveInfo getApkInfo(){
		return this.mApkInfo;
	}
	
	public int[] getNameMatchHitIndex(){
		return this.mHitIndex;
	}
	
	public int[] getNameMatchHitLength(){
		return this.mHitLength;
	}
	
	@Override
	public String toString(){
		return mApkInfo.activityInfo.packageName;
	}

}
