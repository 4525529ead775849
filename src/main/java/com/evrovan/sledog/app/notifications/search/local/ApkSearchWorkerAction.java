/*
 * Runs app-name searches for one search session through a lazily created ApkSearchWorker. It turns
 * typed keys and deletions into ResultMatchObj results.
 */
package com.evrovan.sledog.app.notifications.search.local;

import android.text.TextUtils;

import com.evrovan.sledog.framework.bigram.ISearchWorkerAction;
import com.evrovan.sledog.framework.bigram.ResultMatchObj;

import java.util.ArrayList;

public class ApkSearchWorkerAction implements ISearchWorkerAction {
	private ApkSearchWorker mApkSearchWorker;
	private ApkSearchService mApkSearchSvc;

	public ApkSearchWorkerAction(ApkSearchService apkSearchSvc) {
		mApkSearchSvc = apkSearchSvc;
	}

	public void clearStackAction() {
		if (mApkSearchWorker != null) {
			mApkSearchWorker.clearStack();
		}
	}

	/**
	 * Returns null instead of an empty result when no worker exists yet.
	 */
	public ResultMatchObj delOneAction(boolean isFast, String orignalKey) {
		ResultMatchObj result;
		if (mApkSearchWorker == null) {
			result = null;
		} else {
			final ArrayList<Object> retList = new ArrayList<Object>();
			retList.addAll(mApkSearchWorker.delOne(isFast));
			result = new ResultMatchObj(retList, orignalKey);
		}
		return result;
	}

	public ResultMatchObj getEmptyResult(String orignalKey) {
		return new ResultMatchObj(null, orignalKey);
	}

	/**
	 * The worker is created on first use and kept afterwards. While the service cannot give one,
	 * this returns false, and the next call tries again.
	 */
	public boolean initAction() {
		if (mApkSearchWorker == null) {
			mApkSearchWorker = mApkSearchSvc.createNewApkSearchWorker();
		}
		return mApkSearchWorker == null ? false : true;
	}

	public ResultMatchObj progressAction(String newKey, String orignalKey) {
		ResultMatchObj result;
		// An empty key or a missing worker gives null, not an empty result.
		if (TextUtils.isEmpty(newKey) || mApkSearchWorker == null) {
			result = null;
		} else {
			final ArrayList<Object> retList = new ArrayList<Object>();

			int len = newKey.length();
			// Characters are fed one at a time, and only the last query asks for results. For the
			// key "abc", 'a' and 'b' are queried with false, then 'c' with true, and only that
			// last list is returned.
			for (int char_ori = 0; char_ori < len - 1; char_ori++) {
				mApkSearchWorker.query(newKey.charAt(char_ori),
						false);
			}
			retList.addAll(mApkSearchWorker
					.query(newKey.charAt(len - 1), true));

			result = new ResultMatchObj(retList, orignalKey);
		}
		return result;
	}

}
