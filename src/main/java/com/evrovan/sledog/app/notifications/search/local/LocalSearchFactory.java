/*
 * Builds a combined contact and app search using the system's contact search service and the
 * shared app search service.
 */
package com.evrovan.sledog.app.notifications.search.local;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.bigram.IContactSearchService;
import com.evrovan.sledog.framework.bigram.OnQueryFinished;

public class LocalSearchFactory {
	public static ContactApkSearchManager newLocalSearch(OnQueryFinished callback){
		// Each call creates a new manager and actions, but all of them share the single
		// ApkSearchService instance.
		return new ContactApkSearchManager(callback, SledogSystem.getCurrent().getService(IContactSearchService.class), ApkSearchService.getInst());
	}
}
