/*
 * Runs the search page: a text box whose edits switch the page between a navigation grid, search
 * history, server hints and a result list, plus city selection and actions on single results. Each
 * edit re-queues a delayed hint fetch, and a hint reply is used only if the box still holds the
 * text it was fetched for. Committing a search records it in history, shows a loading view and
 * passes the query, city and coordinates to the search service, whose listener calls back into the
 * show* methods. Each show* method sets the visibility of all the panels together, and
 * mNewstLocationInfo is the one location read by every search, hint fetch and navigation action.
 */
package com.evrovan.sledog.app.search.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.Drawable2;
import com.app.res.Id;
import com.app.res.Layout;
import com.app.res.Str;
import com.evrovan.sledog.app.addcontact.AddContactService;
import com.evrovan.sledog.app.search.city.ChooseCityActivity;
import com.evrovan.sledog.app.search.detail.DetailInfoActivity;
import com.evrovan.sledog.app.search.navigation.NavigationBlockViewDynamic;
import com.evrovan.sledog.app.search.navigation.NavigationClickActionManager;
import com.evrovan.sledog.app.search.navigation.NearByHelper;
import com.evrovan.sledog.app.search.navigation.action.BaseAction;
import com.evrovan.sledog.app.search.telfare.SPFareCmd;
import com.evrovan.sledog.app.search.telfare.TelFareQueryService;
import com.evrovan.sledog.app.search.topic.TopicView;
import com.evrovan.sledog.app.ui.ResultPartnerDetailActivity;
import com.evrovan.sledog.app.ui.dialog.SledogDialog;
import com.evrovan.sledog.app.ui.dialog.SledogToast;
import com.evrovan.sledog.app.ui.widget.LoadingEmptyTipView;
import com.evrovan.sledog.app.util.PingbackService;
import com.evrovan.sledog.app.util.ThreadingService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.coding.Base64Coding;
import com.evrovan.sledog.framework.Location.LocationInfo;
import com.evrovan.sledog.framework.Location.LocationUtil;
import com.evrovan.sledog.framework.Location.OnCityFindListener;
import com.evrovan.sledog.framework.network.INetworkStatusService;
import com.evrovan.sledog.framework.search.ISearchService;
import com.evrovan.sledog.framework.search.PictureManager;
import com.evrovan.sledog.framework.search.ResultItem;
import com.evrovan.sledog.framework.search.navigation.NavigationBlock;
import com.evrovan.sledog.framework.search.navigation.NavigationEntireViewItem;
import com.evrovan.sledog.framework.search.navigation.NavigationService;
import com.evrovan.sledog.framework.search.navigation.NavigationSubItemDynamic;
import com.evrovan.sledog.framework.search.navigation.OnNavigationClickAction;
import com.evrovan.sledog.framework.topic.ITopicService;
import com.evrovan.sledog.framework.topic.TopicItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as the click listener for the search box, the no-recommend refresh row and the topic
 * close button, and as the item listener for the result list.
 */
public class SearchFragment extends Fragment implements OnClickListener, OnItemClickListener {
	/**
	 * Keys looked up in the key=value pairs that parseShare reads from a share link.
	 */
	private static final String ACTION_INTENT = "action_intent";
	private static final String CLICK_INTENT = "click_intent";
	/**
	 * Used by openMerchantDetail to accept a detail URL and to turn a www-prefixed one into a full
	 * http URL.
	 */
	private static final String HTTP_PREFIX = "http://";
	private static final String WWW_PREFIX = "www";
	private View mParentView;
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on them, so each must
	 * stay distinct.
	 */
	private static final int CHOOSE_CITY = 1;
	private static final int REQ_CHECK_YE_CONFIRM = 3;
	private static final int REQ_CHECK_LL_CONFIRM = 4;
	private static final int RESULT_REQUEST_LONGCLICKED = 666;
	private LinearLayout mNavigationContainer;
	/**
	 * Current search location, set by initLocationFromIntent and then changed by the city chooser,
	 * the GPS dialog, the fixed city or the city broadcast; searches, hint fetches and navigation
	 * actions all read its city and coordinates.
	 */
	LocationInfo mNewstLocationInfo;
	private ScrollView mNavigationWrapper;
	private LoadingEmptyTipView mLoading;
	private TextView mSearchActionBtn;
	ImageView inputDelete;
	private ISearchService mSearchSvc;

	private LoadingEmptyTipView mNoResult;
	private LinearLayout mNoRecommend;
	TextView mNoRecommendText;
	private ListView mRecommendListView;
	ListView mResultList;
	ListView mHistory;
	TextView mHistoryEmpty;
	View mViewExpandIco;
	TextView mCity;
	EditText mSearchEdit;
	/** 和生命周期相关的变量 */
	static boolean mDel = false;
	/**
	 * Set when a result's dial panel is opened and cleared at the end of the next resume, so that
	 * resume does not throw the page back to the navigation grid.
	 */
	static boolean mDailOut = false;
	/**
	 * When true, the next resume only clears this flag and skips restoring the navigation page.
	 */
	static boolean mReturnFromCity = false;
	static boolean mPause = false;
	/**
	 * Its emptiness on resume decides whether showLables clears the search text; the resume always
	 * resets it to "".
	 */
	private String mRecogniseResult = "";
	public static final String INTENT_KEY_RETURN_TO_APP = "return_to_app_key";
	public static final String INTENT_KEY_FROM_DESTOP_SHORT_CUT = "from_desktop_shortcut";
	public static final String INTENT_KEY_FIX_CITY = "fixed_city";
	// 一些帮助类
	ResultAdater mAdater;
	HistoryAdapter mHistoryAdapter;
	RecommendAdapter mRecommendAdapter;
	LocationUtil mLU;
	InputMethodManager imm = null;
	/**
	 * When non-empty, pins the city: it replaces the intent or saved city, GPS results re-assert
	 * it instead of offering a switch, and the city broadcast reacts only to it.
	 */
	private String mFixCity;
	/**
	 * Hint text from the navigation data; changeToInput puts it back into the box after
	 * showHistory has replaced it.
	 */
	private String hints;
	/**
	 * Trimmed text of the last committed query, the same string stored in history and sent to the
	 * search service.
	 */
	private String words;

