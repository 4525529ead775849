/*
 * A search manager whose actions search contacts and installed apps together for each key.
 */
package com.evrovan.sledog.app.notifications.search.local;

import com.evrovan.sledog.framework.bigram.GeneralSearchManager;
import com.evrovan.sledog.framework.bigram.IContactSearchService;
import com.evrovan.sledog.framework.bigram.OnQueryFinished;

public class ContactApkSearchManager extends GeneralSearchManager{

	public ContactApkSearchManager(OnQueryFinished callback, IContactSearchService  contactSearchSvc, ApkSearchService apkSearchSvc) {
		// The callback and the combined action are handed to the shared manager, which drives the
		// search.
		super(callback, new ContactApkSearchWorkerAction(contactSearchSvc, apkSearchSvc));
	}

}
