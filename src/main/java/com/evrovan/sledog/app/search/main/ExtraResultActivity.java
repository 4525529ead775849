/*
 * Shows search results for parameters packed by initIntent. onContentChanged reads them, starts an
 * ISearchService search and binds a ResultAdater to the list. searchFinishedListener delivers the
 * results. handleResultList groups them by category when the show type is TYPE_OP and puts any
 * nearby rows first. Item clicks branch on each row's click action, and long clicks open a confirm
 * dialog whose choice comes back through onActivityResult.
 */
package com.evrovan.sledog.app.search.main;

import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.app.res.Drawable2;
import com.app.res.Id;
import com.app.res.Layout;
import com.app.res.Strings;
import com.evrovan.sledog.app.addcontact.AddContactService;
import com.evrovan.sledog.app.search.detail.DetailInfoActivity;
import com.evrovan.sledog.app.search.navigation.NavigationClickActionManager;
import com.evrovan.sledog.app.search.navigation.NearByHelper;
import com.evrovan.sledog.app.search.navigation.action.BaseAction;
import com.evrovan.sledog.app.ui.BaseSlideMenuActivity;
import com.evrovan.sledog.app.ui.ResultPartnerDetailActivity;
import com.evrovan.sledog.app.ui.dialog.SledogToast;
import com.evrovan.sledog.app.ui.widget.ConfirmDialogCommon;
import com.evrovan.sledog.app.ui.widget.LoadingEmptyTipView;
import com.evrovan.sledog.app.ui.widget.SlgBtnTitleLayout;
import com.evrovan.sledog.app.util.PingbackService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.Location.LocationInfo;
import com.evrovan.sledog.framework.network.INetworkStatusService;
import com.evrovan.sledog.framework.search.ISearchService;
import com.evrovan.sledog.framework.search.ISearchService$OnSearchFinishedListener;
import com.evrovan.sledog.framework.search.PictureManager;
import com.evrovan.sledog.framework.search.ResultItem;
import com.evrovan.sledog.framework.search.navigation.NavigationSubItemDynamic;

import java.util.ArrayList;
import java.util.HashMap;

