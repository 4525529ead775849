/*
 * Drives a search screen whose list shows two kinds of suggestions for the text being typed: local
 * matches from a contact and app search manager, and remote hints from the search service. Each
 * text change goes through doLocalAndHintActions. It queries the local manager at once and
 * schedules a remote hint fetch 100 ms later, cancelling any earlier scheduled or running fetch.
 * Answers return through addLocalResult and mHintListener, which skip or clear results whose query
 * no longer equals the trimmed input. Contact or app changes discard the local manager, and
 * onDestroy nulls delayedFetchHint so late callbacks return early.
 */
package com.evrovan.sledog.app.notifications.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.res.Drawable2;
import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.app.notifications.search.local.ContactApkResultMatchObject;
import com.evrovan.sledog.app.notifications.search.local.ContactApkSearchManager;
import com.evrovan.sledog.app.notifications.search.local.LocalSearchFactory;
import com.evrovan.sledog.app.phone.CallLocationCollector;
import com.evrovan.sledog.app.search.main.SearchActivity;
import com.evrovan.sledog.app.util.KeyboardUtils;
import com.evrovan.sledog.app.util.OS;
import com.evrovan.sledog.app.util.PingbackService;
import com.evrovan.sledog.app.util.ThreadingService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.Location.LocationInfo;
import com.evrovan.sledog.framework.Location.LocationUtil;
import com.evrovan.sledog.framework.bigram.OnQueryFinished;
import com.evrovan.sledog.framework.bigram.ResultMatchObj;
import com.evrovan.sledog.framework.search.ISearchService;
import com.evrovan.sledog.framework.search.ISearchService$OnSearchHintListener;
import com.evrovan.sledog.framework.telephony.ContactChangeObserver;

import java.util.ArrayList;

public class SearchYellowPageActivity extends android.app.Activity implements View.OnClickListener {
	
	TextView mSearchBtn;
	View mDel;
	EditText mInput;
	ListView mListView;
	SearchResultAdapter mAdapter;
	ISearchService mSearchService;
	private TextWatcher mWatcher;
	
