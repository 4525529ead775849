/*
 * Runs one search in the background through the owning SearchService's SearchNumber, using the
 * type, words, place, category and coordinates given at construction. It then reports the result
 * list with a status code to the listener. Unlike the hint task, it calls the listener even for
 * null or empty results and for cancelled runs.
 */
package com.evrovan.sledog.framework.search.navigation;

import com.evrovan.sledog.app.util.PingbackService;
import com.evrovan.sledog.core.threading.BackgroundTask;
import com.evrovan.sledog.framework.search.ISearchService$OnSearchFinishedListener;
import com.evrovan.sledog.framework.search.ResultItem;

import java.util.ArrayList;

class SearchService$SearchTask
extends BackgroundTask<ArrayList<ResultItem>> {

  final SearchService searchService;
  private String searchKeyword = null;
  private String words = null;
  private String place = null;
  private ISearchService$OnSearchFinishedListener searchFinishedHandler = null;
  private int searchType = -1;
  /**
   * Stays 1 when results arrive; set to 10 for a null result and 20 for an empty one.
   */
  private int resultCode = 1;
  private String category = null;
  private double lat = 0.0;
  private double lon = 0.0;

  public SearchService$SearchTask(SearchService service, int searchType, String searchKeyword,
      String words, String place,
      ISearchService$OnSearchFinishedListener searchFinishedHandler, String category,
      double lat, double lon) {
    this.searchService = service;
    this.searchType = searchType;
    this.searchKeyword = searchKeyword;
    this.words = words;
    this.place = place;
    this.searchFinishedHandler = searchFinishedHandler;
    this.category = category;
    this.lat = lat;
    this.lon = lon;
  }

  @Override
  protected ArrayList<ResultItem> doWork() {
    ArrayList<ResultItem> searchResult = searchService.mSearchNumber
        .search(this.searchType, this.words, this.place, this.category, lat,
            lon);
    // Cancelling during the search turns the result into null, which onCompletion then reports
    // with code 10.
    if (isCancelled()) {
      searchResult = null;
    }
    return searchResult;
  }

  @Override
  protected void onCompletion(ArrayList<ResultItem> result, Throwable error,
      boolean cancelled) {
    try {
      if ((result == null) || result.isEmpty()) {
        // Counts each null or empty search under the YP_SC_NULL pingback key.
        PingbackService.getInst().increamentPingBackCount(
            "YP_SC_NULL");
        if (result == null) {
          resultCode = 10;
        } else if (result.isEmpty()) {
          resultCode = 20;
        }
      }
      if (searchFinishedHandler != null) {
        searchFinishedHandler.notifySearchFinished(result, resultCode,
            this.searchType, this.words);
      }
    } finally {
      // Clearing the listener keeps this task from holding it and from notifying it a second time.
      searchFinishedHandler = null;
    }
  }
}