	/** 接收外界的广播，当前类仅仅自己用。 */
	private SearchFragment.CallOutReceiver mCallOutReceiver;
    private ITopicService mTopicService;
	ImageView topicClose;
	/**
	 * Set during init when the activity was launched for a topic with a search word, so that the
	 * first resume runs that search.
	 */
	private boolean isComeFromTopic = false;
	/**
	 * Filled by parseShare and never cleared, so keys from an earlier link stay until a later link
	 * overwrites them.
	 */
	private HashMap<String, String> actionHashMap = new HashMap<String, String>();

	private OnNavigationClickAction navigationClickAction = new OnNavigationClickAction() {

		@Override
		public void onClick(NavigationSubItemDynamic navigationSubView) {
			// Builds an action from the tapped navigation item, the current location and the
			// activity intent's "source" extra (-1 when absent); a null action means the tap does
			// nothing.
			BaseAction action = NavigationClickActionManager.getINST().createAction(navigationSubView,
					mNewstLocationInfo, getActivity().getIntent().getIntExtra("source", -1));
			if (action != null) {
				action.doAction(getActivity(), null);
			}
		}

	};

	/**
	 * Shared by the result, recommendation and history lists, so that starting a touch scroll on
	 * any of them hides the keyboard.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滚动列表时收起输入法
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				if (imm != null) {
					imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Stops a horizontal swipe on the city button from counting as a click. The x position is
	 * saved on ACTION_DOWN, and on ACTION_UP the event is consumed when the finger moved more than
	 * 10 pixels, so the click listener never fires. For example, down at x=100 and up at x=115
	 * gives 15 > 10, which is consumed and opens no chooser; up at x=105 is not consumed and opens
	 * the chooser. Returning false on DOWN lets the button still show its pressed state.
	 */
	private View.OnTouchListener mChooseCityTounch = new View.OnTouchListener() {

		float sx = 0;

		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				sx = event.getX();
				return false;
			}

			if (event.getAction() != MotionEvent.ACTION_UP) {
				return false;
			}

			if (Math.abs(sx - event.getX()) > 10) {
				return true;
			}

