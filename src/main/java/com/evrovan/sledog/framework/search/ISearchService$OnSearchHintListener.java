/*
 * Callback receiving the suggestion list fetched for a typed word, alongside that word.
 */
package com.evrovan.sledog.framework.search;

import java.util.ArrayList;

public interface ISearchService$OnSearchHintListener {

	public void notifyGetHint(String originWord, ArrayList<String> hint);

}
