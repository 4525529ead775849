/*
 * Card that shows a list of articles plus a two-page image banner, filled from data loaded in the
 * background, and logs user actions to a statistics database. A refresh starts a
 * GetOnlineVivaReadData task, which either reads the cached payload or downloads and caches a
 * fresh one, then parses it. Its onPostExecute hands the article list to updateVivaRead and the
 * banner list to updateVivaReadBanner on the main thread. The shared mAsyncTask field holds the
 * running task, and each new refresh cancels the previous one first. onFinishInflate must run
 * before any update because it looks up every child view used later.
 */
package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.Settings;
import com.tallalix.widget.newspage.adapter.VivaReadAdapter;
import com.tallalix.widget.newspage.download.model.DownloadInfo;
import com.tallalix.widget.newspage.download.model.VivaRead;
import com.tallalix.widget.newspage.download.model.VivaReadBanner;
import com.tallalix.widget.newspage.download.model.VivaReadBody;
import com.tallalix.widget.newspage.statisticdate.LocalUtil;
import com.tallalix.widget.newspage.statisticdate.Statistic;
import com.tallalix.widget.newspage.utils.DownloadUtils;
import com.tallalix.widget.newspage.utils.NetworkUtils;
import com.tallalix.widget.newspage.utils.PreferencesUtils;
import com.tallalix.widget.newspage.utils.ResultUtils;
import com.tallalix.widget.newspage.utils.Utils;
import com.tallalix.widget.newspage.view.banner.AutoScrollLoopBanner;
import com.tallalix.widget.newspage.view.banner.Banner;
import com.tallalix.widget.newspage.view.banner.BannerItemContainer;

import java.util.ArrayList;

public class VivaReadView extends CardView {
    private CardHeaderChangeView mVivaReadHeader = null;
    private CardFooterView mVivaReadFooter = null;
    private AutoScrollLoopBanner mVivaReadBanner = null;
    private ListView mVivaReadListView = null;
    private VivaReadAdapter mVivaReadAdapter = null;
    private RelativeLayout mVivaReadLayout = null;
    private TextView mVivaBannerTitle = null;
    private RelativeLayout mVivaReadBody;
    private Context mContext;
    /**
     * Banner image size in pixels, read once from dimension resources and passed to every banner
     * item built in updateVivaReadBanner.
     */
    private int width;
    private int height;
    private StatisticDBHelper mStatisticDBHelper;
    /**
     * Starts true so that the setCardEnable(false) call at the end of onFinishInflate actually
     * hides the body and footer. Starting false, that call would change nothing.
     */
    private boolean mEnabled = true;
    private ImageView vivaBannerLeft;
    private ImageView vivaBannerRight;