public class ExtraResultActivity extends BaseSlideMenuActivity implements
		AdapterView.OnItemClickListener {

	private static final String HTTP_PREFIX = "http://";
	private static final String WWW_PREFIX = "www";
	/**
	 * Rows of the first category shown before a more row is added; for example, 6 numbers show as
	 * 4 rows plus one more row.
	 */
	private static final int MAX_UP_RESULT_COUNT = 4;
	/**
	 * Intent extra keys; each is written by initIntent and read back in onContentChanged.
	 */
	private static final String EXTRA_RESULT_SEARCH_TYPE = "extra_result_activity_search_type";
	private static final String EXTRA_RESULT_ACTIVITY_WORD = "extra_result_activity_word";

	private static final String EXTRA_RESULT_ACTIVITY_PLACE = "extra_result_activity_place";
	private static final String EXTRA_RESULT_ACTIVITY_NAME = "extra_result_activity_name";
	
	private static final String EXTRA_RESULT_LAT = "extra_result_activity_lat";
	private static final String EXTRA_RESULT_LON = "extra_result_activity_lon";
	
	private static final String EXTRA_RESULT_SEARCH_TITLE = "extra_result_activity_search_title";
	private static final String EXTRA_RESULT_SHOW_TYPE="extra_result_activity_show_type";
	private static final String EXTRA_RESULT_CATEGORY = "extra_result_activity_category";
	/**
	 * Show modes read from EXTRA_RESULT_SHOW_TYPE. Only TYPE_OP changes the list, through the
	 * grouping in catResult.
	 */
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_OP = 2;
	public static final int TYPE_NEAR_BY=3;
	
	private ListView mSearchResult;
	LoadingEmptyTipView mLoadingEmptyView;
	ResultAdater mAdater;
	/**
	 * Type and keyword from the latest search callback, forwarded to ResultDailActivity by
	 * openDailPanel.
	 */
	int mCurrentSearchType;
	String mCurrentSearchKeyword;
	private int searchType;
	private String mWord;
	private String mPlace;
	private SlgBtnTitleLayout title;
	private String source;
	private double lat;
	private double lon;
	private int mCurrentShowType=TYPE_NORMAL;
	/**
	 * Maps each category to its items. keyList keeps the categories in first-seen order, because
	 * the HashMap keeps no order.
	 */
	private HashMap<String, ArrayList<ResultItem>> catResultMap;
	private ArrayList<String> keyList;
	
	/**
	 * While moreClicked is true, picture-download callbacks skip refreshing the adapter. Every
	 * search callback resets it to false.
	 */
	boolean moreClicked = false;
	int moreStart = 1;
	
	private String mName;
	ArrayList<ResultItem> nearByList;
	/**
	 * Location handed to nearby actions; initNearBy sets it only when nearby rows exist.
	 */
	private LocationInfo mNewstLocationInfo;

	/**
	 * A null or empty result shows the empty view before the type is examined, so
	 * handleEmptyResult and handleErrorNull only run when at least one item came back. Type 1
	 * displays the list, and other unlisted types are ignored.
	 */
	private ISearchService$OnSearchFinishedListener searchFinishedListener = new ISearchService$OnSearchFinishedListener() {

		public void notifySearchFinished(ArrayList<ResultItem> result,
				int type, int searchType, String keyword) {

			// Nothing in this class changes moreStart from 1, so every callback dismisses the
			// progress view.
			if (moreStart == 1) {
				dismissProgress();
			}
			moreClicked = false;

			// These are saved before the empty check, so the dial panel sees the latest search
			// even when it found nothing.
			mCurrentSearchType = searchType;
			mCurrentSearchKeyword = keyword;

			if (null == result || result.size() == 0) {
				mLoadingEmptyView.showEmptyView();
				return;
			}

			switch (type) {
			case 1:
				handleResultList(result);
				break;
			case 20:
				handleEmptyResult();
				break;
			case 10:
				handleErrorNull();
				break;
			default:
				break;
			}

		}
	};

	private PictureManager.OnPictureDownloadFinished pictureDownloadListener = new PictureManager.OnPictureDownloadFinished() {
		public void OnPictureDownloadFinished(int errorCode, String icoFile, Object tag) {
			if (!moreClicked) {
				mAdater.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Replaces the adapter's rows with the result, grouped if the mode asks for it, with nearby
	 * rows first, and shows the list in place of the loading/empty view. It reads mCurrentShowType
	 * and nearByList, which are set just after the search starts, so they apply when this runs in
	 * the later callback.
	 */
	final void handleResultList(ArrayList<ResultItem> result) {
		ArrayList<ResultItem> data=catResult(result);
		if(nearByList!=null&&!nearByList.isEmpty()){
			data.addAll(0, nearByList);
		}
		mSearchResult.setVisibility(View.VISIBLE);
		mLoadingEmptyView.setVisibility(View.GONE);
		mAdater.setData(data);

		// Resets the scroll so the new rows are shown from the first one.
		mSearchResult.setSelectionFromTop(0, 0);
		mAdater.notifyDataSetChanged();
		mSearchResult.setSelection(0);
	}
	/**
	 * In TYPE_OP mode this fills keyList and catResultMap by getCat(). If any item has an empty
	 * category, grouping stops and the flat input is returned. For example, categories A, B, A
	 * give keyList [A, B], with A→[a1, a3] and B→[b2]. Other modes return the input unchanged.
	 */
	private ArrayList<ResultItem> catResult(ArrayList<ResultItem> result) {
		if(mCurrentShowType!=TYPE_OP){
			return result;
		}
		catResultMap = new HashMap<String, ArrayList<ResultItem>>();
		keyList = new  ArrayList<String>();
		for(ResultItem item : result){
			String cat = item.getCat();
			if(TextUtils.isEmpty(cat)){
				return result;
			}
			
			if(!keyList.contains(cat)){
				keyList.add(cat);
			}
			
			ArrayList<ResultItem> catList = catResultMap.get(cat);
			if(null == catList){
				catList = new ArrayList<ResultItem>();
				catList.add(item);
				catResultMap.put(cat,catList);
			}else{
				catList.add(item);
			}
		}
		return constructNewResult();
	}
	/**
	 * Lists every category as a title row followed by all of its items, with no cap. moreClicked
	 * uses it, so it relies on keyList and catResultMap from the last grouping.
	 */
	private ArrayList<ResultItem> construactAll(){
		ArrayList<ResultItem> result = new  ArrayList<ResultItem>();
		for(String prefix : keyList){
			result.add(ResultItem.createTitle(prefix));
			result.addAll(catResultMap.get(prefix));
		}
		return result;
	}
	/**
	 * Lays out the rows like construactAll, except that a first category with more than four items
	 * shows only four, then a more row. For example, with A holding 6 and B holding 2, the rows
	 * are: title A, a1–a4, more, title B, b1, b2 (9 rows).
	 */
	private ArrayList<ResultItem> constructNewResult(){
		ArrayList<ResultItem> result = new  ArrayList<ResultItem>();
		for(int i=0;i<keyList.size();i++){
			if(i==0){
				String prefix = keyList.get(0);
				result.add(ResultItem.createTitle(prefix));
				final ArrayList<ResultItem> numbers = catResultMap.get(prefix);
				if(numbers!=null && numbers.size() > MAX_UP_RESULT_COUNT){
					result.addAll(numbers.subList(0, MAX_UP_RESULT_COUNT));
					ResultItem moreItem = ResultItem.createMoreItem(0, String.format("%s%s%s", "更多", prefix,"号码"));
					result.add(moreItem);
					
				}else{
					result.addAll(catResultMap.get(prefix));
				}
			}else{
				String prefix = keyList.get(i);
				result.add(ResultItem.createTitle(prefix));
				result.addAll(catResultMap.get(prefix));
			}
		}
		return result;
	}
	/**
	 * When rows are already shown, a server error only shows a toast and keeps them; with no rows,
	 * the empty view is shown.
	 */
	final void handleErrorNull() {
		boolean hasResultBefore = mAdater.hasData();
		if (hasResultBefore) {
			SledogToast.getInstance().show("抱歉，服务器不在家！");
		} else {
			mSearchResult.setVisibility(View.GONE);
			mLoadingEmptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * When rows are already shown, an empty page means there is nothing further, so the more row
	 * is removed from the adapter.
	 */
	final void handleEmptyResult() {
		if (!mAdater.hasData()) {
			mSearchResult.setVisibility(View.GONE);
			mLoadingEmptyView.setVisibility(View.VISIBLE);
		} else {
			// 对不起，真的没有了
			SledogToast.getInstance().show("对不起真的没有了");
			mAdater.removeMore();
		}

	}

	/**
	 * Packs the arguments under the keys read in onContentChanged. When a key is absent, lat and
	 * lon read back as 0.0, searchType as 0 and showType as TYPE_NORMAL.
	 */
	public static void initIntent(Intent intent, int searchType, String name,
			String word, String place, String searchTitle, int showType,String category,
			double lat, double lon) {
		intent.putExtra(EXTRA_RESULT_SEARCH_TYPE, searchType);
		intent.putExtra(EXTRA_RESULT_ACTIVITY_WORD, word);
		intent.putExtra(EXTRA_RESULT_ACTIVITY_PLACE, place);
		intent.putExtra(EXTRA_RESULT_ACTIVITY_NAME, name);
		intent.putExtra(EXTRA_RESULT_SEARCH_TITLE, searchTitle);
		intent.putExtra(EXTRA_RESULT_SHOW_TYPE, showType);
		intent.putExtra(EXTRA_RESULT_CATEGORY, category);
		intent.putExtra(EXTRA_RESULT_LAT, lat);
		intent.putExtra(EXTRA_RESULT_LON, lon);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		setSlideRole(Layout.extraResult);

		mLoadingEmptyView = (LoadingEmptyTipView) findViewById(Id.loadingEmptyView);
		mSearchResult = (ListView) findViewById(Id.searchResultList);

		mLoadingEmptyView.setVgContentView(mSearchResult);
		mLoadingEmptyView.setDetail(getResources().getString(
				Strings.searchEmptyDetail));

		mLoadingEmptyView.setImg(Drawable2.searchEmpty);
		mLoadingEmptyView.setTitle(getResources().getString(
				Strings.searchEmptyTitle));

		mSearchResult.setOnItemClickListener(this);
		mSearchResult.setOnItemLongClickListener(itemLongClickListener);


		// The adapter gets pictureDownloadListener, whose callback redraws the list when a picture
		// download finishes.
		mAdater = new ResultAdater(this, this, pictureDownloadListener);

		mSearchResult.setAdapter(mAdater);
		mSearchResult.setDivider(null);
		mWord = getIntent().getStringExtra(EXTRA_RESULT_ACTIVITY_WORD);
		mPlace = getIntent().getStringExtra(EXTRA_RESULT_ACTIVITY_PLACE);
		searchType = getIntent().getIntExtra(
				EXTRA_RESULT_SEARCH_TYPE, 0);
		mName = getIntent().getStringExtra(
				EXTRA_RESULT_ACTIVITY_NAME);
		
		lat = getIntent().getDoubleExtra(
				EXTRA_RESULT_LAT, 0.00);
		lon = getIntent().getDoubleExtra(
				EXTRA_RESULT_LON, 0.00);

		String searchTitle = getIntent().getStringExtra(
				EXTRA_RESULT_SEARCH_TITLE);

		title = (SlgBtnTitleLayout) findViewById(Id.titleLayout);
		// An empty or missing title falls back to the search word.
		searchTitle = TextUtils.isEmpty(searchTitle) ? mWord : searchTitle;
		title.setTitleText(searchTitle);
		title.setCloseVisible();
		title.setCloseOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String category = getIntent().getStringExtra(
				EXTRA_RESULT_CATEGORY);

		showProgress();
		getSearchService().search(searchType, mName, mWord, mPlace,
				searchFinishedListener, category, lat, lon);
		// These must be in place before the search callback runs, because catResult and
		// handleResultList read them there.
		mCurrentShowType = getIntent().getIntExtra(
				EXTRA_RESULT_SHOW_TYPE, TYPE_NORMAL);
		initNearBy();
	}
	/**
	 * These labels are shown in the dialog and also matched in onActivityResult, so renaming one
	 * changes both.
	 */
	String ACTION_ADD_CONTACT="添加联系人";
	String ACTION_COPY_TO_CLIPER="复制号码";
	
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		// A long press on a row that has a merchant number opens a confirm dialog with two
		// choices, naming the merchant. The row is kept in longClickedItem for onActivityResult.
		// Returning true in every case consumes the press, so no item click follows.
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int index, long id) {
			/**
			 * 长按功能：
				1. 通讯录添加联系人；
				2. 复制号码到剪切板；
			 */
			ResultItem item=mAdater.getItem(index);
			if(item==null){
				return true;
			}
			String phoneNumber=item.getMerchantNumber();
			if(TextUtils.isEmpty(phoneNumber)){
				return true;
			}
			Intent intent = new Intent(ExtraResultActivity.this,ConfirmDialogCommon.class);
			intent.putExtra("key_message", item.getMerchantName());
			intent.putExtra("key_operator_list_name_array", new String[]{ACTION_ADD_CONTACT,ACTION_COPY_TO_CLIPER});
			startActivityForResult(intent, RESULT_REQUEST_LONGCLICKED);
			longClickedItem=item;
			return true;
		}

	};
	/**
	 * Request code that routes the dialog's answer back to the long-click branch.
	 */
	private static final int RESULT_REQUEST_LONGCLICKED = 666;
	ResultItem longClickedItem;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data intent is ignored, and resultCode is not checked.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case RESULT_REQUEST_LONGCLICKED:
			String action = data
					.getStringExtra("key_operator_result_name");
			if(longClickedItem!=null){
				if(ACTION_ADD_CONTACT.equals(action)){
					addContact(longClickedItem);
				}else if(ACTION_COPY_TO_CLIPER.equals(action)){
					copyNumber(longClickedItem);
				}
				// Cleared after any answer to this request, even an unrecognised one, so a later
				// result cannot act on an old row.
				longClickedItem=null;
			}
			break;

		}
	}



	private void addContact(ResultItem item) {
		AddContactService.getInst().addContact(this, item.getMerchantNumber(), item.getMerchantName());
	}

	private void copyNumber(ResultItem item) {
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboardManager.setText(item.getMerchantNumber());
		SledogToast.getInstance().show("已复制号码到剪切板");
	}

	/**
	 * Builds nearby rows for mName. The location snapshot, made from the intent's lat, lon and
	 * place and stamped with the current time, is created only when at least one row exists, which
	 * is the only case in which performAction can be reached.
	 */
	private void initNearBy() {
		
		nearByList = new ArrayList<ResultItem>();
		ArrayList<NavigationSubItemDynamic> items = NearByHelper.getNearBys(mName);
		if(items!=null && items.size() > 0){
			for (NavigationSubItemDynamic item : items) {
				nearByList.add(ResultItem.createNearByItem(item));
			}
			mNewstLocationInfo = new LocationInfo(lat,lon,mPlace,System.currentTimeMillis());
		}
		
	}




	private void showProgress() {
		mLoadingEmptyView.showLoading("正在搜索...");
	}

	final void dismissProgress() {
		// hide animation
		mLoadingEmptyView.showContent();
	}

	private ISearchService getSearchService() {
		SledogSystem sys = SledogSystem.getCurrent();
		return (sys
				.getService(ISearchService.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dial and detail actions share the dial panel and pass the click action through as its
		// type.
		ResultItem info = mAdater.getItem(position);
		if (info == null) {
			return;
		}

		int clickAction = info.getClickAction();
		switch (clickAction) {
		case ResultItem.CLICK_TYPE_DAIL:
		case ResultItem.CLICK_TYPE_DETAIL:
			openDailPanel(info, info.getClickAction());
			break;
		case ResultItem.CLICK_TYPE_MORE:
			moreClicked(view, info.getMore());
			break;
		case ResultItem.CLICK_TYPE_INFO:
		case ResultItem.CLICK_TYPE_INFO_BIG:
			// Info rows require a connected network; clickToDetail uses a different availability
			// check.
			if (!isNetWork()) {
				SledogToast.getInstance()
						.show("当前网络不通请稍后重试！");
				return;
			}
			openMerchantDetail(info.getNumberInfoSupplementary(),info.getMerchantDetailUrl());
			break;
		case ResultItem.CLICK_TYPE_NEW_DTAIL:
			clickToDetail(info);
			break;
		case ResultItem.CLICK_TYPE_NEAR_BY:
			clickToSearchNearBy(info);
			break;
		default:
			break;
		}
	}

	private void clickToSearchNearBy(ResultItem info) {
		PingbackService.getInst().increamentPingBackCount(info.getNearByItem().getPingback());
		performAction(info.getNearByItem());
	}

	/**
	 * When the factory returns no action for the item, the click does nothing.
	 */
	private void performAction(NavigationSubItemDynamic item) {
		BaseAction action = NavigationClickActionManager.getINST().createAction(item,mNewstLocationInfo,1);
		if(action!=null){
			action.doAction(this, null);
		}
		
	}

	/**
	 * Opens the detail page by detail id when one exists, or else by name with a one-element
	 * number array. A logo URL is added only when it is set, and a pingback is counted before the
	 * activity starts.
	 */
	private void clickToDetail(ResultItem item) {
		INetworkStatusService netService = SledogSystem.getCurrent().getService(INetworkStatusService.class);

		if (!netService.currentNetworkStatus().isNetworkAvailableWhenCall()) {
			Toast.makeText(this, "网络不通", Toast.LENGTH_LONG).show();
			return;
		}

		Intent intent = new Intent(this, DetailInfoActivity.class);
		String merchantId = item.getDetailId();
		if (!TextUtils.isEmpty(merchantId)) {
			intent.putExtra("key_shop_id", merchantId);
		} else {
			intent.putExtra("key_extra_data_name",
					item.getMerchantName());
			intent.putExtra("key_extra_data_tel_array",
					new String[] { item.getMerchantNumber() });
		}
		String merchantLogoUrl = item.getMerchantUrl();
		if (!TextUtils.isEmpty(merchantLogoUrl)) {
			intent.putExtra("key_extra_merchant_LogoUrl",
					merchantLogoUrl);
		}
		PingbackService.getInst().increamentPingBackCount(
				"YP_L_DT");
		startActivity(intent);

	}

	private boolean isNetWork() {
		SledogSystem sys = SledogSystem.getCurrent();
		INetworkStatusService service = sys
				.getService(INetworkStatusService.class);
		return service.currentNetworkStatus().isNetworkConnected();
	}

	/**
	 * Does nothing when the merchant name is empty. The getDianpingRate value is passed only for
	 * TYPE_DIANPING rows; otherwise an empty string is passed.
	 */
	private void openDailPanel(ResultItem data, int dailType) {

		final String merchantName = data.getMerchantName();
		final String merchantNumber = data.getMerchantNumber();

		if (!TextUtils.isEmpty(merchantName)) {
			Intent intent = new Intent(this, ResultDailActivity.class);
			intent.putExtra("search_action_type",
					mCurrentSearchType);
			intent.putExtra("search_action_keyword",
					mCurrentSearchKeyword);
			ResultDailActivity.initData(intent, merchantName, merchantNumber,
					dailType, data.getMerchantDetailUrl(), source,
					data.getResultType() == ResultItem.TYPE_DIANPING ? data
							.getDianpingRate() : "");

			startActivity(intent);
		}
	}

	private void openMerchantDetail(String dialNumber,String merchantUrl) {
		if (TextUtils.isEmpty(merchantUrl)) {
			return;
		}
		if (merchantUrl.startsWith(HTTP_PREFIX) || merchantUrl.startsWith("https://") || merchantUrl.startsWith(WWW_PREFIX)) {
			Log.v("topic", "*****" + merchantUrl);
			if(merchantUrl.startsWith(WWW_PREFIX)){
				merchantUrl=HTTP_PREFIX+merchantUrl;
			}
			Intent intent = new Intent(this, ResultPartnerDetailActivity.class);
			ResultPartnerDetailActivity.initIntent(intent, dialNumber, merchantUrl);

			startActivity(intent);
		}
	}

	/**
	 * Expands the grouped list to every item of every category, keeps nearby rows on top and
	 * scrolls back to the first row.
	 */
	private void moreClicked(View v, int start) {
		ArrayList<ResultItem> data=construactAll();
		if(nearByList!=null&&!nearByList.isEmpty()){
			data.addAll(0, nearByList);
		}
		mSearchResult.setVisibility(View.VISIBLE);
		mLoadingEmptyView.setVisibility(View.GONE);
		mAdater.setData(data);
		

		mSearchResult.setSelectionFromTop(0, 0);
		mAdater.notifyDataSetChanged();
		mSearchResult.setSelection(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Temporary pictures are deleted every time the activity stops, before the superclass handles
	 * the stop.
	 */
	@Override
	protected void onStop() {
		ISearchService search = getSearchService();
		search.getPictureManager().deleteTempPics();
		super.onStop();
	}
}
