/*
 * Runs each search step on a contact-name worker and a number worker side by side, creating both
 * lazily from the search service. initAction must succeed first; until both workers exist,
 * delOneAction and progressAction return null. Each push or pop goes to both workers in turn.
 * Their converted match lists are joined into one ResultMatchObj, name matches first, tagged with
 * the current query.
 */
package com.evrovan.sledog.framework.bigram;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 
 *         联系人搜索的实现
 */
public class ContactInfoSearchWorkerAction implements ISearchWorkerAction {

    private ContactSearchWorker mContactSearchWorker = null;
    private NumberSearchWorker mNumberSearchWorker = null;
    private IContactSearchService mContactSvc;

    public ContactInfoSearchWorkerAction(IContactSearchService searchService) {
        mContactSvc = searchService;
    }

    @Override
    public void clearStackAction() {
        if (null != mContactSearchWorker) {
            mContactSearchWorker.clearStack();
        }

        if (null != mNumberSearchWorker) {
            mNumberSearchWorker.clearStack();
        }
    }

    @Override
    public ResultMatchObj delOneAction(final boolean isLastQueied, final String currentQuery) {
        ResultMatchObj result = null;
        if (null != mContactSearchWorker && null != mNumberSearchWorker) {
            ArrayList<Object> matches = new ArrayList<Object>();
            ArrayList<?> contactMatches = mContactSearchWorker
                    .delOne(isLastQueied);
            matches.addAll(contactMatches);
            ArrayList<?> numberMatches = mNumberSearchWorker
                    .delOne(isLastQueied);
            matches.addAll(numberMatches);
            result = new ResultMatchObj(matches, currentQuery);
        }
        return result;
    }

    @Override
    public ResultMatchObj getEmptyResult(String currentQuery) {
        // A null match list stands for no hits; QueryCallBack falls back to this whenever a query
        // step produced no result.
        return new ResultMatchObj(null, currentQuery);
    }

    @Override
    public boolean initAction() {
        boolean checked = true;
        if (null == mContactSearchWorker) {
            mContactSearchWorker = mContactSvc.createNewContactSearchWorker();
        }

        if (null == mNumberSearchWorker) {
            mNumberSearchWorker = mContactSvc.createNewNumberSearchWorker();
        }
        // Fails if either worker is still null. A worker that was created stays cached, so a later
        // call only retries the one that is missing.
        if (null == mContactSearchWorker || mNumberSearchWorker == null) {
            checked = false;
        }
        return checked;
    }

    @Override
    public ResultMatchObj progressAction(final String filtedQuery,
            final String currentQuery) {
        ResultMatchObj result = null;
        if (!TextUtils.isEmpty(filtedQuery) && null != mContactSearchWorker
                && null != mNumberSearchWorker) {
            ArrayList<Object> matches = new ArrayList<Object>();
            // Every character except the last is pushed with isLast false and its result is
            // discarded; only the final push, with true, yields matches. For "abc" it pushes 'a'
            // and 'b', then queries 'c'.
            for (int i = 0; i < filtedQuery.length() - 1; i++) {
                char queryChar = filtedQuery.charAt(i);
                mContactSearchWorker.query(queryChar, false);
                mNumberSearchWorker.query(queryChar, false);
            }
            char queried = filtedQuery.charAt(filtedQuery.length() - 1);
            ArrayList<?> contactMatches = mContactSearchWorker.query(
                    queried, true);
            matches.addAll(contactMatches);
            ArrayList<?> numberMatches = mNumberSearchWorker.query(
                    queried, true);
            matches.addAll(numberMatches);
            result = new ResultMatchObj(matches, currentQuery);
        }
        return result;
    }
}
