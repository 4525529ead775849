/*
 * A bigram search worker over the app label database that turns the raw name matches from the
 * shared worker logic into ApkMatchData objects tied to their apps.
 */
package com.evrovan.sledog.app.notifications.search.local;

import android.content.pm.ResolveInfo;

import com.evrovan.sledog.framework.bigram.AbstractBigramSearchWorker;
import com.evrovan.sledog.framework.bigram.BigramSearchDB;
import com.evrovan.sledog.framework.bigram.NameMatchData;

import java.util.ArrayList;
import java.util.List;

public class ApkSearchWorker extends AbstractBigramSearchWorker{
	private List<ResolveInfo> mApkInfos;
	
	public ApkSearchWorker(int stackPtr, BigramSearchDB db, List<ResolveInfo> apkInfos){
		super(stackPtr, db);
		mApkInfos = apkInfos;
	}

	@Override
	protected ArrayList<Object> convertMatchedList(Object[] from) {
		ArrayList<Object> result = new ArrayList<Object>();
		if(from != null){
			for(Object obj : from){
				ApkMatchData apkMatchData = ApkMatchData.createNameMatchData((NameMatchData)obj, mApkInfos);
				result.add(apkMatchData);
			}
			return result;
		}else{
			return result;
		}
	}
}
