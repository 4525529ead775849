/*
 * Shows a card of popular videos in a grid with a row of video keywords, hidden until a non-empty
 * video list arrives, and opens outside apps from its footer and grid. Every refresh goes through
 * refreshFromNetwork, which cancels the task in mAsyncTask and starts GetOnlineHotVideosData:
 * onFirstRefresh passes true to read two cached copies, while OnHeadClick, OnRefresh with a null
 * header, and onResume when on Wi-Fi with a refresh due pass false to fetch both from the network.
 * The task builds a DownloadInfo around a HotVideoBody, and updateCard applies it on the UI
 * thread. Footer and grid clicks hand mDownloadAppRunnable to helpers, that runnable hands on
 * mDialogAppRunnable, which shows a download prompt, and each footer click also stores a statistic
 * record.
 */
package com.tallalix.widget.newspage.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.Settings;
import com.tallalix.widget.newspage.adapter.HotVideosAdapter;
import com.tallalix.widget.newspage.download.model.DownloadInfo;
import com.tallalix.widget.newspage.download.model.HotVideo;
import com.tallalix.widget.newspage.download.model.HotVideoBody;
import com.tallalix.widget.newspage.download.model.KeyWord;
import com.tallalix.widget.newspage.statisticdate.LocalUtil;
import com.tallalix.widget.newspage.statisticdate.Statistic;
import com.tallalix.widget.newspage.utils.DownloadUtils;
import com.tallalix.widget.newspage.utils.NetworkUtils;
import com.tallalix.widget.newspage.utils.ResultUtils;
import com.tallalix.widget.newspage.utils.Utils;

import java.util.ArrayList;

public class HotVideoView extends CardView {
    private static final String TAG = "HotVideoView";
    private CardHeaderView mHotVideosHeader = null;
    private CardFooterView mHotVideosFooter = null;
    private View mHotVideosBody = null;
    private GridView mHotVideosGrid = null;
    private KeyWordsView mHotVideosKeyWordsView = null;
    private HotVideosAdapter mHotVideosAdapter = null;
    /**
     * Kept so a prompt already on screen can be dismissed before a new one is built.
     */
    private AlertDialog mDownloadVideoWarningDialog;
    /**
     * Starts true so that setCardEnable(false) in onFinishInflate passes the change check and
     * hides the body and footer.
     */
    private boolean mEnabled = true;

    private StatisticDBHelper mStatisticDBHelper;

