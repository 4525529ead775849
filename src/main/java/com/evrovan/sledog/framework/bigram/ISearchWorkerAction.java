/*
 * Steps the query thread drives: initialize the workers, push or pop query characters, clear the
 * stacks, or build an empty result.
 */
package com.evrovan.sledog.framework.bigram;

/**
 * 
 *         搜索Worker接口
 */
public interface ISearchWorkerAction {
    boolean initAction();

    ResultMatchObj delOneAction(final boolean isLastQueied,
            final String currentQuery);

    ResultMatchObj progressAction(final String filtedQuery,
            final String currentQuery);

    ResultMatchObj getEmptyResult(String currentQuery);

    void clearStackAction();

 
}
