/*
 * Contract for the search backend: navigation blocks, searches, hint fetches, cache updates and
 * picture access. Each search and hint fetch takes a listener for its outcome and returns a
 * Runnable, which is the value the matching cancelSearch or cancelFetchHint accepts. The CODE_
 * constants are status codes for a normal result, an unavailable server and an empty result.
 */
package com.evrovan.sledog.framework.search;

import com.evrovan.sledog.framework.search.navigation.SearchService$NavigationBlockItem;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

import java.util.ArrayList;

public interface ISearchService {

    int CODE_NORMAL = 1;
    int CODE_SERVER_NOT_AVAILABLE = 10;
    int CODE_EMPTY_RESULT = 20;

    ArrayList<SearchService$NavigationBlockItem> loadNavigationBlockItems();

    Runnable search(int searchType, String content, String tel, String tel_co, ISearchService$OnSearchFinishedListener listener, String city_name, double gpsLongitude, double gpsLatitude);

    void cancelSearch(Runnable runnable);

    Runnable fetchHint(String word, String city, ISearchService$OnSearchHintListener listener);

    void updateSearchCache(PhoneNumber phoneNumber, String name, float f, String url);

    PictureManager getPictureManager();

    void cancelFetchHint(Runnable runnable);

}
