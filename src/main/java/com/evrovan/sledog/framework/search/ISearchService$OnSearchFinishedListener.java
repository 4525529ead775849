/*
 * Callback through which a search hands back its result items, a status code, the search type and
 * the searched text.
 */
package com.evrovan.sledog.framework.search;

import java.util.ArrayList;

public interface ISearchService$OnSearchFinishedListener {

	public void notifySearchFinished(ArrayList<ResultItem> prompt,
			int resultCode, int searchType, String content);

}
