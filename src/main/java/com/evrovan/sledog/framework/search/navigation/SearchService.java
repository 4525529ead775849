/*
 * Implements ISearchService by combining four helpers made in the constructor: SearchNumber for
 * searches, SearchHint for hints, SearchNavigation for navigation JSON, and a PictureManager.
 * search and fetchHint each wrap a request in a task and start it on the threading service. They
 * return that task as the Runnable handle that cancelSearch and cancelFetchHint take.
 * loadNavigationBlockItems turns the saved navigation JSON into block items, falling back to the
 * bundled default when the saved copy yields nothing. updateSearchCache writes a title, rating and
 * source for a number into the number query service's cache.
 */
package com.evrovan.sledog.framework.search.navigation;

import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.IThreadingService;
import com.evrovan.sledog.framework.search.ISearchService;
import com.evrovan.sledog.framework.search.ISearchService$OnSearchFinishedListener;
import com.evrovan.sledog.framework.search.ISearchService$OnSearchHintListener;
import com.evrovan.sledog.framework.search.NavigationItem;
import com.evrovan.sledog.framework.search.PictureManager;
import com.evrovan.sledog.framework.search.SearchHint;
import com.evrovan.sledog.framework.search.SearchNumber;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.QueryNumber;
import com.evrovan.sledog.framework.telephony.query.INumberQueryService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchService implements ISearchService {
  /**
   * mSearchNumber and mSearchHint are package-private because SearchTask and SearchHintTask read
   * them directly in doWork.
   */
  SearchNumber mSearchNumber = null;
  SearchHint mSearchHint = null;
  private SearchNavigation mSearchNavigation = null ;
  private PictureManager mPictureManager = null;
  private IThreadingService mThreadingSvc = null;
  
  private static final String KEY_STATUS = "status";
  private static final String KEY_DATA = "data";
  
  //message key

  private static final String KEY_OP_STATUS = "op_status";
  
  //navigation

  private static final String KEY_TOP_WORDS = "top_words";
  private static final String KEY_LISTS = "lists";
  private static final String KEY_DISPLAY_NAME = "display_name";
  private static final String KEY_SEARCH_WORD = "search_words";
  private static final String KEY_DISPLAY_ICON = "display_icon";
  private static final String KEY_EXTRA_PARAM = "extra_param";
  private static final String KEY_PIC_ID = "pic_id";
  private static final String KEY_SUB = "sub";
  private static final String KEY_ICON = "icon";
  private static final String KEY_NAME = "name";
  private static final String KEY_DISPLAY_TYPE = "display_type";
  
  public SearchService(NetworkTaskInfo searchNumberNetworkTaskInfo, 
      NetworkTaskInfo searchHintNetworkTaskInfo,
      NetworkTaskInfo searchNavigationNetworkTaskInfo,
      IThreadingService threadingService){
    mSearchNumber = new SearchNumber(searchNumberNetworkTaskInfo);
    mSearchHint = new SearchHint(searchHintNetworkTaskInfo);
    mSearchNavigation = new SearchNavigation(searchNavigationNetworkTaskInfo);
    mPictureManager = new PictureManager();
    mThreadingSvc = threadingService;
  }
  
  /**
   * Maps each object to a NavigationItem in array order. All five keys must be present, because
   * getString throws JSONException otherwise and parseNavigation then abandons the whole parse.
   */
  private ArrayList<NavigationItem> getNavigationItems(JSONArray itemArray) throws JSONException {
    ArrayList<NavigationItem> naviItems = new ArrayList<NavigationItem>();
    int length = itemArray.length();
    for (int j = 0; j< length; j++) {
      JSONObject itemObject = itemArray.getJSONObject(j);
      String itemDisplayName =  itemObject.getString(KEY_DISPLAY_NAME);
      String itemSearchWord =  itemObject.getString(KEY_SEARCH_WORD);
      String itemDisplayIcon =  itemObject.getString(KEY_DISPLAY_ICON);
      String itemExtralPara =   itemObject.getString(KEY_EXTRA_PARAM);
      String itemPictureId =   itemObject.getString(KEY_PIC_ID);
      naviItems.add(new NavigationItem(itemDisplayName, itemSearchWord, itemExtralPara, itemDisplayIcon, itemPictureId));
    }
    return naviItems;
  }
  
  
  /**
   * Turns each entry of sublistArray into one block named by display_name, with its icon, pic_id
   * and the items under sub. isQuickList picks TYPE_GRID for top words and TYPE_LIST for lists. A
   * null array gives an empty list.
   */
  private ArrayList<SearchService$NavigationBlockItem> getSublistNavigationBlock(JSONArray sublistArray, boolean isQuickList) throws JSONException {
    ArrayList<SearchService$NavigationBlockItem> sublistNaviBlocks = new ArrayList<SearchService$NavigationBlockItem>();
    if (sublistArray != null) {
      int sublistLen = sublistArray.length();
      for (int i = 0 ; i<sublistLen; i++) {
        JSONObject subListObject = sublistArray.getJSONObject(i);
        String subListName = subListObject.getString(KEY_DISPLAY_NAME);
        String subListIcon = subListObject.getString(KEY_DISPLAY_ICON);
        String subListPicId = subListObject.getString(KEY_PIC_ID);
        //sub
        JSONArray itemArray =  subListObject.getJSONArray(KEY_SUB);
        if (itemArray != null) {
          ArrayList<NavigationItem> subItems = getNavigationItems(itemArray);
          sublistNaviBlocks.add(new SearchService$NavigationBlockItem(subListName, subListIcon, subListPicId, isQuickList ? SearchService$NavigationBlockItem.TYPE_GRID : SearchService$NavigationBlockItem.TYPE_LIST,subItems));   
        }   
      }
    }
    return sublistNaviBlocks;
  }
  
  /**
   * Expects {"status":"ok","data":{"top_words":[...],"lists":[...]}}; top word blocks come first
   * in the result, then list blocks. A null object gives an empty list.
   */
  private ArrayList<SearchService$NavigationBlockItem> parseNavigation(JSONObject navigationBlockObject ) {
    ArrayList<SearchService$NavigationBlockItem> naviBlocks = new ArrayList<SearchService$NavigationBlockItem>();
    if (navigationBlockObject != null) {
      try {
        String status = navigationBlockObject.getString(KEY_STATUS);
        // Any other status, such as "fail", yields an empty list rather than null, which also
        // sends the caller to the default data.
        if (TextUtils.isEmpty(status) || !status.equals("ok")) 
          return naviBlocks;
        JSONObject data = navigationBlockObject.getJSONObject(KEY_DATA);
        if (data != null) {
          // getJSONArray throws when top_words is absent, so a missing key drops both parts, not
          // just this one.
          JSONArray quickArray = data.getJSONArray(KEY_TOP_WORDS);
          ArrayList<SearchService$NavigationBlockItem> quickNaviBlockItems = getSublistNavigationBlock(quickArray, true);
          if (!quickNaviBlockItems.isEmpty()) naviBlocks.addAll(quickNaviBlockItems);
          JSONArray listArray = data.getJSONArray(KEY_LISTS);
          ArrayList<SearchService$NavigationBlockItem> listNaviBlockItems = getSublistNavigationBlock(listArray, false);
          if (!listNaviBlockItems.isEmpty()) naviBlocks.addAll(listNaviBlockItems);
        }
      } catch (Exception e) {
        if (e != null) e.printStackTrace();
        // Null marks a parse failure: a missing key or a malformed entry discards any blocks
        // already gathered.
        naviBlocks = null;
      }
    }
    return naviBlocks;
  }
  
  @Override
  public ArrayList<SearchService$NavigationBlockItem> loadNavigationBlockItems() {
    ArrayList<SearchService$NavigationBlockItem> navigationBlockItems = new ArrayList<SearchService$NavigationBlockItem>();
    JSONObject navigationBlockObject = mSearchNavigation.loadNavigationBlocks();
    // Uses the saved blocks unless parsing gives null or an empty list; in that case it parses the
    // bundled default instead. For example, a saved file with status "fail" yields an empty list,
    // so the default is used. The result can still be null or empty if the default also fails.
    return navigationBlockItems = (navigationBlockItems = parseNavigation(navigationBlockObject)) == null || navigationBlockItems.isEmpty() ? parseNavigation(mSearchNavigation.loadDefaultBlocks()) : navigationBlockItems;
  }
  
  /**
   * Returns the started task as the handle for cancelFetchHint, or null when building or starting
   * it threw.
   */
  @Override
  public Runnable fetchHint(String hintPrefix, String city,
      ISearchService$OnSearchHintListener searchHintListener) {
        SearchService$SearchHintTask hintTask = null;
        try {
          hintTask = new SearchService$SearchHintTask(this, hintPrefix, city,
              searchHintListener);
          mThreadingSvc.runBackgroundTask(hintTask);
        } catch (Exception e) {
          e.printStackTrace();
          hintTask = null;
        }
        return hintTask;
  }
  
  @Override
  public void updateSearchCache(PhoneNumber phoneNumber, String title,
      float rating, String source) {
        saveCheckTable(phoneNumber, title, rating, source);
  }
  
  private void saveCheckTable(PhoneNumber phoneNumber, String title,
      float rating, String source) {
        QueryNumber queryNumber = new QueryNumber(phoneNumber);
        queryNumber.setRating(rating);
        queryNumber.setTitle(title);
        queryNumber.setSource(source);
        // Looks up INumberQueryService from the current system on each call instead of holding it.
        INumberQueryService qs = SledogSystem.getCurrent().getService(INumberQueryService.class);
        qs.addOrUpdateCacheFromSearch(queryNumber, 0L);
  }
  
  @Override
  public Runnable search(int searchType, String searchKeyword, String wordTagRtpn,
      String place, ISearchService$OnSearchFinishedListener searchResultHandler, String abtestMode, double latitude, double longitude) {
           // wordTagRtpn becomes the task's words and abtestMode its category, and both reach
           // SearchNumber.search.
           SearchService$SearchTask searchTask = new SearchService$SearchTask(this, searchType, searchKeyword, wordTagRtpn, place, searchResultHandler, abtestMode, latitude, longitude);
           mThreadingSvc.runBackgroundTask(searchTask);
           return searchTask;
  }


@Override
public PictureManager getPictureManager() {
  return mPictureManager;
}

@Override
public void cancelSearch(Runnable task) {
 // Null handles are ignored.
 if (task != null) {
   mThreadingSvc.cancelBackgroundTask(task, null);
 }
}

@Override
public void cancelFetchHint(Runnable task) {
  // A null handle, as fetchHint returns on failure, is ignored, and exceptions thrown while
  // cancelling are printed, not passed on.
  if(task != null) {
    try {
      mThreadingSvc.cancelBackgroundTask(task, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}


}
