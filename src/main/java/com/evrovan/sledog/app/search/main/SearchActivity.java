/*
 * Runs the search screen: keyword entry with hint suggestions, search history, the dynamic
 * navigation blocks, the result list and the current city or location. Typing goes through
 * searchContentWatcher, handleHintStart, searchHintWrapper and searchHintStart to
 * mSearchSvc.fetchHint, and oshl shows the answer only if it still matches mHintStr. Committing
 * goes through commitSearch to mSearchSvc.search, and osfl sends the answer to handleResultList,
 * handleEmptyResult or handleErrorNull. The show* methods each make exactly one panel visible, and
 * the static flags mDailOut, mClickToDetail and mReturnFromCity decide whether onResume puts the
 * navigation panel back. onCreate must set mLU and mTopicService before init, because init reads
 * both.
 */
package com.evrovan.sledog.app.search.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.Color;
import com.app.res.Drawable;
import com.app.res.Id;
import com.app.res.Layout;
import com.app.res.StringRes;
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
import com.evrovan.sledog.app.ui.BaseActivity;
import com.evrovan.sledog.app.ui.ResultPartnerDetailActivity;
import com.evrovan.sledog.app.ui.dialog.SledogDialog;
import com.evrovan.sledog.app.ui.dialog.SledogToast;
import com.evrovan.sledog.app.ui.dialog.onDialogClick;
import com.evrovan.sledog.app.ui.theme.ThemeConstant;
import com.evrovan.sledog.app.ui.theme.ThemeManager;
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
import com.evrovan.sledog.framework.search.ISearchService$OnSearchFinishedListener;
import com.evrovan.sledog.framework.search.ISearchService$OnSearchHintListener;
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

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{

	/**
	 * Used by openMerchantDetail both to recognise a web address and to prefix addresses that
	 * start with WWW_PREFIX.
	 */
	private static final String HTTP_PREFIX = "http://";

	private static final String WWW_PREFIX = "www";

	/**
	 * Key that parseShare looks up in actionHashMap; its value is parsed as the int click action.
	 */
	private static final String CLICK_INTENT = "click_intent";

	private static final String ACTION_INTENT = "action_intent";

	/**
	 * Request code for ChooseCityActivity; onActivityResult reads the chosen city from the
	 * returned intent's action string.
	 */
	private static final int CHOOSE_CITY = 1;

	private static final int DELAY_HINT = 300;

	/**
	 * onActivityResult turns this code into doCheckTelFare(true), which sends getYeCmd;
	 * REQ_CHECK_LL_CONFIRM gives false and getLlCmd.
	 */
	private static final int REQ_CHECK_YE_CONFIRM = 3;

	private static final int REQ_CHECK_LL_CONFIRM = 4;

	/**
	 * Passed to ResultLongClickDialog.start; the returned operator name is matched against
	 * ACTION_ADD_CONTACT and ACTION_COPY_TO_CLIPER.
	 */
	private static final int RESULT_REQUEST_LONGCLICKED = 666;

	/**
	 * Only a text that equals this value makes afterTextChanged show the action button;
	 * afterTextChanged and onResume both reset it to empty, so a match counts for one change only.
	 */
	private String mRecogniseResult = "";

	InputMethodManager imm = null;

	/**
	 * Set in init for a SEARCH_TOPIC intent with a non-empty search_word, and cleared by the first
	 * onResume, so the topic search runs once.
	 */
	private boolean isComeFromTopic = false;

	/**
	 * Filled by parseShare; entries are only overwritten, never removed, so keys from an earlier
	 * share link stay in the map.
	 */
	private HashMap<String, String> actionHashMap = new HashMap<String, String>();

	/**
	 * Any scroll-state change in the result, recommendation or history list hides the soft
	 * keyboard.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
	{
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			hideInputMethod();
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
		}
	};

	/**
	 * Changes only the expand icon's colour while the city button is pressed; returning false lets
	 * the click listener still open ChooseCityActivity.
	 */
	private View.OnTouchListener mChooseCityTounch = new View.OnTouchListener()
	{
		public boolean onTouch(View view, MotionEvent event)
		{
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN)
				mViewExpandIco.setBackgroundColor(getResources().getColor(Color.expandPressed));
			else if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL))
				mViewExpandIco.setBackgroundColor(getResources().getColor(Color.expandNormal));
			return false;
		}
	};

	/**
	 * Static flags are shared by every instance of this activity. mDel is only reset in onResume
	 * here.
	 */
	static boolean mDel = false;

	/**
	 * Set by openDailPanel and CallOutReceiver and cleared in onResume, so coming back from a call
	 * does not reset the screen to navigation.
	 */
	static boolean mDailOut = false;

	/**
	 * Set by lableClick; the next onResume then skips the needShowNavi reset once and clears the
	 * flag.
	 */
	static boolean mReturnFromCity = false;

	/**
	 * True from onPause until onResume clears it on the non-topic path.
	 */
	static boolean mPause = false;

	private AdapterView.OnItemClickListener recommendListener = new AdapterView.OnItemClickListener()
	{
		// Uses the list position to pick the suggestion and runs a full search with it.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Object keyword = mRecommendAdapter.getItem(position);
			if (keyword != null)
				commitSearch(keyword.toString());
		}
	};

	private AdapterView.OnItemClickListener historyListener = new AdapterView.OnItemClickListener()
	{
		// The row id, not the position, is used as the index into mHistoryAdapter, so the
		// adapter's item ids must equal history indexes; rows with id -1 are ignored.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			if (id != -1L)
				commitSearch(mHistoryAdapter.getItem((int) id));
		}
	};

	TextView mCity;

	LocationInfo mNewstLocationInfo;

	private TextView mSearchActionBtn;

	LocationUtil mLU;

	ResultAdater mAdater;

	HistoryAdapter mHistoryAdapter;

	RecommendAdapter mRecommendAdapter;

	OnCityFindListener cfl = new OnCityFindListener()
	{
		// Keeps the city when the fix names the same one and only refreshes coordinates; e.g.
		// saved city X and a fix in X updates latitude and longitude only, while a fix in Y goes
		// to handleGpsCity.
		public void cityFindAction(LocationInfo location)
		{
			if (TextUtils.isEmpty(location.getCityName()))
				return;
			if (location.getCityName().equals(mNewstLocationInfo.getCityName()))
			{
				mNewstLocationInfo.setLatitude(location.getLatitude());
				mNewstLocationInfo.setLongitude(location.getLongitude());
				return;
			}

			handleGpsCity(location);
		}
	};

	EditText mSearchEdit;

	ListView mResultList;

	private ListView mRecommendListView;

	private LinearLayout mNavigationContainer;

	private String mFixCity;

	private NavigationService nService;

	ListView mHistory;

	private LoadingEmptyTipView mLoading;

	AtomicBoolean isClicked = new AtomicBoolean(false);

	boolean moreClicked;

	private View mBtnChooseCity;

	View mViewExpandIco;

	ImageView inputDelete;

	ImageView topicClose;

	private LinearLayout mNoRecommend;

	TextView mNoRecommendText;

	TextView mHistoryEmpty;

	private ScrollView mNavigationWrapper;

	private ITopicService mTopicService;

	private CallOutReceiver mCallOutReceiver;

	private LoadingEmptyTipView mNoResult;

	private TelFareQueryService mTelFareQuerySvc;

	ResultItem longClickedItem;

	private String words;

	/**
	 * Must match the key_operator_result_name string the long-click dialog returns;
	 * onActivityResult compares it with equals.
	 */
	String ACTION_ADD_CONTACT = "添加联系人";

	String ACTION_COPY_TO_CLIPER = "复制号码";

	private View.OnKeyListener mInputKeyListener = new View.OnKeyListener()
	{
		// Enter triggers a search only on ACTION_DOWN, so one press searches once; returning false
		// leaves the key to the EditText's normal handling.
		public boolean onKey(View view, int keyCode, KeyEvent event)
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_ENTER:
				if (event.getAction() == KeyEvent.ACTION_DOWN)
					commitSearch();
			default:
				break;
			}
			return false;
		}
	};

	private TextWatcher searchContentWatcher = new TextWatcher()
	{
		// Runs after every edit, including setText from commitSearch(String) and from lableClick.
		public void afterTextChanged(Editable view)
		{
			String key = mSearchEdit.getText().toString();
			// A non-empty text equal to mRecogniseResult shows the action button before the field
			// is reset below.
			if (!key.equals(""))
				if (key.equals(mRecogniseResult))
					mSearchActionBtn.setVisibility(View.VISIBLE);
			try
			{
				mRecogniseResult = "";
				if (!TextUtils.isEmpty(key))
				{
					// Starts a hint lookup for any non-empty text; an empty field triggers no
					// lookup.
					handleHintStart(key);
				}
				return;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
	};

	private ISearchService mSearchSvc;

	private String hints;

	/**
	 * Cancelled through ThreadingService in commitSearch and set to null in onDestroy.
	 */
	Runnable delayedFetchHint = new Runnable()
	{
		public void run()
		{
			searchHintStart();
		}
	};

	/**
	 * Handle returned by fetchHint; commitSearch uses it to cancel a lookup in progress so that a
	 * late hint cannot replace the result panel.
	 */
	private Runnable mFetchHintRunnable;

	private ISearchService$OnSearchHintListener oshl = new ISearchService$OnSearchHintListener()
	{
		// Called outside the UI thread, hence runOnUiThread.
		public void notifyGetHint(final String key, final ArrayList<String> list)
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					// Drops stale answers: type "ca" then "cat", and the "ca" answer arrives after
					// mHintStr is "cat", so it is ignored. A null list is ignored too.
					if ((list != null) && key.equals(mHintStr))
					{
						mRecommendAdapter.setPre(key);
						mRecommendAdapter.setList(list);
						showRecommend();
					}
				}
			});
		}
	};

	private ISearchService$OnSearchFinishedListener osfl = new ISearchService$OnSearchFinishedListener()
	{
		// Always dismisses the loading view first, then picks the panel: a non-empty list shows
		// results, an empty list shows the no-result view, and null counts as a server error.
		public void notifySearchFinished(final ArrayList<ResultItem> retlist, int resultCode, int searchType, String content)
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					dismissProgress();
					if ((retlist != null) && (retlist.size() > 0))
						handleResultList(retlist);
					else if ((retlist != null) && (retlist.size() == 0))
						handleEmptyResult();
					else
						handleErrorNull();
				}
			});
		}
	};

	/**
	 * Set when the detail screen opens; needShowNavi reads it, so returning from details keeps the
	 * results, and onResume clears it.
	 */
	private boolean mClickToDetail = false;

	private View.OnClickListener lableClick = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			// Acts only while the button carries the label that showHistory, showResult and
			// showApologize set together with this listener; it then clears the text and goes back
			// to the navigation panel.
			if (mSearchActionBtn.getText().toString().equals("取消"))
			{
				mReturnFromCity = true;
				mSearchEdit.setText("");
				showLables(true);
			}
		}
	};

	View.OnClickListener searchClick = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			commitSearch();
		}
	};

	private PictureManager.OnPictureDownloadFinished pictureDownloadListener = new PictureManager.OnPictureDownloadFinished()
	{
		// Refreshes the whole result list only when the download reports code 0 and a non-empty
		// file.
		public void OnPictureDownloadFinished(int errorCode, String icoFile, Object tag)
		{
			if ((errorCode == 0)&&(!TextUtils.isEmpty(icoFile)))
			{
				mAdater.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Removes the edit field's search icon as well; changeToInput puts it back.
	 */
	final void changeActionBtn(View.OnClickListener listener, String text)
	{
		mSearchActionBtn.setOnClickListener(listener);
		mSearchActionBtn.setText(text);
		mSearchEdit.setCompoundDrawables(null, null, null, null);
	}

	private void changeCity()
	{
		Intent intent = new Intent(this, ChooseCityActivity.class);
		startActivityForResult(intent, CHOOSE_CITY);
	}

	/**
	 * Restores the search icon and the navigation hint text that initNavigationView read into
	 * hints.
	 */
	private void changeToInput(boolean clearText){
		if (clearText)
			mSearchEdit.setText("");
		mSearchEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(Drawable.searchIcon),null, null, null);
		mSearchEdit.setHint(hints);
	}

	private ScreenBroadcastReceiver mScreenBroadcastReceiver = null;

	/**
	 * Needs a connection. A detail id is passed by itself; without one the name and a one-element
	 * number array are passed instead, and the logo URL is added when present.
	 */
	private void clickToDetail(ResultItem item)
	{
		if (!isNetWorkConnected())
		{
			Toast.makeText(this, "网络不通", Toast.LENGTH_LONG).show();
			return;
		}
		mClickToDetail = true;
		Intent intent = new Intent(this, DetailInfoActivity.class);
		String merchantId = item.getDetailId();
		if (!TextUtils.isEmpty(merchantId)){
			intent.putExtra("key_shop_id",merchantId);
		}else{
			intent.putExtra("key_extra_data_name", item.getMerchantName());
			intent.putExtra("key_extra_data_tel_array", new String[]{item.getMerchantNumber()});
		}
		if (!TextUtils.isEmpty(item.getMerchantUrl())){
			intent.putExtra("key_extra_merchant_LogoUrl", item.getMerchantUrl());
		}
		PingbackService.getInst().increamentPingBackCount("YP_L_DT");
		this.startActivity(intent);
	}

	/**
	 * Cancels hint work first, in both the delayed runnable and the service, so a hint answer
	 * arriving after the search cannot switch to the recommendation panel.
	 */
	final void commitSearch()
	{
		PingbackService.getInst().increamentPingBackCount("YP_SE");
		ThreadingService.getInst().cancelForegroundTask(delayedFetchHint);
		if (mFetchHintRunnable != null)
		{
			mSearchSvc.cancelFetchHint(mFetchHintRunnable);
			mFetchHintRunnable = null;
		}

		// With no network, the field is kept and nothing is recorded or searched.
		if (!isNetWorkConnected())
		{
			showToastCenter("没有网络，请打开网络连接");
			return;
		}

		// Whitespace-only input like "   " counts as empty: a toast is shown, the field gets focus
		// and is cleared.
		if ((mSearchEdit.getText().length() == 0) || (mSearchEdit.getText().toString().trim().equals("")))
		{
			showToastCenter("请客官填一个关键词");
			if (!mSearchEdit.isFocused())
				mSearchEdit.requestFocus();
			mSearchEdit.setText("");
		}
		else
		{
			if (this.mNavigationWrapper.getVisibility() == View.VISIBLE)
				this.mNavigationWrapper.setVisibility(View.GONE);
			hideInputMethod();
			// Moves the cursor to the end, undoing the select-all that focus applies.
			Selection.setSelection(mSearchEdit.getEditableText(), mSearchEdit.getText().length());
			// The trimmed text is stored in words, recorded in history, reported in Base64 as a
			// pingback and sent as the keyword.
			this.words = mSearchEdit.getText().toString().trim();
			this.mHistoryAdapter.addNewRecord(this.words);
			showProgress();
			PingbackService.getInst().addPingBackContent("YP_QU@64", new Base64Coding().encodeUTF8ToUTF8(this.words), false);
			// The current city and coordinates of mNewstLocationInfo go with the search; the
			// answer comes back through osfl.
			this.mSearchSvc.search(0, this.words, this.words, this.mNewstLocationInfo.getCityName(), this.osfl, "",this.mNewstLocationInfo.getLatitude(), this.mNewstLocationInfo.getLongitude());
		}
	}

	/**
	 * setText fires the watcher, which may start a hint lookup; commitSearch right after cancels
	 * it.
	 */
	final void commitSearch(String key)
	{
		mSearchEdit.setText(key);
		commitSearch();
	}

	/**
	 * Puts only the merchant number on the clipboard, through the android.text ClipboardManager.
	 */
	private void copyNumber(ResultItem longClickedItem){
		ClipboardManager mgr = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		mgr.setText(longClickedItem.getMerchantNumber());
		SledogToast.getInstance().show("已复制号码到剪切板");
	}

	final void dismissProgress()
	{
		mLoading.showContent();
	}

	/**
	 * Without a command from the service only a toast is shown. Otherwise an SMS goes to the
	 * command number with getYeCmd when bYE is true and getLlCmd when false; no sent or delivery
	 * intents are passed, and send errors are only printed.
	 */
	private void doCheckTelFare(boolean bYE){
		SPFareCmd cmd = mTelFareQuerySvc.getCmd();
		if (cmd==null){
			SledogToast.getInstance().show(StringRes.telFareNoCmd);
			return;
		}
		SledogToast.getInstance().show(StringRes.telFareQuerying);
		try {
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(cmd.getNumber(), null, bYE?cmd.getYeCmd():cmd.getLlCmd(), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On focus, opens history while the navigation panel is showing; otherwise, with text present,
	 * makes sure the action button is visible and searches.
	 */
	final void focusShowHistory()
	{
		if (this.mNavigationWrapper.getVisibility() == View.VISIBLE)
		{
			showHistory();
			showInputMethod();
		}
		else if (!TextUtils.isEmpty(this.mSearchEdit.getEditableText().toString()))
		{
			if (this.mSearchActionBtn.getVisibility() != View.VISIBLE)
				this.mSearchActionBtn.setVisibility(View.VISIBLE);
			changeActionBtn(this.searchClick, "搜索");
		}
	}

	final void handleEmptyResult()
	{
		showApologize();
	}


	final void handleErrorNull()
	{
		showToastCenter("抱歉，服务器不在家！");
		showHistory();
	}

	/**
	 * Always takes the new coordinates. Without a fixed city a different GPS city asks the user
	 * first: saved X with a fix in Y shows the switch dialog. With a fixed city F, F is applied
	 * and saved whatever GPS reports.
	 */
	final void handleGpsCity(LocationInfo location)
	{
		if ((location != null) && !TextUtils.isEmpty(location.getCityName()))
		{
			mNewstLocationInfo.setLatitude(location.getLatitude());
			mNewstLocationInfo.setLongitude(location.getLongitude());
			String currentLocationCity = location.getCityName();
			String myCity = mNewstLocationInfo.getCityName();
			if (TextUtils.isEmpty(mFixCity)){
				if (!currentLocationCity.equals(myCity)){
					showExChangeDialog(location);
				}
			}else{
				if (!mFixCity.equals(myCity)){
					mNewstLocationInfo.setCityName(mFixCity);
					mCity.setText(mFixCity);
					mLU.setSavedCity(mFixCity);
				}
			}

		}
	}

	/**
	 * Skips keys that no longer equal the field, so only the current text is looked up.
	 */
	final void handleHintStart(String key)
	{
		if ((!TextUtils.isEmpty(key))&&(key.equals(this.mSearchEdit.getText().toString()))){
			searchHintWrapper(key);
		}
	}

	/**
	 * Shows the result panel before loading the data, then moves to the top so a new search never
	 * opens scrolled down.
	 */
	final void handleResultList(ArrayList<ResultItem> list)
	{
		showResult();
		this.mAdater.setData(list);
		this.mResultList.setSelectionFromTop(0, 0);
		this.mAdater.notifyDataSetChanged();
		this.mResultList.setSelection(0);
	}

	final void hideInputMethod()
	{
		this.imm.hideSoftInputFromWindow(this.mSearchEdit.getWindowToken(), 0);
	}

	/**
	 * Order matters: views are found before listeners use them, the location is read before mCity
	 * is filled, and initNavigationView must follow mSearchEdit because it sets the hint.
	 * showLables needs mSearchActionBtn and inputDelete, so it comes last.
	 */
	private void init()
	{
		this.mSearchSvc = SledogSystem.getCurrent().getService(ISearchService.class);
		this.imm = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
		this.mLoading = ((LoadingEmptyTipView)findViewById(Id.loadingView));
		this.mLoading.setVisibility(View.GONE);
		this.mSearchEdit = ((EditText)findViewById(Id.searchEdit));
		this.mSearchEdit.addTextChangedListener(this.searchContentWatcher);
		// Focus selects the whole query, so typing replaces it.
		this.mSearchEdit.setSelectAllOnFocus(true);
		this.mSearchEdit.setOnKeyListener(mInputKeyListener);
		this.mSearchEdit.setOnClickListener(this);
		this.mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View view, boolean hasFocus)
			{
				if (hasFocus)
					focusShowHistory();
			}
		});
		// true lets a location lookup start when the intent carries no full location.
		initLocationFromIntent(getIntent(),true);
		this.mBtnChooseCity = findViewById(Id.chooseCity);
		this.mBtnChooseCity.setOnTouchListener(mChooseCityTounch);
		this.mBtnChooseCity.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				changeCity();
			}
		});
		this.mViewExpandIco = findViewById(Id.expandIcon);
		this.mCity = ((TextView)findViewById(Id.cityText));
		// A fixed city from the intent overrides the city in mNewstLocationInfo as well as the
		// label.
		if (TextUtils.isEmpty(mFixCity)){
			this.mCity.setText(mNewstLocationInfo.getCityName());
		}else{
			mNewstLocationInfo.setCityName(mFixCity);
			mCity.setText(mFixCity);
		}
		this.mAdater = new ResultAdater(this,this,this.pictureDownloadListener);
		this.mResultList = ((ListView)findViewById(Id.resultList));
		this.mResultList.setAdapter(this.mAdater);
		this.mResultList.setOnItemClickListener(this);
		this.mResultList.setOnScrollListener(this.scrollListener);
		this.mResultList.setOnItemLongClickListener(itemLongClickListener);
		this.mResultList.setDivider(null);
		this.mRecommendAdapter = new RecommendAdapter(this);
		this.mRecommendListView = ((ListView)findViewById(Id.recommendList));
		this.mRecommendListView.setOnScrollListener(this.scrollListener);
		this.mRecommendListView.setAdapter(this.mRecommendAdapter);
		this.mRecommendListView.setOnItemClickListener(this.recommendListener);
		this.mHistoryAdapter = new HistoryAdapter(this);
		this.mHistory = ((ListView)findViewById(Id.historyList));
		this.mHistory.setOnScrollListener(this.scrollListener);
		this.mHistory.setOnItemClickListener(this.historyListener);
		this.mHistory.setAdapter(this.mHistoryAdapter);
		this.mHistoryEmpty = ((TextView)findViewById(Id.historyEmpty));
		this.mNoResult = ((LoadingEmptyTipView)findViewById(Id.noResult));
		this.mNoResult.setDetail(getResources().getString(StringRes.noResultDetail));
		this.mNoResult.setImg(Drawable.noResult);
		this.mNoResult.setTitle(getResources().getString(StringRes.noResultTitle));
		this.mNoResult.showEmptyView();
		this.mNoResult.setTitleVisisble(View.VISIBLE);
		this.mNoRecommend = ((LinearLayout)findViewById(Id.noRecommend));
		this.mNoRecommend.setOnClickListener(this);
		this.mNoRecommendText = ((TextView)findViewById(Id.noRecommendText));
		this.mSearchActionBtn = ((TextView)findViewById(Id.searchActionBtn));
		this.mSearchActionBtn.setClickable(true);
		this.mSearchActionBtn.setOnClickListener(this.searchClick);
		this.inputDelete = ((ImageView)findViewById(Id.inputDelete));
		this.inputDelete.setOnTouchListener(this.touchDelete);
		initNavigationView();
		showLables(true);
		showHideTopicView();
		String intentAction = getIntent().getAction();
		// Only a SEARCH_TOPIC action with a non-empty search_word makes onResume run a search.
		if ((!TextUtils.isEmpty(intentAction)) &&
				intentAction.equals("sledog.intent.action.SEARCH_TOPIC")&&
				!TextUtils.isEmpty(getIntent().getStringExtra("search_word")))
			this.isComeFromTopic = true;
		registScreen();
	}

	private void initLocationFromIntent(Intent intent,boolean bFirst) {
		// mFixCity changes only when the key is present, so an intent without it keeps the earlier
		// fixed city.
		if (intent.hasExtra(INTENT_KEY_FIX_CITY)){
			mFixCity = intent.getStringExtra(INTENT_KEY_FIX_CITY);
		}
		double latitude = intent.getDoubleExtra("lat",0);
		double longitude = intent.getDoubleExtra("lng",0);
		String cityName = intent.getStringExtra("city");
		// Without a complete location in the intent, fall back to the saved city
		if ((latitude==0) || (longitude==0) || TextUtils.isEmpty(cityName)){
			mNewstLocationInfo = new LocationInfo(mLU.getSavedCity());
			if (bFirst){
				startLocate();
			}
		}else{
			// Lat, lng and city from the intent are used with the current time as the timestamp.
			mNewstLocationInfo = new LocationInfo(latitude, longitude,cityName,System.currentTimeMillis());
		}
	}

	/**
	 * Builds one NavigationBlockViewDynamic per block from the cached navigation view, adds the
	 * footer after them and shows the panel; fetchNavigationAsync then asks for an update without
	 * rebuilding these views.
	 */
	private void initNavigationView(){
		this.mNavigationWrapper = ((ScrollView)findViewById(Id.navigationWrapper));
		this.mNavigationContainer = ((LinearLayout)findViewById(Id.navigationContainer));
		this.mNavigationContainer.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View view, MotionEvent event)
			{
				return false;
			}
		});
		this.nService = SledogSystem.getCurrent().getService(NavigationService.class);
		NavigationEntireViewItem entireView = this.nService.getEntireView();
		hints = entireView.getHint();
		mSearchEdit.setHint(hints);
		// Called before any block view is created.
		NearByHelper.clearMap();
		// 导航层面的图标是动态的。
		for (NavigationBlock block : entireView.getBlocks())
		{
			String title = block.getTitle();
			// Blocks without a title, or titled with the one reserved string, get no view.
			if ((title != null)&&(!title.equals("快捷服务")))
			{
				// Copied into a final local so the click callback passes this block's press effect
				// to performAction.
				final int pressEffect = block.getPressEffect();
				NavigationBlockViewDynamic view = new NavigationBlockViewDynamic(this);
				view.setTitle(title);
				view.initSubs(block.getSubs(),pressEffect, new OnNavigationClickAction()
				{
					public void naviClicked(NavigationSubItemDynamic item)
					{
						performAction(item,pressEffect);
					}
				});
				this.mNavigationContainer.addView(view);
			}
		}
		LayoutInflater.from(this).inflate(Layout.navigationFooter, this.mNavigationContainer);
		this.mNavigationWrapper.setVisibility(View.VISIBLE);
		this.nService.fetchNavigationAsync();
	}

	private void initNetStart(Intent intent) {
		String dataString = intent.getDataString();
		if(!TextUtils.isEmpty(dataString)&&dataString.startsWith("sle://com.sg.sledog")){
			parseShare(dataString);
		}
	}

	private void initShortCutAction(Intent intent){
		try{
			// The pingback calls have their own try, so a failure there does not stop the shortcut
			// action below.
			try {
				PingbackService.getInst().increamentPingBackCount("YLALL");
				int fromShortcut = intent.getIntExtra(INTENT_KEY_FROM_DESTOP_SHORT_CUT, 0);
				if (fromShortcut!=0) PingbackService.getInst().increamentPingBackCount("AKR");
			} catch (Exception e) {}
			String isShortcut = intent.getStringExtra("short_cut_click_action");
			if(!TextUtils.isEmpty(isShortcut)){
				String shortcutName = intent.getStringExtra("short_cut_search_word");
				String shortcutUrl = intent.getStringExtra("short_cut_jump_url");
				String shortcutAction = intent.getStringExtra("short_cut_action_intent");
				String shortcutPingback = intent.getStringExtra("pingback");
				String shortcutManager = intent.getStringExtra("title");
				NavigationSubItemDynamic item = new NavigationSubItemDynamic();
				// A non-numeric short_cut_click_action throws NumberFormatException, which the
				// outer catch only prints, so no action runs.
				item.setClickAction(Integer.parseInt(isShortcut));
				item.setSearchWord(shortcutName);
				item.setJumpUrlDirect(shortcutUrl);
				item.setIntentAction(shortcutAction);
				item.setTitle(shortcutManager);
				if (!TextUtils.isEmpty(shortcutPingback)){
					PingbackService.getInst().increamentPingBackCount(shortcutPingback);
				}
				performAction(item, 1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private boolean isNetWorkConnected()
	{
		return SledogSystem.getCurrent().getService(INetworkStatusService.class).currentNetworkStatus().isNetworkConnected();
	}

	/**
	 * Navigation is shown again only when it is hidden and the user is not coming back from a call
	 * or a detail screen.
	 */
	private boolean needShowNavi(){
		return this.mNavigationWrapper.getVisibility() == View.GONE && !mDailOut && !mClickToDetail;
	}

	private void addContact(ResultItem item){
		AddContactService.getInst().addContact(this, item.getMerchantNumber(), item.getMerchantName());
	}

	/**
	 * mDailOut is set even when the name is empty and no screen opens.
	 */
	private void openDailPanel(ResultItem item, int clickKey)
	{
		mDailOut = true;
		String merchantName = item.getMerchantName();
		String merchantNumber = item.getMerchantNumber();
		if (!TextUtils.isEmpty(merchantName))
		{
			Intent intent = new Intent(this,ResultDailActivity.class);
			// Only TYPE_DIANPING results get the source label and rate; other results pass empty
			// strings.
			ResultDailActivity.initData(intent, merchantName, merchantNumber, clickKey, item.getMerchantDetailUrl(), item.getResultType() == ResultItem.TYPE_DIANPING?"来自大众点评":"", item.getResultType() == ResultItem.TYPE_DIANPING?item.getDianpingRate():"");
			startActivity(intent);
		}
	}

	/**
	 * OK opens the location settings screen on SDK levels above 10, and the wireless settings
	 * component on older ones; cancel does nothing.
	 */
	private void openGPS(){
		SledogDialog dialog = new SledogDialog(//
				SearchActivity.this,
				new onDialogClick(){
					public void onCancel(Object o) {
					}
					public void onOk(Object o) {
						if (android.os.Build.VERSION.SDK_INT > 10) {  
							startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));  
						} else {  
							Intent intent = new Intent();  
							ComponentName comp = new ComponentName("com.android.settings",  
									"com.android.settings.WirelessSettings");  
							intent.setComponent(comp);  
							intent.setAction(Intent.ACTION_VIEW);  
							startActivity(intent);  
						}  
					}
				},//
				"",
				"使用定位服务，能获得更准确的信息，是否在设置中开启？",
				"确定",
				"取消");
		dialog.Obj = "openGPS";
		dialog.show();
	}

	private void openMerchantDetail(String merchantName,String merchantUrl) {
		if (!TextUtils.isEmpty(merchantUrl)){
			if ((merchantUrl.startsWith(HTTP_PREFIX))||(merchantUrl.startsWith("https://"))//
					||(merchantUrl.startsWith(WWW_PREFIX))){
				Log.v("topic","*****"+merchantUrl);
				if (merchantUrl.startsWith(WWW_PREFIX)){
					merchantUrl = HTTP_PREFIX+merchantUrl;
				}
				Intent intent = new Intent(this,ResultPartnerDetailActivity.class);
				ResultPartnerDetailActivity.initIntent(intent, merchantName,merchantUrl);
				startActivity(intent);
			}
		}
	}

	private void parseShare(String venuesData){
		if (!TextUtils.isEmpty(venuesData)){
			int index = venuesData.indexOf("?");
			if (index!=-1){
				venuesData = venuesData.substring(index+1);
				String values[] = venuesData.split("#");
				for (String iStr : values) {
					String kvs[] = iStr.split("=");
					if (kvs.length >= 2) {
						actionHashMap.put(kvs[0], kvs[1]);
					}
				}
				try {
					String click_intent = actionHashMap.get(CLICK_INTENT);
					if (!TextUtils.isEmpty(click_intent)){
						NavigationSubItemDynamic item = new NavigationSubItemDynamic();
						item.setClickAction(Integer.parseInt(click_intent));
						item.setIntentAction(actionHashMap.get(ACTION_INTENT));
						PingbackService.getInst().increamentPingBackCount("SM_TJ_C");
						performAction(item,1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * When the manager returns no action for the item, the click does nothing.
	 */
	final void performAction(NavigationSubItemDynamic item,int VoiceAndShareKey)
	{
		BaseAction action = NavigationClickActionManager.getINST().createAction(item, mNewstLocationInfo,VoiceAndShareKey);
		if (action != null)
			action.doAction(this, null);
	}

	private void registScreen(){
	}

	/**
	 * The key is trimmed before it is stored, so a key of only spaces starts no lookup.
	 */
	private void searchHintWrapper(String hintStr){
		this.mHintStr = hintStr.trim();
		if (!TextUtils.isEmpty(this.mHintStr))
			searchHintStart();
	}

	/**
	 * Shows the no-result view in place of every other panel and turns the button into the cancel
	 * label bound to lableClick.
	 */
	private void showApologize()
	{
		changeActionBtn(this.lableClick, "取消");
		hideInputMethod();
		this.mNoResult.showEmptyView();
		this.mResultList.setVisibility(View.GONE);
		this.mRecommendListView.setVisibility(View.GONE);
		this.mNavigationWrapper.setVisibility(View.GONE);
		this.mHistory.setVisibility(View.GONE);
		this.mNoRecommend.setVisibility(View.GONE);
		this.mHistoryEmpty.setVisibility(View.GONE);
	}

	/**
	 * Only OK switches the label, mNewstLocationInfo and the saved city; cancel keeps the current
	 * city.
	 */
	private void showExChangeDialog(final LocationInfo location){
		SledogDialog dialog = new SledogDialog(//
				SearchActivity.this,//
				new onDialogClick(){
					public void onCancel(Object o) {
					}
					public void onOk(Object o) {
						mNewstLocationInfo.setCityName(location.getCityName());
						mCity.setText(location.getCityName());
						mLU.setSavedCity(location.getCityName());
					}
				},//
				"",
				"GPS定位到您当前在" + location.getCityName() + "，一键切换吗？",
				"切换",
				"取消");
		dialog.Obj = "changeCity";
		dialog.show();
	}

	/**
	 * The banner appears only when the service allows it and the topic is non-null, valid and has
	 * the TOPIC_DISPLAY_TYPE_SHOW_BANNER bit in its display type; otherwise the area is hidden.
	 */
	private void showHideTopicView(){
		FrameLayout topicArea = (FrameLayout) findViewById(Id.topicArea);
		TopicView topicList=(TopicView) findViewById(Id.topicList);
		if (!mTopicService.shouldShowCurrentTopic()){
			topicArea.setVisibility(View.GONE);
		}else{

		TopicItem topic = mTopicService.getTopic();
		if ((topic!=null)&&topic.isValid()&&((topic.getDisplayType()&TopicItem.TOPIC_DISPLAY_TYPE_SHOW_BANNER)!=0))
		{
			topicList.setTopicItem(topic);
			topicArea.setVisibility(View.VISIBLE);

			topicClose=(ImageView) findViewById(Id.topicClose);
			topicClose.setBackgroundResource(Drawable.topicClose);
			topicClose.setOnClickListener(this);
			// Only swaps the close button's image while pressed; returning false lets onClick run.
			topicClose.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {//按钮改变状态
					final int action = event.getAction();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						topicClose.setBackgroundResource(Drawable.topicClosePressed);//点击状态
						break;
					case MotionEvent.ACTION_UP:
						topicClose.setBackgroundResource(Drawable.topicClose);//平时状态
						break;
					}
					return false;
				}
			});
		}else{
			topicArea.setVisibility(View.GONE);
		}
		}

	}

	/**
	 * Hides every other panel and shows either the history list or the empty-history text,
	 * depending on hasHistory.
	 */
	final void showHistory()
	{
		changeActionBtn(this.lableClick, "取消");
		mSearchActionBtn.setVisibility(View.VISIBLE);
		this.mSearchEdit.setHint("请输入关键词");
		this.mNoRecommend.setVisibility(View.GONE);
		this.mNoResult.showContent();
		this.mResultList.setVisibility(View.GONE);
		this.mRecommendListView.setVisibility(View.GONE);
		this.mNavigationWrapper.setVisibility(View.GONE);
		if (mHistoryAdapter.hasHistory())
		{
			this.mHistory.setVisibility(View.VISIBLE);
			this.mHistoryEmpty.setVisibility(View.GONE);
			mHistoryAdapter.notifyDataSetChanged();
		}
		else
		{
			this.mHistoryEmpty.setVisibility(View.VISIBLE);
			this.mHistory.setVisibility(View.GONE);
		}
	}

	private void showInputMethod()
	{
		this.mSearchEdit.setCursorVisible(true);
		// SHOW_FORCED keeps the keyboard open until it is hidden on purpose, which hideInputMethod
		// does on scroll, search and pause.
		this.imm.showSoftInput(this.mSearchEdit, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Goes back to the navigation panel with the action button hidden; justClean true also clears
	 * the text and hides the delete icon, false keeps the text and shows the icon.
	 */
	final void showLables(boolean justClean)
	{
		mSearchActionBtn.setOnClickListener(this.searchClick);
		mSearchActionBtn.setText("搜索");
		mSearchActionBtn.setVisibility(View.GONE);
		if (justClean)
			inputDelete.setVisibility(View.GONE);
		else
			inputDelete.setVisibility(View.VISIBLE);
		changeToInput(justClean);
		if (this.mNavigationWrapper.getVisibility() != View.VISIBLE)
			this.mNavigationWrapper.setVisibility(View.VISIBLE);
		this.mNoResult.showContent();
		if (this.mResultList.getVisibility() != View.GONE)
			this.mResultList.setVisibility(View.GONE);
		if (this.mHistory.getVisibility() != View.GONE)
			this.mHistory.setVisibility(View.GONE);
		if (this.mRecommendListView.getVisibility() != View.GONE)
			this.mRecommendListView.setVisibility(View.GONE);
		if (this.mNoRecommend.getVisibility() != View.GONE)
			this.mNoRecommend.setVisibility( View.GONE);
		if (this.mHistoryEmpty.getVisibility() != View.GONE)
			this.mHistoryEmpty.setVisibility(View.GONE);
	}

	/**
	 * dismissProgress and onBackPressed both end this with showContent.
	 */
	private void showProgress()
	{
		this.mLoading.showLoading("正在搜索...");
	}


	/**
	 * An empty suggestion list shows the no-recommend row; tapping it calls commitSearch with the
	 * current text.
	 */
	final void showRecommend()
	{
		changeActionBtn(this.searchClick, "搜索");
		this.mNoResult.showContent();
		this.mResultList.setVisibility(View.GONE);
		this.mNavigationWrapper.setVisibility(View.GONE);
		this.mHistory.setVisibility(View.GONE);
		this.mHistoryEmpty.setVisibility(View.GONE);
		if (this.mRecommendAdapter.getCount() == 0)
		{
			this.mRecommendListView.setVisibility(View.GONE);
			this.mNoRecommend.setVisibility(View.VISIBLE);
		}
		else
		{
			this.mRecommendListView.setVisibility(View.VISIBLE);
			this.mNoRecommend.setVisibility(View.GONE);
			this.mRecommendAdapter.notifyDataSetChanged();
		}
	}

	private void showResult()
	{
		changeActionBtn(this.lableClick, "取消");
		hideInputMethod();
		// Puts the cursor after the query text.
		this.mSearchEdit.setSelection(this.mSearchEdit.getText().toString().length());
		this.mNoResult.showContent();
		this.mResultList.setVisibility(View.VISIBLE);
		this.mRecommendListView.setVisibility(View.GONE);
		this.mNavigationWrapper.setVisibility(View.GONE);
		this.mHistory.setVisibility(View.GONE);
		this.mNoRecommend.setVisibility(View.GONE);
		this.mHistoryEmpty.setVisibility(View.GONE);
	}

	final void showToastCenter(String msg)
	{
		SledogToast.getInstance().show(msg);
	}

	private void startLocate()
	{
		// Asks to turn on location services when LocationUtil needs them; otherwise starts the
		// city lookup with cfl as callback.
		if (!mLU.needOpenGps()){
			mLU.startLocateCity(this.cfl);
		}else{
			openGPS();
		}
	}

	private void unregistScreen(){
	}

	public static final String INTENT_KEY_FROM_DESTOP_SHORT_CUT = "from_desktop_shortcut";
	public static final String INTENT_KEY_FIX_CITY = "fixed_city";
	public static final String INTENT_KEY_RETURN_TO_APP = "return_to_app_key";

	/**
	 * Same as commitSearch(String): fills the field, then searches.
	 */
	public void hintSearch(String key){
		mSearchEdit.setText(key);
		commitSearch();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Nothing happens unless the result is RESULT_OK.
		if (resultCode == Activity.RESULT_OK)
			if (requestCode == CHOOSE_CITY)
			{
				String selectedCity = data.getAction();
				mNewstLocationInfo.setCityName(selectedCity);
				this.mCity.setText(selectedCity);
			} else if ((requestCode == REQ_CHECK_YE_CONFIRM)//
					||(requestCode == REQ_CHECK_LL_CONFIRM)) {
				if (data!=null){
					boolean booleanExtra = data.getBooleanExtra("key_confirm_result",false);
					if (booleanExtra){
						doCheckTelFare(requestCode == REQ_CHECK_YE_CONFIRM);
					}
				}
			} else if (requestCode == RESULT_REQUEST_LONGCLICKED){
				String operatorName = data.getStringExtra("key_operator_result_name");
				if (longClickedItem!=null){
					if (ACTION_ADD_CONTACT.equals(operatorName)){
						addContact(longClickedItem);
					}else if (ACTION_COPY_TO_CLIPER.equals(operatorName)){
						copyNumber(longClickedItem);
					}
					longClickedItem = null;
				}

			}
	}

	@Override
	public void onBackPressed()
	{
		try{
			// While loading, back only hides the loading view; the search is not cancelled, so
			// osfl can still show its answer later.
			if (this.mLoading.isLoading())
			{
				this.mLoading.showContent();
				return;
			}else{
				super.onBackPressed();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onChangeTheme()
	{
		try
		{
			View titleBar = findViewById(Id.titleBar);
			View titleLine = findViewById(Id.titleLine);
			TextView titleText = (TextView)findViewById(Id.titleText);
			ThemeManager manager = ThemeManager.getInstance();
			// The default theme uses the built-in resources; otherwise each title colour falls
			// back to its resource on its own when the theme returns ERROR_COLOR.
			if (manager.isDefaultTheme())
			{
				titleBar.setBackgroundResource(Drawable.titleBar);
				titleLine.setBackgroundColor(getResources().getColor(Color.titleLine));
				titleText.setTextColor(getResources().getColor(Color.titleText));
				return;
			} 
			else{
				int top_bg_color = manager.getThemeColor(ThemeConstant.TOP_BG_COLOR);
				if (top_bg_color!=ThemeManager.ERROR_COLOR){
					titleBar.setBackgroundColor(top_bg_color);
				}else{
					titleBar.setBackgroundResource(Drawable.titleBar);
				}

				int top_line_bg_color = manager.getThemeColor(ThemeConstant.TOP_LINE_COLOR);
				if (top_line_bg_color!=ThemeManager.ERROR_COLOR){
					titleLine.setBackgroundColor(top_line_bg_color);
				}else{
					titleLine.setBackgroundColor(getResources().getColor(Color.titleLine));
				}

				int top_text_color = manager.getThemeColor(ThemeConstant.TOP_TEXT_COLOR);
				if (top_text_color!=ThemeManager.ERROR_COLOR){
					titleText.setTextColor(top_text_color);
				}else{
					titleText.setTextColor(getResources().getColor(Color.titleText));
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == Id.chooseCity)
		{
			changeCity();
		}else if (id == Id.noRecommend){
			// Tapping the no-recommend row searches with the current text.
			commitSearch();
		}else if (id == Id.topicClose){
			// Stores the choice in the topic service, so showHideTopicView then hides the banner.
			mTopicService.setShouldShowCurrentTopic(false);
			showHideTopicView();
		}else if (id == Id.topicClose){
			focusShowHistory();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before init, which reads mLU in initLocationFromIntent and mTopicService in
		// showHideTopicView.
		mLU = LocationUtil.getInst();
		mTopicService = SledogSystem.getCurrent().getService(ITopicService.class);
		setContentView(Layout.search);
		init();
		mCallOutReceiver = new CallOutReceiver(this);
		registerReceiver(mCallOutReceiver, new IntentFilter("com.sg.sledog.ACTION_SEARCH_CALL_OUT"));
		mCityChangedReceiver = new CityChangedReceiver(this);
		registerReceiver(mCityChangedReceiver, new IntentFilter("com.sg.sledog.SEARCH_CITY_CHANGE"));
		mTelFareQuerySvc = SledogSystem.getCurrent().getService(TelFareQueryService.class);
		// Shortcut and share actions run after init, since performAction uses mNewstLocationInfo.
		initShortCutAction(this.getIntent());
		initNetStart(this.getIntent());
	}

	@Override
	protected void onDestroy() {
		// The try ensures super.onDestroy is still reached if a cleanup step throws.
		try
		{
			delayedFetchHint = null;
			mLU.stopLocateCity(this.cfl);
			unregistScreen();
			this.unregisterReceiver(this.mCallOutReceiver);
			this.unregisterReceiver(this.mCityChangedReceiver);
			this.nService.initAsync();
		}catch (Exception ex){
			ex.printStackTrace();
		}
		super.onDestroy();
	}

	private View.OnTouchListener touchDelete = new View.OnTouchListener()
	{
		// Only changes the delete icon's image while pressed; returning false leaves the event to
		// the view.
		public boolean onTouch(View view, MotionEvent event)
		{
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN)
				inputDelete.setBackgroundResource(Drawable.inputDeletePressed);
			else if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL))
				inputDelete.setBackgroundResource(Drawable.inputDelete);
			return false;
		}
	};

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		// Always returns true, so a long press never also fires onItemClick. The item is kept in
		// longClickedItem for onActivityResult, and the dialog opens only when online.
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			ResultItem item = mAdater.getItem(position);
			if(item != null){
				if (isNetWorkConnected()){
					longClickedItem = item;
					ResultLongClickDialog.start(SearchActivity.this,item.getMerchantName(),item.getMerchantNumber(),item.getClickAction(),item.getMerchantDetailUrl(),RESULT_REQUEST_LONGCLICKED);
					return true;
				}
			}
			return true;
		}
	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// Picks the screen from the item's click action; unknown actions do nothing.
		ResultItem item = this.mAdater.getItem(position);
		if (item != null)
		{
			int clickKey = item.getClickAction();
			switch (clickKey)
			{
			case ResultItem.CLICK_TYPE_DAIL:
				openDailPanel(item, item.getClickAction());
				break;
			case ResultItem.CLICK_TYPE_DETAIL:
				openDailPanel(item, item.getClickAction());
				break;
			case ResultItem.CLICK_TYPE_INFO:
			case ResultItem.CLICK_TYPE_INFO_BIG:
				// Info results open a web detail only when online; otherwise a toast is shown.
				if (isNetWorkConnected())
				{
					openMerchantDetail(item.getNumberInfoSupplementary(), item.getMerchantDetailUrl());
					return;
				}
				SledogToast.getInstance().show("当前网络不通请稍后重试！");
				break;
			case ResultItem.CLICK_TYPE_NEW_DTAIL:
				clickToDetail(item);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		// While navigation is hidden, back clears the query and returns to navigation without
		// leaving the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.mNavigationWrapper.getVisibility() == View.GONE)
		{
			this.mSearchEdit.setText("");
			showLables(true);
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls, such as onResume's topic search,
		// read this one.
		setIntent(intent);
		// false: a new intent without a full location falls back to the saved city without
		// starting a new location lookup.
		initLocationFromIntent(intent, false);
		if (!TextUtils.isEmpty(mNewstLocationInfo.getCityName())){
			mCity.setText(mNewstLocationInfo.getCityName());
		}
		initShortCutAction(intent);
		initNetStart(intent);
	}


	@Override
	protected void onPause()
	{
		mPause = true;
		hideInputMethod();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A topic launch searches its word once and skips the navigation reset.
		if (isComeFromTopic){
			isComeFromTopic = false;
			String searchWord = this.getIntent().getStringExtra("search_word");
			mSearchActionBtn.setVisibility(View.VISIBLE);
			commitSearch(searchWord);
		}else{
			if (mReturnFromCity)
				mReturnFromCity = false;
			else if (needShowNavi()){
				mDel = false;
				mSearchEdit.requestFocus();
				// The text is kept only when mRecogniseResult is non-empty; otherwise the field is
				// cleared.
				showLables(TextUtils.isEmpty(mRecogniseResult));
			}
			mPause = false;
		}
		mDailOut = false;
		mClickToDetail = false;
		if (!TextUtils.isEmpty(mRecogniseResult)) {
			mSearchActionBtn.setVisibility(View.VISIBLE);
		}
		// Cleared after every resume, so the recognised text counts only for this one return.
		mRecogniseResult = "";
	}

	public void searchHintStart(){
		// Stores the service's handle so commitSearch can cancel the lookup; the answer comes back
		// through oshl.
		if (!TextUtils.isEmpty(mHintStr))
			mFetchHintRunnable = mSearchSvc.fetchHint(mHintStr,mNewstLocationInfo.getCityName(), this.oshl);
	}

	private CityChangedReceiver mCityChangedReceiver;

	private String mHintStr;

	private class CityChangedReceiver extends BroadcastReceiver
	{
		SearchActivity mSearchActivity;

		public CityChangedReceiver(SearchActivity searchActivity)
		{
			this.mSearchActivity = searchActivity;
		}

		/**
		 * Reads the location from the broadcast extras; a broadcast without a full location falls
		 * back to the saved city and starts a lookup. The label changes only when a city name is
		 * present.
		 */
		public void onReceive(Context context, Intent intent)
		{
			initLocationFromIntent(intent,true);
			if (!TextUtils.isEmpty(mNewstLocationInfo.getCityName())){
				mCity.setText(mNewstLocationInfo.getCityName());
			}
		}
	}

	private class CallOutReceiver extends BroadcastReceiver{

		SearchActivity mSearchActivity;

		public CallOutReceiver(SearchActivity mSearchActivity) {
			super();
			this.mSearchActivity = mSearchActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			mDailOut = true;
		}

	}

	private class ScreenBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
		}

	}
	
}
