/*
 * Runs a news-page card that shows a grid of suggested apps and a banner of at most two image
 * pages, and mixes one native ad into each of them. Card data is loaded by the
 * GetOnlineHotAppsData task, either from the saved copy or from the server, and its onPostExecute
 * feeds updateHotApps and updateHotAppBanners. Each of those posts a message to mHandler, which
 * requests an ad, places it through updateHotAppAd or updateAdBanner, and re-posts itself every 30
 * seconds while connected and not paused. Scroll, page-switch and click callbacks compare view
 * positions against the window and write statistic rows through mStatisticDBHelper. onPause clears
 * the handler's queue, and onResume or a network change starts the refresh chain again.
 */
package com.tallalix.widget.newspage.view;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.adroi.sdk.NativeAds;
import com.adroi.sdk.NativeAdsListener;
import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.Settings;
import com.tallalix.widget.newspage.adapter.HotAppsAdapter;
import com.tallalix.widget.newspage.download.AsyncImageCache;
import com.tallalix.widget.newspage.download.model.DownloadInfo;
import com.tallalix.widget.newspage.download.model.HotApp;
import com.tallalix.widget.newspage.download.model.HotAppBanner;
import com.tallalix.widget.newspage.download.model.HotAppBody;
import com.tallalix.widget.newspage.statisticdate.LocalUtil;
import com.tallalix.widget.newspage.statisticdate.Statistic;
import com.tallalix.widget.newspage.utils.DownloadUtils;
import com.tallalix.widget.newspage.utils.NetworkUtils;
import com.tallalix.widget.newspage.utils.ResultUtils;
import com.tallalix.widget.newspage.utils.Utils;
import com.tallalix.widget.newspage.view.banner.AutoScrollLoopBanner;
import com.tallalix.widget.newspage.view.banner.Banner;
import com.tallalix.widget.newspage.view.banner.BannerItemContainer;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Card view for suggested apps; it relies on the inherited mContext, paused, mDownloadInfo,
 * mAsyncTask, mAsyncImageCache, getVersion and initBinner members, and it is registered as the
 * grid's item-click listener.
 */
public class HotAppsView extends CardView {
    private View mHotAppsBody = null;
    private CardHeaderChangeView mHotAppsHeader = null;
    private CardFooterView mHotAppsFooter = null;
    private AutoScrollLoopBanner mHotAppsBanner = null;
    private GridView mHotAppsGrid = null;
    private HotAppsAdapter mHotAppsAdapter = null;
    private ImageView bannerImageLeft;
    private ImageView bannerImageRight;

    private NativeAds mHotBannerNativeAds;// 轮播条第一屏原生广告对象
    private NativeAds mHotAppsNativeAds;// 应用网格第一屏原生广告对象
    /**
     * Each list holds a single map built by ResultUtils.splitNativeAdsServerData; the code reads
     * the keys "id", "account", "title", "img" and "nativeAdObj" from it.
     */
    private ArrayList<Map<String, Object>> mHotBannerNativeAdsList;// 轮播条第一屏原生广告
                                                                   // 内容
    private ArrayList<Map<String, Object>> mHotAppsNativeAdsList;// 应用网格第一屏原生广告
                                                                 // 内容
    private final static int APP_REFRESH_CODE = 1;// 应用网格第一屏广告刷新消息
    /**
     * Both codes are used only as Message.what values, so the grid and banner refresh chains can
     * be queued and cancelled separately.
     */
    private final static int APP_BANNER_REFRESH_CODE = 5;// 轮播条第一屏广告刷新消息
    /**
     * mWidth and mHeight are the image size handed to initBinner for every app banner page.
     */
    private int mWidth;// banner图片宽度
    private int mHeight;

    /**
     * Both heights are refreshed in onLayout and serve as the thresholds in the two visibility
     * checks.
     */
    private int appBannerHeight;// 轮播条第一屏高度
    private int appGridAdHeight;// 应用第一屏高度

    private AdViewVisibleState mAdBannerVisibleState;// 轮播条第一屏可见行状态
    private AdViewVisibleState mAdGridVisibleState;// 应用第一屏
    /**
     * Holds the last grid visibility that was written to the statistics table; it is only ever set
     * to FULLVISIBLE or HALFVISIBLE, so onActionUp logs only a change between those two states.
     */
    private AdViewVisibleState mAdGridVisibleStateSave;// 应用第一屏已上报的可见状态

    private int mBannerAdIndex = 0;

    private ExecutorService mReportThreadPool = Executors.newFixedThreadPool(1);
    private boolean mIsSendingNotify = false;
    private int mAppsRequstIndecx = 0;

    /**
     * While a flag is false a request is in flight and the handler skips making another; both the
     * success and failure callbacks set it back to true.
     */
    private boolean isHotAppsNativeAdsComplete = true;// 应用网格第一屏原生广告动获取是否完成
    private boolean isHotBannerNativeAdsComplete = true;// 轮播条第一原生广告动获取是否完成

    /**
     * Reused buffer for getLocationInWindow, where index 1 is the view's top y in window
     * coordinates.
     */
    int[] mLocation = new int[2];// 根据布局获取的location
    private int mHotBannerHeight;
    private int mHotBannerWidth;

    private AlertDialog mDownloadAppWarningDialog;

    /**
     * The handler re-posts its refresh messages only while this is true; onResume sets it when
     * Wi-Fi is enabled and onWifiStateChanged copies the Wi-Fi state into it.
     */
    private boolean isConnected;
    /**
     * Last list given to updateHotApps, which may be null after a failed load.
     */
    private ArrayList<HotApp> hotApp;
    /**
     * Starts true so that the setCardEnable(false) call in onFinishInflate really changes state
     * and hides the card body.
     */
    private boolean mEnabled = true;
    private long actionupFristTime;
    private long actionupLastTime;
    /**
     * Window bottom and status-bar height stored by onResumeData and onActionUp, so the
     * page-switch listener and updateHotAppAd can check visibility without fresh arguments.
     */
    private int mSbottom;
    private int mStateBarHeight;
    