    public VivaReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        width = mContext.getResources().getDimensionPixelOffset(R.dimen.newspage_hot_apps_card_banner_width);
        height = mContext.getResources().getDimensionPixelOffset(R.dimen.newspage_hot_apps_card_banner_height);
        mStatisticDBHelper = StatisticDBHelper.getInstance(mContext);
    }

    /**
     * A null list leaves the card untouched, including a disabled state. A non-null list, even an
     * empty one, is shown and enables the card. The first call creates the adapter and later calls
     * reuse it.
     */
    private void updateVivaRead(ArrayList<VivaRead> list) {
        if (list != null) {
            if (mVivaReadAdapter == null) {
                mVivaReadAdapter = new VivaReadAdapter(mContext, list);
                mVivaReadListView.setAdapter(mVivaReadAdapter);
            } else {
                mVivaReadAdapter.setVivaReadList(list);
            }

            setCardEnable(true);

            if (!list.isEmpty()) {
                // The id and time of the last article in the list are saved to preferences,
                // overwriting earlier values.
                PreferencesUtils.putString(mContext, "viva_list_id", list.get(list.size() - 1).getArticleId());
                PreferencesUtils.putLong(mContext, "viva_list_time", list.get(list.size() - 1).getArticleTime());
            }
        }
    }

    private void updateVivaReadBanner(final ArrayList<VivaReadBanner> mVivaReadListBanners) {
        // No banners hides the banner area and leaves the article list as it is.
        if (mVivaReadListBanners == null || mVivaReadListBanners.size() == 0) {
            Log.i("VivaReadView", "mVivaReadListBanners:" + mVivaReadListBanners);
            if (mVivaReadLayout.getVisibility() == View.VISIBLE) {
                mVivaReadLayout.setVisibility(View.GONE);
            }
        } else {
            Log.i("VivaReadView", "mVivaReadListBanners:" + mVivaReadListBanners.size());
            // Auto-scroll is stopped and old pages are removed before new ones are added, so pages
            // from an earlier refresh never mix with the current set.
            mVivaReadBanner.stopAutoScroll();
            mVivaReadBanner.removeAllViews();

            if (mVivaReadLayout.getVisibility() == View.GONE) {
                mVivaReadLayout.setVisibility(View.VISIBLE);
            }

            int size = mVivaReadListBanners.size();
            // Only indexes 0 and 1 become pages. The arrow handlers set up in onFinishInflate wrap
            // between exactly these two pages.
            for (int i = 0; i < size; i++) {
                // at most two banners are shown
                if (i >= 2) {
                    break;
                }

                VivaReadBanner hotAppBanner = mVivaReadListBanners.get(i);
                BannerItemContainer bannerItemContainer = initBinner(hotAppBanner.getImageBannerUrl(), R.drawable.newspage_default_banner_img, width, height);
                // The tag holds the banner title as a String. OnBannerClickListener acts only on a
                // String tag and logs it as the content.
                bannerItemContainer.setTag(hotAppBanner.getArticleBannerTitle());
                bannerItemContainer.setClickUrl(hotAppBanner.getClickBannerUrl());
                bannerItemContainer.setOnClickListener(new OnBannerClickListener());
                FrameLayout.LayoutParams mBannerLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mVivaReadBanner.addView(bannerItemContainer, mBannerLayoutParams);

                bannerItemContainer.setAdBanner(false);
            }

            // Showing page 0 first and refreshing the indicator keeps the indicator in step with
            // the newly added pages.
            mVivaReadBanner.setCurrentPage(0);
            mVivaReadBanner.updateScrollingIndicatorState();
            // Auto-scroll restarts here only when paused is false; otherwise the banner stays
            // stopped until onResume starts it.
            if (!paused) {
                mVivaReadBanner.startAutoScroll();
            }

            mVivaReadBanner.setPageSwitchListener(new Banner.PageSwitchListener() {

                @Override
                public void onPageSwitch(View page, int switchIndex) {
                    if (mVivaBannerTitle.getVisibility() == View.INVISIBLE) {
                        mVivaBannerTitle.setVisibility(View.VISIBLE);
                    }
                    // switchIndex indexes the full banner list. Since only the first two banners
                    // become pages, titles come from positions 0 and 1.
                    mVivaBannerTitle.setText(mVivaReadListBanners.get(switchIndex).getArticleBannerTitle());
                }
            });

            // The last banner of the full list, not of the two shown, is saved as the latest
            // banner id and time.
            PreferencesUtils.putString(mContext, "viva_banner_id", mVivaReadListBanners.get(mVivaReadListBanners.size() - 1).getArticleBannerId());
            PreferencesUtils.putLong(mContext, "viva_banner_time", mVivaReadListBanners.get(mVivaReadListBanners.size() - 1).getArticleBannerTime());
        }
    }

    @Override
    public void OnClearCache() {
        super.OnClearCache();
        // Nothing happens before the first non-null list arrives, because the adapter is only
        // created then.
        if (mVivaReadAdapter != null) {
            mVivaReadAdapter.setVivaReadList(null);
            setCardEnable(false);
        }
    }

    @Override
    public void OnFooterClick() {
        // Opens a "more" page whose query string carries the value from Utils.getImei, the device
        // model and the OS release, then logs the click.
        super.OnFooterClick();
        String DownloadUrl = "https://news-service.example:8282/viva/more?did=" + Utils.getImei(mContext)
                + "?dpid=?" + "mac=?" + "verdor_id=?" + "model=" + Build.MODEL + "?"
                + "osv=" + android.os.Build.VERSION.RELEASE + "?"
                + "carrier=0";
        Utils.startBrowser(mContext, DownloadUrl, false);
        // Each action logs a Statistic with ac_id "3" and col_id "08", plus an op_id for its
        // source: 0801 for the header, 0802 for a banner, 0803 for a list item and 0804 for the
        // footer. A null version is recorded as "0".
        Statistic statisticInfo = new Statistic();
        statisticInfo.setAc_id("3");
        statisticInfo.setOp_id("0804");
        statisticInfo.setCol_id("08");

        if (getVersion() == null) {
            statisticInfo.setVer("0");
        } else {
            statisticInfo.setVer(getVersion());
        }

        statisticInfo.setS_dt(System.currentTimeMillis());

        String insertinfopage = LocalUtil.getStatisticDateString(statisticInfo);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", insertinfopage, null, "001004", false);
    }

    @Override
    public void OnHeadClick() {
        super.OnHeadClick();
        // A header click only asks the adapter to refresh its rows and starts no download.
        if (mVivaReadAdapter != null) {
            mVivaReadAdapter.refresh();
        }

        Statistic statisticInfo = new Statistic();
        statisticInfo.setAc_id("3");
        statisticInfo.setOp_id("0801");
        statisticInfo.setCol_id("08");

        if (getVersion() == null) {
            statisticInfo.setVer("0");
        } else {
            statisticInfo.setVer(getVersion());
        }

        statisticInfo.setS_dt(System.currentTimeMillis());

        String insertinfopage = LocalUtil.getStatisticDateString(statisticInfo);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", insertinfopage, null, "001004", false);
    }

    @Override
    public void OnRefresh(String ver) {
        super.OnRefresh(ver);
        // Only a null version triggers a load. Passing false makes the task fetch from the server
        // instead of reading the cache.
        if (ver == null) {
            // A task cancelled before it finishes skips onPostExecute, so an older, slower request
            // cannot overwrite the results of a newer one.
            if (mAsyncTask != null) {
                mAsyncTask.cancel(true);
            }
            mAsyncTask = new GetOnlineVivaReadData();
            mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mVivaReadHeader = (CardHeaderChangeView) findViewById(R.id.card_header_change);
        mVivaReadHeader.mChangeTitleText.setText(R.string.newspage_viva_read_title);

        mVivaReadFooter = (CardFooterView) findViewById(R.id.card_footer);
        mVivaReadFooter.mTitleText.setText(R.string.newspage_viva_read_footer_title);

        mVivaReadListView = (ListView) findViewById(R.id.viva_read_grid);
        mVivaReadListView.setOnItemClickListener(this);

        mVivaReadBanner = (AutoScrollLoopBanner) findViewById(R.id.banner);
        // Swiping is turned off on the banner, so pages change only through auto-scroll and the
        // arrow buttons.
        mVivaReadBanner.setBannerCanScroll(false);
        mVivaReadLayout = (RelativeLayout) findViewById(R.id.viva_read_banner);
        mVivaBannerTitle = (TextView) findViewById(R.id.banner_title);
        mVivaReadBody = (RelativeLayout) findViewById(R.id.card_body);
        vivaBannerLeft = (ImageView) this.findViewById(R.id.vivabanner_image_left);
        vivaBannerRight = (ImageView) this.findViewById(R.id.vivabanner_image_right);
        vivaBannerLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left arrow wraps: on page 0 the index becomes 2, so the target is page 1. On
                // page 1 the target is page 0.
                int bannerCurrentPage = mVivaReadBanner.getPageNearestToCenterOfScreen();
                Log.i("bannerImage", "getPageNearestToCenterOfScreen = " + mVivaReadBanner.getPageNearestToCenterOfScreen());
                if (bannerCurrentPage == 0)
                    bannerCurrentPage = 2;
                Log.i("bannerImage", "bannerCurrentPage=" + bannerCurrentPage);
                mVivaReadBanner.setCurrentPage(bannerCurrentPage - 1);
            }
        });
        vivaBannerRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int bannerCurrentPage = mVivaReadBanner.getPageNearestToCenterOfScreen();
                // The right arrow wraps the other way: page 1 becomes -1, so the target is page 0.
                // Page 0 moves to page 1.
                if (bannerCurrentPage == 1)
                    bannerCurrentPage = -1;
                Log.i("bannerImage", "getPageNearestToCenterOfScreen = " + mVivaReadBanner.getPageNearestToCenterOfScreen());
                Log.i("bannerImage", "bannerCurrentPage=" + bannerCurrentPage);
                mVivaReadBanner.setCurrentPage(bannerCurrentPage + 1);
            }
        });
        // Runs after every view lookup, because setCardEnable uses the body, footer and header.
        setCardEnable(false);
    }

    @Override
    public void onFirstRefresh() {
        super.onFirstRefresh();
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
        mAsyncTask = new GetOnlineVivaReadData();
        // The first refresh passes true, so the task reads the locally cached payload and makes no
        // network request.
        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        VivaRead vivaReadInfo = mVivaReadAdapter.getItemInfo(position);
        // Rows without a click URL do nothing and are not logged.
        if (vivaReadInfo == null || vivaReadInfo.getClickUrl() == null || TextUtils.isEmpty(vivaReadInfo.getClickUrl()))
            return;

        String url = vivaReadInfo.getClickUrl();
        Utils.startBrowser(mContext, url, false);

        Statistic statisticInfo = new Statistic();
        statisticInfo.setAc_id("3");
        statisticInfo.setOp_id("0803");
        statisticInfo.setCol_id("08");
        // Positions are logged one-based, so the first row records "1".
        statisticInfo.setPos_id(String.valueOf(position + 1));
        statisticInfo.setCt(vivaReadInfo.getArticleTitle());

        if (getVersion() == null) {
            statisticInfo.setVer("0");
        } else {
            statisticInfo.setVer(getVersion());
        }

        statisticInfo.setS_dt(System.currentTimeMillis());

        String insertinfopage = LocalUtil.getStatisticDateString(statisticInfo);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", insertinfopage, null, "001004", false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVivaReadBanner != null) {
            mVivaReadBanner.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVivaReadBanner != null) {
            // Scrolling resumes whenever the card resumes, even if the banner has no pages.
            mVivaReadBanner.startAutoScroll();
        }

        // A server refresh on resume needs Wi-Fi enabled and Settings.getTimeToRefresh returning
        // true. Otherwise the data already shown stays as it is.
        if (NetworkUtils.isWifiEnabled(mContext)) {
            if (Settings.getTimeToRefresh()) {
                if (mAsyncTask != null) {
                    mAsyncTask.cancel(true);
                }
                mAsyncTask = new GetOnlineVivaReadData();
                mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);
            }
        }
    }

    @Override
    public void onWifiStateChanged(boolean state) {
        super.onWifiStateChanged(state);
    }

    public void setCardEnable(boolean enable) {
        // Acts only when the state changes, so repeated calls with the same value leave visibility
        // alone.
        if (mEnabled != enable) {
            mEnabled = enable;
            if (mEnabled) {
                mVivaReadBody.setVisibility(View.VISIBLE);
                mVivaReadFooter.setVisibility(View.VISIBLE);
            } else {
                mVivaReadBody.setVisibility(View.GONE);
                mVivaReadFooter.setVisibility(View.GONE);
            }

            mVivaReadHeader.setCardHeaderEnable(enable);
            // The header's refresh image is made visible whether the card is being enabled or
            // disabled.
            mVivaReadHeader.setRefreshImageVisiblity(View.VISIBLE);
        }
    }

    public class GetOnlineVivaReadData extends AsyncTask<Boolean, Void, DownloadInfo> {
        @Override
        protected DownloadInfo doInBackground(Boolean... params) {

            // Any exception during fetch or parse is printed and leaves this null, which
            // onPostExecute treats as no data.
            DownloadInfo vivaReadDownloadInfo = null;
            try {
                String serverString;
                // true: read the cached data, false: fetch from the server and cache it
                if (params[0]) {
                    serverString = DownloadUtils.getCardViewData("viva_read");
                } else {
                    serverString = NetworkUtils.getVivaReadFromServer(mContext, 200605);
                    // Only a non-empty server reply is written to the cache, so a failed download
                    // keeps the last stored payload for the next cached read.
                    if (!TextUtils.isEmpty(serverString)) {
                        DownloadUtils.saveCardViewData(serverString, "viva_read");
                    }
                }

                Log.i("VivaReadView", "VivaReadView serverString:" + serverString);

                if (!TextUtils.isEmpty(serverString)) {
                    vivaReadDownloadInfo = ResultUtils.splitVivaReadServerData(serverString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return vivaReadDownloadInfo;
        }

        @Override
        protected void onPostExecute(DownloadInfo s) {
            super.onPostExecute(s);
            // Both lists stay null when the task produced nothing. updateVivaRead then does
            // nothing and updateVivaReadBanner hides the banner.
            ArrayList<VivaRead> mVivaReadList = null;
            ArrayList<VivaReadBanner> mVivaReadBannerList = null;

            if (s != null) {
                VivaReadBody vivaReadBody = (VivaReadBody) s.getBodyInfo();
                mVivaReadList = vivaReadBody.getVivaReadList();
                mVivaReadBannerList = vivaReadBody.getVivaReadBannerList();
                // The parsed result is kept in mDownloadInfo only when a result arrived.
                mDownloadInfo = s;
            }

            updateVivaRead(mVivaReadList);
            updateVivaReadBanner(mVivaReadBannerList);

        }
    }

    class OnBannerClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // The URL comes from the child at the banner's current page rather than from the
            // clicked view itself.
            int currentItem = mVivaReadBanner.getCurrentPage();

            if ((tag != null) && (tag instanceof String)) {
                BannerItemContainer bannerItemView = (BannerItemContainer) mVivaReadBanner.getChildAt(currentItem);
                String clickurl = bannerItemView.getClickUrl();
                Utils.startBrowser(mContext, clickurl, false);

                Statistic statisticInfo = new Statistic();
                statisticInfo.setAc_id("3");
                statisticInfo.setOp_id("0802");
                statisticInfo.setCol_id("08");
                // pos_id is fixed at "0" for banners, and pos_id_2 carries the zero-based page
                // index.
                statisticInfo.setPos_id("0");
                statisticInfo.setPos_id_2(String.valueOf(currentItem));
                if (getVersion() == null) {
                    statisticInfo.setVer("0");
                } else {
                    statisticInfo.setVer(getVersion());
                }
                statisticInfo.setCt((String) tag);
                statisticInfo.setS_dt(System.currentTimeMillis());

                String insertinfopage = LocalUtil.getStatisticDateString(statisticInfo);
                mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", insertinfopage, null, "001004", false);
            }


        }

    }
}
