/*
 * Callback interface that takes a ResultMatchObj, which pairs a query string with its results.
 */
package com.evrovan.sledog.framework.bigram;

public interface OnQueryFinished {
	void onQueryFinished(ResultMatchObj data);
}