    public HotVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Fetched once here and used by every footer click to store its statistic record.
        mStatisticDBHelper = StatisticDBHelper.getInstance(context);
    }

    @Override
    public void OnClearCache() {
        super.OnClearCache();

        // Clearing the videos also hides the body and footer until updateCard brings a non-empty
        // list.
        if (mHotVideosAdapter != null) {
            mHotVideosAdapter.setHotWordsList(null);
            setCardEnable(false);
        }
    }

    @Override
    public void OnFooterClick() {
        super.OnFooterClick();
        try {
            // Explicit component with the extra default_page set to 1; if that activity is not
            // installed, startActivity throws ActivityNotFoundException, which the catch below
            // handles.
            ComponentName comp = new ComponentName("com.tallalix.onlinevideo", "com.tallalix.onlinevideo.VideoGalleryActivity");
            Intent intent = new Intent();
            intent.setComponent(comp);
            intent.putExtra("default_page", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // Falls back to another app's welcome activity with the same extra, launched through
            // Utils.startActivitySafely, which is also given mDownloadAppRunnable.
            Intent intent = new Intent();
            intent.setClassName("com.qiyi.video", "com.qiyi.video.WelcomeActivity");
            intent.putExtra("default_page", 1);
            Utils.startActivitySafely(mContext, intent, "OnFooterClick", mDownloadAppRunnable);
        }
        // Recorded after whichever launch path ran, so the click is counted whether the first or
        // the fallback app was targeted.
        Statistic item = new Statistic();
        item.setAc_id("3");
        item.setOp_id("0603");
        item.setCol_id("06");
        // A null version is stored as "0" so the record always carries a version string.
        if (getVersion() == null) {
            item.setVer("0");
        } else {
            item.setVer(getVersion());
        }
        item.setS_dt(System.currentTimeMillis());
        String infoBody = LocalUtil.getStatisticDateString(item);
        // The record body is the string built from item by LocalUtil.getStatisticDateString.
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", infoBody, null, "001004", false);

    }

    @Override
    public void OnHeadClick() {
        super.OnHeadClick();
        // A header click always fetches from the network, with no header check as in OnRefresh.
        refreshFromNetwork(false);
    }

    @Override
    public void OnRefresh(String header) {
        super.OnRefresh(header);
        if (header == null) {
            refreshFromNetwork(false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHotVideosHeader = (CardHeaderView) findViewById(R.id.card_header);
        mHotVideosHeader.mTitleText.setText(R.string.newspage_hot_video_title);
        mHotVideosFooter = (CardFooterView) findViewById(R.id.card_footer);
        mHotVideosFooter.mTitleText.setText(R.string.newspage_hot_video_footer_title);
        mHotVideosBody = findViewById(R.id.card_body);
        mHotVideosGrid = (GridView) findViewById(R.id.hot_videos_grid);
        mHotVideosGrid.setOnItemClickListener(this);
        mHotVideosAdapter = new HotVideosAdapter(getContext(), null);
        mHotVideosGrid.setAdapter(mHotVideosAdapter);
        mHotVideosKeyWordsView = (KeyWordsView) findViewById(R.id.video_key_words);
        setCardEnable(false);
    }

    @Override
    public void onFirstRefresh() {
        super.onFirstRefresh();
        Log.i(TAG, "onFirstRefresh");
        // true reads the cached copies only, so the first display needs no network.
        refreshFromNetwork(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (mHotVideosAdapter != null) {
            mHotVideosAdapter.itemClick(position, getVersion(), mDownloadAppRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Both Wi-Fi and the refresh timer from Settings must allow it; otherwise resuming keeps
        // the current content.
        if (NetworkUtils.isWifiEnabled(mContext) && Settings.getTimeToRefresh()) {
            refreshFromNetwork(false);
        }
    }


    /**
     * Opens an app-detail screen for a fixed package through an action intent, passing
     * mDialogAppRunnable on to Utils.startActivitySafely.
     */
    Runnable mDownloadAppRunnable = new Runnable() {
        @Override
        public void run() {

            Intent intent = new Intent("com.obtezo.appDetailInfo");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("refId", 441741);
            intent.putExtra("packageName", "com.qiyi.video");
            intent.putExtra("from_path", "TydLauncher");

            Utils.startActivitySafely(mContext, intent, "aiqiyi", mDialogAppRunnable);
        }
    };

    Runnable mDialogAppRunnable = new Runnable() {
        @Override
        public void run() {
            // Dismissing the earlier prompt first keeps repeated runs from stacking dialogs.
            if (mDownloadVideoWarningDialog != null && mDownloadVideoWarningDialog.isShowing()) {
                mDownloadVideoWarningDialog.dismiss();
            }
            mDownloadVideoWarningDialog = new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.newspage_download_app_warning_title)).setMessage(mContext.getString(R.string.newspage_download_video_warning_message))
                    .setPositiveButton(mContext.getString(R.string.newspage_dialog_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button passes a fixed download address to
                            // Utils.downloadApp; the negative button only closes the dialog.
                            Utils.downloadApp(mContext, "https://qrscan.example/qiyClient/");
                        }
                    }).setNegativeButton(mContext.getString(R.string.newspage_dialog_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            // A view's context need not be an Activity, so the dialog gets an overlay window type:
            // TYPE_APPLICATION_OVERLAY from Android O on, where apps may no longer add new
            // TYPE_SYSTEM_ALERT windows.
            mDownloadVideoWarningDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            mDownloadVideoWarningDialog.show();
        }
    };

    /**
     * The argument goes straight to the task: true reads both cached copies, false fetches both
     * from the network and caches each non-empty response. Cancelling the earlier task stops its
     * onPostExecute, so an older result cannot overwrite a newer one.
     */
    public void refreshFromNetwork(boolean saveToDb) {
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }

        mAsyncTask = new GetOnlineHotVideosData();
        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Boolean[] {saveToDb});
    }

    public void setCardEnable(boolean flag) {
        // Calls that repeat the current state do nothing, so updateCard may call this on every
        // successful load.
        if (mEnabled != flag) {
            mEnabled = flag;
            if (mEnabled) {
                mHotVideosBody.setVisibility(View.VISIBLE);
                mHotVideosFooter.setVisibility(View.VISIBLE);
            } else {
                mHotVideosBody.setVisibility(View.GONE);
                mHotVideosFooter.setVisibility(View.GONE);
            }
            mHotVideosHeader.setCardHeaderEnable(mEnabled);
            // The refresh image is shown only while the card is disabled and hidden once content
            // appears.
            mHotVideosHeader.setRefreshImageVisiblity(flag ? View.INVISIBLE : View.VISIBLE);
        }

    }

    public void updateCard(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            // Assumes a HotVideoBody; the task always builds that type.
            HotVideoBody body = (HotVideoBody) downloadInfo.getBodyInfo();
            ArrayList<HotVideo> videoList = body.getHotVideos();
            // Results from the task always pass this check, since it returns null unless videos
            // were parsed; it guards direct callers of this public method.
            if (videoList != null && videoList.size() > 0) {
                if (mHotVideosAdapter == null) {
                    mHotVideosAdapter = new HotVideosAdapter(mContext, videoList);
                    mHotVideosGrid.setAdapter(mHotVideosAdapter);
                } else {
                    mHotVideosAdapter.setHotWordsList(videoList);
                }
                setCardEnable(true);
            }

            ArrayList<KeyWord> keyworldArray = body.getHotVideoWords();
            // The keyword list may be null when its fetch or parse gave nothing; it is set even
            // then.
            mHotVideosKeyWordsView.setKeywordList(keyworldArray);
            mDownloadInfo = downloadInfo;
        }
    }


    public class GetOnlineHotVideosData extends AsyncTask<Boolean, Void, DownloadInfo> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DownloadInfo doInBackground(Boolean... params) {
            DownloadInfo downloadInfo = null;
            try {
                ArrayList<HotVideo> data = null;
                ArrayList<KeyWord> dataList = null;
                String jsonData = null;
                String jsonList = null;
                // true: read the cached copies instead of asking the server
                if (params[0]) {
                    // These cache keys must stay spelled exactly as in the save calls below, or
                    // the cache branch finds nothing.
                    jsonData = DownloadUtils.getCardViewData("hot_vedios");
                    jsonList = DownloadUtils.getCardViewData("hot_vedios_keywords");
                } else {
                    jsonData = NetworkUtils.getOnlineHotVideoInfo(mContext);
                    jsonList = NetworkUtils.getOnlineHotVideoKeyWordsInfo(mContext);
                    // Each response is saved on its own, so a failed keyword fetch still lets the
                    // video list be cached, and the other way round.
                    if (!TextUtils.isEmpty(jsonData)) {
                        DownloadUtils.saveCardViewData(jsonData, "hot_vedios");
                    }
                    if (!TextUtils.isEmpty(jsonList)) {
                        DownloadUtils.saveCardViewData(jsonList, "hot_vedios_keywords");
                    }
                }
                if (!TextUtils.isEmpty(jsonData)) {
                    data = ResultUtils.spiltAbulmInfo(jsonData, mContext);
                }
                if (!TextUtils.isEmpty(jsonList)) {
                    dataList = ResultUtils.spiltHotVideoKeywords(jsonList, mContext);
                }

                // With no videos the result stays null, and updateCard then leaves the card
                // unchanged even if keywords were parsed.
                if (data != null && data.size() > 0) {
                    downloadInfo = new DownloadInfo();
                    HotVideoBody hotVideoBody = new HotVideoBody();
                    downloadInfo.mBodyInfo = hotVideoBody;
                    hotVideoBody.setHotVideos(data);
                    hotVideoBody.setHotVideoWords(dataList);
                }
            } catch (Exception e) {
                // Any failure in fetching, saving or parsing yields a null result, which
                // updateCard ignores.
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
