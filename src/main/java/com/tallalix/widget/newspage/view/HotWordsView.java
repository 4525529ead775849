/*
 * Shows a card with a grid of hot search words, an ad slot at grid position 0, and two search
 * boxes whose hint text rotates through the same words. Loading starts in onFirstRefresh,
 * OnRefresh, onResume or the data-traffic dialog, which launch GetOnlineHotWordsData to read the
 * cache or the server off the main thread. Its result goes to updateHotWords, which fills the
 * adapter and hotwordList, requests an ad through getServerAdsData and restarts both rotations on
 * mHandler. The handler also reloads the ad every 30 seconds while connected and not paused. Ad
 * visibility checks record a full or half exposure statistic only when the visibility state
 * changes.
 */
package com.tallalix.widget.newspage.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.adroi.sdk.NativeAds;
import com.adroi.sdk.NativeAdsListener;
import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.Settings;
import com.tallalix.widget.newspage.adapter.HotWordsAdapter;
import com.tallalix.widget.newspage.download.model.Body;
import com.tallalix.widget.newspage.download.model.DownloadInfo;
import com.tallalix.widget.newspage.download.model.HotWord;
import com.tallalix.widget.newspage.download.model.HotWordBody;
import com.tallalix.widget.newspage.statisticdate.LocalUtil;
import com.tallalix.widget.newspage.statisticdate.Statistic;
import com.tallalix.widget.newspage.utils.DownloadUtils;
import com.tallalix.widget.newspage.utils.NetworkUtils;
import com.tallalix.widget.newspage.utils.ResultUtils;
import com.tallalix.widget.newspage.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class HotWordsView extends CardView {
    /**
     * Message codes for mHandler: the two search codes rotate the hint words in the lower and top
     * search boxes, and the refresh code reloads the ad.
     */
    private static final int AUTO_WORD_SEARCH_1 = 0x66;
    private static final int AUTO_WORD_SEARCH_2 = 0x67;
    private static final int WORD_AD_REFRESH_CODE = 0x65;
    /**
     * Gates the 30 second ad reschedule; set by onResume only when Wi-Fi is enabled, and by
     * onWifiStateChanged.
     */
    private boolean isConnected;
    private AutoTextView mAutoTextView;
    private AutoTextView mAutoTextViewTop;
    private NativeAds mHotWordNativeAds;
    /**
     * Non-null means an ad is loaded; it holds the single map built in onAdReady, and while it is
     * set a click on grid position 0 counts as an ad click.
     */
    private ArrayList<Map<String, Object>> mHotWordNativeAdsList;
    /**
     * Grid height from the last layout; a quarter of it is the margin used by
     * checkWordAdIsVisible.
     */
    private int mHotWordsGridHeight;
    private CardHeaderChangeView mHotWordsHeader = null;
    private GridView mHotWordsGrid = null;
    private HotWordsAdapter mWordsAdapter = null;
    private boolean needSavaData = false;
    Gson gson = new Gson();
    private boolean mIsSendingNotify;
    /**
     * Reused buffer for getLocationInWindow, so no array is allocated on each visibility check.
     */
    private int[] mLocation = new int[2];
    private ExecutorService mReportThreadPool = Executors.newFixedThreadPool(1);
    /**
     * Lets only one ad request be in flight; onAdReady and onAdFailed set it back to true.
     */
    private boolean isNativeHotWordAdsComplete = true;
    private boolean isAdsShow = false;
    /**
     * Next index to show in each rotating box; each wraps to 0 at the end of hotwordList and is
     * reset in updateHotWords when the list size changes.
     */
    private int showIndex = 0;
    private int showTopIndex = 0;
    private int mSbottom;
    private int mStateBarHeight;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the view; every case that has data posts itself again, which keeps the loops going.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A new request is made only if the previous one finished, but the 30 second
                // reschedule happens either way while connected and not paused; removeMessages
                // first keeps at most one pending refresh.
                case WORD_AD_REFRESH_CODE:
                    if (isNativeHotWordAdsComplete) {
                        mHotWordNativeAds = new NativeAds(mContext, "s4c27237");
                        isNativeHotWordAdsComplete = false;
                        mHotWordNativeAds.setListener(new NativeAdsListener() {
                            @Override
                            public void onAdFailed(JSONObject errorInfo) {
                                Log.i("adroisdk", "onAdFailed");
                                isNativeHotWordAdsComplete = true;
                            }

                            @Override
                            public void onAdReady(JSONObject data) {
                                // Builds a fresh one-element list, pushes it to the adapter and
                                // logs its exposure in updateHotWordAd, reports the impression on
                                // this view, and only then frees the flag for the next request.
                                mHotWordNativeAdsList = new ArrayList<>();
                                Map<String, Object> list = ResultUtils.splitNativeAdsServerData(mHotWordNativeAds);
                                Log.i("adroisdk", "wordid:" + mHotWordNativeAds.getId() + " ,wordaccount:" + mHotWordNativeAds.getAccount() + " ,wordtitle:" + mHotWordNativeAds.getTitle() + " ,worddesc:" + mHotWordNativeAds.getDesc1() + " ,wordimgurl:" + mHotWordNativeAds.getImgUrl() + " ,wordname:" + mHotWordNativeAds.getAppName() + " ,wordlogo:" + mHotWordNativeAds.getLogoUrl());
                                mHotWordNativeAdsList.add(list);
                                updateHotWordAd(mHotWordNativeAdsList);
                                mHotWordNativeAds.setAdImpression(HotWordsView.this);
                                isNativeHotWordAdsComplete = true;
                            }
                        });
                    }
                    if (isConnected && !paused) {
                        mHandler.removeMessages(WORD_AD_REFRESH_CODE);
                        Message message = mHandler.obtainMessage();
                        message.what = WORD_AD_REFRESH_CODE;
                        mHandler.sendMessageDelayed(message, 30000);
                    }
                    break;
                // Shows the word at showIndex and advances it; with 3 words the order is 0, 1, 2,
                // 0 at 10 second steps. With no words it shows the hint text and does not
                // reschedule, so rotation stops until updateHotWords posts again.
                case AUTO_WORD_SEARCH_1:
                    if (hotwordList != null && hotwordList.size() > 0) {
                        if (mAutoTextView != null) {
                            HotWord word = hotwordList.get(showIndex);
                            mAutoTextView.setText(word.getTitle());
                            mAutoTextView.setViewText(word.getTitle());
                            showIndex++;
                            if (showIndex >= hotwordList.size()) {
                                showIndex = 0;
                            }
                            mHandler.removeMessages(AUTO_WORD_SEARCH_1);
                            Message message = mHandler.obtainMessage();
                            message.what = AUTO_WORD_SEARCH_1;
                            mHandler.sendMessageDelayed(message, 10 * 1000);
                        }
                    } else {
                        if (mAutoTextView != null) {
                            mAutoTextView.setText(getResources().getString(R.string.newspage_search_box_hint_tips));
                            mAutoTextView.setViewText("");
                        }
                    }
                    break;
                // Same rotation as the lower box, but on mAutoTextViewTop with its own
                // showTopIndex, so the two boxes can show different words.
                case AUTO_WORD_SEARCH_2:
                	
                	 if (hotwordList != null && hotwordList.size() > 0) {
                	 	 if (mAutoTextView != null) {
                             HotWord word = hotwordList.get(showTopIndex);
                             mAutoTextViewTop.setText(word.getTitle());
                             mAutoTextViewTop.setViewText(word.getTitle());
                             showTopIndex++;
                             if (showTopIndex >= hotwordList.size()) {
                            	 showTopIndex = 0;
                             }
                             mHandler.removeMessages(AUTO_WORD_SEARCH_2);
                             Message message = mHandler.obtainMessage();
                             message.what = AUTO_WORD_SEARCH_2;
                             mHandler.sendMessageDelayed(message, 10 * 1000);
                         }
                	 }else {
                         if (mAutoTextView != null) {
                             mAutoTextViewTop.setText(getResources().getString(R.string.newspage_search_box_hint_tips));
                             mAutoTextViewTop.setViewText("");
                         }
                     }
                	
                	
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Current word list, replaced in updateHotWords and read by both rotation cases on the handler
     * thread.
     */
    private ArrayList<HotWord> hotwordList = null;
    private AlertDialog mUpdateAlertDialog;
    private boolean hasWarnedDataTraficUsing = false;
    /**
     * Version sent with the server request; OnClearCache sets it back to "0".
     */
    private String version = "0";
    /**
     * Every statistic row in this view goes to table newspage_statistic_info through this helper.
     */
    private StatisticDBHelper mStatisticDBHelper = StatisticDBHelper.getInstance(mContext);
    /**
     * Current state comes from checkWordAdIsVisible; the saved state is the last one logged, so
     * onActionUp writes a record only on a change, and going INVISIBLE clears it so a return into
     * view is logged again.
     */
    private AdViewVisibleState mWordAdIsVisibleState;
    private AdViewVisibleState mWordAdIsVisibleSaveState;

    public HotWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Subtracts the status bar height from the grid's top in the window and compares that offset y
     * with a quarter of the grid height h and the screen bottom. For example, with h 400, bar 50
     * and bottom 1000: top 350 gives y 300 and full, since 300+100<1000; top 30 gives y -20, above
     * -100, so half; top 1000 gives y 950 but 1050 is not below 1000, so half; top 1100 gives y
     * 1050 and invisible. The parameters shadow the fields of the same name.
     */
    private void checkWordAdIsVisible(int mSbottom, int mStateBarHeight) {

        mHotWordsGrid.getLocationInWindow(mLocation);
        int isVisible = mLocation[1] - mStateBarHeight;
        if (isVisible > -(mHotWordsGridHeight / 4) && isVisible < mSbottom) {
            if (isVisible > 0 && (isVisible + (mHotWordsGridHeight / 4)) < mSbottom) {
                mWordAdIsVisibleState = AdViewVisibleState.FULLVISIBLE;
            } else {
                mWordAdIsVisibleState = AdViewVisibleState.HALFVISIBLE;
            }
        } else {
            mWordAdIsVisibleState = AdViewVisibleState.INVISIBLE;
            mWordAdIsVisibleSaveState = AdViewVisibleState.INVISIBLE;
        }
    }

    /**
     * Does nothing unless isAdsShow is set. When the three settings allow ads, it replaces any
     * pending refresh with an immediate one; otherwise it stops refreshing and, if an ad was
     * loaded, drops it and clears the adapter's ad entry.
     */
    private void getServerAdsData() {

        if (isAdsShow) {
            if (Settings.getShowAdswitch() == 1 && Settings.needShowAdsData() && Settings.isShowAllCard()) {
                mHandler.removeMessages(WORD_AD_REFRESH_CODE);
                Message message = mHandler.obtainMessage();
                message.what = WORD_AD_REFRESH_CODE;
                mHandler.sendMessage(message);
            } else {
                mHandler.removeMessages(WORD_AD_REFRESH_CODE);
                if (mHotWordNativeAdsList != null) {
                    mHotWordNativeAdsList = null;
                    mWordsAdapter.setAdsWordList();
                    mWordsAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Records a word or ad click with its grid position, text and the current data version.
     */
    private void saveHotWordsClickInfo(int pos_id, String wordName) {

        Statistic statistic = new Statistic();
        statistic.setAc_id("3");
        statistic.setOp_id("0301");
        statistic.setCol_id("03");
        statistic.setPos_id(String.valueOf(pos_id));
        statistic.setCt(wordName);
        statistic.setVer(getVersion());
        statistic.setS_dt(System.currentTimeMillis());
        String value = LocalUtil.getStatisticDateString(statistic);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", value, null, "001004", false);
    }

    /**
     * Writes an exposure record for the first ad with flag 1; the ad name falls back from account
     * to title to empty. Setting the saved state afterwards stops onActionUp from logging the same
     * state twice.
     */
    private void saveWordAdFullVisibleInfo(ArrayList<Map<String, Object>> option) {
        Statistic statistic = new Statistic();
        statistic.setAc_id("4");
        statistic.setPos_id("109");
        statistic.setAd(option.get(0).get("id").toString());
        if (!TextUtils.isEmpty(option.get(0).get("account").toString())) {
            statistic.setAd_n(option.get(0).get("account").toString());
        } else if (!TextUtils.isEmpty(option.get(0).get("title").toString())) {
            statistic.setAd_n(option.get(0).get("title").toString());
        } else {
            statistic.setAd_n("");
        }
        statistic.setF(String.valueOf(1));
        statistic.setS_dt(System.currentTimeMillis());
        String value = LocalUtil.getStatisticDateString(statistic);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", value, null, "001004", false);
        mWordAdIsVisibleSaveState = AdViewVisibleState.FULLVISIBLE;
    }

    /**
     * Same record as the full-visibility one but with flag 0, and it saves HALFVISIBLE as the last
     * logged state.
     */
    private void saveWordAdHalfVisibleInfo(ArrayList<Map<String, Object>> option) {
        Statistic statistic = new Statistic();
        statistic.setAc_id("4");
        statistic.setPos_id("109");
        statistic.setAd(option.get(0).get("id").toString());
        if (!TextUtils.isEmpty(option.get(0).get("account").toString())) {
            statistic.setAd_n(option.get(0).get("account").toString());
        } else if (!TextUtils.isEmpty(option.get(0).get("title").toString())) {
            statistic.setAd_n(option.get(0).get("title").toString());
        } else {
            statistic.setAd_n("");
        }
        statistic.setF(String.valueOf(0));
        statistic.setS_dt(System.currentTimeMillis());
        String value = LocalUtil.getStatisticDateString(statistic);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", value, null, "001004", false);

        mWordAdIsVisibleSaveState = AdViewVisibleState.HALFVISIBLE;
    }

    /**
     * Refreshes the adapter, then checks visibility with the values from onResumeData. Unlike
     * onActionUp it ignores the saved state, so each newly loaded ad is logged once if it is on
     * screen.
     */
    private void updateHotWordAd(ArrayList<Map<String, Object>> dataS) {

        if (dataS != null && mWordsAdapter != null) {
            mWordsAdapter.refreshAdData(dataS);
            mWordsAdapter.notifyDataSetChanged();
            checkWordAdIsVisible(mSbottom, mStateBarHeight);
            if (mWordAdIsVisibleState == AdViewVisibleState.FULLVISIBLE) {
                saveWordAdFullVisibleInfo(dataS);
            } else if (mWordAdIsVisibleState == AdViewVisibleState.HALFVISIBLE) {
                saveWordAdHalfVisibleInfo(dataS);
            }
        }

    }

    /**
     * Only acts once the adapter exists; resetting version to "0" makes the next server request
     * send "0", and the grid and refresh icon are cleared.
     */
    @Override
    public void OnClearCache() {
        super.OnClearCache();
        if (mWordsAdapter != null) {
            version = "0";
            mWordsAdapter.setHotWordsList(null);
            mHotWordsHeader.setRefreshImageVisiblity(View.INVISIBLE);
        }

    }

    /**
     * Refreshes the adapter and logs the header click, using version "0" when none is known; the
     * ad refresh is attempted even if no adapter exists yet.
     */
    @Override
    public void OnHeadClick() {
        super.OnHeadClick();
        if (mWordsAdapter != null) {
            mWordsAdapter.refresh();
            Statistic statistic = new Statistic();
            statistic.setAc_id("3");
            statistic.setOp_id("0302");
            statistic.setCol_id("03");
            if (getVersion() == null) {
                statistic.setVer("0");
            } else {
                statistic.setVer(getVersion());
            }
            statistic.setS_dt(System.currentTimeMillis());
            String value = LocalUtil.getStatisticDateString(statistic);
            mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", value, null, "001004", false);
        }
        getServerAdsData();
    }

    /**
     * Cancels any running load and starts one from the server, since the first task parameter is
     * false.
     */
    @Override
    public void OnRefresh(String reason) {
        super.OnRefresh(reason);
        refreshWordsFromNetwork(false);
        Log.i("wordsmsg", "OnRefresh");
    }

    /**
     * Removes only the pending ad refresh; the word rotation messages stay queued.
     */
    @Override
    public void OnRemoveCard() {
        super.OnRemoveCard();
        mHandler.removeMessages(WORD_AD_REFRESH_CODE);
    }

    /**
     * Rechecks visibility after a touch ends and logs an exposure only when the ad moves into full
     * or half visibility from a different logged state.
     */
    @Override
    public void onActionUp(int mSbottom, int mStateBarHeight) {
        super.onActionUp(mSbottom, mStateBarHeight);
        checkWordAdIsVisible(mSbottom, mStateBarHeight);
        if (mHotWordNativeAdsList != null) {
            if (mWordAdIsVisibleState == AdViewVisibleState.FULLVISIBLE && mWordAdIsVisibleSaveState != AdViewVisibleState.FULLVISIBLE) {
                saveWordAdFullVisibleInfo(mHotWordNativeAdsList);
            } else if (mWordAdIsVisibleState == AdViewVisibleState.HALFVISIBLE && mWordAdIsVisibleSaveState != AdViewVisibleState.HALFVISIBLE) {
                saveWordAdHalfVisibleInfo(mHotWordNativeAdsList);
            }
        }
    }

    /**
     * Looks up the header and grid once inflation is done and sends grid clicks to onItemClick of
     * this view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHotWordsHeader = (CardHeaderChangeView) findViewById(R.id.card_header_change);
        mHotWordsHeader.mChangeTitleText.setText(R.string.newspage_hot_words_card_title);
        mHotWordsGrid = (GridView) findViewById(R.id.hot_words_grid);
        mHotWordsGrid.setOnItemClickListener(this);
    }

    /**
     * Passes true so the first load reads the cached words instead of asking the server.
     */
    @Override
    public void onFirstRefresh() {
        super.onFirstRefresh();
        refreshWordsFromNetwork(true);
        Log.i("wordsmsg", "onFirstRefresh");
    }

    /**
     * When position 0 holds a loaded ad, the click is forwarded to the ad object and logged both
     * as a word click and as an ad click record with flag 1. Otherwise an empty or untitled item
     * is ignored, the word's own URL is preferred, and only when the search URL is used is a new
     * flag cleared, redrawn and saved to the cache.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        HotWord info = mWordsAdapter.getItemInfo(position);
        if (position == 0 && mHotWordNativeAdsList != null) {
            NativeAds nativeAds = (NativeAds) mHotWordNativeAdsList.get(0).get("nativeAdObj");
            nativeAds.setAdClick(view);
            saveHotWordsClickInfo(position, mHotWordNativeAdsList.get(0).get("title").toString());

            Statistic statistic = new Statistic();
            statistic.setAc_id("5");
            statistic.setPos_id("109");
            statistic.setAd(mHotWordNativeAdsList.get(0).get("id").toString());
            if (!TextUtils.isEmpty(mHotWordNativeAdsList.get(0).get("account").toString())) {
                statistic.setAd_n(mHotWordNativeAdsList.get(0).get("account").toString());
            } else if (!TextUtils.isEmpty(mHotWordNativeAdsList.get(0).get("title").toString())) {
                statistic.setAd_n(mHotWordNativeAdsList.get(0).get("title").toString());
            } else {
                statistic.setAd_n("");
            }
            statistic.setF(String.valueOf(1));
            statistic.setS_dt(System.currentTimeMillis());
            String value = LocalUtil.getStatisticDateString(statistic);
            mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", value, null, "001004", false);
        } else {
            if (info == null) {
                return;
            }
            if (TextUtils.isEmpty(info.getTitle())) {
                return;
            }
            String url = "";
            if (info.getShowUrl() != null && (!TextUtils.isEmpty(info.getShowUrl()))) {
                url = info.getShowUrl();
            } else {
                url = DownloadUtils.getSearchUrl(info.getTitle());
                if (info.isNew() == 1) {
                    info.setNew(0);
                    mWordsAdapter.notifyDataSetChanged();
                    saveData();
                }
            }
            saveHotWordsClickInfo(position, info.getTitle());
            Utils.startBrowser(mContext, url, false);
        }
    }

    /**
     * Stores the measured grid height on every layout, so the visibility margins follow size
     * changes.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mHotWordsGridHeight = mHotWordsGrid.getMeasuredHeight();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ad refresh; onResume starts it again.
        mHandler.removeMessages(WORD_AD_REFRESH_CODE);
    }

    /**
     * Refreshes words only on Wi-Fi and when the settings say it is time, without restarting a
     * running load; isConnected is set only in that Wi-Fi branch, and the ad request follows
     * either way.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtils.isWifiEnabled(mContext)) {
            if (Settings.getTimeToRefresh()) {
                refreshWordsFromNetWorkIfNotRunning();
            }
            isConnected = true;
        }
        getServerAdsData();
    }

    /**
     * Keeps the screen bottom and status bar height for the visibility check in updateHotWordAd.
     */
    @Override
    public void onResumeData(int mSbottom, int mStateBarHeight) {
        super.onResumeData(mSbottom, mStateBarHeight);
        this.mSbottom = mSbottom;
        this.mStateBarHeight = mStateBarHeight;
    }

    @Override
    public void onTextViewChange(AutoTextView mTextView) {
        super.onTextViewChange(mTextView);
        this.mAutoTextView = mTextView;
    }
    
    @Override
    public void onTextViewChangeTop(AutoTextView mTextViewTop) {
    	super.onTextViewChangeTop(mTextViewTop);
    	this.mAutoTextViewTop = mTextViewTop;
    }

    /**
     * When Wi-Fi drops, the pending refresh is cancelled and one more request is made if another
     * network is connected; with isConnected false that request does not reschedule itself.
     */
    @Override
    public void onWifiStateChanged(boolean state) {
        super.onWifiStateChanged(state);
        this.isConnected = state;
        if (state) {
            getServerAdsData();

        } else {
            mHandler.removeMessages(WORD_AD_REFRESH_CODE);
            if (NetworkUtils.isNetworkConnected(mContext)) {
                getServerAdsData();
            }
        }
    }

    /**
     * Starts a server load only when no task is held or the held one was cancelled; onPostExecute
     * and onCancelled clear mAsyncTask, which ends the busy state.
     */
    public void refreshWordsFromNetWorkIfNotRunning() {
        if (mAsyncTask == null || mAsyncTask.isCancelled()) {
            Log.d(TAG, "HotWordsView try to update itself.");
            mAsyncTask = new GetOnlineHotWordsData();
            mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false, true, true);
        }
    }

    /**
     * Cancels the running task before starting a new one; forceRefresh goes in as the first task
     * parameter, so false asks the server.
     */
    public void refreshWordsFromNetwork(boolean forceRefresh) {
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
        mAsyncTask = new GetOnlineHotWordsData();
        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, forceRefresh, true, false);
    }

    /**
     * Serializes the current body to JSON on a new thread and stores it under "new_hot_words", the
     * same key the cache read in doInBackground uses.
     */
    public void saveData() {
        new Thread() {
            @Override
            public void run() {
                if (mDownloadInfo != null) {
                    HotWordBody info = (HotWordBody) mDownloadInfo.mBodyInfo;
                    DownloadUtils.saveCardViewData(gson.toJson(info), "new_hot_words");
                }

            }

        }.start();
    }

    /**
     * Only one warning dialog is shown at a time; Yes marks the warning as given and loads from
     * the server, No does nothing. The window type is the application overlay on API 26 and later
     * and the system alert type before, and outside touches do not dismiss it.
     */
    public void showDataNetWorkWarningDialog() {
        if (mUpdateAlertDialog != null && mUpdateAlertDialog.isShowing()) {
            mUpdateAlertDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.NewsPageWidgetTheme));
        builder.setTitle(R.string.update_networktip_title);
        builder.setMessage(R.string.update_card_networktip_content);
        builder.setPositiveButton(R.string.update_networktip_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                hasWarnedDataTraficUsing = true;
                refreshWordsFromNetwork(false);
            }
        });
        builder.setNegativeButton(R.string.update_networktip_no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        mUpdateAlertDialog = builder.create();
        mUpdateAlertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mUpdateAlertDialog.setCanceledOnTouchOutside(false);
        mUpdateAlertDialog.show();
    }

    /**
     * A null result or body leaves array null, and the adapter then keeps any data it already has.
     * When the list size changes both indices go back to 0; for example, index 7 into a new list
     * of 5 would be out of range. Each call refreshes the header icon, requests an ad and restarts
     * both rotations at once, even when the task returned null because the version did not change.
     */
    public void updateHotWords(final DownloadInfo info) {
        ArrayList<HotWord> array = null;
        if (info != null) {
            Body body = info.getBodyInfo();
            if (body != null) {
                array = ((HotWordBody) body).getTitleList();

                mDownloadInfo = info;
                if (hotwordList != null && hotwordList.size() != array.size()) {
                    showIndex = 0;
                    showTopIndex = 0;
                }
                hotwordList = array;

            }

        }
        if (mWordsAdapter == null) {
            mWordsAdapter = new HotWordsAdapter(mContext, array);

            mHotWordsGrid.setAdapter(mWordsAdapter);
        } else {
            if (array == null) {
                if (!mWordsAdapter.hasData()) {
                    mWordsAdapter.setHotWordsList(array);
                }
            } else {
                mWordsAdapter.setHotWordsList(array);
            }
        }
        if (mWordsAdapter.needShowRefreshImg()) {
            mHotWordsHeader.setRefreshImageVisiblity(View.VISIBLE);
        } else {
            mHotWordsHeader.setRefreshImageVisiblity(View.INVISIBLE);
        }
        getServerAdsData();

        mHandler.removeMessages(AUTO_WORD_SEARCH_1);
        Message message = mHandler.obtainMessage();
        message.what = AUTO_WORD_SEARCH_1;
        mHandler.sendMessage(message);

        mHandler.removeMessages(AUTO_WORD_SEARCH_2);
        Message message2 = mHandler.obtainMessage();
        message2.what = AUTO_WORD_SEARCH_2;
        mHandler.sendMessage(message2);
    }


    /**
     * Loads hot words on a background thread and hands the parsed DownloadInfo, or null, to
     * updateHotWords on the main thread.
     */
    public class GetOnlineHotWordsData extends AsyncTask<Boolean, Void, DownloadInfo> {


        // params[0]: read the cached data instead of asking the server
        @Override
        protected DownloadInfo doInBackground(Boolean... params) {
            DownloadInfo info = null;
            String result = null;
            try {
                if (params[0]) {
                    result = DownloadUtils.getCardViewData("new_hot_words");
                } else {
                    // Sends the current version; an empty reply ends the task with null before any
                    // parsing.
                    result = NetworkUtils.getHotwordStringFromServer(141209, version);
                    if (!TextUtils.isEmpty(result)) {
                        result = ResultUtils.splitHotWordsServerDataBody(result);
                    } else {
                        return info;
                    }
                }
                if (TextUtils.isEmpty(result)) {
                    return info;
                }
                // Parses the body text into a DownloadInfo; a parse that yields null ends the task
                // without writing the cache.
                info = ResultUtils.splitHotWordsServerData(result);
                if (info == null) {
                    return info;
                }
                // A result with the same version as the loaded data returns null, so the cache is
                // not rewritten and updateHotWords keeps the adapter's data.
                if (mDownloadInfo != null
                        && info.getBodyInfo().getVersion().equals(mDownloadInfo.getBodyInfo().getVersion())) {
                    return null;
                }
                // Caches the body, so the next first refresh reads it instead of the server.
                DownloadUtils.saveCardViewData(result, "new_hot_words");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mAsyncTask = null;
        }

        /**
         * Runs on the main thread; clearing mAsyncTask after the update lets
         * refreshWordsFromNetWorkIfNotRunning start another load.
         */
        @Override
        protected void onPostExecute(DownloadInfo result) {
            super.onPostExecute(result);

            updateHotWords(result);
            mAsyncTask = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

}
