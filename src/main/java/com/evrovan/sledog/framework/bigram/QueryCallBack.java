/*
 * Turns each new query string into incremental stack operations on the worker action. It compares
 * the new query with the previous one, pops characters past their common point, then pushes the
 * differing tail. lastQuery and currentQuery carry this state from one call to the next.
 */
package com.evrovan.sledog.framework.bigram;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

class QueryCallBack implements Handler.Callback {
	final QueryThread queryThread;
	private String currentQuery;
	private String lastQuery;

	QueryCallBack(final QueryThread queryThread) {
		this.queryThread = queryThread;
		lastQuery = "";
		currentQuery = "";
	}

	private void clearStackAction() {
		this.queryThread.mWorkerAction.clearStackAction();
	}

	private ResultMatchObj delOneAction(final boolean isLastQueied) {
		return this.queryThread.mWorkerAction.delOneAction(isLastQueied, currentQuery);
	}

	private ResultMatchObj doQuery() {
		ResultMatchObj result = null;
		// An empty query clears both stacks instead of popping characters one by one.
		if (TextUtils.isEmpty(currentQuery)) {
			clearStackAction();
		} else {
			result = queryString();
		}

		if (null == result) {
			result = this.queryThread.mWorkerAction.getEmptyResult(currentQuery);
		}
		return result;
	}

	private ResultMatchObj progress(String currentQuery) {
		if (TextUtils.isEmpty(currentQuery)) {
			return null;
		}

		return progressAction(currentQuery);
	}

	private ResultMatchObj progressAction(String currentQuery) {
		return this.queryThread.mWorkerAction.progressAction(currentQuery, this.currentQuery);
	}

	private ResultMatchObj queryString() {

		// filter unchanged part
		int common = GeneralSearchManager.queryStartPoint(this.lastQuery, this.currentQuery);
		String filtedQuery = currentQuery.substring(common);
		// Counts the old characters past the common point. From "abc" to "abx", common is 2 and
		// filtedQuery is "x", so one character is popped before 'x' is pushed.
		int regress = lastQuery.length() - common;

		ResultMatchObj ret = null;
		if (!TextUtils.isEmpty(filtedQuery)) {
			regress(regress, false);
			ret = progress(filtedQuery);
		} else {
			ret = regress(regress, true);
		}
		return ret;
	}

	private ResultMatchObj regress(final int regress, final boolean isLastQueied) {
		if (regress != 0) {
			// Pops regress minus one characters with false, then the last one with the caller's
			// flag, so only the final pop returns a result.
			for (int i = 1; i < regress; i++) {
				delOneAction(false);
			}

			return delOneAction(isLastQueied);
		}
		return null;
	}

	public boolean handleMessage(Message msg) {
		ResultMatchObj result = null;
		switch (msg.what) {
		// This value matches QueryThread.QUERY. Any other message still reaches updateUi, with a
		// null result.
		case 1:
			result = queryInternal((String) msg.obj);
			break;
		}
		this.queryThread.updateUi(result);
		return true;
	}

	public ResultMatchObj queryInternal(String query) {
		ResultMatchObj result = null;

		// initAction runs on every query, retrying worker creation until it succeeds.
		if (!queryThread.checkInit()) {
			Log.e("contact search", "query thread init failed");
			result = this.queryThread.mWorkerAction.getEmptyResult(query);
		} else {
			lastQuery = currentQuery;
			currentQuery = query == null ? "" : query;
			result = doQuery();
		}

		return result;
	}

}
