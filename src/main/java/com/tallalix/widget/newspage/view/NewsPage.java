/*
 * Hosts a launcher page of news cards: a pull-to-refresh scroll view holds a CardContainerView,
 * and this view forwards lifecycle, network, app-change and search-text events to each child that
 * implements CardCallback. Launcher commands arrive through onCommand; they pause and resume the
 * cards and write start and end visit records to the statistics database. A resume or a pull
 * gesture can start a GetDataTask. That task fetches card-manager data in the background, stores
 * the server card list and ad settings in Settings and preferences, reapplies card settings and
 * asks every card to refresh, first asking about mobile data when not on Wi-Fi. The field
 * mUpdateAsyncTask holds the running task; saveRefreshTime, persisted under "update_time", drives
 * the "updated ... ago" label. Two broadcast receivers, each guarded by a flag, relay connectivity
 * changes, a cache-cleared broadcast and package changes.
 */
package com.tallalix.widget.newspage.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adroi.sdk.AdView;
import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.widget.newspage.NewsPageCallback;
import com.tallalix.widget.newspage.NewsSettingActivity;
import com.tallalix.widget.newspage.PermissionActivity;
import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.Settings;
import com.tallalix.widget.newspage.download.AsyncImageCache;
import com.tallalix.widget.newspage.download.model.CardManagerBody;
import com.tallalix.widget.newspage.download.model.DownloadInfo;
import com.tallalix.widget.newspage.statisticdate.LocalUtil;
import com.tallalix.widget.newspage.statisticdate.Statistic;
import com.tallalix.widget.newspage.utils.DownloadUtils;
import com.tallalix.widget.newspage.utils.NetworkUtils;
import com.tallalix.widget.newspage.utils.PreferencesUtils;
import com.tallalix.widget.newspage.utils.ResultUtils;
import com.tallalix.widget.newspage.utils.Utils;
import com.tallalix.widget.newspage.view.pullrefreshview.PullToRefreshObservableScrollView;
import com.tallalix.widget.newspage.view.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

