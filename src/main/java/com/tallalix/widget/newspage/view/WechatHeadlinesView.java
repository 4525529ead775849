/*
 * Shows a card of headline articles in a ListView, filled by a background task that reads either
 * locally saved card data or a fresh page from the server. Each fetch ends in updateWechat on the
 * UI thread, which builds or updates the adapter, stores the paging state (a rotating count and
 * the last item's publish time) and reveals the card. First refresh, explicit refresh and resume
 * on Wi-Fi each cancel the task held in the inherited mAsyncTask before starting a new one. Header
 * and item clicks write a statistic row through StatisticDBHelper, and item clicks also open the
 * item's link in a browser.
 */
package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.Settings;
import com.tallalix.widget.newspage.adapter.WechatHeadlinesAdapter;
import com.tallalix.widget.newspage.download.model.Body;
import com.tallalix.widget.newspage.download.model.DownloadInfo;
import com.tallalix.widget.newspage.download.model.WechatHeadlines;
import com.tallalix.widget.newspage.download.model.WechatHeadlinesBody;
import com.tallalix.widget.newspage.statisticdate.LocalUtil;
import com.tallalix.widget.newspage.statisticdate.Statistic;
import com.tallalix.widget.newspage.utils.DownloadUtils;
import com.tallalix.widget.newspage.utils.NetworkUtils;
import com.tallalix.widget.newspage.utils.ResultUtils;
import com.tallalix.widget.newspage.utils.Utils;

import java.util.ArrayList;

public class WechatHeadlinesView extends CardView {
    private static String TAG = "WechatHeadlinesView";

    private RelativeLayout mWechatHeadlinesBody;
    private CardHeaderChangeView mWechatHeadlinesHeader = null;
    private CardFooterView mWechatHeadlinesFooter = null;
    /**
     * Starts true so that the setCardEnable(false) call in onFinishInflate sees a change and
     * actually hides the body.
     */
    private boolean mEnabled = true;

    private ListView mWechatHeadlinesListView;

    private WechatHeadlinesAdapter mWechatAdapter;

    /**
     * Paging counter sent with each server request; it cycles 0 to 4 and is reset to 0 when a page
     * comes back with fewer than 15 items.
     */
    private int mPublicCount = 0;
    /**
     * Publish time of the last item of the latest non-empty result, sent with the next server
     * request as the paging point.
     */
    private long mPublicTime = 0;

    private boolean isRefresh = true;
    private ArrayList<WechatHeadlines> mWechatHeadLines = null;

    private StatisticDBHelper mStatisticDBHelper;