	/**
	 * Shows a hint list only when it has at least two entries and its first entry equals the
	 * trimmed input; that entry is removed first. For example, input "pizza" with hints ["pizza",
	 * "pizza hut"] shows ["pizza hut"], while any other reply clears the remote section.
	 */
	ISearchService$OnSearchHintListener  mHintListener =  new ISearchService$OnSearchHintListener () {

		@Override
		public void notifyGetHint(String key,
				ArrayList<String> hints) {
			
			// delayedFetchHint is null only after onDestroy, so replies that arrive after the
			// screen is gone leave the adapter untouched.
			if( delayedFetchHint == null){
				return;
			}
				
			if(hints != null && hints.size() > 1 && mInput.getText().toString().trim().equals(hints.get(0))){
				hints.remove(0);
				mAdapter.addRemote(hints);
			}
			else{
				mAdapter.clearRemote();
			}
			mAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Holds the handle returned by fetchHint so an in-flight request can be cancelled when the
	 * input changes again.
	 */
	Runnable mFetchHintRunnable;
	Runnable delayedFetchHint = new Runnable() {
		
		@Override
		public void run() {
			
			if(delayedFetchHint == null)
				return;
			
			// Cancels the earlier request so an older reply cannot replace hints for newer text.
			if(mFetchHintRunnable != null){
				mSearchService.cancelFetchHint(mFetchHintRunnable);
				mFetchHintRunnable = null;
			}
				
			String key = mInput.getText().toString().trim();
			// Reads the input when the delay expires, not when the task was scheduled, so the
			// fetch always uses the latest text; an empty key sends no request.
			if(!TextUtils.isEmpty(key))
				mFetchHintRunnable = mSearchService.fetchHint(key, LocationUtil.getInst().getSavedCity(), mHintListener);
		}
	};
	
	/**
	 * A null result clears the local section. A non-null result is applied only if its query
	 * equals the current trimmed input and it carries apk and contact matches; any other result
	 * leaves the list unchanged.
	 */
	final void addLocalResult(ResultMatchObj resultObj){
		
		if(resultObj == null){
			mAdapter.clearLocal();
			mAdapter.notifyDataSetChanged();
		}
		else
			if(this.mInput.getText().toString().trim().equals(resultObj.getQuery()) && resultObj instanceof ContactApkResultMatchObject){
			
			ContactApkResultMatchObject resultMatch = (ContactApkResultMatchObject)resultObj;
			mAdapter.addLocalApk(resultMatch.getApkMatch());
			mAdapter.addLocalContact(resultMatch.getContactMatch());
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Stopping and nulling the manager makes the next doLocalAndHintActions call build a new one,
	 * so changed contacts or apps appear in later queries.
	 */
	final void clearOldSearchContext(){
		if(mContactApkSearchManager != null){
			mContactApkSearchManager.stop();
			mContactApkSearchManager = null;
		}		
	}
	
	
	private  ContactChangeObserver mContactObserver;
	private BroadcastReceiver mApkChangeReceiver;
	
	private ContactApkSearchManager mContactApkSearchManager;
	
	
	/**
	 * Expects the id to exist in the layout and registers this activity as its click handler.
	 */
	private View initView(int id){
		View retView  = findViewById(id);
		retView.setOnClickListener(this);
		return  retView;
	}
	
	private void registerObservers(){
		// The null checks keep repeated calls from registering the same observer or receiver
		// twice.
		if(mContactObserver == null){		
			mContactObserver = new ContactChangeObserver(){
				@Override
				public void onContactChanged() {
					clearOldSearchContext();
				}						
			};
			 getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mContactObserver);
		}		
		
		if(mApkChangeReceiver == null){
			 mApkChangeReceiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					clearOldSearchContext();					
				}			
			};
			OS.registerApkChangeReceiver(this, mApkChangeReceiver, 7);
		}
	}
	
	private void startLocate(){
		try {
			// Asks for a recent call location no older than 5*1000*60 = 300000 ms, that is five
			// minutes. A time of 0 is treated as no usable fix, which starts a new one; exceptions
			// are printed and ignored.
			if(CallLocationCollector.getInst().getRecentCallLocationIfUsable(5*1000*60).getTime() == 0){
				CallLocationCollector.getInst().startLocate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An empty keyword does nothing. Location extras are added only when a usable fix exists, with
	 * a time other than 0.
	 */
	final void startSearch(String keyword){
		if(!TextUtils.isEmpty(keyword)){
			
			PingbackService.getInst().increamentPingBackCount("AKK");
			Intent searchIntent = new Intent(this, SearchActivity.class);
			searchIntent.putExtra("short_cut_click_action", "3");
			searchIntent.putExtra("short_cut_search_word", keyword);
			
			LocationInfo locInfo = CallLocationCollector.getInst().getRecentCallLocationIfUsable();
			if (locInfo.getTime() != 0) {
				searchIntent.putExtra("lat", locInfo.getLatitude());
				searchIntent.putExtra("lng", locInfo.getLongitude());
				searchIntent.putExtra("city", locInfo.getCityName());
			}
				
			searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(searchIntent);
			
			// Clearing the input fires the text watcher, which in turn empties both sections of
			// the list.
			mInput.setText("");
		}
		
	}
	
	private void unRegisterObservers(){
		// Exceptions are printed and swallowed so teardown in onDestroy continues.
		try {
			
			if(mContactObserver != null){
				getContentResolver().unregisterContentObserver(mContactObserver);
			}
			
			if(mApkChangeReceiver != null){
				unregisterReceiver(mApkChangeReceiver);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == null)
			return;
		
		if(v.getId() == Id.search_btn){
			final String keyword = mInput.getText().toString();
			// Checks the untrimmed text, so an empty box acts as cancel and closes the screen.
			// Text of only spaces reaches startSearch as "" and does nothing.
			if(keyword.length() == 0){
				KeyboardUtils.hide(SearchYellowPageActivity.this, mListView);
				finish();
			}else{
				startSearch(keyword.trim());
			}			
		}else if(v.getId() == Id.search_del){
			mInput.setText("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.search_yellow_page);

		if (getIntent().getBooleanExtra("is_click_from_notification", false))
			PingbackService.getInst().increamentPingBackCount("TZ_SB_CL");
		
		//初始化搜索按钮
		mSearchBtn = (TextView)initView(Id.search_btn);
		mSearchBtn.setOnClickListener(this);
		//初始化删除按钮
		mDel = initView(Id.search_del);
		
		mInput = (EditText)findViewById(Id.search_input);
		
		//软键盘的搜索动作
		mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean actioned = false;
				// IME_NULL also covers the Enter key from a hardware keyboard; returning true
				// consumes the action.
				if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE){
					actioned = true;
					startSearch(mInput.getText().toString().trim());
				}				
				return actioned;
			}
		});	
		
		mWatcher = new TextWatcher(){

			@Override
			public void afterTextChanged(Editable editstr) {
				// The button label and the delete button's visibility follow whether the box is
				// empty, matching how onClick treats an empty box.
				mSearchBtn.setText(editstr.length() == 0 ? "取消" : "搜索");
				mDel.setVisibility(editstr.length()==0?View.GONE:View.VISIBLE);
				doLocalAndHintActions();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}			
		};
		mInput.addTextChangedListener(mWatcher);

		
		mListView = (ListView)findViewById(Id.search_list);
		mListView.setDivider(getResources().getDrawable(Drawable2.list_divider));
		mListView.setDividerHeight(1);
		
		mListView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					KeyboardUtils.hide(SearchYellowPageActivity.this, mListView);
				// Returning false lets the list still scroll and handle item taps after the
				// keyboard is hidden.
				return false;
			}		
		});
		
		mAdapter = new SearchResultAdapter(this);
		mListView.setAdapter(mAdapter);
		
		this.mSearchService = SledogSystem.getCurrent().getService(ISearchService.class);
		
		registerObservers();
		
		startLocate();
		
	}
	