public class NewsPage extends FrameLayout implements NewsPageCallback,
        com.tallalix.widget.moodalbum.IWidgetLauncher { // the launcher's commands
    /**
     * Computed in int arithmetic: 86,400,000 ms fits in an int, so widening to long loses nothing.
     */
    public static final long ONE_DAY = 1000 * 60 * 60 * 24;
    public static final long ONE_HOUR = 1000 * 60 * 60;
    public static final long ONE_MINUTE = 1000 * 60;
    /**
     * A month is taken as 30 days (2,592,000,000 ms) and ONE_YEAR as 12 of those, 360 days;
     * refreshUpdatedAtValue buckets elapsed time by these.
     */
    public static final long ONE_MONTH = ONE_DAY * 30;
    public static final long ONE_YEAR = ONE_MONTH * 12;

    public static final String TAG = NewsPage.class.getSimpleName();
    /**
     * Gates only the guarded debug logs; several Log calls below run regardless.
     */
    public static final boolean DEBUG = true;
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    /**
     * Milliseconds per full 720-degree turn of the refresh icon while a refresh runs.
     */
    static final int ROTATION_ANIMATION_DURATION = 1200;
    /**
     * Matched only by printCommandAction for logging; onCommand has no case for it.
     */
    private final static int COMMAND_LAUNCHER_START = 100;
    private Context mContext = null;
    private CardContainerView mCardContainerLayout = null;
    private boolean hasWarnedDataTraficUsing = false;
    /**
     * Starts true, so the exit-mini-state command (7) does nothing until a screen-change-end
     * command with a non-null object has cleared it via resumedPage.
     */
    private boolean pausedAllCards = true;

    private PullToRefreshObservableScrollView mPullToRefreshObservableScrollView;
    private ObservableScrollView mObservableScrollView;
    private RelativeLayout mHeaderRelativeLayout;
    private RelativeLayout mLogoRelativeLayout;
    private RelativeLayout mSearchRelativeLayout;
    private RelativeLayout mSearchTopRelativeLayout;
    private SearchBoxView mSearchView;
    private SearchBoxView mSearchViewTop;
    /**
     * Scroll offset at which the inline search bar is swapped for the pinned top one; 0 means not
     * yet measured, which onLayout checks.
     */
    private int mSearchBarToTopHeight;
    private TextView mRefreshTimeText;
    private ImageView mRefreshImage;
    private AutoTextView mSearchText;
    private AutoTextView mSearchTextTop;
    /**
     * Records which search bar was tapped last; set by the two click listeners.
     */
    private boolean isClickTopSearch = false;
    private int preUpScrollY;
    private int preDownScrollY;
    private int preUpOffset;
    private int preDownOffset;
    private Animation mRotateAnimation;
    /**
     * The one card-manager download in flight, or null; it is set back to null when the task
     * finishes or is cancelled, and resumedPage starts a new one only when it is null or
     * cancelled.
     */
    AsyncTask<Void, Void, DownloadInfo> mUpdateAsyncTask = null;
    /**
     * False from the start of a pull refresh until GetDataTask finishes, so onPullRefresh does not
     * overwrite the refreshing text.
     */
    private boolean isRefreshFinish = true;

    /**
     * Swaps the two search bars by scroll position and forwards finger-up events to the cards.
     */
    ObservableScrollViewCallbacks callbacks = new ObservableScrollViewCallbacks() {

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging, ScrollState scrollState) {
            // Example: with mSearchBarToTopHeight 480, scrollY 480 or more shows the top bar and
            // hides the inline one; 479 shows the inline bar again.
            if (scrollY >= mSearchBarToTopHeight) {
                mSearchRelativeLayout.setVisibility(View.INVISIBLE);
                mSearchTopRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mSearchRelativeLayout.setVisibility(View.VISIBLE);
                mSearchTopRelativeLayout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpMotionEvent() {
            // Cards receive the scroll view's bottom edge and the status bar height, which is 0 if
            // the reflective lookup fails.
            onActionUp(mObservableScrollView.getBottom(), getStatusBarHeight());
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }
    };

    PullToRefreshBase.OnRefreshListener<ObservableScrollView> onRefreshListener = new PullToRefreshBase
            .OnRefreshListener<ObservableScrollView>() {
        @Override
        public void onPullRefresh() {
            // While a refresh runs, the label keeps the refreshing text instead of the pull hint.
            if (isRefreshFinish) {
                mRefreshTimeText.setText(getResources().getString(R.string.newspage_pull_to_refresh_string));
            }
        }

        @Override
        public void onPullToRefresh() {
            // Shows how long ago the last refresh was while the user pulls.
            refreshUpdatedAtValue();
        }

        @Override
        public void onRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
            // Cancelling first keeps a single download running; a cancelled task skips its
            // onPostExecute work, so it will not touch the label or the cards.
            if (mUpdateAsyncTask != null) {
                mUpdateAsyncTask.cancel(true);
            }
            mRefreshTimeText.setText(getResources().getString(R.string.newspage_refreshing_string));
            isRefreshFinish = false;
            // Do work to refresh the list here.
            mRotateAnimation = new RotateAnimation(0.0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // The icon spins about its own center from 0 to 720 degrees at constant speed,
            // restarting until onPostExecute clears the animation.
            mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
            mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation.setRepeatMode(Animation.RESTART);
            mRefreshImage.startAnimation(mRotateAnimation);
            // GetDataTask ends the refresh: onPostExecute calls onRefreshComplete, stops the spin
            // and sets isRefreshFinish back to true.
            mUpdateAsyncTask = new GetDataTask();
            mUpdateAsyncTask.execute();
        }
    };

    /**
     * Copy of saveRefreshTime taken each time refreshUpdatedAtValue runs.
     */
    private long lastUpdateTime;
    /**
     * Time of the last refresh in epoch milliseconds, persisted under "update_time"; written by
     * resumeAllCard and GetDataTask, read by refreshUpdatedAtValue.
     */
    private long saveRefreshTime = 0;
    /**
     * Day of month of the last daily full update in show-all-card mode, persisted under
     * "refresh_day".
     */
    private int showDay;
    /**
     * Together with hasRegisterAppStateReceiver, keeps each receiver registered at most once and
     * unregistered only while registered.
     */
    private boolean hasRegister = false;
    NewsPageReceiver mConnectionReceiver = null;
    private boolean hasRegisterAppStateReceiver = false;
    AppStateReceiver mAppStateReceiver = null;

    private int mTouchSlop;
    private boolean isConnected;
    private AlertDialog mUpdateAlertDialog;

    private StatisticDBHelper mStatisticDBHelper;
    /**
     * Start time of the current page visit, set by saveStartNewsPageTime and sent with the
     * matching end record.
     */
    private long mSaveStartTime;
    /**
     * End time of the previous visit, 0 until the first end record; attached to each start record.
     */
    private long mEndTime = 0;
    private int newsPageHeight;
    private int viewHeight;
    private int lastUpdateSelfDay;


    public NewsPage(Context context) {
        this(context, null);
    }

    public NewsPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers both receivers, loads the persisted refresh time and last refresh day, preloads
     * the ad SDK and configures shared download and image-cache state through init.
     */
    public NewsPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (DEBUG)
            Log.d(TAG, "NewsPage new object.");

        mContext = context;
        // Receivers are registered in the constructor and again in onAttachedToWindow, and removed
        // in onDetachedFromWindow; the flags keep each from being registered or removed twice.
        registerNewsPageReceiver(mContext);
        registerAppStateReceiver(mContext);
        mTouchSlop = getResources().getDimensionPixelSize(R.dimen.newspage_search_touch_slop);
        mStatisticDBHelper = StatisticDBHelper.getInstance(mContext);
        // saveRefreshTime feeds the 15-minute check and the elapsed label; showDay feeds the
        // once-a-day full update in resumedPage.
        saveRefreshTime = PreferencesUtils.getLong(mContext, "update_time");
        showDay = PreferencesUtils.getInt(mContext, "refresh_day");
        //预加载广告
        AdView.preLoad(mContext);
        AdView.setAppId(mContext, "YOUR_ADROI_APP_ID");
        init(mContext);
    }

    /**
     * Static so clearCache can run it again; DownloadUtils.init runs before getCacheImagePath is
     * read for the image cache directory.
     */
    public static void init(Context context) {
        if (DEBUG)
            Log.d(TAG, "NewsPage init.");

        Settings.init(context);
        DownloadUtils.init(context);
        AsyncImageCache.setDiskCacheEnable(true);
        AsyncImageCache.setDiskCacheDir(DownloadUtils.getCacheImagePath());
        // The disk cache is capped at 20 * 1024 * 1024 = 20,971,520 bytes and 128 entries.
        AsyncImageCache.setDiskCacheSize(20 * 1024 * 1024);
        AsyncImageCache.setDiskCacheCount(128);
        AsyncImageCache.setMemoryCacheSize(1024);
    }

    /**
     * Returns true when the stored self-update day differs from today's day of month.
     */
    private boolean isCheckOnceOneDay() {
        // Also leaves the value read in the lastUpdateSelfDay field.
        lastUpdateSelfDay = PreferencesUtils.getInt(mContext, "updateself");
        Log.i("updateSelf", "lastUpdateSelfDay:" + lastUpdateSelfDay);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Log.i("updateSelf", "day:" + day);
        // Example: a stored 12 on the 13th returns true; a stored 13 on the 13th returns false.
        if (lastUpdateSelfDay != day) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps a launcher command code to a readable name for logs; an unknown code returns only the
     * "command , action = " prefix.
     */
    private String printCommandAction(boolean enable, int command) {
        String action = "command , action = ";
        switch (command) {
            case 2:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_RECYCLEWIDGET_BITMAP";
                break;
            case 4:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_ADDWIDGET";
                break;
            case 5:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_UPDATEWIDGET_POS";
                break;
            case 6:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_ENTER_MINI_STATE";
                break;
            case 7:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_EXIT_MINI_STATE";
                break;
            case 8:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_SCREENCHANGE_BEGIN";
                break;
            case 9:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_SCREENCHANGE_END";
                break;
            case 10:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_LONGCLICK_WIDGET";
                break;
            case 11:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_PAUSE";
                break;
            case 12:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_RESUME";
                break;
            case 13:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_SHOW_ALLAPPS";
                break;
            case 14:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_HIDE_ALLAPPS";
                break;
            case 15:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_SHOW_3D_PREVIEW";
                break;
            case 16:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_HIDE_3D_PREVIEW";
                break;
            case 17:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_OPEN_FOLDER";
                break;
            case 18:
                action += "AppWidgetHostView.COMMAND_LAUNCHER_CLOSE_FOLDER";
                break;
            case COMMAND_LAUNCHER_START:
                action += "COMMAND_LAUNCHER_START";
                break;
        }
        return action;
    }

    /**
     * Chooses the largest unit that fits the elapsed time and shows the whole count in that unit,
     * by integer division.
     */
    private void refreshUpdatedAtValue() {
        String lastUpdatedText;

        lastUpdateTime = saveRefreshTime;
        long timeNow = System.currentTimeMillis();
        // Example: a refresh saved 90 minutes ago gives timeSpan 5,400,000, which is under
        // ONE_DAY, so 5,400,000 / 3,600,000 = 1 hour is shown.
        long timeSpan = timeNow - lastUpdateTime;
        // A stored -1 is treated as just refreshed.
        if (lastUpdateTime == -1) {
            lastUpdatedText = getResources().getString(R.string.newspage_updated_just_now);
        } else if (timeSpan < 0) {
            lastUpdatedText = getResources().getString(R.string.newspage_time_error);
        } else if (timeSpan < 2 * ONE_MINUTE) {
            lastUpdatedText = getResources().getString(R.string.newspage_updated_just_now);
        } else if (timeSpan < ONE_HOUR) {
            String minute = (timeSpan / ONE_MINUTE) + getResources().getString(R.string.newspage_refresh_min);
            lastUpdatedText = String.format(getResources().getString(R.string.newspage_updated_at), minute);
        } else if (timeSpan < ONE_DAY) {
            String hour = (timeSpan / ONE_HOUR) + getResources().getString(R.string.newspage_refresh_hour);
            lastUpdatedText = String.format(getResources().getString(R.string.newspage_updated_at), hour);
        } else if (timeSpan < ONE_MONTH) {
            String day = (timeSpan / ONE_DAY) + getResources().getString(R.string.newspage_refresh_day);
            lastUpdatedText = String.format(getResources().getString(R.string.newspage_updated_at), day);
        } else if (timeSpan < ONE_YEAR) {
            String month = (timeSpan / ONE_MONTH) + getResources().getString(R.string.newspage_refresh_month);
            lastUpdatedText = String.format(getResources().getString(R.string.newspage_updated_at), month);
        } else {
            String year = (timeSpan / ONE_YEAR) + getResources().getString(R.string.newspage_refresh_year);
            lastUpdatedText = String.format(getResources().getString(R.string.newspage_updated_at), year);
        }
        mRefreshTimeText.setText(lastUpdatedText);
    }

    /**
     * Listens for package add, change and remove so that cards can react through onAppsChanged.
     */
    private void registerAppStateReceiver(Context context) {
        if (!hasRegisterAppStateReceiver) {
            IntentFilter intent = new IntentFilter();
            intent.addAction(Intent.ACTION_PACKAGE_ADDED);
            intent.addAction(Intent.ACTION_PACKAGE_CHANGED);
            intent.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: data URI, so without this scheme the filter
            // would match none of them.
            intent.addDataScheme("package");
            mAppStateReceiver = new AppStateReceiver();
            context.registerReceiver(mAppStateReceiver, intent);
            hasRegisterAppStateReceiver = true;
        }
    }

    /**
     * Listens for connectivity changes and the cache-cleared broadcast.
     */
    private void registerNewsPageReceiver(Context context) {
        if (!hasRegister) {
            IntentFilter intent = new IntentFilter();
            intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intent.addAction("action_clear_cache_completed");
            mConnectionReceiver = new NewsPageReceiver();
            context.registerReceiver(mConnectionReceiver, intent);
            hasRegister = true;
        }
    }

    /**
     * Closes a visit: the start time comes from saveStartNewsPageTime and the end time is now; the
     * end is kept in mEndTime for the next start record and stored together with common device
     * info.
     */
    private void saveEndNewsPageTime() {
        Statistic statistics = new Statistic();
        statistics.setAc_id("2");
        statistics.setS_dt(mSaveStartTime);
        statistics.setE_dt(System.currentTimeMillis());
        mEndTime = statistics.getE_dt();
        String extra = LocalUtil.startAndEndTimeInfoToJsonStr(statistics);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info",
                extra, LocalUtil.getCommonInfoJsonStr(mContext), "001004", true);

    }

    /**
     * Stores one search-click event stamped with the current time.
     */
    private void saveSearchClickInfo() {
        Statistic statistics = new Statistic();
        statistics.setAc_id("3");
        statistics.setOp_id("0101");
        statistics.setCol_id("01");
        statistics.setVer("0");
        statistics.setS_dt(System.currentTimeMillis());
        String extra = LocalUtil.getStatisticDateString(statistics);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info",
                extra, null, "001004", false);
    }

    /**
     * Opens a visit: stores now as the start time, along with the previous visit's end time and
     * the current network type.
     */
    private void saveStartNewsPageTime() {
        Statistic statistics = new Statistic();
        statistics.setAc_id("1");
        statistics.setS_dt(System.currentTimeMillis());
        mSaveStartTime = statistics.getS_dt();
        statistics.setE_dt(mEndTime);
        statistics.setNet_t(LocalUtil.getNetworkType(mContext));
        String extra = LocalUtil.startAndEndTimeInfoToJsonStr(statistics);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info",
                extra, null, "001004", false);
    }

    private void unregisterAppStateReceiver(Context context) {
        if (hasRegisterAppStateReceiver) {
            context.unregisterReceiver(mAppStateReceiver);
            hasRegisterAppStateReceiver = false;
        }
    }

    /**
     * Unregistering only while the flag is set avoids the exception the platform throws for a
     * receiver that is not registered.
     */
    private void unregisterNewsPageReceiver(Context context) {
        if (hasRegister) {
            context.unregisterReceiver(mConnectionReceiver);
            hasRegister = false;
        }
    }

    /**
     * Stops image loading, runs init again to restore the cache directory and limits, then calls
     * OnClearCache on each card; triggered by the cache-cleared broadcast.
     */
    public void clearCache() {
        AsyncImageCache.from(mContext).stop();
        init(mContext);
        if (mCardContainerLayout != null) {
            int childCount = mCardContainerLayout.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = mCardContainerLayout.getChildAt(index);
                if (child != null && child instanceof CardCallback) {
                    ((CardCallback) child).OnClearCache();
                }
            }
        }
    }

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and converts it
     * to pixels; any failure is logged and yields 0.
     */
    public int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;

        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * Forwards a finger-up with the scroll view bottom and status bar height to each card;
     * children that do not implement CardCallback are skipped.
     */
    public void onActionUp(int bottom, int statusBarHeight) {
        if (mCardContainerLayout != null) {
            int childCount = mCardContainerLayout.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = mCardContainerLayout.getChildAt(index);
                if (child != null && child instanceof CardCallback) {
                    ((CardCallback) child).onActionUp(bottom, statusBarHeight);
                }
            }
        }
    }

    /**
     * Called by AppStateReceiver on package changes; passes the event on to each card.
     */
    @Override
    public void onAppsChanged() {
        if (DEBUG)
            Log.d(TAG, "NewsPage onAppsChanged.");

        if (mCardContainerLayout != null) {
            int childCount = mCardContainerLayout.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = mCardContainerLayout.getChildAt(index);
                if (child != null && child instanceof CardCallback) {
                    ((CardCallback) child).onAppsChanged();
                }
            }
        }
    }

    /**
     * Dispatches launcher commands by number; the code array is ignored and the result is always
     * null.
     */
    public Object onCommand(int command, int[] code, Object object) {
        switch (command) {
            case 6: // enter mini state
                // Pauses the cards without changing pausedAllCards, so leaving mini state resumes
                // them only if the page had been resumed before.
                pauseAllCard();
                break;
            case 7: // exit mini state
                if (!pausedAllCards) {
                    // The boxed 0 is non-null, so resumedPage runs its full resume path.
                    resumedPage(0);
                }
                break;
            case 8: // screen change begin
                Log.i("NewsPage", "pausedPage");
                // Only a non-null object pauses the cards; the end-of-visit record is written
                // either way.
                pausedPage(object);
                saveEndNewsPageTime();
                break;
            case 9: // screen change end
                Log.i("NewsPage", "resumedPage");
                Log.e(TAG, "mContext1 = " + mContext.getClass() + "  hashcode1 = " + mContext.hashCode());
                // Resuming may start a card-manager download; then the permission activity is
                // launched in a new task kept out of recents, and the visit start is recorded.
                resumedPage(object);
                Intent intent = new Intent(mContext, PermissionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("flag", "permission1");
                mContext.startActivity(intent);
                saveStartNewsPageTime();
                break;
            case 11: // launcher pause
                // Commands 11 and 12 pause and resume the cards without the visit records,
                // download checks or permission activity of 8 and 9.
                onPause();
                break;
            case 12: // launcher resume
                onResume();
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public void onCreate(android.content.Context context) {
        if (DEBUG)
            Log.d(TAG, "NewsPage onCreate.");
    }

    @Override
    public void onDestory() {
        if (DEBUG)
            Log.d(TAG, "NewsPage onDestory.");
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers the receivers again after a detach; the flags make this a no-op when the
        // constructor has already registered them.
        super.onAttachedToWindow();
        registerNewsPageReceiver(mContext);
        registerAppStateReceiver(mContext);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending image loads are stopped along with removing both receivers.
        AsyncImageCache.from(mContext).stop();
        unregisterNewsPageReceiver(mContext);
        unregisterAppStateReceiver(mContext);
    }

    @Override
    protected void onFinishInflate() {
        // Looks up the child views once inflation finishes, then wires the pull-to-refresh
        // listener, scroll callbacks and search clicks; the view fields used elsewhere stay null
        // until this has run.
        super.onFinishInflate();
        mCardContainerLayout = (CardContainerView) findViewById(R.id.card_container);
        mPullToRefreshObservableScrollView = (PullToRefreshObservableScrollView) findViewById(R.id.news_container);
        mPullToRefreshObservableScrollView.setOnRefreshListener(onRefreshListener);
        mObservableScrollView = mPullToRefreshObservableScrollView.getRefreshableView();
        mObservableScrollView.setScrollViewCallbacks(callbacks);
        mHeaderRelativeLayout = (RelativeLayout) findViewById(R.id.id_news_page_header);
        mSearchRelativeLayout = (RelativeLayout) findViewById(R.id.id_search_box);
        mSearchTopRelativeLayout = (RelativeLayout) findViewById(R.id.top_search_box);
        mSearchViewTop = (SearchBoxView) findViewById(R.id.search_box_view_top);
        mSearchText = (AutoTextView) findViewById(R.id.search_hint_text);
        mSearchTextTop = (AutoTextView) findViewById(R.id.search_hint_text_top);
        mRefreshTimeText = (TextView) findViewById(R.id.refresh_time_text);
        mRefreshImage = (ImageView) findViewById(R.id.refresh_icon);
        mLogoRelativeLayout = (RelativeLayout) findViewById(R.id.logo_layout);

        mSearchView = (SearchBoxView) findViewById(R.id.search_box_view);
        /*添加第一次搜索栏的点击事件*/
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen through its custom action, passes this bar's current
                // hint text as "searchvalue", and records the click.
                Intent intent = new Intent("tallalix.intent.action.SearchActivity");
                intent.putExtra("searchvalue", mSearchText.getViewText());
                Utils.startActivitySafely(mContext, intent, "SearchActivity");
                saveSearchClickInfo();
                isClickTopSearch = false;
            }
        });
        /*添加第二次搜索栏的点击事件*/
        mSearchViewTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the inline bar, but reads the hint from the top bar's text view.
                Intent intent = new Intent("tallalix.intent.action.SearchActivity");
                intent.putExtra("searchvalue", mSearchTextTop.getViewText());
                Utils.startActivitySafely(mContext, intent, "SearchActivity");
                saveSearchClickInfo();
                isClickTopSearch = true;
            }
        });

        // Hands both hint text views to the cards; GetDataTask does this again after each
        // download.
        textViewChange(mSearchText);
        textViewTopChange(mSearchTextTop);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: a header with top 0 and height 600 and a 120-pixel search bar give 480;
        // onWindowFocusChanged recomputes the value on every focus gain.
        if (mSearchBarToTopHeight == 0) {
            // First layout: the search bar offset has not been computed yet.
            mSearchBarToTopHeight = (mHeaderRelativeLayout.getTop() + mHeaderRelativeLayout.getHeight())
                    - mSearchRelativeLayout.getHeight();
        }
    }

    @Override
    public void onPause() {
        if (DEBUG)
            Log.d(TAG, "NewsPage onPause.");

        pauseAllCard();
    }

    @Override
    public void onResume() {
        // Card settings are applied to the container before the cards in it are resumed.
        updateCard();
        resumeAllCard();

        if (DEBUG)
            Log.d(TAG, "NewsPage onResume.");
    }

    /**
     * Passes the current scroll view bottom and status bar height to each card; called when the
     * window gains focus.
     */
    public void onResumeData(int bottom, int statusBarHeight) {
        if (mCardContainerLayout != null) {
            int childCount = mCardContainerLayout.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = mCardContainerLayout.getChildAt(index);
                if (child != null && child instanceof CardCallback) {
                    ((CardCallback) child).onResumeData(bottom, statusBarHeight);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus gain measures the search bar threshold again and hands fresh layout values to
        // the cards.
        if (hasFocus) {
            mSearchBarToTopHeight = (mHeaderRelativeLayout.getTop() + mHeaderRelativeLayout.getHeight())
                    - mSearchRelativeLayout.getHeight();
            newsPageHeight = getHeight();
            int bottom = mObservableScrollView.getBottom();
            int statusBarHeight = getStatusBarHeight();
            onResumeData(bottom, statusBarHeight);
        }
    }

    /**
     * Calls onPause on each card.
     */
    public void pauseAllCard() {
        if (mCardContainerLayout != null) {
            int childCount = mCardContainerLayout.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = mCardContainerLayout.getChildAt(index);
                if (child != null && child instanceof CardCallback) {
                    ((CardCallback) child).onPause();
                }
            }
        }
    }

    public void pausedPage(Object object) {
        // A null object leaves both the cards and pausedAllCards untouched.
        if (object != null) {
            pausedAllCards = true;
            pauseAllCard();
        }
    }

    /**
     * On Wi-Fi, decides whether the cards should refresh now; then updates the elapsed label and
     * resumes each card.
     */
    public void resumeAllCard() {
        Log.i(TAG, "NewsPage resumeAllCard11111111111.");
        if (NetworkUtils.isWifiEnabled(mContext)) {
            // Example: a refresh 20 minutes ago is 1,200,000 ms, over 15 * 60,000 = 900,000, so
            // the time is reset to now, persisted, and the refresh flag is set; a refresh 10
            // minutes ago clears the flag. Off Wi-Fi the flag keeps its previous value.
            if (System.currentTimeMillis() - saveRefreshTime > 15 * ONE_MINUTE) {
                saveRefreshTime = System.currentTimeMillis();
                PreferencesUtils.putLong(mContext, "update_time", saveRefreshTime);
                Settings.setTimeToRefresh(true);
            } else {
                Settings.setTimeToRefresh(false);
            }
        }
        refreshUpdatedAtValue();
        if (mCardContainerLayout != null) {
            int childCount = mCardContainerLayout.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = mCardContainerLayout.getChildAt(index);
                if (child != null && child instanceof CardCallback) {
                    ((CardCallback) child).onResume();
                }
            }
        }
    }

    public void resumedPage(Object object) {
        // Only a non-null object resumes: it clears pausedAllCards, resumes the cards, then may
        // start a download under either of two conditions.
        if (object != null) {
            pausedAllCards = false;
            if (DEBUG)
                Log.i(TAG, "NewsPage update all card.");
            resumeAllCard();
            Log.i(TAG, "isNeed:" + Settings.needTryToUpdateAllCard(mContext));
            if (Settings.needTryToUpdateAllCard(mContext) && NetworkUtils.isWifiEnabled(mContext)) {
                Log.i(TAG, "NewsPage try to update all card11111.");
                // The first condition starts a task only when none is held or the held one was
                // cancelled, so a running download is never interrupted here.
                if (mUpdateAsyncTask == null || mUpdateAsyncTask.isCancelled()) {
                    Log.i(TAG, "NewsPage try to update all card.");
                    mUpdateAsyncTask = new GetDataTask();
                    mUpdateAsyncTask.execute();
                }
            }
            Calendar calendar = Calendar.getInstance();
            int resumeDay = calendar.get(Calendar.DAY_OF_MONTH);
            Log.i(TAG, "day=" + resumeDay + " ,showday = " + showDay);
            // The second condition runs once per day of month, in show-all-card mode on Wi-Fi, and
            // replaces any running task. Only the day of month is compared: a stored 5 and a
            // resume on any later 5th count as the same day.
            if (Settings.isShowAllCard() && NetworkUtils.isWifiEnabled(mContext) && resumeDay != showDay) {
                Log.i(TAG, "isShowAllCard NewsPage try to update all card11111.");
                showDay = calendar.get(Calendar.DAY_OF_MONTH);
                PreferencesUtils.putInt(mContext, "refresh_day", showDay);
                if (mUpdateAsyncTask != null) {
                    mUpdateAsyncTask.cancel(true);
                }
                mUpdateAsyncTask = new GetDataTask();
                mUpdateAsyncTask.execute();
            }
        }
    }

    public void showDataNetWorkWarningDialog() {
        // Any earlier dialog still showing is dismissed, so only one is open at a time.
        if (mUpdateAlertDialog != null && mUpdateAlertDialog.isShowing()) {
            mUpdateAlertDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style
                .NewsPageWidgetTheme));
        builder.setTitle(R.string.update_networktip_title);
        builder.setMessage(R.string.update_card_networktip_content);
        builder.setPositiveButton(R.string.update_networktip_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Kept for the lifetime of this view, so later downloads on mobile data refresh
                // the cards without asking again.
                hasWarnedDataTraficUsing = true;
                updateAllCardData();
            }
        });
        builder.setNegativeButton(R.string.update_networktip_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        mUpdateAlertDialog = builder.create();
        // The dialog gets an overlay window type, since the view's context is not necessarily an
        // activity; from API level O on, TYPE_APPLICATION_OVERLAY is required in place of
        // TYPE_SYSTEM_ALERT.
        mUpdateAlertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mUpdateAlertDialog.setCanceledOnTouchOutside(false);
        mUpdateAlertDialog.show();
    }

    /**
     * Gives each card the inline search hint view.
     */
    public void textViewChange(AutoTextView autoTextView) {
        if (mCardContainerLayout != null) {
            int childCount = mCardContainerLayout.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = mCardContainerLayout.getChildAt(index);
                if (child != null && child instanceof CardCallback) {
                    ((CardCallback) child).onTextViewChange(autoTextView);
                }
            }
        }
    }

    /**
     * Gives each card the pinned top search hint view.
     */
    public void textViewTopChange(AutoTextView autoTextView) {
        if (mCardContainerLayout != null) {
            int childCount = mCardContainerLayout.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = mCardContainerLayout.getChildAt(index);
                if (child != null && child instanceof CardCallback) {
                    ((CardCallback) child).onTextViewChangeTop(autoTextView);
                }
            }
        }
    }

    /**
     * Asks each card to refresh, passing null.
     */
    public void updateAllCardData() {
        if (mCardContainerLayout != null) {
            int childCount = mCardContainerLayout.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = mCardContainerLayout.getChildAt(index);
                if (child != null && child instanceof CardCallback) {
                    ((CardCallback) child).OnRefresh(null);
                }
            }
        }
    }

    /**
     * Applies card settings to the container; does nothing before inflation.
     */
    public void updateCard() {
        if (mCardContainerLayout != null) {
            mCardContainerLayout.applyCardSettings();
        }
    }

    /**
     * Stores the server's card layout: the first-update time is always recorded, and the rest only
     * when Settings decides, from the given delta time, that the server data should be saved.
     */
    public void updateCardManagerData(CardManagerBody object) {
        if (object != null) {
            Settings.updateFirstUpdateTime(mContext);
            if (Settings.needSaveServerDataAndShowAllCard(mContext, object.getUpdateDeltaTime())) {
                // Show-all-card is switched on, in memory and in the system setting
                // "key_show_all_card", only when it is currently off.
                if (!Settings.isShowAllCard()) {
                    Settings.setShowAllCard(true);
                    android.provider.Settings.System.putInt(mContext.getContentResolver(), "key_show_all_card", 1);
                }
                boolean userManager = object.isUserManagerEnable();
                boolean showWeb = object.isShowHotWebsites();
                ArrayList<NewsSettingActivity.CardItem> serverCardList = new ArrayList<NewsSettingActivity.CardItem>();
                ArrayList<NewsSettingActivity.CardItem> showList = object.getCardShowList();
                if (showList != null && showList.size() > 0) {
                    int position = 0;
                    // Cards whose layout lookup gives 0 or less are dropped, and the cards kept
                    // get consecutive positions. Example: keys A, B, C where B has no layout give
                    // A position 0 and C position 1.
                    for (int index = 0; index < showList.size(); index++) {
                        NewsSettingActivity.CardItem item = showList.get(index);
                        item.layout = NewsSettingActivity.getCardLayout(mContext, item.key);
                        if (item.layout > 0) {
                            item.title = NewsSettingActivity.getCardTitle(mContext, item.key);
                            item.position = position++;
                            serverCardList.add(item);
                        }
                    }
                }
                /*再更新*/
                Settings.setUserManager(userManager);
                // In-memory settings are updated first, then the same values are written to
                // preferences so they survive restarts.
                Settings.setCardItems(serverCardList);
                Settings.setCardManagerUpdateTime(System.currentTimeMillis());
                Settings.setShowWebsitesCard(showWeb);
                PreferencesUtils.putBoolean(mContext, "user_manager", userManager);
                PreferencesUtils.putLong(mContext
                        , "user_manager_update_time", Settings.getCardManagerUpdateTime());
                PreferencesUtils.putBoolean(mContext, "show_website_card", showWeb);
                // Each kept card stores its server position and enabled state under keys built
                // from its own key.
                for (int index = 0; index < serverCardList.size(); index++) {
                    NewsSettingActivity.CardItem item = serverCardList.get(index);
                    PreferencesUtils.putInt(mContext, item.key + "_server_position", item.position);
                    PreferencesUtils.putBoolean(mContext, item.key + "_server_enabled", item.enabled);
                }
            }
        }
    }

    /**
     * Passes the Wi-Fi connection state to each card.
     */
    public void wifiStateChanged(boolean enabled) {
        if (mCardContainerLayout != null) {
            int childCount = mCardContainerLayout.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = mCardContainerLayout.getChildAt(index);
                if (child != null && child instanceof CardCallback) {
                    ((CardCallback) child).onWifiStateChanged(enabled);
                }
            }
        }
    }

    /**
     * Receives the package broadcasts registered in registerAppStateReceiver.
     */
    private class AppStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                        || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                        || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                    NewsPage.this.onAppsChanged();
                }
            }
        }
    }

    /**
     * Handles the actions registered in registerNewsPageReceiver.
     */
    private class NewsPageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    ConnectivityManager cm = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Only the Wi-Fi network counts: missing Wi-Fi info, or any state other than
                    // CONNECTED, reports false.
                    NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    android.net.NetworkInfo.State wifiState = info != null ? info.getState() : null;
                    isConnected = wifiState == android.net.NetworkInfo.State.CONNECTED;
                    wifiStateChanged(isConnected);
                } else if ("action_clear_cache_completed".equals(action)) {
                    clearCache();
                } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                        || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                        || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                    NewsPage.this.onAppsChanged();
                }
            }
        }
    }

    /**
     * Downloads card-manager data on a background thread; an AsyncTask runs only once, so every
     * refresh creates a new instance.
     */
    private class GetDataTask extends AsyncTask<Void, Void, DownloadInfo> {
        /**
         * Set in onPreExecute before doInBackground reads it; a negative value is treated as
         * having no network.
         */
        private int networkType = -1;

        @Override
        protected DownloadInfo doInBackground(Void... voids) {
            DownloadInfo downloadInfo = null;
            if (networkType >= 0) {
                // A non-empty response is also saved to disk under "card_manager"; parsing runs
                // even when the response is empty.
                String serverData = NetworkUtils.getStringFromServer(141208);
                if (!TextUtils.isEmpty(serverData)) {
                    DownloadUtils.saveCardViewData(serverData, "card_manager");
                }
                downloadInfo = ResultUtils.splitCardManagerServerData(mContext, mStatisticDBHelper, serverData);
            }
            return downloadInfo;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mUpdateAsyncTask = null;
        }

        @Override
        protected void onPostExecute(DownloadInfo downloadInfo) {
            // A cancelled task skips every UI update here; onCancelled clears the field instead.
            if (!isCancelled()) {
                // No network: shows a toast, ends the pull refresh and restores the elapsed label,
                // without changing the saved refresh time.
                if (networkType < 0) {
                    Toast.makeText(mContext, R.string.newspage_no_network, Toast.LENGTH_SHORT).show();
                    mPullToRefreshObservableScrollView.onRefreshComplete();
                    mRefreshImage.clearAnimation();
                    isRefreshFinish = true;
                    refreshUpdatedAtValue();
                } else {
                    if (downloadInfo != null) {
                        CardManagerBody object = (CardManagerBody) downloadInfo.getBodyInfo();
                        if (object != null) {
                            updateCardManagerData(object);
                            updateCard();

                            //存储并更新广告开关数据
                            Settings.setShowAdswitch(object.getAdswitch());
                            // The ad switch and the ad refresh interval are each stored both in
                            // Settings and in preferences.
                            PreferencesUtils.putInt(mContext, "ads_switch", object.getAdswitch());

                            Log.i("adroisdk", "body.getAdtime()=" + object.getAdtime());
                            //存储并更新广告刷新频率
                            Settings.setAdTime(object.getAdtime());
                            PreferencesUtils.putString(mContext, "ads_time", object.getAdtime());
                        }
                    }
                    // Cards refresh directly on Wi-Fi or once the user has accepted mobile data;
                    // otherwise the dialog asks first, and its yes button calls updateAllCardData.
                    if (networkType == ConnectivityManager.TYPE_WIFI || hasWarnedDataTraficUsing) {
                        updateAllCardData();
                    } else {
                        showDataNetWorkWarningDialog();
                    }
                    mPullToRefreshObservableScrollView.onRefreshComplete();
                    mRefreshImage.clearAnimation();
                    isRefreshFinish = true;
                    Log.i("luch", "updated_just_now");
                    mRefreshTimeText.setText(getResources().getString(R.string.newspage_updated_just_now));
                    // The refresh time is saved whenever a network was available, even if the
                    // download yielded no data.
                    saveRefreshTime = System.currentTimeMillis();
                    PreferencesUtils.putLong(mContext, "update_time", saveRefreshTime);
                }

                // Both hint views are passed to the cards again after every finished download,
                // with or without a network.
                textViewChange(mSearchText);
                textViewTopChange(mSearchTextTop);

                super.onPostExecute(downloadInfo);
                mUpdateAsyncTask = null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reading the network type here, on the UI thread, fixes it for the whole run of the
            // task.
            networkType = NetworkUtils.getNetworkType(mContext);
        }
    }

}