    /**
     * Field initialisers run after the super constructor, so mContext here is whatever the base
     * constructor has already set.
     */
    private StatisticDBHelper mStatisticDBHelper = StatisticDBHelper.getInstance(mContext);// 数据统计数据库操作类

    public HotAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Banner size comes from dimension resources; the width is the display width minus the
        // right padding on both sides, e.g. 1080 - 2 * 24 = 1032 pixels.
        mHotBannerHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.newspage_hot_apps_card_body_banner_height);
        mHotBannerWidth = DownloadUtils.getDisplayWidth()
                - context.getResources()
                        .getDimensionPixelSize(R.dimen.newspage_hot_apps_card_body_padding_right) * 2;

        mWidth = context.getResources().getDimensionPixelOffset(
                R.dimen.newspage_hot_apps_card_banner_width);
        mHeight = context.getResources().getDimensionPixelOffset(
                R.dimen.newspage_hot_apps_card_banner_height);

    }

    /**
     * Works from the banner's top edge measured below the status bar: it counts as visible if any
     * part of its height is inside the window, and fully visible only if top and bottom both fit.
     * Example: window 1920, status bar 60, height 300, top y 1700 gives 1640, which is inside the
     * window, but 1640 + 300 = 1940 is not below 1920, so HALFVISIBLE.
     */
    private void checkAppBannerIsVisible(int windowHeight, int mStateBarHeight) {// 判断应用轮播条是否可见
        mHotAppsBanner.getLocationInWindow(mLocation);
        int nativeAdBottomLine = mLocation[1] - mStateBarHeight;

        if (nativeAdBottomLine > -appBannerHeight && nativeAdBottomLine < windowHeight) {
            if (nativeAdBottomLine > 0 && nativeAdBottomLine + appBannerHeight < windowHeight) {
                mAdBannerVisibleState = AdViewVisibleState.FULLVISIBLE;
            } else {
                mAdBannerVisibleState = AdViewVisibleState.HALFVISIBLE;
            }
        } else {
            mAdBannerVisibleState = AdViewVisibleState.INVISIBLE;
        }
    }

    /**
     * Same test as the banner check, but only half of the grid's height is used as the margin.
     * Example: grid height 400 gives a margin of 200, so an offset of -150 is HALFVISIBLE and -250
     * is INVISIBLE.
     */
    private void checkGridViewFirstRowIsVisible(int windowHeight, int mStateBarHeight) {// 判断热门应用第一个位置是否可见，在滑动的时候进行监听
        mHotAppsGrid.getLocationInWindow(mLocation);// 获取广告位的坐标
        int nativeAdBottomLine = mLocation[1] - mStateBarHeight; // 广告位距离屏幕顶端的距离

        if (nativeAdBottomLine > -(appGridAdHeight / 2)
                && nativeAdBottomLine < windowHeight) {
            if (nativeAdBottomLine > 0
                    && nativeAdBottomLine + appGridAdHeight / 2 < windowHeight) {
                mAdGridVisibleState = AdViewVisibleState.FULLVISIBLE;
            } else {
                mAdGridVisibleState = AdViewVisibleState.HALFVISIBLE;
            }
        } else {
            mAdGridVisibleState = AdViewVisibleState.INVISIBLE;
        }
    }

    /**
     * When all three ad settings allow ads, pending grid messages are cleared before an immediate
     * one is posted, so only one refresh chain exists. Otherwise the chain stops and any ad
     * already shown is removed from the grid.
     */
    private void getServerHotAppsAdsData() {// 获取热门应用位广告数据
        if (Settings.getShowAdswitch() == 1
                && Settings.needShowAdsData()
                && Settings.isShowAllCard()) {
            mHandler.removeMessages(APP_REFRESH_CODE);
            Message msg = mHandler.obtainMessage();
            msg.what = APP_REFRESH_CODE;
            mHandler.sendMessage(msg);
        } else {
            mHandler.removeMessages(APP_REFRESH_CODE);
            // The null check means repeated calls with ads switched off redraw the grid only once.
            if (mHotAppsNativeAdsList != null) {
                mHotAppsNativeAdsList = null;
                mHotAppsAdapter.setAdsList();
                mHotAppsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Banner counterpart of getServerHotAppsAdsData; when ads are switched off it only stops the
     * chain and leaves an ad page already placed in the banner as it is.
     */
    private void getServerHotBannerAdsData() {
        if (Settings.getShowAdswitch() == 1
                && Settings.needShowAdsData()
                && Settings.isShowAllCard()) {
            mHandler.removeMessages(APP_BANNER_REFRESH_CODE);
            Message msg = mHandler.obtainMessage();
            msg.what = APP_BANNER_REFRESH_CODE;
            mHandler.sendMessage(msg);
        } else {
            mHandler.removeMessages(APP_BANNER_REFRESH_CODE);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the view, and the SDK callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {// 广告刷新 Handler
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case APP_REFRESH_CODE:
                    // A new request is built only when the previous one has finished; otherwise
                    // this tick just reschedules below.
                    if (isHotAppsNativeAdsComplete) {
                        mHotAppsNativeAds = new NativeAds(mContext, "YOUR_GRID_AD_SLOT_ID");
                        mHotAppsNativeAds.setAdSize("YOUR_GRID_AD_SLOT_ID",
                                96,
                                96);
                        isHotAppsNativeAdsComplete = false;
                        // The listener is attached after the request object is created and the
                        // in-flight flag is set, so a quick callback always finds the flag cleared
                        // to false.
                        mHotAppsNativeAds.setListener(new NativeAdsListener() {// 网络请求响应监听器

                                    @Override
                                    public void onAdFailed(JSONObject arg0) {
                                        Log.i("adroisdk", "onAdFailed");
                                        // Clearing the flag on failure lets the next 30-second
                                        // tick retry.
                                        isHotAppsNativeAdsComplete = true;
                                    }

                                    @Override
                                    public void onAdReady(JSONObject arg0) {
                                        // A fresh list is created on each success, so the grid
                                        // holds only the latest ad.
                                        mHotAppsNativeAdsList = new ArrayList<Map<String, Object>>();
                                        Map<String, Object> map = ResultUtils
                                                .splitNativeAdsServerData(mHotAppsNativeAds);
                                        Log.i("adroisdk", "appid:" + mHotAppsNativeAds.getId()
                                                + " ,appaccount:"
                                                + mHotAppsNativeAds.getAccount() + "apptitle:"
                                                + mHotAppsNativeAds.getTitle()
                                                + " ,appname:"
                                                + mHotAppsNativeAds.getAppName() + " ,appdesc:"
                                                + mHotAppsNativeAds.getDesc1()
                                                + " ,appurl:"
                                                + mHotAppsNativeAds.getImgUrl() + " ,applogo:"
                                                + mHotAppsNativeAds.getLogoUrl());
                                        mHotAppsNativeAdsList.add(map);
                                        updateHotAppAd(mHotAppsNativeAdsList);
                                        // The impression is reported against the grid's first
                                        // child, which is the cell where the ad is expected to
                                        // appear.
                                        mHotAppsNativeAds.setAdImpression(mHotAppsGrid.getChildAt(0));
                                        isHotAppsNativeAdsComplete = true;
                                    }

                                });
                    }
                    // Removing before re-posting keeps a single pending message; 30 * 1000 gives a
                    // 30000 ms period. Without isConnected, or while paused, the chain ends after
                    // this tick.
                    if (isConnected && !paused) {
                        mHandler.removeMessages(APP_REFRESH_CODE);
                        Message mBackRequestMessage = mHandler.obtainMessage();
                        mBackRequestMessage.what = APP_REFRESH_CODE;
                        mHandler.sendMessageDelayed(mBackRequestMessage, 30 * 1000);
                    }
                    break;
                case APP_BANNER_REFRESH_CODE:
                    if (isHotBannerNativeAdsComplete) {
                        mHotBannerNativeAds = new NativeAds(mContext,
                                "YOUR_BANNER_AD_SLOT_ID");
                        mHotBannerNativeAds.setAdSize("YOUR_BANNER_AD_SLOT_ID",
                                640,
                                270);
                        isHotBannerNativeAdsComplete = false;
                        mHotBannerNativeAds.setListener(new NativeAdsListener() {
                            @Override
                            public void onAdFailed(JSONObject arg0) {
                                isHotBannerNativeAdsComplete = true;
                                Log.i("adroisdk", "onAdFailed");
                            }
                            @Override
                            public void onAdReady(JSONObject arg0) {
                                mHotBannerNativeAdsList = new ArrayList<Map<String, Object>>();
                                Map<String, Object> map = ResultUtils
                                        .splitNativeAdsServerData(mHotBannerNativeAds);
                                Log.i("adroisdk", "bannerid:" + mHotBannerNativeAds.getId()
                                        + " ,account:"
                                        + mHotBannerNativeAds.getAccount() + " ,bannertitle:"
                                        + mHotBannerNativeAds.getTitle() + " ,bannerdesc:"
                                        + mHotBannerNativeAds.getDesc1() + " ,bannerimgurl:"
                                        + mHotBannerNativeAds.getImgUrl() + " ,bannername:"
                                        + mHotBannerNativeAds.getAppName()
                                        + " ,logo:"
                                        + mHotBannerNativeAds.getLogoUrl());
                                mHotBannerNativeAdsList.add(map);
                                // The banner ad always replaces page 0 of the banner.
                                updateAdBanner(mHotBannerNativeAdsList, 0);
                                mHotBannerNativeAds.setAdImpression(mHotAppsBanner.getChildAt(0));
                                isHotBannerNativeAdsComplete = true;
                            }

                        });
                    }
                    // Same 30-second rescheduling rule as the grid chain, kept separately under
                    // its own message code.
                    if (isConnected && !paused) {
                        mHandler.removeMessages(APP_BANNER_REFRESH_CODE);
                        Message mBackRequestMessage = mHandler.obtainMessage();
                        mBackRequestMessage.what = APP_BANNER_REFRESH_CODE;
                        mHandler.sendMessageDelayed(mBackRequestMessage, 30 * 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds the child views, then hides the card body with setCardEnable(false) until
     * updateHotApps enables it again.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHotAppsBody = findViewById(R.id.card_body);
        mHotAppsHeader = (CardHeaderChangeView) findViewById(R.id.card_header_change);
        mHotAppsHeader.mChangeTitleText.setText(R.string.newspage_hot_apps_title);
        mHotAppsFooter = (CardFooterView) findViewById(R.id.card_footer);
        mHotAppsFooter.mTitleText.setText(R.string.newspage_hot_apps_footer_title);
        mHotAppsBanner = (AutoScrollLoopBanner) findViewById(R.id.banner);
        // Manual swiping is turned off; pages change through auto-scroll and the two arrow images.
        mHotAppsBanner.setBannerCanScroll(false);
        mHotAppsGrid = (GridView) findViewById(R.id.hot_apps_grid);
        mHotAppsGrid.setOnItemClickListener(this);

        bannerImageLeft = (ImageView) findViewById(R.id.appbanner_image_left);
        bannerImageRight = (ImageView) findViewById(R.id.appbanner_image_right);
        bannerImageLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("bannerImage",
                        "getPageNearestToCenterOfScreen = "
                                + mHotAppsBanner.getPageNearestToCenterOfScreen());
                int bannerCurrentPage = mHotAppsBanner.getPageNearestToCenterOfScreen();
                // The left arrow wraps around two pages: page 0 becomes 2, then the pre-decrement
                // selects 1; page 1 selects 0.
                if (bannerCurrentPage == 0) {
                    bannerCurrentPage = 2;
                }
                Log.i("bannerImage", "bannerCurrentPage=" + bannerCurrentPage);
                mHotAppsBanner.setCurrentPage(--bannerCurrentPage);
            }
        });

        bannerImageRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("bannerImage",
                        "getPageNearestToCenterOfScreen = "
                                + mHotAppsBanner.getPageNearestToCenterOfScreen());
                int bannerCurrentPage = mHotAppsBanner.getPageNearestToCenterOfScreen();
                // The right arrow wraps the other way: page 1 becomes -1, then the pre-increment
                // selects 0; page 0 selects 1.
                if (bannerCurrentPage == 1) {
                    bannerCurrentPage = -1;
                }
                Log.i("bannerImage", "bannerCurrentPage=" + bannerCurrentPage);
                mHotAppsBanner.setCurrentPage(++bannerCurrentPage);
            }
        });
        setCardEnable(false);

    }

    /**
     * Heights are re-measured on every layout pass, so the visibility checks use the current
     * sizes.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {// 更新轮播条第一屏和应用网格第一屏高度
        super.onLayout(changed, l, t, r, b);
        appBannerHeight = mHotAppsBanner.getMeasuredHeight();
        appGridAdHeight = mHotAppsGrid.getMeasuredHeight();

    }

    /**
     * A true argument reads the saved "hot_apps" copy; false fetches from the server with the
     * numeric request code and saves any non-empty reply. Any exception, or an empty string, gives
     * a null result.
     */
    public class GetOnlineHotAppsData extends AsyncTask<Boolean, Void, DownloadInfo> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DownloadInfo doInBackground(Boolean... params) {
            String resultData = null;
            DownloadInfo result = null;

            try {
                if (params[0]) {
                    resultData = DownloadUtils.getCardViewData("hot_apps");
                } else {
                    resultData = NetworkUtils.getStringFromServer(141205);
                    if (!TextUtils.isEmpty(resultData)) {
                        DownloadUtils.saveCardViewData(resultData, "hot_apps");
                    }
                }

                if (!TextUtils.isEmpty(resultData)) {
                    result = ResultUtils.splitHotAppsServerData(resultData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(DownloadInfo result) {
            super.onPostExecute(result);
            ArrayList<HotApp> hotApps = null;
            ArrayList<HotAppBanner> banners = null;
            if (result != null) {
                HotAppBody appBody = (HotAppBody) result.getBodyInfo();
                // The app list is a shallow clone, so removing installed apps does not change the
                // list kept in mDownloadInfo, and onAppsChanged can filter again from the full
                // list.
                hotApps = (ArrayList<HotApp>) appBody.getHotApps().clone();
                ResultUtils.filterInstalledApps(mContext, hotApps);
                banners = appBody.getHotAppBanners();
                mDownloadInfo = result;
                Log.i("version", "result version = " + mDownloadInfo.getBodyInfo().getVersion());
            }
            // Null lists are still passed on, because both update methods keep the current content
            // when a load fails.
            updateHotApps(hotApps);
            updateHotAppBanners(banners);
        }
    }

    /**
     * Writes one click row: the version falls back to "0" when getVersion() is null, and the
     * clicked page and app id go into pos_id_2 and ct.
     */
    private void saveBannerClickInfo(int bannerCurrentPage, int apkId) {
        Statistic mStatistic = new Statistic();
        mStatistic.setAc_id("3");
        mStatistic.setOp_id("0501");
        mStatistic.setCol_id("05");
        mStatistic.setPos_id("0");
        mStatistic.setPos_id_2(String.valueOf(bannerCurrentPage));
        mStatistic.setCt(String.valueOf(apkId));
        if (getVersion() == null) {
            mStatistic.setVer("0");
        } else {
            mStatistic.setVer(getVersion());
        }
        mStatistic.setS_dt(System.currentTimeMillis());
        String sta = LocalUtil.getStatisticDateString(mStatistic);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", sta,
                null,
                "001004", false);
    }

    /**
     * Logs the grid ad as fully visible (f = 1) from the first map only, and the index argument is
     * not read. The map must hold non-null "id" and "account" values, and a non-null "title" when
     * the account is empty, since toString is called on each. It also records FULLVISIBLE as the
     * last reported state.
     */
    private void saveGridViewFullVisibaleInfo(
            ArrayList<Map<String, Object>> mHotAppsNativeAdsList, int index) {// 应用第一屏完全可见广告数据统计
        Statistic mStatistic = new Statistic();
        mStatistic.setAc_id("4");
        mStatistic.setPos_id("105");
        mStatistic.setAd(mHotAppsNativeAdsList.get(0).get("id").toString());
        if (!TextUtils.isEmpty(mHotAppsNativeAdsList.get(0).get("account")
                .toString())) {
            mStatistic.setAd_n(mHotAppsNativeAdsList.get(0).get("account")
                    .toString());
        } else if (!TextUtils.isEmpty(mHotAppsNativeAdsList.get(0).get("title")
                .toString())) {
            mStatistic.setAd_n(mHotAppsNativeAdsList.get(0).get("title")
                    .toString());
        } else {
            mStatistic.setAd_n("");
        }
        mStatistic.setF(String.valueOf(1));
        mStatistic.setS_dt(System.currentTimeMillis());
        String sta = LocalUtil.getStatisticDateString(mStatistic);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info",
                sta, null,
                "001004", false);
        mAdGridVisibleStateSave = AdViewVisibleState.FULLVISIBLE;
    }

    /**
     * Same row as the full-visibility version but with f = 0, and it records HALFVISIBLE as the
     * last reported state.
     */
    private void saveGridViewHalfVisibaleInfo(
            ArrayList<Map<String, Object>> mHotAppsNativeAdsList,
            int index) {// 应用第一屏半边可见广告数据统计
        Statistic mStatistic = new Statistic();
        mStatistic.setAc_id("4");
        mStatistic.setPos_id("105");
        mStatistic.setAd(mHotAppsNativeAdsList.get(0).get("id").toString());
        if (!TextUtils.isEmpty(mHotAppsNativeAdsList.get(0).get("account")
                .toString())) {
            mStatistic.setAd_n(mHotAppsNativeAdsList.get(0).get("account")
                    .toString());
        } else if (!TextUtils.isEmpty(mHotAppsNativeAdsList.get(0).get("title")
                .toString())) {
            mStatistic.setAd_n(mHotAppsNativeAdsList.get(0).get("title")
                    .toString());
        } else {
            mStatistic.setAd_n("");
        }
        mStatistic.setF(String.valueOf(0));
        mStatistic.setS_dt(System.currentTimeMillis());
        String sta = LocalUtil.getStatisticDateString(mStatistic);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info",
                sta, null,
                "001004",
                false);
        mAdGridVisibleStateSave = AdViewVisibleState.HALFVISIBLE;
    }

    /**
     * Banner ad row with pos_id 104 and the page index in pos_id_2; it keeps no reported state, so
     * each switch onto the ad page logs again.
     */
    private void savePageSwitchBannerFullVisibleInfo(
            ArrayList<Map<String, Object>> mHotAppsNativeAdsList,
            int index) {// 轮播条第一屏完全可见时数据统计
        Statistic mStatistic = new Statistic();
        mStatistic.setAc_id("4");
        mStatistic.setPos_id("104");
        mStatistic.setAd(mHotAppsNativeAdsList.get(0).get("id").toString());
        if (!TextUtils.isEmpty(mHotAppsNativeAdsList.get(0).get("account")
                .toString())) {
            mStatistic.setAd_n(mHotAppsNativeAdsList.get(0).get("account")
                    .toString());
        } else if (!TextUtils.isEmpty(mHotAppsNativeAdsList.get(0).get("title")
                .toString())) {
            mStatistic.setAd_n(mHotAppsNativeAdsList.get(0).get("title")
                    .toString());
        } else {
            mStatistic.setAd_n("");
        }
        mStatistic.setPos_id_2(String.valueOf(index));
        mStatistic.setF(String.valueOf(1));
        mStatistic.setS_dt(System.currentTimeMillis());
        String sta = LocalUtil.getStatisticDateString(mStatistic);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info",
                sta, null,
                "001004", false);
    }

    /**
     * Half-visible banner row, identical to the full one except f = 0.
     */
    private void savePageSwitchBannerHalfVisibleInfo(
            ArrayList<Map<String, Object>> mHotAppsNativeAdsList,
            int index) {// 轮播条第一屏半边可见时数据统计
        Statistic mStatistic = new Statistic();
        mStatistic.setAc_id("4");
        mStatistic.setPos_id("104");
        mStatistic.setAd(mHotAppsNativeAdsList.get(0).get("id").toString());
        if (!TextUtils.isEmpty(mHotAppsNativeAdsList.get(0).get("account")
                .toString())) {
            mStatistic.setAd_n(mHotAppsNativeAdsList.get(0).get("account")
                    .toString());
        } else if (!TextUtils.isEmpty(mHotAppsNativeAdsList.get(0).get("title")
                .toString())) {
            mStatistic.setAd_n(mHotAppsNativeAdsList.get(0).get("title")
                    .toString());
        } else {
            mStatistic.setAd_n("");
        }
        mStatistic.setPos_id_2(String.valueOf(index));
        mStatistic.setF(String.valueOf(0));
        mStatistic.setS_dt(System.currentTimeMillis());
        String sta = LocalUtil.getStatisticDateString(mStatistic);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info",
                sta, null,
                "001004", false);
    }

    /**
     * Handles banner page clicks by tag type: an Integer tag is an app id set by
     * updateHotAppBanners, and a String tag marks the ad page set by updateAdBanner.
     */
    class OnBannerClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // The page is read before any activity launch, so the statistic refers to the page
            // that was clicked.
            int bannerCurrentPage = mHotAppsBanner.getCurrentPage();
            if (tag != null && tag instanceof Integer) {
                int apkId = (Integer) tag;
                // Opens the app-detail screen for the apk id; mDownloadAppRunnable is passed to
                // Utils.startActivitySafely along with the intent.
                Intent intent = new Intent("com.obtezo.appDetailInfo");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("refId", apkId);
                intent.putExtra("from_path",
                        "TydLauncher");
                Utils.startActivitySafely(mContext, intent,
                        apkId, mDownloadAppRunnable);
                saveBannerClickInfo(bannerCurrentPage, apkId);
            } else if (tag != null && tag instanceof String) {
                // The ad data is read from the banner child at the current page, not from the
                // clicked view v.
                ArrayList<Map<String, Object>> clickNativeAdsList = ((BannerItemContainer) mHotAppsBanner
                        .getChildAt(bannerCurrentPage)).getAdList();
                saveBannerClickInfo(bannerCurrentPage, 0);
                // 广告轮播项被点击，记录统计并通知广告SDK
                if (clickNativeAdsList != null) {
                    Statistic mStatistic = new Statistic();
                    mStatistic.setAc_id("4");
                    mStatistic.setPos_id("104");
                    mStatistic.setAd(clickNativeAdsList.get(0).get("id")
                            .toString());
                    if (!TextUtils.isEmpty(clickNativeAdsList.get(0)
                            .get("account").toString())) {
                        mStatistic.setAd_n(clickNativeAdsList.get(0)
                                .get("account").toString());
                    } else if (!TextUtils.isEmpty(clickNativeAdsList.get(0)
                            .get("title").toString())) {
                        mStatistic.setAd_n(clickNativeAdsList.get(0)
                                .get("title").toString());
                    } else {
                        mStatistic.setAd_n("");
                    }
                    mStatistic.setPos_id_2(String.valueOf(bannerCurrentPage));
                    mStatistic.setF(String.valueOf(1));
                    mStatistic.setS_dt(System.currentTimeMillis());
                    String sta = LocalUtil.getStatisticDateString(mStatistic);
                    mStatisticDBHelper.insertToDb(mContext,
                            "newspage_statistic_info", sta,
                            null, "001004", false);
                    ((NativeAds) clickNativeAdsList.get(0).get("nativeAdObj"))
                            .setAdClick(v);
                }
            }
        }

    }

    /**
     * The first call creates the adapter even with a null list. Later, a null list replaces the
     * data only when the adapter has none, so a failed refresh keeps the apps already on screen.
     * After that the card is enabled and a grid ad request starts whether or not data arrived.
     */
    private void updateHotApps(ArrayList<HotApp> hotApps) {
        if (mHotAppsAdapter == null) {
            mHotAppsAdapter = new HotAppsAdapter(getContext(), hotApps);
            mHotAppsGrid.setAdapter(mHotAppsAdapter);
        } else if (hotApps == null) {
            // 如果hotApps 获取失败不更新界面
            if (!mHotAppsAdapter.hasData()) {
                // 当前没有数据时才更新
                mHotAppsAdapter.setHotWordsList(hotApps);
            }
        } else {
            mHotAppsAdapter.setHotWordsList(hotApps);
        }

        this.hotApp = hotApps;

        if (mHotAppsAdapter.needShowRefreshImg()) {
            mHotAppsHeader.setRefreshImageVisiblity(View.VISIBLE);
        } else {
            mHotAppsHeader.setRefreshImageVisiblity(View.INVISIBLE);
        }

        getServerHotAppsAdsData();
        setCardEnable(true);
    }

    /**
     * Turns one banner page into an ad page: it loads the "img" URL into the page's logo, tags it
     * "ads" so clicks take the String branch, and stores the list for click and page-switch
     * statistics. It returns without change when the banner or list is null.
     */
    public void updateAdBanner(ArrayList<Map<String, Object>> mHotBannerNativeAdsList,
            int bannerIndex) {
        if (mHotAppsBanner == null || mHotBannerNativeAdsList == null) {
            return;
        }
        int bannerCount = mHotAppsBanner.getChildCount();
        if (!(0 <= bannerCount && bannerIndex <= bannerCount)) {
            return;
        }
        BannerItemContainer mBannerChild = (BannerItemContainer) mHotAppsBanner
                .getChildAt(bannerIndex);
        if (mBannerChild != null) {
            ImageView mBannerLogo = mBannerChild.getLogoView();
            if (mBannerLogo != null) {
                String bannerImageUrl = mHotBannerNativeAdsList.get(0).get("img")
                        .toString();
                mAsyncImageCache.displayImage(
                        mBannerLogo,
                        mBannerLogo.getBackground(),
                        new AsyncImageCache.NetworkImageGenerator(bannerImageUrl,
                                bannerImageUrl), 0);
            }
            mBannerChild.setTag("ads");
            mBannerChild.setOnClickListener(new OnBannerClickListener());
            mBannerChild.setAdBanner(true);
            mBannerChild
                    .setAdList(mHotBannerNativeAdsList);
        }
    }

    /**
     * An empty or null result keeps the current pages; only when the banner has no pages at all
     * does it show the default image and hide the arrows.
     */
    private void updateHotAppBanners(ArrayList<HotAppBanner> banners) {
        if (banners == null || banners.size() == 0) {//do not replace currentBanner
            if (mHotAppsBanner.getChildCount() == 0) {//no current banner
                bannerImageLeft.setVisibility(View.GONE);
                bannerImageRight.setVisibility(View.GONE);
                updateDefaultBanners();
            }
            return;
        }

        mHotAppsBanner.stopAutoScroll();
        mHotAppsBanner.removeAllViews();

        int totalCount = banners.size();
        for (int i = 0; i < totalCount; i++) {
            // At most two pages are built, e.g. five banners give two pages, which matches the
            // two-page wrap logic of the arrow buttons.
            if (i >= 2)
                break;
            HotAppBanner banner = banners.get(i);
            BannerItemContainer b = initBinner(banner.getImageUrl(),
                    R.drawable.newspage_default_banner_img, mWidth, mHeight);
            b.setTag(Integer.valueOf(banner.getApkId()));
            b.setOnClickListener(new OnBannerClickListener());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mHotAppsBanner.addView(b, layoutParams);
            b.setAdBanner(false);
        }

        // The banner is reset to page 0, and auto-scroll starts only if the card is not paused,
        // since onResume restarts it otherwise.
        mHotAppsBanner.setCurrentPage(0);
        bannerImageLeft.setVisibility(View.VISIBLE);
        bannerImageRight.setVisibility(View.VISIBLE);
        mHotAppsBanner.updateScrollingIndicatorState();
        if (!paused) {
            mHotAppsBanner.startAutoScroll();
        }

        //添加翻页监听
        mHotAppsBanner.setPageSwitchListener(new Banner.PageSwitchListener() {
            @Override
            public void onPageSwitch(View newFocus, int index) {
                // Only ad pages are logged; visibility is re-checked with the geometry last stored
                // by onResumeData or onActionUp.
                BannerItemContainer bannerView = (BannerItemContainer) mHotAppsBanner
                        .getChildAt(index);
                if (bannerView != null && bannerView.isAdBanner()) {
                    ArrayList<Map<String, Object>> mHotAppsNativeAdsList = bannerView
                            .getAdList();
                    checkAppBannerIsVisible(mSbottom, mStateBarHeight);
                    if (mHotAppsNativeAdsList != null
                            && mHotAppsNativeAdsList.size() > 0) {
                        if (mAdBannerVisibleState == AdViewVisibleState.FULLVISIBLE) {
                            savePageSwitchBannerFullVisibleInfo(mHotAppsNativeAdsList, index);
                        } else if (mAdBannerVisibleState == AdViewVisibleState.HALFVISIBLE) {
                            savePageSwitchBannerHalfVisibleInfo(mHotAppsNativeAdsList, index);
                        }
                    }
                }
            }
        });

        // Requested after the pages are rebuilt, because the ad replaces page 0 and would be lost
        // if removeAllViews ran later.
        getServerHotBannerAdsData();
    }

    /**
     * Pushes the ad into the adapter and redraws the grid. The report branches on the last
     * reported state, not the freshly computed one, so a new ad is logged here only if the grid
     * was already reported as full or half visible.
     */
    private void updateHotAppAd(ArrayList<Map<String, Object>> adDatas) {// 热门应用位添加广告数据并更新页面
        if (mHotAppsAdapter != null) {
            mHotAppsAdapter.refreshAdData(adDatas);
            mHotAppsAdapter.notifyDataSetChanged();// 添加广告数据之后，动态更新View
            checkGridViewFirstRowIsVisible(mSbottom, mStateBarHeight);
            if (mAdGridVisibleStateSave == AdViewVisibleState.FULLVISIBLE) {
                saveGridViewFullVisibaleInfo(adDatas, 0);
            } else if (mAdGridVisibleStateSave == AdViewVisibleState.HALFVISIBLE) {
                saveGridViewHalfVisibaleInfo(adDatas, 0);
            }
        }
    }

    /**
     * Shows a single placeholder page with no click listener and leaves auto-scroll stopped.
     */
    private void updateDefaultBanners() {
        mHotAppsBanner.stopAutoScroll();
        mHotAppsBanner.removeAllViews();

        View b = initBinner(R.drawable.newspage_default_banner);
        mHotAppsBanner.addView(b);

        mHotAppsBanner.setCurrentPage(0);
        mHotAppsBanner.updateScrollingIndicatorState();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing auto-scroll here pairs with the restart in onResume.
        if (mHotAppsBanner != null) {
            mHotAppsBanner.stopAutoScroll();
        }
        // Stops the ad refreshes; onResume starts them again.
        mHandler.removeMessages(APP_REFRESH_CODE);
        mHandler.removeMessages(APP_BANNER_REFRESH_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mHotAppsBanner != null) {
            mHotAppsBanner.startAutoScroll();
        }

        // A new server load runs only on Wi-Fi and only when Settings reports the refresh time has
        // come; an older task is cancelled first so two results cannot race.
        if (NetworkUtils.isWifiEnabled(mContext)) {
            // 到了刷新时间才重新获取
            if (Settings.getTimeToRefresh()) {
                if (mAsyncTask != null) {
                    mAsyncTask.cancel(true);
                }

                mAsyncTask = new GetOnlineHotAppsData();

                mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);
            }
            isConnected = true;
        }
        // Ad requests run on every resume; with isConnected false the handler makes one request
        // and does not reschedule.
        getServerHotAppsAdsData();
        getServerHotBannerAdsData();
    }

    @Override
    public void onWifiStateChanged(boolean isWiFi) {
        super.onWifiStateChanged(isWiFi);
        // Copies the Wi-Fi state into isConnected, which decides whether the ad chains keep
        // rescheduling.
        isConnected = isWiFi;
        if (isWiFi) {
            getServerHotAppsAdsData();
            getServerHotBannerAdsData();
        } else {
            // On leaving Wi-Fi the periodic chains stop; if another network is up, one more
            // request is made that will not repeat, since isConnected is now false.
            mHandler.removeMessages(APP_REFRESH_CODE);
            mHandler.removeMessages(APP_BANNER_REFRESH_CODE);
            if (NetworkUtils.isNetworkConnected(mContext)) {
                getServerHotAppsAdsData();
                getServerHotBannerAdsData();
            }
        }
    }

    /**
     * Filters the saved list again when installed apps change, so apps installed since the last
     * load drop out of the grid.
     */
    @Override
    public void onAppsChanged() {
        super.onAppsChanged();
        if (mHotAppsAdapter != null) {
            if (mDownloadInfo != null) {
                ArrayList<HotApp> hotApps = (ArrayList<HotApp>) ((HotAppBody) mDownloadInfo
                        .getBodyInfo()).getHotApps().clone();
                if (hotApps != null && hotApps.size() > 0) {
                    ResultUtils.filterInstalledApps(mContext, hotApps);
                    mHotAppsAdapter.setHotWordsList(hotApps);
                }
            }
        }
    }

    /**
     * Dialog shown via startActivitySafely and itemClick; any dialog still showing is dismissed
     * before a new one is built, so only one is on screen.
     */
    Runnable mDownloadAppRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDownloadAppWarningDialog != null && mDownloadAppWarningDialog.isShowing()) {
                mDownloadAppWarningDialog.dismiss();
            }
            mDownloadAppWarningDialog = new AlertDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.newspage_download_app_warning_title))
                    .setMessage(mContext.getString(R.string.newspage_download_market_warning_message))
                    .setPositiveButton(mContext.getString(R.string.newspage_dialog_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Utils.downloadApp(mContext,
                                            "https://download.example/pro");
                                }
                            }).setNegativeButton(mContext.getString(R.string.newspage_dialog_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
            // The overlay window type lets the dialog appear from a non-activity context;
            // TYPE_APPLICATION_OVERLAY is used from API 26 and TYPE_SYSTEM_ALERT before it, and
            // both need the overlay permission.
            mDownloadAppWarningDialog.getWindow().setType(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            mDownloadAppWarningDialog.show();
        }
    };

    /**
     * Acts only on a real change, toggling the grid, footer, banner and arrows together and
     * updating the header to match.
     */
    public void setCardEnable(boolean enable) {
        if (mEnabled != enable) {
            mEnabled = enable;
            if (mEnabled) {
                mHotAppsGrid.setVisibility(View.VISIBLE);
                mHotAppsFooter.setVisibility(View.VISIBLE);
                mHotAppsBanner.setVisibility(View.VISIBLE);
                bannerImageLeft.setVisibility(View.VISIBLE);
                bannerImageRight.setVisibility(View.VISIBLE);
            } else {
                mHotAppsGrid.setVisibility(View.GONE);
                mHotAppsFooter.setVisibility(View.GONE);
                mHotAppsBanner.setVisibility(View.GONE);
                bannerImageLeft.setVisibility(View.GONE);
                bannerImageRight.setVisibility(View.GONE);
            }
            mHotAppsHeader.setCardHeaderEnable(enable);
            mHotAppsHeader.setRefreshImageVisiblity(View.VISIBLE);
        }
    }

    /**
     * The adapter handles the click and receives the current version, mDownloadAppRunnable and the
     * clicked cell.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        super.onItemClick(parent, view, pos, id);
        if (mHotAppsAdapter != null) {
            mHotAppsAdapter.itemClick(pos, getVersion(), mDownloadAppRunnable,view);
            Log.i("version", "version = " + getVersion());
        }
    }

    /**
     * Empties the grid, hides the body and shows the default banner; nothing happens if the
     * adapter has not been created yet.
     */
    @Override
    public void OnClearCache() {
        super.OnClearCache();
        if (mHotAppsAdapter != null) {
            mHotAppsAdapter.setHotWordsList(null);
            setCardEnable(false);
            mHotAppsHeader.setRefreshImageVisiblity(View.INVISIBLE);
            updateDefaultBanners();
        }
    }

    /**
     * Asks the adapter for another batch, then restarts both ad chains so new ads accompany it.
     */
    @Override
    public void OnHeadClick() {//点击换一批回调
        super.OnHeadClick();
        if (mHotAppsAdapter != null) {
            mHotAppsAdapter.refresh(getVersion());
        }
        getServerHotAppsAdsData();
        getServerHotBannerAdsData();
    }

    /**
     * Opens the market app's splash screen, with mDownloadAppRunnable passed to
     * startActivitySafely, and logs a footer-click row with op 0504 and version "0" when none is
     * set.
     */
    @Override
    public void OnFooterClick() { // 打开应用市场
        super.OnFooterClick();
        ComponentName cn = new ComponentName("com.obtezo.market",
                "com.obtezo.market.Splash");
        Intent intent = new Intent();
        intent.setComponent(cn);
        Utils.startActivitySafely(mContext, intent, "HotAppsViewOnFooterClick",
                mDownloadAppRunnable);
        Statistic mStatistic = new Statistic();
        mStatistic.setAc_id("3");
        mStatistic.setOp_id("0504");
        mStatistic.setCol_id("05");
        if (getVersion() == null) {
            mStatistic.setVer("0");
        } else {
            mStatistic.setVer(getVersion());
        }
        mStatistic.setS_dt(System.currentTimeMillis());
        String sta = LocalUtil.getStatisticDateString(mStatistic);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", sta,
                null,
                "001004", false);

    }

    /**
     * The first refresh reads the saved copy (argument true) to fill the card quickly, cancelling
     * any running task first.
     */
    @Override
    public void onFirstRefresh() {
        super.onFirstRefresh();
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
        mAsyncTask = new GetOnlineHotAppsData();

        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);

    }

    /**
     * Stores the geometry used by later visibility checks.
     */
    @Override
    public void onResumeData(int sbottom, int mStateBarHeight) {
        super.onResumeData(sbottom, mStateBarHeight);
        this.mSbottom = sbottom;
        this.mStateBarHeight = mStateBarHeight;
    }

    /**
     * Logs only a change into FULLVISIBLE or HALFVISIBLE compared with the last reported state;
     * INVISIBLE is not logged and does not reset that state.
     */
    @Override
    public void onActionUp(int windowHeight, int mStateBarHeight) {// 监听屏幕上下滑动停止显示广告数据
        super.onActionUp(windowHeight, mStateBarHeight);
        this.mSbottom = windowHeight;
        this.mStateBarHeight = mStateBarHeight;

        checkGridViewFirstRowIsVisible(windowHeight, mStateBarHeight);

        if (mHotAppsNativeAdsList != null && mHotAppsNativeAdsList.size() > 0) {
            if (mAdGridVisibleState == AdViewVisibleState.FULLVISIBLE
                    && mAdGridVisibleStateSave != AdViewVisibleState.FULLVISIBLE) {
                saveGridViewFullVisibaleInfo(mHotAppsNativeAdsList, 0);
            } else if (mAdGridVisibleState == AdViewVisibleState.HALFVISIBLE
                    && mAdGridVisibleStateSave != AdViewVisibleState.HALFVISIBLE) {
                saveGridViewHalfVisibaleInfo(mHotAppsNativeAdsList, 0);
            }
        }
    }

    /**
     * Only a null version triggers a new server load; any non-null version returns at once.
     */
    @Override
    public void OnRefresh(String version) {
        super.OnRefresh(version);
        if (version != null)
            return;

        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }

        mAsyncTask = new GetOnlineHotAppsData();

        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);
    }

    /**
     * Removes pending grid-ad refresh messages; banner refresh messages are cleared only by
     * onPause or a Wi-Fi loss.
     */
    @Override
    public void OnRemoveCard() {
        super.OnRemoveCard();
        mHandler.removeMessages(APP_REFRESH_CODE);
    }
}