			return false;
		}
	};
	private String mHintStr;

	
	/**
	 * Bound to the action button while it reads "取消": returns to the navigation page and clears
	 * the text.
	 */
	private View.OnClickListener lableClick = new View.OnClickListener() {

		public void onClick(View v) {
			showLables(true);
		}
	};
	/**
	 * Handle returned by fetchHint; commitSearch cancels it and sets it to null so that a late
	 * hint reply cannot cover the search results with recommendations.
	 */
	private Runnable mFetchHintRunnable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLU = LocationUtil.getInst();
	    mTopicService = SledogSystem.getCurrent().getService(ITopicService.class);
		mCallOutReceiver = new CallOutReceiver();
		// Both receivers are registered on the activity here and unregistered in onDestroy, so the
		// two calls must stay paired.
		getActivity().registerReceiver(mCallOutReceiver, new IntentFilter("com.sg.sledog.ACTION_SEARCH_CALL_OUT"));
		mCityChangedReceiver = new CityChangedReceiver();
		getActivity().registerReceiver(mCityChangedReceiver, new IntentFilter("com.sg.sledog.SEARCH_CITY_CHANGE"));
		mTelFareQuerySvc = SledogSystem.getCurrent().getService(TelFareQueryService.class);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Context self = getActivity();
		if (resultCode != Activity.RESULT_OK)
			return;

		if (requestCode == CHOOSE_CITY) {
			String newCityName = data.getAction();
			mNewstLocationInfo.setCityName(newCityName);
			mCity.setText(newCityName);

		} else if (requestCode == REQ_CHECK_YE_CONFIRM
				|| requestCode == REQ_CHECK_LL_CONFIRM) {
			if (data != null
					&& data.getBooleanExtra("key_confirm_result", false)) {
				doCheckTelFare(requestCode == REQ_CHECK_YE_CONFIRM);
			}
		} else if (requestCode == RESULT_REQUEST_LONGCLICKED) {
			String result = data.getStringExtra("key_operator_result_name");
			if (longClickedItem != null) {
				if (ACTION_ADD_CONTACT.equals(result)) {
					addContact(longClickedItem);
				} else if (ACTION_COPY_TO_CLIPER.equals(result)) {
					copyNumber(longClickedItem);
				}
				// Cleared after use, so a later dialog result with no new long click does nothing.
				longClickedItem = null;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mParentView = inflater.inflate(Layout.search_fragment, container,
				false);

		init(mParentView);
		return mParentView;
	}
	
	@Override
    public void onDestroyView() {
        try
        {
        	ThreadingService.getInst().cancelForegroundTask(delayedFetchHint);
	        mLU.stopLocateCity(cityFindListener);
	        unregistScreen();
			nService.initAsync();
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
        super.onDestroyView();
    }

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mCallOutReceiver);
		getActivity().unregisterReceiver(mCityChangedReceiver);
		super.onDestroy();
	}

	private NavigationService nService;

	/**
	 * The order matters: the search box must exist before initNavigationView sets its hint,
	 * mNewstLocationInfo must exist before the city label is filled, and showLables needs every
	 * list and the navigation wrapper to be found first.
	 */
	private void init(View root) {
		mSearchSvc = SledogSystem.getCurrent()
				.getService(ISearchService.class);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		//UI部分----------------------------------------------------------------
		
		/*基本空间定义             */
		
		mLoading = (LoadingEmptyTipView) root.findViewById(Id.loading_view);
		mLoading.setVisibility(View.GONE);
		mSearchEdit = (EditText) root.findViewById(Id.search_edit);
		// This watcher also fires on every setText made in code, for example in changeToInput and
		// commitSearch(String), so those calls switch panels as a side effect.
		mSearchEdit.addTextChangedListener(searchContentWatcher);
		mSearchEdit.setSelectAllOnFocus(true);
		mSearchEdit.setOnKeyListener(mInputKeyListener);
		mSearchEdit.setOnClickListener(this);
		mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		// true: when the intent has no usable location, the saved city is used and locating
		// starts.
		initLocationFromIntent(getActivity().getIntent(), true);

		mBtnChooseCity = root.findViewById(Id.btn_choose_city);
		// The touch listener sees the event before the click listener does, which is what lets a
		// swipe cancel the click.
		mBtnChooseCity.setOnTouchListener(mChooseCityTounch);
		mBtnChooseCity.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				changeCity();
			}
		});
		

		mViewExpandIco = root.findViewById(Id.expand_icon);
		mCity = (TextView) root.findViewById(Id.city_name);
		// A fixed city wins over the city from the intent or saved city, both on the label and in
		// mNewstLocationInfo.
		if(TextUtils.isEmpty(mFixCity)){
			mCity.setText(mNewstLocationInfo.getCityName());
		}
		else {
			mNewstLocationInfo.setCityName(mFixCity);
			mCity.setText(mFixCity);
		}

		/*结果列表相关 */
		mAdater = new ResultAdater(root.getContext(), getActivity(), pictureDownloadListener);
		mResultList = (ListView) root.findViewById(Id.result_list);
		mResultList.setAdapter(mAdater);
		mResultList.setOnItemClickListener(this);
		mResultList.setOnScrollListener(scrollListener);
		mResultList.setOnItemLongClickListener(resultLongClickListener);
		mResultList.setDivider(null);
		/*推荐列表相关 */
		mRecommendAdapter = new RecommendAdapter(root.getContext());
		mRecommendListView = (ListView) root.findViewById(Id.recommend_list);
		mRecommendListView.setOnScrollListener(scrollListener);
		mRecommendListView.setAdapter(mRecommendAdapter);
		mRecommendListView.setOnItemClickListener(recommendListener);
		/*历史列表相关 */
		mHistoryAdapter = new HistoryAdapter(root.getContext());
		mHistory = (ListView) root.findViewById(Id.history_list);
		mHistory.setOnScrollListener(scrollListener);
		mHistory.setOnItemClickListener(historyListener);
		
		mHistory.setAdapter(mHistoryAdapter);
		mHistoryEmpty = (TextView) root.findViewById(Id.history_empty);
		/*无结果相关*/
		mNoResult = (LoadingEmptyTipView) root.findViewById(Id.no_result);
		mNoResult.setDetail(getResources().getString(Str.no_result_detail));
		mNoResult.setImg(Drawable2.no_result_image);
		mNoResult.setTitle(getResources().getString(Str.no_result_title));
		mNoResult.showEmptyView();
		mNoResult.setTitleVisisble(View.VISIBLE);
		/*无推荐相关*/
		mNoRecommend = (LinearLayout) root.findViewById(Id.no_recommend);
		//刷新按钮
		mNoRecommend.setOnClickListener(this);
		mNoRecommendText = (TextView) root.findViewById(Id.no_recommend_text);
		
		
		//搜索/取消按钮
		mSearchActionBtn = (TextView) root.findViewById(Id.search_action_btn);
		mSearchActionBtn.setClickable(true);
		mSearchActionBtn.setOnClickListener(searchClick);
		/** 删除按钮 */
		inputDelete = (ImageView) root.findViewById(Id.input_delete);
		inputDelete.setOnTouchListener(touchDelete);
		initNavigationView(root);
		// Puts the page into its starting navigation state with an empty box.
		showLables(true);
		registScreen();
		
		showHideTopicView();
		
		String action = getActivity().getIntent().getAction();
		// When the activity was started for a topic and has a non-empty "search_word" extra, the
		// search is left to the next resume.
		if(!TextUtils.isEmpty(action) && action.equals("sledog.intent.action.SEARCH_TOPIC")){
			String tempStr = this.getActivity().getIntent().getStringExtra("search_word");
			if(!TextUtils.isEmpty(tempStr)){
				isComeFromTopic = true;
			}
		}
	}

	/**
	 * Intent coordinates are used only when lat and lng are both non-zero and the city is
	 * non-empty; otherwise the saved city is used. For example, lat=0 with a city of "X" still
	 * falls back to the saved city. mFixCity changes only when the extra is present, so an earlier
	 * value is kept otherwise.
	 */
	private void initLocationFromIntent(Intent intent, boolean reLocation) {
		if(intent.hasExtra(INTENT_KEY_FIX_CITY)){
			mFixCity = intent.getStringExtra(INTENT_KEY_FIX_CITY);
		}
		double lat = 0;
		double lng = 0;
		String cityName = "";
		lat = intent.getDoubleExtra("lat", 0);
		lng = intent.getDoubleExtra("lng", 0);
		cityName = intent.getStringExtra("city");
		if (lat == 0 || lng == 0 || TextUtils.isEmpty(cityName)) {
			mNewstLocationInfo = new LocationInfo(mLU.getSavedCity());
			if (reLocation)
				startLocate();
		} else {
			mNewstLocationInfo = new LocationInfo(lat, lng, cityName, System.currentTimeMillis());
		}
	}

	private void initNavigationView(View view) {
		mNavigationWrapper = (ScrollView) view.findViewById(Id.navigation_wrapper);
		mNavigationContainer = (LinearLayout) view.findViewById(Id.navigation_container);
		// Consumes every touch that lands on the container itself; the block views inside it
		// handle their own touches.
		mNavigationContainer.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("navi", event.toString());
				return true;
			}
		});
		{
			// The page is built from the navigation data the service holds right now, and
			// fetchNavigationAsync is called only after that.
			nService = SledogSystem.getCurrent().getService(NavigationService.class);
			NavigationEntireViewItem entireView = nService.getEntireView();
			hints = entireView.getHint();
			mSearchEdit.setHint(hints);
			NearByHelper.clearMap();
			for (NavigationBlock block : entireView.getBlocks()) {
				String blockTitle = block.getTitle();
				// Blocks with a null title, and the block titled "快捷服务", get no view; every other
				// block is added in order, with the footer inflated last.
				if (blockTitle != null && !blockTitle.equals("快捷服务")) {
					NavigationBlockViewDynamic navigationBlockView = new NavigationBlockViewDynamic(view.getContext());
					navigationBlockView.setTitle(blockTitle);
					int pressEffect = block.getPressEffect();
					navigationBlockView.initSubs(block.getSubs(), pressEffect, navigationClickAction);
					mNavigationContainer.addView(navigationBlockView);
				}
			}
			LayoutInflater.from(view.getContext()).inflate(Layout.navigation_footer, mNavigationContainer);
		}
		mNavigationWrapper.setVisibility(View.VISIBLE);
		nService.fetchNavigationAsync();
	}
	
	
	/**
	 * Only data strings that start with the app's own scheme and host are passed on to parseShare.
	 */
	private void initNetStart(Intent intent) {
		String data = intent.getDataString();
		if (!TextUtils.isEmpty(data)) {
			if (data.startsWith("sle://com.sg.sledog")) {
				parseShare(data);
			}
		}
	}
	
	/**
	 * The counting and the shortcut action are in separate try blocks, so a failed count does not
	 * stop the action. The shortcut extras are turned into a navigation item and run with source
	 * 1; a non-numeric click action makes parseInt throw, and that exception is only printed.
	 */
	private void initShortCutAction(Intent intent){
		try
		{
			PingbackService.getInst().increamentPingBackCount("YLALL");
			if(intent.getIntExtra(INTENT_KEY_FROM_DESTOP_SHORT_CUT, 0) != 0){
				PingbackService.getInst().increamentPingBackCount("AKR");
			}
		}catch (Exception ignore) {
		}
		try
		{
			 String shortCutClickAction = intent.getStringExtra("short_cut_click_action");
			 if(!TextUtils.isEmpty(shortCutClickAction)){
				 String shortCutSearchWord = intent.getStringExtra("short_cut_search_word");
				 String shortCutJumpUrl = intent.getStringExtra("short_cut_jump_url");
				 String shortCutActionIntent = intent.getStringExtra("short_cut_action_intent");
				 String pingBackKey = intent.getStringExtra("pingback");
				 String title = intent.getStringExtra("title");
				 NavigationSubItemDynamic newstShortCutItem = new NavigationSubItemDynamic();
				 newstShortCutItem.setClickAction(Integer.parseInt(shortCutClickAction));
				 newstShortCutItem.setSearchWord(shortCutSearchWord);
				 newstShortCutItem.setJumpUrlDirect(shortCutJumpUrl);
				 newstShortCutItem.setIntentAction(shortCutActionIntent);
				 newstShortCutItem.setTitle(title);
				 if(!TextUtils.isEmpty(pingBackKey)){
					 PingbackService.getInst().increamentPingBackCount(pingBackKey);
				 }
				 performAction(newstShortCutItem, 1);
			 }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private TelFareQueryService mTelFareQuerySvc;

	/**
	 * Restores the idle look of the box: search icon on the left and the navigation hint, and the
	 * text is cleared when deleteText is true.
	 */
	private void changeToInput(boolean deleteText) {
		if (deleteText) {
			mSearchEdit.setText("");
		}
		Drawable drawable = getResources().getDrawable(Drawable2.search_input_icon);
		mSearchEdit.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mSearchEdit.setHint(hints);

	}
	/**
	 * Also removes the box's left icon; changeToInput puts it back.
	 */
	final void changeActionBtn(View.OnClickListener v, String action) {
		mSearchActionBtn.setOnClickListener(v);
		mSearchActionBtn.setText(action);
		mSearchEdit.setCompoundDrawables(null, null, null, null);
		
	}

	/**
	 * setText fires the watcher, which queues a hint fetch; commitSearch cancels that fetch at
	 * once.
	 */
	final void commitSearch(String keyWord) {
		mSearchEdit.setText(keyWord);
		commitSearch();
	}

	/**
	 * Cancels both the queued and the in-flight hint fetch first, so a hint reply cannot replace
	 * the results. Nothing happens without a network except a toast. Blank or whitespace-only text
	 * shows a prompt, focuses the box and clears it. Otherwise the trimmed text (for example "
	 * abc " becomes "abc") is stored in history, logged as Base64, and searched with the current
	 * city and coordinates, and osfl receives the outcome.
	 */
	final void commitSearch() {
		PingbackService.getInst().increamentPingBackCount("YP_SE");
		ThreadingService.getInst().cancelForegroundTask(delayedFetchHint);
		if(mFetchHintRunnable != null){
				mSearchSvc.cancelFetchHint(mFetchHintRunnable);
				mFetchHintRunnable = null;
		}
		if(isNetWorkConnected()){
			if (mSearchEdit.getText().length() == 0
					|| mSearchEdit.getText().toString().trim().equals("")) {
				showToastCenter("请客官填一个关键词");
				if (!mSearchEdit.isFocused()) {
					mSearchEdit.requestFocus();
				}
				// Clearing the box fires the watcher, which switches the page to history.
				mSearchEdit.setText("");
			} else {
				if(mNavigationWrapper.getVisibility() == View.VISIBLE){
					mNavigationWrapper.setVisibility(View.GONE);
				}
				hideInputMethod();
				// Moves the cursor to the end so that select-all-on-focus is not left highlighting
				// the query.
				Selection.setSelection(mSearchEdit.getEditableText(), mSearchEdit
						.getText().length());
				words = mSearchEdit.getText().toString().trim();
				mHistoryAdapter.addNewRecord(words);
				showProgress();
				PingbackService.getInst().addPingBackContent("YP_QU@64", new Base64Coding().encodeUTF8ToUTF8(words), false);
				mSearchSvc.search(0, words, words, mNewstLocationInfo.getCityName(),
						osfl, "", mNewstLocationInfo.getLatitude(), mNewstLocationInfo
								.getLongitude());
			}
		}else{
			//无网络情况
			showToastCenter("没有网络，请打开网络连接");
		}
	}

	final void hideInputMethod(){
		if (imm != null) {
			imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
		}
	}

	private void changeCity() {
		startActivityForResult(new Intent(getActivity(), ChooseCityActivity.class), CHOOSE_CITY);
	}

	View.OnClickListener searchClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			commitSearch();
		}
	};

	private ISearchService.OnSearchHintListener oshl = new ISearchService.OnSearchHintListener() {

		@Override
		public void onSearchHintStart(String hintWord, String cityName) {
		}

		// A reply for text the box no longer holds is dropped. For example, a slow reply for "ab"
		// is ignored once the box reads "abc". An empty hint list is treated as a server failure.
		@Override
		public void onSearchHintEnd(String hintWord, String cityName, List<String> hints) {
			if(TextUtils.isEmpty(hintWord))
				return;
			if(!hintWord.equals(mSearchEdit.getText().toString()))
				return;
			if(hints.isEmpty()){
				showToastCenter("抱歉，服务器不在家！");
				showHistory();
			}else{
				showRecommend();
				mRecommendAdapter.setData(hints);
			}
		}
	};

	// 输入停顿后再按当前文本获取提示
	Runnable delayedFetchHint = new Runnable() {

		@Override
		public void run() {
			handleHintStart(mSearchEdit.getText().toString());
		}

	};
	
	final void handleHintStart(String hintWord) {
		// The delayed task re-reads the box when it runs, so this check passes unless the text is
		// empty.
		if(!TextUtils.isEmpty(hintWord) && hintWord.equals(mSearchEdit.getText().toString())){
			searchHintWrapper(hintWord);
		}
	}

	private void searchHintWrapper(String hintWord) {
		// Trimmed, so whitespace-only input never starts a fetch.
		mHintStr = hintWord.trim();
		if(!TextUtils.isEmpty(mHintStr))
			searchHintStart();
	}

	public void searchHintStart() {
		if(!TextUtils.isEmpty(mHintStr)){
				mFetchHintRunnable = mSearchSvc.fetchHint(mHintStr, mNewstLocationInfo.getCityName(), oshl);
		}
	}
	
	/**
	 * Set when a result's detail page is opened; it stops needShowNavi on the next resume and is
	 * cleared there.
	 */
	private boolean mClickToDetail = false;
	private ISearchService.OnSearchFinishedListener osfl = new ISearchService.OnSearchFinishedListener() {

		@Override
		public void onFinished(String merchant, String cityname,
				ArrayList<ResultItem> listArray) {
			handleResultList(listArray);
		}

		@Override
		public void onNoResult(String merchant, String cityname) {
			handleEmptyResult();
		}

		@Override
		public void onError(String merchant, String cityname, int errorcode) {
			handleErrorNull();
		}
	};

	/**
	 * Jumps to the top so that a new result set does not open at the old scroll position.
	 */
	final void handleResultList(ArrayList<ResultItem> listArray) {
		showResult();
		mAdater.setData(listArray);
		mResultList.setSelectionFromTop(0, 0);
		mAdater.notifyDataSetChanged();
		mResultList.setSelection(0);
	}

	final void handleEmptyResult(){
		showApologize();
	}
	final void handleErrorNull(){
		showToastCenter("抱歉，服务器不在家！");
		showHistory();
	}
	
	/**
	 * Coordinates from GPS are always taken. Without a fixed city, a different GPS city is only
	 * offered in a dialog. With a fixed city, the fixed city is re-applied and saved whenever the
	 * current one differs. For example, a fixed city "X" and a current city "Y" set the city, the
	 * label and the saved city back to "X", whatever GPS found.
	 */
	final void handleGpsCity(LocationInfo locationinfo) {
		if (locationinfo == null)
			return;
		String city = locationinfo.getCityName();
		if (TextUtils.isEmpty(city))
			return;
		mNewstLocationInfo.setLatitude(locationinfo.getLatitude());
		mNewstLocationInfo.setLongitude(locationinfo.getLongitude());
		String oldCity = mNewstLocationInfo.getCityName();
		if(TextUtils.isEmpty(mFixCity)){
			if (!city.equals(oldCity)) {
				showExChangeDialog(locationinfo);
			}
		}
		else{
			if(!mFixCity.equals(oldCity)){
				mNewstLocationInfo.setCityName(mFixCity);
				mCity.setText(mFixCity);
				mLU.setSavedCity(mFixCity);
			}
		}
	}
	
	OnCityFindListener cityFindListener = new OnCityFindListener() {

		@Override
		public void onCityFind(LocationInfo locationinfo) {
			handleGpsCity(locationinfo);
		}
	};

	AtomicBoolean isClicked = new AtomicBoolean(false);

	
	private View.OnKeyListener mInputKeyListener = new View.OnKeyListener() {

		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				commitSearch();
				return true;
			}
			return false;
		}
	};
	
	/**
	 * When needOpenGps is true, no lookup starts; the user is only offered the location settings.
	 */
	private void startLocate() {
		if (!mLU.needOpenGps()) {
			mLU.startLocateCity(cityFindListener);
		} else {
			openGPS();
		}
	}

	private void showInputMethod(){
		mSearchEdit.setCursorVisible(true);
		// SHOW_FORCED keeps the keyboard up until it is hidden in code, for example by
		// hideInputMethod.
		imm.showSoftInput(mSearchEdit, InputMethodManager.SHOW_FORCED);
	}

	final void showToastCenter(String msg) {
		SledogToast.getInstance().show(msg);
	}
	
	final void dismissProgress(){
			mLoading.showContent();
	}
	private void showProgress(){
			mLoading.showLoading("正在搜索...");
	}
	
	
	
	/**
	 * Returns to the navigation page and resets the action button to search. deleteText chooses
	 * whether the text is cleared and the delete icon hidden. changeToInput's setText fires the
	 * watcher, which calls showHistory, so the panel visibility set after it here is what remains
	 * on screen.
	 */
	final void showLables(boolean deleteText){
		mSearchActionBtn.setOnClickListener(searchClick);
		mSearchActionBtn.setText("搜索");
		mSearchActionBtn.setVisibility(View.GONE);
		if(deleteText){
			inputDelete.setVisibility(View.GONE);
		}
		else {
			inputDelete.setVisibility(View.VISIBLE);
		}
		changeToInput(deleteText);
		if(mNavigationWrapper.getVisibility() != View.VISIBLE){
			mNavigationWrapper.setVisibility(View.VISIBLE);
		}
		mNoResult.showContent();
		if(mResultList.getVisibility() != View.GONE){
			mResultList.setVisibility(View.GONE);
		}
		if(mHistory.getVisibility() != View.GONE){
			mHistory.setVisibility(View.GONE);
		}
		if(mRecommendListView.getVisibility() != View.GONE){
			mRecommendListView.setVisibility(View.GONE);
		}
		if(mNoRecommend.getVisibility() != View.GONE){
			mNoRecommend.setVisibility(View.GONE);
		}
		if(mHistoryEmpty.getVisibility() != View.GONE){
			mHistoryEmpty.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Empty-result state: only the no-result view is shown, and the button becomes cancel.
	 */
	private void showApologize(){
		changeActionBtn(lableClick, "取消");
		hideInputMethod();
		mNoResult.showEmptyView();
		mResultList.setVisibility(View.GONE);
		mRecommendListView.setVisibility(View.GONE);
		mNavigationWrapper.setVisibility(View.GONE);
		mHistory.setVisibility(View.GONE);
		mNoRecommend.setVisibility(View.GONE);
		mHistoryEmpty.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the history list, or the empty-history label when there are no records, and hides
	 * every other panel.
	 */
	final void showHistory(){
		changeActionBtn(lableClick, "取消");
		mSearchActionBtn.setVisibility(View.VISIBLE);
		mSearchEdit.setHint("请输入关键词");
		mNoRecommend.setVisibility(View.GONE);
		mNoResult.showContent();
		mResultList.setVisibility(View.GONE);
		mRecommendListView.setVisibility(View.GONE);
		mNavigationWrapper.setVisibility(View.GONE);
		if (mHistoryAdapter.hasHistory()) {
			mHistory.setVisibility(View.VISIBLE);
			mHistoryEmpty.setVisibility(View.GONE);
			mHistoryAdapter.notifyDataSetChanged();
		} else {
			mHistoryEmpty.setVisibility(View.VISIBLE);
			mHistory.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the hint list, or the no-recommend refresh row when the adapter is empty; the button
	 * stays search.
	 */
	final void showRecommend(){
		changeActionBtn(searchClick, "搜索");
		mNoResult.showContent();
		mResultList.setVisibility(View.GONE);
		mNavigationWrapper.setVisibility(View.GONE);
		mHistory.setVisibility(View.GONE);
		mHistoryEmpty.setVisibility(View.GONE);
		if (mRecommendAdapter.getCount() == 0) {
			mRecommendListView.setVisibility(View.GONE);
			mNoRecommend.setVisibility(View.VISIBLE);
		} else {
			mRecommendListView.setVisibility(View.VISIBLE);
			mNoRecommend.setVisibility(View.GONE);
			mRecommendAdapter.notifyDataSetChanged();
			}
		
	}
	
	/**
	 * Puts the cursor at the end of the query and shows only the result list.
	 */
	private void showResult(){
		changeActionBtn(lableClick, "取消");
		hideInputMethod();
		mSearchEdit.setSelection(mSearchEdit.getText().toString().length()); 
		mNoResult.showContent();
		mResultList.setVisibility(View.VISIBLE);
		mRecommendListView.setVisibility(View.GONE);
		mNavigationWrapper.setVisibility(View.GONE);
		mHistory.setVisibility(View.GONE);
		mNoRecommend.setVisibility(View.GONE);
		mHistoryEmpty.setVisibility(View.GONE);
	}

	/**
	 * A tap on the box from the navigation page opens history with the keyboard. From any other
	 * page the button is re-armed as search when the box has text, and nothing changes when it is
	 * empty.
	 */
	final void focusShowHistory(){
		if(mNavigationWrapper.getVisibility() == View.VISIBLE){
			showHistory();
			showInputMethod();
		}
		else {
			if(TextUtils.isEmpty(mSearchEdit.getEditableText().toString())){
			}
			else {
				if(mSearchActionBtn.getVisibility() != View.VISIBLE){
					mSearchActionBtn.setVisibility(View.VISIBLE);
				}
				changeActionBtn(searchClick, "搜索");
			}
		}
	}
	/**
	 * Delay passed to enqueueForegroundTask; because every edit cancels and re-queues the task,
	 * only an edit followed by this long a pause fetches hints.
	 */
	private static final int DELAY_HINT = 300;

	/**
	 * The navigation page is restored on resume only if it is hidden and the user is not coming
	 * back from a dial panel or a detail page.
	 */
	private boolean needShowNavi(){
		return mNavigationWrapper.getVisibility() == View.GONE && !mDailOut && !mClickToDetail;
	}
	
	/**
	 * Back on any page other than navigation clears the box, returns to navigation and consumes
	 * the key; on the navigation page it returns false so the key is not handled here.
	 */
	public boolean onKeyDown(int KeyCode, KeyEvent keyEvent){
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			if (mNavigationWrapper != null && mNavigationWrapper.getVisibility() == View.GONE) {
				mSearchEdit.setText("");
				showLables(true);
				return true;
			}
		}
		return false;
	}
	
	private View mBtnChooseCity;

	/**
	 * Holds the pressed result while the operation dialog is open, until onActivityResult uses it.
	 */
	ResultItem longClickedItem;
	
	private PictureManager.OnPictureDownloadFinished pictureDownloadListener = new PictureManager.OnPictureDownloadFinished() {
		
		@Override
		public void OnPictureDownloadFinished(int errorCode, String icoFile, Object tag) {
			// Refreshes only after a successful download and while the fragment is still attached.
			if(errorCode == 0){
				if(isAdded()){
					mAdater.notifyDataSetChanged();
				}
			}
		}
	};

	private void addContact(ResultItem result) {
		AddContactService.getInst().addContact(getActivity(), result.getMerchantNumber(), result.getMerchantName());
	}

	/**
	 * These labels are both shown in the dialog and compared in onActivityResult, so the two uses
	 * must stay identical.
	 */
	String ACTION_ADD_CONTACT = "添加联系人";
	String ACTION_COPY_TO_CLIPER = "复制号码";
	public void hintSearch(String hintString) {
		mSearchEdit.setText(hintString);
		commitSearch();
	}
	private OnItemLongClickListener resultLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only results with a merchant number open the dialog; the others return false, so the
			// long press is not consumed.
			longClickedItem = mAdater.getItem(position);
			if(longClickedItem == null){
				return false;
			}
			
			if(!TextUtils.isEmpty(longClickedItem.getMerchantNumber())) {
				Intent intent = new Intent(getActivity(), SollDialogActivity.class);
				intent.putExtra(SLEDogIntentUtil.KEY_OPERATOR_LISTS, new String[] {
						ACTION_ADD_CONTACT,
						ACTION_COPY_TO_CLIPER,
				});
				intent.putExtra(SollDialogActivity.KEY_OPERATOR_TITLE, "操作列表");
				startActivityForResult(intent, RESULT_REQUEST_LONGCLICKED);
				return true;
			}
			return false;
		}
	};

	private void copyNumber(ResultItem result) {
		ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// Uses android.text.ClipboardManager, which stores plain text only.
		cmb.setText(result.getMerchantNumber());
		SledogToast.getInstance().show("已复制号码到剪切板");
	}

	private View.OnTouchListener touchDelete = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On the first touch it clears the box, shows history and raises the keyboard;
			// returning false lets the view still receive the rest of the gesture.
			if(event.getAction() == MotionEvent.ACTION_DOWN ){
				changeToInput(true);
				showHistory();
				showInputMethod();
			}
			return false;
		}
	};
	
	//搜索框文本改变监听器
	private TextWatcher searchContentWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The trimmed text decides the page: empty shows history, anything else shows
			// recommendations and re-queues the delayed hint fetch.
			if(TextUtils.isEmpty(mSearchEdit.getEditableText().toString().trim())){
				inputDelete.setVisibility(View.GONE);
				showHistory();
			}
			else {
				inputDelete.setVisibility(View.VISIBLE);
				showRecommend();
				ThreadingService.getInst().cancelForegroundTask(delayedFetchHint);
				ThreadingService.getInst().enqueueForegroundTask(delayedFetchHint, DELAY_HINT);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	//推荐列表的点击监听
	private AdapterView.OnItemClickListener recommendListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parents, View view, int position, long id) {
			// Searches the tapped hint's merchant name, which replaces the box text.
			String s = mRecommendAdapter.getItem(position).getMerchantName();
			commitSearch(s);
		}
	};

	private AdapterView.OnItemClickListener historyListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parents, View view, int position, long id) {
			String s = mHistoryAdapter.getItem(position);
			commitSearch(s);
		}
	};
	boolean moreClicked;
	
	private void showExChangeDialog(final LocationInfo info) {
		// The dialog passes itself as the clicked view's tag. Only the right button switches the
		// city, and it changes only the name and the label: the coordinates were already taken in
		// handleGpsCity, and the saved city is left as it was.
		SledogDialog dialog = new SledogDialog(getActivity(), new OnClickListener() {

			@Override
			public void onClick(View v) {

				((SledogDialog) v.getTag()).dismiss();
				if (v.getId() == Id.button_right) {
					String city = info.getCityName();
					mNewstLocationInfo.setCityName(city);
					mCity.setText(city);
				}

			}
		}, "", "GPS定位到您当前在" + info.getCityName() + "，一键切换吗？", "切换", "取消");
		dialog.Obj = "changeCity";
		dialog.show();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ResultItem result = mAdater.getItem(position);
		if(result != null){
			// Dial and detail types open the dial panel; info types open the merchant web page
			// only when online; the new-detail type opens the detail activity; other types do
			// nothing.
			switch (result.getClickAction()) {
			case ResultItem.CLICK_TYPE_DAIL:
			case ResultItem.CLICK_TYPE_DETAIL:
				openDailPanel(result, result.getClickAction());
				break;
			case ResultItem.CLICK_TYPE_INFO:
			case ResultItem.CLICK_TYPE_INFO_BIG:
				if(isNetWorkConnected()){
					openMerchantDetail(result.getNumberInfoSupplementary(), result.getMerchantDetailUrl());
				}else{
					SledogToast.getInstance().show("当前网络不通请稍后重试！");
				}
				break;
			case ResultItem.CLICK_TYPE_NEW_DTAIL:
				clickToDetail(result);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A shop id is sent when present; otherwise the name and a one-element number array are sent.
	 * The logo URL is added only when non-empty.
	 */
	private void clickToDetail(ResultItem result) {
		if(isNetWorkConnected()){
			mClickToDetail  = true;
			Intent intent = new Intent(getActivity(), DetailInfoActivity.class);
			String shopId = result.getDetailId();
			if (!TextUtils.isEmpty(shopId)) {
				intent.putExtra("key_shop_id", shopId);
			} else {
				intent.putExtra("key_extra_data_name", result.getMerchantName());
				intent.putExtra("key_extra_data_tel_array", new String[] { result.getMerchantNumber() });
			}
			if (!TextUtils.isEmpty(result.getMerchantUrl())) {
				intent.putExtra("key_extra_merchant_LogoUrl", result.getMerchantUrl());
			}
			PingbackService.getInst().increamentPingBackCount("YP_L_DT");
			startActivity(intent);
		}else{
			Toast.makeText(getActivity(), "网络不通", Toast.LENGTH_LONG).show();
		}
	}
	
	private void openDailPanel(ResultItem result, int clickAction) {
		// Set before the name check, so even an early return keeps the page from resetting on the
		// next resume.
		mDailOut = true;
		String showName = result.getMerchantName();
		String phoneNumber = result.getMerchantNumber();
		if(TextUtils.isEmpty(showName)){
			return;
		}
		Intent intent = new Intent(getActivity(), ResultDailActivity.class);
		// The source label and the rating are filled only for TYPE_DIANPING results and are empty
		// strings otherwise.
		ResultDailActivity.initData(intent, showName, phoneNumber, clickAction,result.getMerchantDetailUrl(),result.getResultType() == ResultItem.TYPE_DIANPING?"来自大众点评":"",result.getResultType() == ResultItem.TYPE_DIANPING? result.getDianpingRate():"");
		startActivity(intent);
	}

	private void openMerchantDetail(String phone, String url) {
		if(TextUtils.isEmpty(url))
			return;
		if(!url.startsWith(HTTP_PREFIX) && !url.startsWith("https://") && !url.startsWith(WWW_PREFIX))
			return;
		
		Log.v("topic", "*****"+url);
		
		String realUrl = url.startsWith(WWW_PREFIX) ? HTTP_PREFIX + url
				: url;
		Intent intent = new Intent(getActivity(),
				ResultPartnerDetailActivity.class);
		ResultPartnerDetailActivity.initIntent(intent, phone, realUrl);
		startActivity(intent);
	}

	private boolean isNetWorkConnected() {
		INetworkStatusService network = SledogSystem
				.getCurrent().getService(INetworkStatusService.class);
		return network.currentNetworkStatus().isNetworkConnected();
	}
	
	private void openGPS() {
		// The right button opens the system location settings; either button closes the dialog
		// through the view tag.
		SledogDialog dialog = new SledogDialog(getActivity(), new OnClickListener() {

			@Override
			public void onClick(View v) {

				((SledogDialog) v.getTag()).dismiss();
				if (v.getId() == Id.button_right) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}

			}
		}, "", "使用定位服务，能获得更准确的信息，是否在设置中开启？", "确定", "取消");
		dialog.Obj = "openGPS";
		dialog.show();
	}
	
	private void showHideTopicView(){
		FrameLayout topicWrapperLayout = (FrameLayout)mParentView.findViewById(Id.topic_wrapper);
		TopicView topicView = (TopicView)mParentView.findViewById(Id.topic_view);
		// The banner shows only when the service allows it and the topic is non-null, valid and
		// has the banner bit set in its display type; in all other cases the wrapper is hidden.
		if(!mTopicService.shouldShowCurrentTopic()){
			topicWrapperLayout.setVisibility(View.GONE);
		}else{
			TopicItem topic = mTopicService.getTopic();
			if(topic == null || !topic.isValid() || (topic.getDisplayType() & TopicItem.TOPIC_DISPLAY_TYPE_SHOW_BANNER) == 0){
				topicWrapperLayout.setVisibility(View.GONE);
			}
			else{
				topicView.setTopicItem(topic);
				topicWrapperLayout.setVisibility(View.VISIBLE);
				topicClose = (ImageView)mParentView.findViewById(Id.topic_close);
				topicClose.setBackgroundResource(Drawable2.topic_close_bg);
				topicClose.setOnClickListener(this);
				topicClose.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Closing turns the flag off and re-runs this method, which then hides the
						// wrapper.
						if(event.getAction() == MotionEvent.ACTION_UP){
							mTopicService.setShouldShowCurrentTopic(false);
							showHideTopicView();
							}
						return false;
					}
				});
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == Id.btn_choose_city) changeCity();
		//点击刷新按钮
		else if(id == Id.no_recommend)commitSearch();
		else if(id == Id.topic_close){
			mTopicService.setShouldShowCurrentTopic(false);
			showHideTopicView();
		}else if(id == Id.search_edit){
			focusShowHistory();
		}
	}
	
	private void registScreen() {
	}

	private void unregistScreen() {
	}

	private void parseShare(String data){
		if (!TextUtils.isEmpty(data)) {
			// Reads the part after '?' as key=value pairs separated by '#'. For example
			// "?click_intent=3#action_intent=a" gives click_intent=3 and action_intent=a, which
			// run as a navigation action with source 1. A link without '?' is ignored.
			int index = data.indexOf("?");
			if (index != -1) {
				String parms = data.substring(index+1);
				String[] items = parms.split("#");
				for (String string : items) {
					String[] actions = string.split("=");
					actionHashMap.put(actions[0], actions[1]);
				}
				try {
					String clickIntent = actionHashMap.get(CLICK_INTENT);
					if (!TextUtils.isEmpty(clickIntent)) {
						NavigationSubItemDynamic newstShortCutItem = new NavigationSubItemDynamic();
						newstShortCutItem.setClickAction(Integer.parseInt(clickIntent));
						newstShortCutItem.setIntentAction(actionHashMap.get(ACTION_INTENT));
						PingbackService.getInst().increamentPingBackCount("SM_TJ_C");
						performAction(newstShortCutItem, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	final void performAction(NavigationSubItemDynamic subitem, int source){
		// A null action from the manager means the item does nothing.
		BaseAction action = NavigationClickActionManager.getINST().createAction(subitem,
				mNewstLocationInfo, source);
		if (action != null) {
			action.doAction(getActivity(), null);
		} 
	}
	
	
	
	public void onBackPressed() {
		try
		{
			// Back only cancels a visible loading view here; all other back handling is in
			// onKeyDown.
			if(mLoading != null && mLoading.isLoading()){
				mLoading.showContent();
			} 
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) 
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Being shown or hidden to the user drives the resume and pause logic below.
		if (isVisibleToUser) 
		{
			onActivityResume();
		} 
		else 
		{
			onActivityPause();
		}
	}
	
	private void onActivityResume() 
	{
		super.onResume();
		// A pending topic search runs first, and the button is made visible before the search.
		if (isComeFromTopic) {
			isComeFromTopic = false;
			String tempStr = this.getActivity().getIntent().getStringExtra("search_word");
			mSearchActionBtn.setVisibility(View.VISIBLE);
			commitSearch(tempStr);
		} 
		else 
		{
			if (mReturnFromCity) 
			{
				mReturnFromCity = false;
			} 
			else 
			{
				if (needShowNavi()) 
				{
					mDel = false;
					
					mSearchEdit.requestFocus();
					// A recognised result in mRecogniseResult keeps the text; otherwise the box is
					// cleared.
					showLables(TextUtils.isEmpty(mRecogniseResult));
				}
				mPause = false;
			}
		}
		// Both flags are cleared on every resume, so they affect only the first resume after a
		// dial panel or detail page.
		mDailOut = false;
		mClickToDetail = false;
		if (!TextUtils.isEmpty(mRecogniseResult)) 
		{
			mSearchActionBtn.setVisibility(View.VISIBLE);
		}
		mRecogniseResult = "";
	}
	
	private void onActivityPause() 
	{
		// Hides the keyboard when the page is hidden so it does not stay over another page.
		mPause = true;
		hideInputMethod();
		super.onPause();
	}
	
	private SearchFragment.CityChangedReceiver mCityChangedReceiver;
	private class CityChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String city = intent.getStringExtra("city");
			
			// Acts only when a fixed city exists and the broadcast city differs from the current
			// one and equals the fixed city. For example, fixed "X", current "Y" and broadcast "X"
			// reset the page; a broadcast of "Z" is ignored.
			if(TextUtils.isEmpty(city) || TextUtils.isEmpty(mFixCity)){
				return;
			}
			if(city.equals(mNewstLocationInfo.getCityName())){
				return;
			}
			
			if(city.equals(mFixCity)){
				changeCity(city);
			}
		}
		
		private void changeCity(String city){
			// false: re-reads the intent location without starting GPS, then clears results and
			// hints and returns to navigation.
			initLocationFromIntent(getActivity().getIntent(), false);
			mAdater.setData(null);
			mAdater.notifyDataSetChanged();
			showLables(true);
			mRecommendAdapter.setData(null);
			mRecommendAdapter.notifyDataSetChanged();
		}
	}

	private class CallOutReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}

	}
	
	private void doCheckTelFare(boolean checkYE) {
		SPFareCmd spFareCmd = mTelFareQuerySvc.getCmd();
		// Without a command from the service, only a toast is shown. Otherwise the chosen command
		// is sent by SMS to the command's number; a failed send is only printed, after the
		// querying toast has already been shown.
		if (spFareCmd == null) {
			SledogToast.getInstance().show(Str.tel_fare_no_cmd);
		} else {
			SledogToast.getInstance().show(Str.tel_fare_querying);
			String cmd = (checkYE ? spFareCmd.getYeCmd() : spFareCmd.getLlCmd());
			try {
				SmsManager sms = SmsManager.getDefault();
				sms.sendTextMessage(spFareCmd.getNumber(), null, cmd, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