	/**
	 * Each call collapses the local section, then refreshes local and remote suggestions for the
	 * current trimmed input.
	 */
	final void doLocalAndHintActions(){
		final String key = mInput.getText().toString().trim();
		mAdapter.collapseLocal();
		
		// The method does not return here, so the local manager is still queried with the empty
		// key.
		if(TextUtils.isEmpty(key)){
			mAdapter.clearLocal();
			mAdapter.clearRemote();
			mAdapter.notifyDataSetChanged();
		}
		
		
		if(mContactApkSearchManager == null){
			mContactApkSearchManager = LocalSearchFactory.newLocalSearch(new OnQueryFinished(){

				@Override
				public void onQueryFinished(ResultMatchObj result) {
					addLocalResult(result);
				}			
			});
		}
		
		mContactApkSearchManager.query(key);

		// Removes the pending delayed fetch so quick typing yields one request. For example,
		// typing "abc" within 100 ms schedules only the fetch for "abc".
		if(delayedFetchHint != null)
			ThreadingService.getInst().cancelForegroundTask(delayedFetchHint);

		if(mFetchHintRunnable != null){
			mSearchService.cancelFetchHint(mFetchHintRunnable);
			mFetchHintRunnable = null;
		}

		if(!TextUtils.isEmpty(key))
			ThreadingService.getInst().runForegroundTask(delayedFetchHint, 100);
	}
	
	@Override
	protected void onDestroy() {
		try {
			unRegisterObservers();
			// Nulling this before clearing the search context makes a still-queued runnable and
			// the hint listener return early.
			delayedFetchHint = null;
			clearOldSearchContext();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest launch, then
		// refreshes the location again.
		setIntent(intent);
		startLocate();
	}
}
