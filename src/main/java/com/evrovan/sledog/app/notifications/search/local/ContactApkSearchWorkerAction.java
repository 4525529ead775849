/*
 * Joins a contact search action and an app search action so that each step runs both and merges
 * their outputs into one ContactApkResultMatchObject. Initialising, deleting, typing and clearing
 * are each forwarded to both, contacts first.
 */
package com.evrovan.sledog.app.notifications.search.local;

import com.evrovan.sledog.framework.bigram.ContactInfoSearchWorkerAction;
import com.evrovan.sledog.framework.bigram.IContactSearchService;
import com.evrovan.sledog.framework.bigram.ISearchWorkerAction;
import com.evrovan.sledog.framework.bigram.ResultMatchObj;

public class ContactApkSearchWorkerAction implements ISearchWorkerAction{
	private ApkSearchWorkerAction mApkAction;
	private ContactInfoSearchWorkerAction mContactAction;
	public ContactApkSearchWorkerAction(IContactSearchService contactSearchSvc, ApkSearchService apkSearchSvc){
		mContactAction = new ContactInfoSearchWorkerAction(contactSearchSvc);
		mApkAction = new ApkSearchWorkerAction(apkSearchSvc);
	}
	@Override
	public void clearStackAction() {
		mContactAction.clearStackAction();
		mApkAction.clearStackAction();
	}

	@Override
	public ResultMatchObj delOneAction(boolean isSync, String orignalKey) {
		ResultMatchObj contact = mContactAction.delOneAction(isSync, orignalKey);
		ResultMatchObj apk = mApkAction.delOneAction(isSync, orignalKey);
		
		// Either part may return null. Its list is then passed as null, and the app side is turned
		// into an empty list by the result's constructor.
		return new ContactApkResultMatchObject(contact == null ? null : contact.getResultMatchDatas(), orignalKey, 
				apk == null ? null : apk.getResultMatchDatas());
	}

	@Override
	public ResultMatchObj getEmptyResult(String orignalKey) {
		return new ContactApkResultMatchObject(null, orignalKey, null);
	}

	@Override
	public boolean initAction() {
		// This short-circuits: the app worker is only created once contact initialisation
		// succeeds, and the result is false if either one is not ready.
		return mContactAction.initAction() && mApkAction.initAction();
	}

	@Override
	public ResultMatchObj progressAction(String newKey, String orignalKey) {
		// Both searches run one after the other on the same thread with the same key, so the
		// combined result waits for both.
		ResultMatchObj contact = mContactAction.progressAction(newKey, orignalKey);
		ResultMatchObj apk = mApkAction.progressAction(newKey, orignalKey);
		return new ContactApkResultMatchObject(contact == null ? null : contact.getResultMatchDatas(), orignalKey, 
				apk == null ? null : apk.getResultMatchDatas());
	}

}
