/*
 * Fetches search hints for a prefix and city in the background through the owning SearchService's
 * SearchHint. On completion it hands a non-empty result to the listener. The listener is then
 * cleared, so it is notified at most once and not kept alive by the task.
 */
package com.evrovan.sledog.framework.search.navigation;

import com.evrovan.sledog.core.threading.BackgroundTask;
import com.evrovan.sledog.framework.search.ISearchService$OnSearchHintListener;

import java.util.ArrayList;

class SearchService$SearchHintTask
extends BackgroundTask<ArrayList<String>> {

  final SearchService searchService;
  private String hintStr = null;
  private String place = null;
  private ISearchService$OnSearchHintListener searchHintHandler = null;

  public SearchService$SearchHintTask(SearchService service, String hintPrefix, String city,
      ISearchService$OnSearchHintListener searchHintListener) {
    searchService = service;
    hintStr = hintPrefix;
    place = city;
    searchHintHandler = searchHintListener;
  }

  @Override
  protected ArrayList<String> doWork() {
    ArrayList<String> searchHintResult = searchService.mSearchHint
        .getHint(hintStr, place);
    // A cancel that arrives while getHint runs discards the result, so onCompletion returns
    // without notifying.
    if (isCancelled()) {
      searchHintResult = null;
    }
    return searchHintResult;
  }

  @Override
  protected void onCompletion(ArrayList<String> result, Throwable error,
      boolean cancelled) {
    try {
      if (cancelled || (result == null) || result.isEmpty()) {
        return;
      }
      if (searchHintHandler != null) {
        searchHintHandler.notifyGetHint(hintStr, result);
      }
    } finally {
      searchHintHandler = null;
    }
  }
}
