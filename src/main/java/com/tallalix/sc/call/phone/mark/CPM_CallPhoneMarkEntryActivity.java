/*
 * Hosts a screen that animates a plane through levels earned by marking call numbers, with a
 * slide-up panel listing the marked entries. onCreate builds the views, loads scores and level
 * tables in initData, and from the last and current score derives a start position and a step
 * count for one animation handler. entryHandler chooses that handler from the notification extra
 * and the stored "firstEntry" flag, and removeHandler and onDestroy tear it down. The list is
 * filled by CPM_AsyncTaskLoadData, which runs again after a delete click or a refresh broadcast
 * and reports the marked count to the progress view.
 */
package com.tallalix.sc.call.phone.mark;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.sc.call.phone.mark.adapter.CPM_CallPhoneMarkListAdapter;
import com.tallalix.sc.call.phone.mark.handler.CPM_EntryApplicationAgainHandler;
import com.tallalix.sc.call.phone.mark.handler.CPM_EntryApplicationUpHandler;
import com.tallalix.sc.call.phone.mark.handler.CPM_FirstPlaneHandler;
import com.tallalix.sc.call.phone.mark.handler.CPM_NotificationEntryHandler;
import com.tallalix.sc.call.phone.mark.handler.CPM_UpLevelHandler;
import com.tallalix.sc.call.phone.mark.utils.CPM_ListSource;
import com.tallalix.sc.call.phone.mark.utils.CPM_ScreenUtils;
import com.tallalix.sc.call.phone.mark.utils.CPM_Util;
import com.tallalix.sc.call.phone.mark.view.CPM_BackGroundLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_CloudLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_LauncherLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_PlaneGroupView;
import com.tallalix.sc.call.phone.mark.view.CPM_ProgressLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_StarsLayout;
import com.tallalix.sc.call.phone.mark.view.CPM_TakeOffLayout;
import com.tallalix.sc.common.db.call.phone.mark.CPM_PersonTableModel;
import com.tallalix.sc.common.db.call.phone.mark.CPM_TabDAL;
import com.tallalix.sc.common.view.C_SlidingUpPanelLayout_3;
import com.tallalix.sc.common.view.C_TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class CPM_CallPhoneMarkEntryActivity extends Activity implements
        CPM_AdapterOnItemClickListener, CPM_BackGroundLayout.BackgroundCallBack,
        C_SlidingUpPanelLayout_3.ClickListenerD, C_TitleBar.CallBack {
	private final String TAG = "CallPhoneMarkEntryActivity";
	
	public static long durationMillis = 3000;
	
	public CPM_LauncherLayout mLauncherPlane;
	private CPM_CloudLayout mCloudLayout;
	private CPM_StarsLayout mStarsLayout;
	private CPM_TakeOffLayout mTakeOffLayout;
	private CPM_BackGroundLayout mBackgroundLayout;
	private CPM_ProgressLayout mProgress;
	private RelativeLayout relativeall;
	private CPM_PlaneGroupView mViewPlane;
	public int mCurrentLevel;

	public int mLastLevel;
	private int mCurrentScore;
	private int mLastScore;
	
	private ImageView mImgSlidDown;
	private ImageView mImgListLine;
	private TextView mTextTitle;
	private C_TitleBar cpm_textmain_title_id;

	public int mScreenHeight;
	public int mDisplayHeight;
	private C_SlidingUpPanelLayout_3 mSlidingLayout;
	private ListView mSlidingListView;
	private CPM_CallPhoneMarkListAdapter myCallSlidingAdapter;
	
	private Context mContext;
	/**
	 * Score at which each level starts, indexed by level; null until initData fills it, so
	 * getlastValues and getCountTimes must run after initData.
	 */
	private int[] levelScore = null;
	/**
	 * Points per animation step in each level; each level spans ten steps, e.g. level 1 runs from
	 * 20 to 100, which is 10 * 8.
	 */
	private int[] levelRate = null;
	/**
	 * Passed unchanged to whichever animation handler is built.
	 */
	private int rate = 10;

	private CPM_EntryApplicationAgainHandler againHandler;
	private CPM_FirstPlaneHandler firstPlaneHandler;
	private CPM_UpLevelHandler upLevelHandler;
	private CPM_NotificationEntryHandler notifyHandler;
	private CPM_EntryApplicationUpHandler entryUpHandler;
	private CPM_RefrashDataInterface cpm_refrashData;
	
	/**
	 * True from onPreExecute until onPostExecute of the list task, and mirrored into the adapter's
	 * loading state.
	 */
	private boolean isLoading = false;
	private CPM_TabDAL mDal;
	private List<CPM_PersonTableModel> mDataList = new ArrayList<CPM_PersonTableModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cpm_layout_callphoneentrymark);
		// The order below matters: initPlane and initSlidingPanel must run before initData,
		// because initData starts the list task, whose onPreExecute runs at once on this thread
		// and reads mProgress and mSlidingListView.
		mContext = this;
		CPM_ScreenUtils.getInstance().initScreen(this);
		initVersion(mContext);
		
		//初始化布局
		initPlane();
		initSlidingPanel();
		//初始化数据
		initData();
		
		mBackgroundLayout.translateBackGroundImage(null, false, 0);
		// Both values read levelScore and levelRate, so they only work after initData has set
		// those arrays.
		int lastValues = getlastValues();
		int count = getCountTimes();
		CPM_Util.i("mContext.getClass().toString() + lastValues=" + lastValues + ",count=" + count);

		//进入应用相关布局转换
		entryHandler(mContext, mLastLevel, mCurrentLevel, lastValues, count);

	}

	/**
	 * Picks one of four animation handlers: a missing "firstEntry" key means a first launch, and a
	 * positive level difference means the plane climbed since the last stored score; the key is
	 * then written so later launches take the second branch.
	 */
	private void choiceHandler(Context context, int mLastLevel, int mCurrentLevel, int lastValues, int count) {
		boolean flag = CPM_Util.containsKey("firstEntry", context);
		CPM_Util.i(mContext.getClass().toString() + "choiceHandler-->lastValues=" + lastValues + ",count=" + count);
		int level = mCurrentLevel - mLastLevel;
		if (!flag) {

			if (level > 0) {
				upLevelHandler = new CPM_UpLevelHandler(mContext, mViewPlane,
						mBackgroundLayout, mLauncherPlane, mTakeOffLayout,
						mProgress, lastValues, count, rate);
				upLevelHandler.startHandler();
			} else {
				firstPlaneHandler = new CPM_FirstPlaneHandler(this,
						mViewPlane, mBackgroundLayout, mProgress, lastValues,
						count, rate);
				firstPlaneHandler.startHandler();
			}
			CPM_Util.setBooleanSharedPreference("firstEntry", true,
					context);

		} else {
			if (level > 0) {
				entryUpHandler = new CPM_EntryApplicationUpHandler(mContext,
						mViewPlane, mBackgroundLayout, mLauncherPlane,
						mTakeOffLayout, mProgress, lastValues, count, rate);
				entryUpHandler.startHandler();
			} else {
				againHandler = new CPM_EntryApplicationAgainHandler(mContext, mViewPlane,
						mTakeOffLayout, mBackgroundLayout,
						mProgress, lastValues, count, rate);
				againHandler.startHandler();
			}

		}
	}

	/**
	 * A launch from a notification, flagged by the "fromNotification" extra, takes precedence over
	 * the first-entry and level checks in choiceHandler.
	 */
	private void entryHandler(Context context, int mLastLevel, int mCurrentLevel, int lastValues, int count) {
		Intent notifyIntent = getIntent();
		Log.e("syp", "entryHandler-->lastValues=" + lastValues + ",count=" + count);
		boolean flags = notifyIntent.getBooleanExtra("fromNotification",false);
		CPM_Util.i(mContext.getClass().toString() + "notifyIntent=" + notifyIntent.toString() + "flags=" + flags);
		if (notifyIntent != null && flags) {
			notifyHandler = new CPM_NotificationEntryHandler(mContext,
					mViewPlane, mBackgroundLayout, mLauncherPlane,
					mTakeOffLayout, mProgress, lastValues, count, rate);
			notifyHandler.startHandler();
		} else {
			choiceHandler(context, mLastLevel, mCurrentLevel, lastValues, count);
		}
	}

	private void initPlane() {
		mScreenHeight = CPM_Util.getPhoneScreenHeight(mContext);
		// Usable height excludes the status bar.
		mDisplayHeight = mScreenHeight - CPM_ScreenUtils.getInstance().getStatusBarHeight();

		relativeall = (RelativeLayout) findViewById(R.id.cpm_relativeall);
		mViewPlane = (CPM_PlaneGroupView) findViewById(R.id.cpm_layoutplane);
		// 云层、星星
		mCloudLayout = (CPM_CloudLayout) findViewById(R.id.cpm_layoutcloud);
		mStarsLayout = (CPM_StarsLayout) findViewById(R.id.cpm_starsLayout);
		// 背景发射台
		mLauncherPlane = (CPM_LauncherLayout) findViewById(R.id.cpm_layoutlauncher);
		// 烟，发射的开始烟
		mTakeOffLayout = (CPM_TakeOffLayout) findViewById(R.id.cpm_layouttakeoff);
		mBackgroundLayout = (CPM_BackGroundLayout) findViewById(R.id.cpm_layoutbackground);
		// The background layout drives the cloud and star layers and calls back into
		// changeStatusBarColor.
		mBackgroundLayout.setCloudLayout(mCloudLayout,mStarsLayout);
		mBackgroundLayout.setBackgroundCallBack(this);
		mProgress = (CPM_ProgressLayout) findViewById(R.id.cpm_pl_processid);

	}

	private void initSlidingPanel() {

		mSlidingLayout = (C_SlidingUpPanelLayout_3) findViewById(R.id.cpm_sliding_layout);
		mSlidingLayout.setPanelSlideListener(new OnPanelSlidingListener());
		mSlidingLayout.setOnClickListener(this);

		mTextTitle = (TextView) findViewById(R.id.cpm_texttitle);
		cpm_textmain_title_id = (C_TitleBar) findViewById(R.id.cpm_textmain_title_id);
		cpm_textmain_title_id.setOnCallBack(this);
		mImgSlidDown = (ImageView) findViewById(R.id.cpm_imgslidingdown);
		mImgListLine = (ImageView) findViewById(R.id.cpm_imglistline);

		mTextTitle.setText(getResources().getString(R.string.cpm_title));
		mSlidingListView = (ListView) findViewById(R.id.cpm_slidinglistview);
		

	}

	/**
	 * Stores a default "old_version" of 8 only when no value has been saved yet, so an existing
	 * value is never overwritten.
	 */
	private void initVersion(Context context) {
		if (!CPM_Util.containsKey("old_version", context)) {
			CPM_Util.setIntSharedPreference("old_version", 8, context);
		}
	}

	/**
	 * onCreate builds exactly one handler per launch, so the else-if chain stops at that one; its
	 * queued messages and callbacks whose token is the handler itself are removed and the
	 * reference is dropped.
	 */
	private void removeHandler() {
		if(firstPlaneHandler != null){
			firstPlaneHandler.removeCallbacksAndMessages(firstPlaneHandler);
			firstPlaneHandler = null;
		}else if(upLevelHandler != null){
			upLevelHandler.removeCallbacksAndMessages(upLevelHandler);
			upLevelHandler = null;
		}else if(againHandler != null){
			againHandler.removeCallbacksAndMessages(againHandler);
			againHandler = null;
		}else if(notifyHandler != null){
			notifyHandler.removeCallbacksAndMessages(notifyHandler);
			notifyHandler = null;
		}else if(entryUpHandler != null){
			entryUpHandler.removeCallbacksAndMessages(entryUpHandler);
			entryUpHandler = null;
		}
	}
	@SuppressWarnings("deprecation")
	private void showOrHideView(boolean flag) {
        if (flag) {
            cpm_textmain_title_id.setVisibility(View.INVISIBLE);
            mTextTitle.setBackgroundDrawable(null);
            mImgSlidDown.setVisibility(View.VISIBLE);
        } else {
            cpm_textmain_title_id.setVisibility(View.VISIBLE);
            mTextTitle.setBackgroundResource(R.drawable.cpm_imgbtn);
            mImgSlidDown.setVisibility(View.GONE);
        }
    }
	/**
	 * Reloads the marked-number list off the main thread and updates the adapter and the progress
	 * view when it finishes; each start gets its own new cached thread pool.
	 */
	class CPM_AsyncTaskLoadData extends AsyncTask<Void, Void, List<CPM_PersonTableModel>> {

		/**
		 * Total marked persons counted in the background and handed to the progress view in
		 * onPostExecute.
		 */
		private long markNumCount = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CPM_Util.e("CPM_AsyncTaskLoadData->onPreExecute");
			isLoading = true;
			if(mDal == null){
				mDal = CPM_TabDAL.getDal(mContext);	
			}
			// The list is replaced with an empty one before each load; on the first run the
			// adapter is created bound to this empty list and set up once with no divider and this
			// activity as its click listener.
			mDataList = new ArrayList<>();
			if(cpm_refrashData == null){
				// The refresh callback comes from the progress layout once and is reused by later
				// loads.
				cpm_refrashData = mProgress.getRefashData();
			}
			if (myCallSlidingAdapter == null && mDataList != null) {
				myCallSlidingAdapter = new CPM_CallPhoneMarkListAdapter(mContext, mDataList, mImgListLine);
				mSlidingListView.setDivider(null);
				myCallSlidingAdapter.onListener(CPM_CallPhoneMarkEntryActivity.this);
				mSlidingListView.setAdapter(myCallSlidingAdapter);
			}
			myCallSlidingAdapter.setLoadingState(isLoading);
		}		

		@Override
		protected List<CPM_PersonTableModel> doInBackground(Void... params) {
			// Runs on the worker thread, so only the DAL count and the list source are touched
			// here, not views.
			markNumCount = mDal.getAllCountPerson();
			CPM_Util.e("CPM_AsyncTaskLoadData->doInBackground\t markNumCount = " + markNumCount);
	        return CPM_ListSource.getSource(mContext);
		}
		
		@Override
		protected void onPostExecute(List<CPM_PersonTableModel> result) {
			super.onPostExecute(result);
			mDataList = result;
			CPM_Util.e("CPM_AsyncTaskLoadData->onPostExecute\t mDataList = " + mDataList);
			// Adapter errors are logged and swallowed so the progress view below is still updated
			// with the new count.
			try {
					myCallSlidingAdapter.resetData(mDataList);
					isLoading = false;
					myCallSlidingAdapter.setLoadingState(isLoading);
			} catch (Exception e) {
				CPM_Util.e(mContext.getClass().toString() + "onProgressUpdate listview error:" + e.toString());
			}
			cpm_refrashData.onProgressUpdateView(markNumCount);
		}
	}
	
	/**
	 * Ties drag handling and delete mode to the panel state.
	 */
	class OnPanelSlidingListener implements C_SlidingUpPanelLayout_3.PanelSlideListener {

		@Override
		public void onPanelSlide(View view, float slideOffset) {
          // An offset of 0 means fully collapsed; clearing the drag view there undoes the
          // arrow-only drag set on expand.
          if (slideOffset == 0) {
              mSlidingLayout.setDragView(null);
          } 
		}

		@Override
		public void onPanelExpanded(View panel) {
			mSlidingLayout.setDragView(mImgSlidDown);
		}

		@Override
		public void onPanelCollapsed(View panel) {
			// Collapsing the panel leaves the adapter's delete mode.
			cancel(null);
		}

		@Override
		public void onPanelHidden(View panel) {

		}

		@Override
		public void onPanelAnchored(View panel) {

		}
	}
	

	/**
	 * A delete click reloads the whole list so entries and the marked count reflect the change; a
	 * type-icon click does nothing.
	 */
	@Override
	public void onAdapterClick(int layoutid,int position) {
		if (layoutid == R.id.cpm_imglisttype){
		}		
		if (layoutid == R.id.cpm_imglistdelete){
			new CPM_AsyncTaskLoadData().executeOnExecutor(Executors
                    .newCachedThreadPool());
		}
	}

	public void Logi(String message) {
	}

	/**
	 * Returns how far, in percent, the last score sits inside its level. Example: last level 1,
	 * last score 60 gives (60 - 20) * 10 / 8 = 50, halfway.
	 */
	public int getlastValues() {
		return (mLastScore - levelScore[mLastLevel]) * 10 / levelRate[mLastLevel];
	}

	/**
	 * Counts animation steps from the last score to the current one, where a step is one levelRate
	 * of the level it falls in, and every whole level crossed adds 10. Example: last score 10 at
	 * level 0, current 120 at level 2 gives (20 - 10) / 2 + 10 + (120 - 100) / 10 = 5 + 10 + 2 =
	 * 17.
	 */
	public int getCountTimes() {
		int count = 0;
		int level = mCurrentLevel - mLastLevel;
		// For level 0 the two branches agree, since levelScore[mLastLevel + 1] is levelScore[1]; a
		// level difference outside 0..4 leaves count at 0.
		if (mLastLevel>0) {
			if (level == 0) {
				count = (mCurrentScore - mLastScore) / levelRate[mLastLevel];
			} else if (level == 1) {
				count = (levelScore[mLastLevel + 1] - mLastScore) / levelRate[mLastLevel] 
						+ (mCurrentScore - levelScore[mCurrentLevel]) / levelRate[mCurrentLevel];
			} else if (level == 2) {
				count = (levelScore[mLastLevel + 1] - mLastScore) / levelRate[mLastLevel] 
						+ 10 + (mCurrentScore - levelScore[mCurrentLevel]) / levelRate[mCurrentLevel];
			} else if (level == 3) {
				count = (levelScore[mLastLevel + 1] - mLastScore) / levelRate[mLastLevel] 
						+ 10 + 10 + (mCurrentScore - levelScore[mCurrentLevel]) / levelRate[mCurrentLevel];
			} else if (level == 4) {
				count = (mCurrentScore - levelScore[mCurrentLevel]) / levelRate[mCurrentLevel] + 40;
			} 
		} else {	
			if (level == 0) {
				count = (mCurrentScore - mLastScore) / levelRate[mLastLevel];
			} else if (level == 1) {
				count = (levelScore[1] - mLastScore) / levelRate[mLastLevel] 
						+ (mCurrentScore - levelScore[mCurrentLevel])/ levelRate[mCurrentLevel];
			} else if (level == 2) {
				count = (levelScore[1] - mLastScore) / levelRate[mLastLevel] 
						+ 10 + (mCurrentScore - levelScore[mCurrentLevel])/ levelRate[mCurrentLevel];
			} else if (level == 3) {
				count = (levelScore[1] - mLastScore) / levelRate[mLastLevel] 
						+ 10 + 10 + (mCurrentScore- levelScore[mCurrentLevel])/ levelRate[mCurrentLevel];
			} else if (level == 4) {
				count = (levelScore[1] - mLastScore) / levelRate[mLastLevel] 
						+ 10 + 10 + 10 + (mCurrentScore- levelScore[mCurrentLevel])/ levelRate[mCurrentLevel];
			}
		}
		
		return count;
	}

	public void initData() {
		
		// The receiver must stay registered until onDestroy, which unregisters it.
		CPM_Util.cancelNotification(mContext);
		registerReceiver(refrashListReceiver, new IntentFilter("com.obtezo.security.lite.ACTION_REFRASH_MARK_NUMBER_LIST"));
		new CPM_AsyncTaskLoadData().executeOnExecutor(Executors
                .newCachedThreadPool());
		mLastScore = CPM_Util.getIntSharedPreference("lastScore",mContext);
		mCurrentScore = CPM_Util.getScore(mContext);
		// A stored last score above the current one is lowered to it and persisted, so the level
		// difference and step count are never negative from this cause.
		if (mLastScore > mCurrentScore) {
			mLastScore = mCurrentScore;
			CPM_Util.changeLastScore(mContext);
			CPM_Util.setIntSharedPreference("notification",mCurrentScore,mContext);
		}
		mLastLevel = CPM_Util.getLevel(mLastScore);
		mCurrentLevel = CPM_Util.getLevel(mCurrentScore);
		// Five entries, so only levels 0..4 can index these tables.
		this.levelScore = new int[] { 0, 20, 100, 200, 400};
		this.levelRate = new int[] { 2, 8, 10, 20, 40};
		
		CPM_Util.i(mContext.getClass().toString() + "mLastScore=" + mLastScore + ",mCurrentScore=" + mCurrentScore + ",mLastLevel=" + mLastLevel + ",mCurrentLevel=" + mCurrentLevel);
	}

	/**
	 * Weights marked persons: each first-marked person scores 4, every other person 2, plus the
	 * stored "num" value. Example: 3 first-marked of 10 total with num 5 gives 12 + 14 + 5 = 31,
	 * which is also saved as "score".
	 */
	public int getScore(Context context) {
		if(mDal == null){
			mDal = CPM_TabDAL.getDal(context);	
		}
		int score = (int)(mDal.getFirstMarkPerson() * 4 + (mDal.getAllCountPerson() - mDal.getFirstMarkPerson()) * 2L + CPM_Util.getIntSharedPreference("num",context));
		CPM_Util.setIntSharedPreference("score",score,context);
		return score;
	}

	@Override
	public void changeStatusBarColor(int currentLevel){
		CPM_Util.i(mContext.getClass().toString() + "changeStatusBarColor colorIndex=" + currentLevel);
		Integer[] STATUS_BAR_COLOR = new Integer[]{
				R.color.c_status_bar_transparent_mark_zero_color,
				R.color.c_status_bar_transparent_mark_first_color,
				R.color.c_status_bar_transparent_mark_second_color,
				R.color.c_status_bar_transparent_mark_third_color,
				R.color.c_status_bar_transparent_mark_forth_color,
				R.color.c_status_bar_transparent_mark_fifth_color,
				R.color.c_status_bar_transparent_mark_sixth_color,
				R.color.c_status_bar_transparent_mark_seventh_color,
				R.color.c_status_bar_transparent_mark_eight_color
		};
		if(currentLevel == 0){
			relativeall.setBackgroundColor(mContext.getResources().getColor(STATUS_BAR_COLOR[0]));
		}else{
			relativeall.setBackgroundColor(mContext.getResources().getColor(STATUS_BAR_COLOR[currentLevel]));
		}
	}

	/**
	 * Leaves the adapter's delete mode; the view argument is unused, so callers pass null.
	 */
	public void cancel(View v) {
		if (myCallSlidingAdapter != null) {
			myCallSlidingAdapter.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored mid-drag; after that it first leaves delete mode, then closes the screen
		// only when the panel is neither expanded nor anchored, and otherwise collapses the panel
		// and restores the title.
		if (mSlidingLayout.isDragging())return;
		if (myCallSlidingAdapter != null && myCallSlidingAdapter.isDeleteing()){
			cancel(null);			
		} else if(!mSlidingLayout.isPanelExpanded() && !mSlidingLayout.isPanelAnchored()){
			// The animation handler is stopped before finishing so its pending work is cleared.
			removeHandler();
			finish();			
		} else {
              showOrHideView(false);
			mSlidingLayout.collapsePanel();
		}
	}

	@Override
	protected void onResume() {
        super.onResume();
		CPM_Util.i(mContext.getClass().toString() + "CallPhoneMarkEntryActivity" + "," + "onResume" + "," + "isPanelExpanded()" + mSlidingLayout.isPanelExpanded()
                + "," + "isPanelAnchored()" + mSlidingLayout.isPanelAnchored());
        // Reapplies the open-panel look when the screen comes back with the panel still open.
        if (mSlidingLayout.isPanelExpanded() || mSlidingLayout.isPanelAnchored()) {
            showOrHideView(true);
        }
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with the registration in initData.
		unregisterReceiver(refrashListReceiver);
		removeHandler();
		if (mLauncherPlane != null){
			mLauncherPlane.toDestory();
		}
		if (mCloudLayout != null){
			mCloudLayout.toDestroy();
		}
		if (mTakeOffLayout != null){
			mTakeOffLayout.toDestroy();
		}
		if (mBackgroundLayout != null){
			mBackgroundLayout.toDestroy();
		}
		if (mDataList != null) {
			mDataList.clear();
			mDataList = null;
		}
		if (myCallSlidingAdapter != null){
			myCallSlidingAdapter.cancel();
			myCallSlidingAdapter.toDestroy();
			myCallSlidingAdapter = null;
		}
		if (mStarsLayout != null){
			mStarsLayout.toDestroy();
		}
		if (mViewPlane != null){
			mViewPlane.toDestroy();
		}
		if (mProgress != null){
			mProgress.toDestroy();
		}
	}

	/**
	 * Reloads the list whenever the refresh broadcast arrives while this screen exists.
	 */
	BroadcastReceiver refrashListReceiver = new BroadcastReceiver() {
	
	      @Override
	      public void onReceive(Context context, Intent intent) {
				new CPM_AsyncTaskLoadData().executeOnExecutor(Executors
	                    .newCachedThreadPool());
	      }
	};

	@Override
	public void onClickListener(boolean flag) {
		showOrHideView(flag);
	}

	@Override
	public void onCenterClick() { }

	@Override
	public void onLeftClick() { }

	@Override
	public void onRightClick() { }
}
