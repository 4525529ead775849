/*
 * Supplies fresh name and number search workers, and a search manager bound to this service.
 */
package com.evrovan.sledog.framework.bigram;

/**
 * 
 *         联系人搜索接口
 */
public interface IContactSearchService {

    ContactSearchWorker createNewContactSearchWorker();

    NumberSearchWorker createNewNumberSearchWorker();

    ContactSearchManager createContactSearchManager(OnQueryFinished queryFinished);

}
