/*
 * Binds a search manager to a ContactInfoSearchWorkerAction, so each query searches names and
 * numbers together on the query thread.
 */
package com.evrovan.sledog.framework.bigram;

/**
 * 
 *         联系人搜索
 */
public class ContactSearchManager extends GeneralSearchManager {
    public ContactSearchManager(OnQueryFinished queryFinished, 
            IContactSearchService service) {
        super(queryFinished, new ContactInfoSearchWorkerAction(service));
    }
}
