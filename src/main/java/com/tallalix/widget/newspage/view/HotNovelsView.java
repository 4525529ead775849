/*
 * Shows a card of popular novels in a grid with a row of category keywords, and keeps its body and
 * footer hidden until a non-empty novel list arrives. Loading runs in GetOnlineHotNovelsData on
 * the thread-pool executor: onFirstRefresh asks it to read the locally cached copy, while
 * OnRefresh with a null header asks it to fetch from the server and cache the response. The task
 * hands its parsed result to updateCard on the UI thread, which fills the adapter and the keyword
 * view and stores mDownloadInfo. OnFooterClick later reads the more-URL from that stored
 * mDownloadInfo. Only one task is held in mAsyncTask, and starting a new one cancels the previous
 * one.
 */
package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.adapter.HotNovelsAdapter;
import com.tallalix.widget.newspage.download.model.DownloadInfo;
import com.tallalix.widget.newspage.download.model.HotNovelBody;
import com.tallalix.widget.newspage.download.model.KeyWord;
import com.tallalix.widget.newspage.download.model.Novel;
import com.tallalix.widget.newspage.utils.DownloadUtils;
import com.tallalix.widget.newspage.utils.NetworkUtils;
import com.tallalix.widget.newspage.utils.ResultUtils;
import com.tallalix.widget.newspage.utils.Utils;

import java.util.ArrayList;

public class HotNovelsView extends CardView {
    private CardHeaderView mHotNovelsHeader = null;
    private CardFooterView mHotNovelsFooter = null;
    private View mHotNovelsBody = null;
    private GridView mHotNovelsGrid = null;
    private KeyWordsView mHotNovelsKeyWordsView = null;
    private HotNovelsAdapter mHotNovelsAdapter = null;
    /**
     * Starts true so that the setCardEnable(false) call in onFinishInflate passes the change check
     * and really hides the body and footer.
     */
    private boolean mEnabled = true;

    public HotNovelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void OnClearCache() {
        super.OnClearCache();

        // Clearing the list also hides the body and footer, so an emptied card shows no blank
        // grid; both return only when updateCard receives novels.
        if (mHotNovelsAdapter != null) {
            mHotNovelsAdapter.setHotWordsList(null);
            setCardEnable(false);
        }
    }

    @Override
    public void OnFooterClick() {
        super.OnFooterClick();
        // mDownloadInfo is set only by updateCard, so before the first load the footer click opens
        // nothing. The body is assumed to be a HotNovelBody.
        if (mDownloadInfo != null) {
            String moreUrl = ((HotNovelBody) mDownloadInfo.getBodyInfo()).getMoreUrl();
            if (!TextUtils.isEmpty(moreUrl)) {
                Utils.startBrowser(mContext, moreUrl, false);
            }
        }
    }

    @Override
    public void OnRefresh(String header) {
        super.OnRefresh(header);
        // A non-null header leaves the refresh to the base class; only null starts a server fetch.
        if (header == null) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a slower earlier
            // task cannot overwrite the card after this one starts.
            if (mAsyncTask != null) {
                mAsyncTask.cancel(true);
            }
            mAsyncTask = new GetOnlineHotNovelsData();
            // false makes the task fetch from the server and save a non-empty response as the new
            // cache.
            mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] {false});
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHotNovelsHeader = (CardHeaderView) findViewById(R.id.card_header);
        mHotNovelsHeader.mTitleText.setText(R.string.newspage_hot_novel_title);
        mHotNovelsFooter = (CardFooterView) findViewById(R.id.card_footer);
        mHotNovelsFooter.mTitleText.setText(R.string.newspage_hot_novel_footer_title);
        mHotNovelsBody = findViewById(R.id.card_body);
        mHotNovelsGrid = (GridView) findViewById(R.id.hot_novels_grid);
        mHotNovelsGrid.setOnItemClickListener(this);
        // The adapter starts with no list; updateCard later hands it novels through
        // setHotWordsList.
        mHotNovelsAdapter = new HotNovelsAdapter(getContext(), null);
        mHotNovelsGrid.setAdapter(mHotNovelsAdapter);
        mHotNovelsKeyWordsView = (KeyWordsView) findViewById(R.id.novel_key_words);
        // Must follow the lookups of header, footer and body, because setCardEnable changes their
        // visibility.
        setCardEnable(false);
    }

    @Override
    public void onFirstRefresh() {
        super.onFirstRefresh();
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
        mAsyncTask = new GetOnlineHotNovelsData();
        // true makes the task read only the cached copy, so the first display needs no network.
        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] {true});
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mHotNovelsAdapter != null) {
            mHotNovelsAdapter.itemClick(position);
        }
    }

    public void setCardEnable(boolean flag) {
        // Calls that repeat the current state do nothing; for example a second setCardEnable(true)
        // after a successful update leaves every view as it is.
        if (mEnabled != flag) {
            mEnabled = flag;
            if (mEnabled) {
                mHotNovelsBody.setVisibility(View.VISIBLE);
                mHotNovelsFooter.setVisibility(View.VISIBLE);
            } else {
                mHotNovelsBody.setVisibility(View.GONE);
                mHotNovelsFooter.setVisibility(View.GONE);
            }
            mHotNovelsHeader.setCardHeaderEnable(mEnabled);
            // The refresh image is the inverse of the card state: visible while the body is
            // hidden, invisible once content is shown.
            mHotNovelsHeader.setRefreshImageVisiblity(flag ? View.INVISIBLE : View.VISIBLE);
        }

    }

    public void updateCard(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            HotNovelBody body = (HotNovelBody) downloadInfo.getBodyInfo();

            ArrayList<Novel> novelList = body.getNovelList();
            // An empty or missing novel list leaves the shown novels and the enabled state
            // untouched, but the keywords and mDownloadInfo below are still replaced.
            if (novelList != null && novelList.size() > 0) {
                if (mHotNovelsAdapter == null) {
                    mHotNovelsAdapter = new HotNovelsAdapter(mContext, novelList);
                    mHotNovelsGrid.setAdapter(mHotNovelsAdapter);
                } else {
                    mHotNovelsAdapter.setHotWordsList(novelList);
                }
                setCardEnable(true);
            }

            ArrayList<KeyWord> keyWordarray = body.getNovelCategorieList();
            mHotNovelsKeyWordsView.setKeywordList(keyWordarray);
            mDownloadInfo = downloadInfo;
        }
    }

    public class GetOnlineHotNovelsData extends AsyncTask<Boolean, Void, DownloadInfo> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DownloadInfo doInBackground(Boolean... params) {
            DownloadInfo downloadInfo = null;
            try {
                String data = null;
                // true: read the cached copy instead of asking the server
                if (params[0]) {
                    // Reads the copy stored under the same key that the server branch writes.
                    data = DownloadUtils.getCardViewData("hot_novels");
                } else {
                    data = NetworkUtils.getStringFromServer(141207);
                    // Empty responses are not saved, so a failed fetch keeps the earlier cached
                    // copy.
                    if (!TextUtils.isEmpty(data)) {
                        DownloadUtils.saveCardViewData(data, "hot_novels");
                    }
                }

                if (!TextUtils.isEmpty(data)) {
                    downloadInfo = ResultUtils.splitHotNovelsServerData(data);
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
