/*
 * Shows a grid of popular websites and reloads it from a local cache or the server on a background
 * AsyncTask. onFirstRefresh reads the cache, while OnRefresh with a null header, and onResume when
 * on Wi-Fi and Settings reports a refresh is due, fetch from the server; each start first cancels
 * the task held in mAsyncTask. The task parses the text and, when parsing gives a result, writes
 * the text back as the cache before updateCard fills the adapter on the UI thread. Grid clicks go
 * to the adapter together with getVersion().
 */
package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.Settings;
import com.tallalix.widget.newspage.adapter.HotSitesAdapter;
import com.tallalix.widget.newspage.download.model.Body;
import com.tallalix.widget.newspage.download.model.DownloadInfo;
import com.tallalix.widget.newspage.download.model.HotSiteBody;
import com.tallalix.widget.newspage.download.model.WebSite;
import com.tallalix.widget.newspage.utils.DownloadUtils;
import com.tallalix.widget.newspage.utils.NetworkUtils;
import com.tallalix.widget.newspage.utils.ResultUtils;

import java.util.ArrayList;

public class HotSitesView extends CardView {
    private GridView mHotSitesGrid = null;
    /**
     * Stays null until the first updateCard call, which creates it even when no sites were parsed.
     */
    private HotSitesAdapter mHotSitesAdapter = null;

    public HotSitesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void OnClearCache() {
        super.OnClearCache();
        // Only the adapter's list is cleared; the card's layout and visibility are left as they
        // are.
        if (mHotSitesAdapter != null) {
            mHotSitesAdapter.setHotSitesList(null);
        }
    }

    @Override
    public void OnRefresh(String header) {
        super.OnRefresh(header);
        if (header == null) {
            if (mAsyncTask != null) {
                mAsyncTask.cancel(true);
            }
            mAsyncTask = new GetOnlineHotSitesData();
            mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] {false});
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHotSitesGrid = (GridView) findViewById(R.id.hot_sites_grid);
        // mHotSitesAdapter is normally still null here, so the grid has no adapter until
        // updateCard sets one.
        mHotSitesGrid.setAdapter(mHotSitesAdapter);
        mHotSitesGrid.setOnItemClickListener(this);
    }

    @Override
    public void onFirstRefresh() {
        super.onFirstRefresh();
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
        mAsyncTask = new GetOnlineHotSitesData();

        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] {true});
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks before the first updateCard are ignored because there is no adapter yet; the base
        // onItemClick is not called.
        if (mHotSitesAdapter != null) {
            mHotSitesAdapter.itemClick(position,getVersion());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions must hold; otherwise resuming shows whatever the adapter already has.
        if (NetworkUtils.isWifiEnabled(mContext) && Settings.getTimeToRefresh()) {
            if (mAsyncTask != null) {
                mAsyncTask.cancel(true);
            }
            mAsyncTask = new GetOnlineHotSitesData();
            mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] {false});
        }
    }

    public void updateCard(DownloadInfo downloadInfo) {
        ArrayList<WebSite> siteList = null;
        if (downloadInfo != null) {
            Body body = downloadInfo.getBodyInfo();
            // A body of any other type leaves siteList null and keeps the earlier mDownloadInfo.
            if (body != null && body instanceof HotSiteBody) {
                siteList = ((HotSiteBody) body).getWebSiteList();
                mDownloadInfo = downloadInfo;
            }
        }
        if (mHotSitesAdapter == null) {
            mHotSitesAdapter = new HotSitesAdapter(mContext, siteList);
            mHotSitesGrid.setAdapter(mHotSitesAdapter);
        }else{
            // A null list from a failed load only reaches an adapter that has no data, so a failed
            // refresh keeps the sites already shown.
            if(siteList==null){
                if(!mHotSitesAdapter.hasData()){
                    mHotSitesAdapter.setHotSitesList(siteList);
                }
            }else {
                mHotSitesAdapter.setHotSitesList(siteList);
            }
        }

    }

    public class GetOnlineHotSitesData extends AsyncTask<Boolean, Void, DownloadInfo> {
        @Override
        protected DownloadInfo doInBackground(Boolean... params) {
            DownloadInfo downloadInfo = null;
            String data = null;

            try {
                // true: read the cached copy instead of asking the server
                if (params[0]) {
                    data = DownloadUtils.getCardViewData("hot_websites");
                } else {
                    data = NetworkUtils.getStringDataFromServer(100601);
                }

                // Parsing runs for both branches with no emptiness check; any exception it throws
                // is caught below and gives a null result.
                downloadInfo = ResultUtils.splitWebsitesServerData(data);

                // Saving only after a successful parse keeps unparsable text out of the cache; in
                // the cache branch the same text is written back under the same key.
                if (downloadInfo != null) {
                    DownloadUtils.saveCardViewData(data, "hot_websites");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return downloadInfo;
        }

        @Override
        protected void onPostExecute(DownloadInfo downloadInfo) {
            super.onPostExecute(downloadInfo);
            updateCard(downloadInfo);
        }
    }
}