    public WechatHeadlinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStatisticDBHelper = StatisticDBHelper.getInstance(mContext);
    }

    /**
     * Sizes the ListView to the full height of all its rows, found by inflating and measuring each
     * row unconstrained. For example, 3 rows of 100px with a 2px divider give 300 + 2*2 = 304px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; ++i) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        int dividerHeight = listView.getDividerHeight() * (listAdapter.getCount() - 1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + dividerHeight;
        listView.setLayoutParams(params);
    }

    /**
     * Runs with one Boolean: true reads the saved card data, false requests a new page from the
     * server and saves it.
     */
    private class GetOnLineWechatheadlinesData extends AsyncTask<Boolean, Void, DownloadInfo> {

        @Override
        protected DownloadInfo doInBackground(Boolean... params) {
            String serverString = null;
            DownloadInfo downloadInfo = null;
            // Any exception leaves downloadInfo null, and updateWechat then changes nothing.
            try {
                if (params[0]) {
                    serverString = DownloadUtils.getCardViewData("new_wechat_headlines");
                } else {
                    serverString = NetworkUtils.getWechatFromServer(543217, mPublicCount, mPublicTime);
                    // Runs on the worker thread; the counter advances on every server request, so
                    // successive calls send 0, 1, 2, 3, 4, then 0 again.
                    mPublicCount++;
                    if (mPublicCount == 5) {
                        mPublicCount = 0;
                    }
                    // Only a non-empty response replaces the saved copy, so a failed request keeps
                    // the last good data for the next first refresh.
                    if (!TextUtils.isEmpty(serverString)) {
                        DownloadUtils.saveCardViewData(serverString, "new_wechat_headlines");
                    }
                }
                Log.i(TAG, "wechat serverString:" + serverString);
                if (!TextUtils.isEmpty(serverString)) {
                    downloadInfo = ResultUtils.splitWechatheadlinesServerData(serverString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return downloadInfo;
        }

        @Override
        protected void onPostExecute(DownloadInfo downloadInfo) {
            super.onPostExecute(downloadInfo);
            updateWechat(downloadInfo);
        }
    }

    /**
     * Ignores null info, a body of another type and an empty list, so the card keeps whatever it
     * last showed.
     */
    private void updateWechat(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            Body bodyInfo = downloadInfo.getBodyInfo();
            if (bodyInfo != null && bodyInfo instanceof WechatHeadlinesBody) {
                ArrayList<WechatHeadlines> wechatList = ((WechatHeadlinesBody) bodyInfo)
                        .getWechatList();

                if (wechatList != null && wechatList.size() > 0) {
                    // The list height is computed only when the adapter is first created; later
                    // results go through setWechatHeadlinesList.
                    if (mWechatAdapter == null) {
                        mWechatAdapter = new WechatHeadlinesAdapter(mContext, wechatList);
                        mWechatHeadlinesListView.setAdapter(mWechatAdapter);
                        setListViewHeightBasedOnChildren(mWechatHeadlinesListView);
                    } else {
                        mWechatAdapter.setWechatHeadlinesList(wechatList, isRefresh);
                    }
                    // Taken from the last element, so the next server request continues after the
                    // newest result's final item.
                    mPublicTime = wechatList.get(wechatList.size() - 1)
                            .getPubTime();
                    // A short page is read as the end of the run, so paging starts again from
                    // count 0.
                    if (wechatList.size() < 15) {
                        mPublicCount = 0;
                    }
                    mWechatHeadLines = wechatList;
                    // Also stores the result in the inherited mDownloadInfo and shows the card,
                    // since data is now present.
                    mDownloadInfo = downloadInfo;
                    setCardEnable(true);
                }
            }
        }
    }

    @Override
    public void OnHeadClick() {
        super.OnHeadClick();
        // Does nothing before the first successful load; otherwise refreshes the adapter locally
        // without a new download and logs the header click.
        if (mWechatAdapter != null) {
            Log.i("click", "wechat OnHeadClick");
            mWechatAdapter.refresh();

            Statistic statistic = new Statistic();
            statistic.setAc_id("3");
            statistic.setOp_id("0701");
            statistic.setCol_id("07");
            statistic.setVer(getVersion() == null ? "0" : getVersion());
            statistic.setS_dt(System.currentTimeMillis());
            String statisticDateString = LocalUtil.getStatisticDateString(statistic);
            mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", statisticDateString, null, "001004", false);
        }
    }

    @Override
    public void OnFooterClick() {
        super.OnFooterClick();
    }

    @Override
    public void OnRefresh(String attribute) {
        super.OnRefresh(attribute);

        // Cancels any running fetch so that only the newest task delivers its result to
        // updateWechat.
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
        mAsyncTask = new GetOnLineWechatheadlinesData();
        // Passes false, so a refresh always goes to the server instead of the saved data.
        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mWechatHeadlinesHeader = (CardHeaderChangeView) findViewById(R.id.card_header_change);
        mWechatHeadlinesHeader.mChangeTitleText.setText(R.string.newspage_wechat_headlines_card_title);

        mWechatHeadlinesListView = (ListView) findViewById(R.id.wechat_headlines_grid);
        mWechatHeadlinesListView.setOnItemClickListener(this);

        // The card starts hidden and stays so until updateWechat gets a non-empty list.
        mWechatHeadlinesBody = (RelativeLayout) findViewById(R.id.wechat_card_body);

        // first load, hide card
        setCardEnable(false);
    }

    @Override
    public void onFirstRefresh() {
        super.onFirstRefresh();
        // The first refresh passes true, loading the saved card data instead of contacting the
        // server.
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
        mAsyncTask = new GetOnLineWechatheadlinesData();
        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Builds the statistic with the clicked position and title before opening the link; a null
        // or empty link only records the click.
        WechatHeadlines wechat = mWechatAdapter.getItemInfo(position);
        if (wechat != null) {
            Statistic statistic = new Statistic();
            statistic.setAc_id("3");
            statistic.setOp_id("0702");
            statistic.setCol_id("07");
            statistic.setPos_id(String.valueOf(position));
            statistic.setCt(wechat.getTitle());
            statistic.setVer(getVersion() == null ? "0" : getVersion());
            statistic.setS_dt(System.currentTimeMillis());
            String statisticDateString = LocalUtil.getStatisticDateString(statistic);
            mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", statisticDateString, null, "001004", false);

            if (wechat.getLink() != null && !TextUtils.isEmpty(wechat.getLink())) {
                String link = wechat.getLink();
                Utils.startBrowser(mContext, link, false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on resume only when Wi-Fi is enabled and Settings.getTimeToRefresh() returns
        // true, using the server path.
        if (NetworkUtils.isWifiEnabled(mContext) && Settings.getTimeToRefresh()) {
            if (mAsyncTask != null) {
                mAsyncTask.cancel(true);
            }
            mAsyncTask = new GetOnLineWechatheadlinesData();
            mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setCardEnable(boolean enable) {
        // Acts only on a change of state, so repeated calls with the same value leave the views
        // untouched.
        if (mEnabled != enable) {
            mEnabled = enable;
            if (mEnabled) {
                mWechatHeadlinesBody.setVisibility(View.VISIBLE);
            } else {
                mWechatHeadlinesBody.setVisibility(View.GONE);
            }
            mWechatHeadlinesHeader.setCardHeaderEnable(enable);
            // The refresh image is set visible whether the card is enabled or disabled.
            mWechatHeadlinesHeader.setRefreshImageVisiblity(View.VISIBLE);
        }
    }

    @Override
    public void OnClearCache() {
        super.OnClearCache();

        // Empties the adapter's list and hides the card; with no adapter yet the card was never
        // filled, so nothing is done.
        if (mWechatAdapter != null) {
            mWechatAdapter.setWechatHeadlinesList(null, false);
            setCardEnable(false);
        }
    }

}
