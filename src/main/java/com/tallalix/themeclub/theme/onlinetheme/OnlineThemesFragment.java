/*
 * Shows a paged grid of online themes or lock screens under an ad banner, fetching each page and
 * the ad list from a server by JSON POST on MainActivity's shared thread pool. loadOuterData
 * starts the first page and the ad load once. Releasing a touch at the bottom of the scroll view
 * asks for the next mPage_numer items. GetOnlineThemeData appends each page to mListData, which
 * the adapter reads by reference. The first page and the ad list are cached to files and read back
 * when there is no connection. Broadcast receivers registered in onCreate and removed in onDestroy
 * flip each item's "isDownloaded" and "hasInstalled" flags and redraw the grid.
 */
package com.tallalix.themeclub.theme.onlinetheme;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallalix.themeclub.AsyncImageCache;
import com.tallalix.themeclub.CustomToast;
import com.tallalix.themeclub.LoadOuterData;
import com.tallalix.themeclub.MainActivity;
import com.tallalix.themeclub.R;
import com.tallalix.themeclub.banner.AutoScrollLoopBanner;
import com.tallalix.themeclub.banner.BannerItemContainer;
import com.tallalix.themeclub.theme.onlinetheme.download.DownloadManagerHelper;
import com.tallalix.themeclub.theme.onlinetheme.util.MessageCode;
import com.tallalix.themeclub.theme.onlinetheme.util.NetworkUtil;
import com.tallalix.themeclub.theme.onlinetheme.util.OnlineThemesUtils;
import com.tallalix.themeclub.theme.onlinetheme.util.PreferencesUtils;
import com.tallalix.themeclub.theme.onlinetheme.util.ResultUtil;
import com.tallalix.themeclub.util.LCDUtil;
import com.tallalix.themeclub.wallpaper.OnlineWallpaperDetailActivity;
import com.tallalix.themeclub.wallpaper.util.OnlineUtils;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OnlineThemesFragment extends LoadOuterData implements View.OnTouchListener,
        AdapterView.OnItemClickListener {

    public static final String ACTION_INSTALL_THEMEPACKAGE = "android.intent.action.tydinstallthemepackage";
    public static final String ACTION_UNINSTALL_THEMEPACKAGE = "android.intent.action.tyduninstallthemepackage";
    public static final String THEME_VERSION = "r100";
    /**
     * Message code handed to NetworkUtil.buildHeadData for the list request head; it must be set
     * before the first load.
     */
    public int msgCode;
    /**
     * The list parser is chosen from these two flags with isOnlineThemes checked first, so when
     * both are true the theme parser wins, and when both are false any non-null result makes
     * GetOnlineThemeData throw.
     */
    public boolean isOnlineThemes;// 在线主题
    public boolean isOnlineLockscreens;// 在线锁屏（区分详情接口）
    public String subType;// 在线主题（主题类型或者锁屏类型）
    /**
     * Sent unchanged as the "sort" field of every list request.
     */
    public String sort = "01";
    /**
     * Sent unchanged as the "bout" field of every list request.
     */
    public String bout = "0";
    FragmentManager fragmentManager;
    private ScrollView scrollView;
    private LinearLayout mSearch_loading;
    public int temp;
    private GridView mGridView;
    private OnlineThemesMyAdapter mAdapter;
    private Activity mActivity;
    private Context mContext;
    /**
     * Set to true at the end of every GetOnlineThemeData.onPostExecute, whether the load succeeded
     * or failed.
     */
    private boolean mSyncFlag = false;
    /**
     * While true, REFRESH_LIST messages and later-page appends skip notifyDataSetChanged; a
     * bottom-of-scroll release and a short page both reset it to false.
     */
    private boolean mIsScrolling = false;
    /**
     * Gate against overlapping page requests: a bottom release only starts a load while this is
     * true and clears it at once, and onPostExecute sets it again after a success or after a
     * failure with data already shown.
     */
    private boolean mRefreshFinished = false;
    private boolean mGetListDataFail = false;
    private Handler mHandler;
    private final int REFRESH_LIST = 2;
    /**
     * Offset of the requested page, always mStart_numer * mPage_numer; for example mStart_numer 2
     * gives offset 18 and the range 18 to 27.
     */
    private int mPage_Index = 0;
    private int mStart_numer = 0;
    private int mPage_numer = 9;
    private DownloadReceiver completeReceiver;
    private AsyncImageCache mAsyncImageCache;
    public LinearLayout mRefresh_linearLayout_id;
    private AutoScrollLoopBanner banner;
    private int subType2;
    /**
     * Connection type snapshot where -1 means no connection; it is taken only in onCreate and on
     * the retry button, so later loads use that stored value rather than a live check.
     */
    private int mWifiOpenStatus = 0;
    // 下载
    DownloadManagerHelper mDownloadHelp;
    /**
     * Every loaded page accumulates here, and the same list object is given to the adapter and
     * passed whole to the detail screen.
     */
    public ArrayList<Map<String, Object>> mListData;
    private LinearLayout mFooter;
    private DeletePackageReceiver deletePackageReceiver;
    private PackageChangeReceiver mPackageChangeReceiver;
    private View adver;
    /**
     * Stays 0 and is passed once to OnlineThemesUtils.savaDownloadCount in onCreate.
     */
    private int mSavaInDbCount = 0;
    /**
     * Part of both the list cache file name and the banner image cache key, which keeps instances
     * with different values from sharing cached data.
     */
    public int serialNum;
    /**
     * Guards loadOuterData so only its first call starts loading.
     */
    private boolean fresh;
    public View view;
    /**
     * Replaced on every ad load; an item's index matches the position passed to addNewsLogo for
     * its banner.
     */
    private ArrayList<Map<String, Object>> adListData;
    /**
     * 详情广告页数据
     */
    private ArrayList<Map<String, Object>> adDetailData;

    public OnlineThemesFragment() {
    }

    public static URL encodeUrl(String logoName) {
        URL xmlUrl = null;
        try {
            String urlStr = URLEncoder.encode(logoName, "utf-8");
            urlStr = urlStr.replace("%2F", "/");
            urlStr = urlStr.replace("%3A", ":");
            xmlUrl = new URL(urlStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlUrl;
    }

    /**
     * Binds the layout's views and registers the fragment as touch listener on the scroll view,
     * for bottom detection, and as item click listener on the grid.
     */
    private void findViews(View view) {
        adver = view.findViewById(R.id.adver);
        banner = (AutoScrollLoopBanner) view.findViewById(R.id.logo_banner);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        scrollView.setOnTouchListener(OnlineThemesFragment.this);
        mGridView = (GridView) view.findViewById(R.id.theme_grid);
        mFooter = (LinearLayout) view.findViewById(R.id.grid_foot);
        // The page-loading footer is hidden until a bottom release requests another page.
        mFooter.setVisibility(View.GONE);
        mGridView.setOnItemClickListener(OnlineThemesFragment.this);

        mSearch_loading = (LinearLayout) view.findViewById(R.id.search_loading);

        // 网络异常重新加载
        mRefresh_linearLayout_id = (LinearLayout) view
                .findViewById(R.id.refresh_linearLayout_id);
        // Opens the system Wi-Fi settings so the user can connect before tapping retry.
        mRefresh_linearLayout_id.findViewById(R.id.set_wlan).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });
        mRefresh_linearLayout_id.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The connection state is read again so that, once the user is online, the retry
                // goes to the network instead of the offline cache.
                mWifiOpenStatus = NetworkUtil.getConnectedType(mContext);
                mRefresh_linearLayout_id.setVisibility(View.GONE);
                mSearch_loading.setVisibility(View.VISIBLE);
                // mPage_Index is left alone here; a failure with an empty list does not roll it
                // back, so the retry asks for the same range again.
                new GetOnlineThemeData()
                        .executeOnExecutor(MainActivity.fixedThreadPool);
                // The banner is cleared first because addNewsLogo only appends, and a reload would
                // otherwise duplicate every ad.
                if (banner != null) {
                    banner.removeAllViews();
                }
                new GetAdData()
                        .executeOnExecutor(MainActivity.fixedThreadPool);
            }
        });
    }

    /**
     * 当前下载ID，下载是否完成
     *
     * @param downLoadId
     * @return 完成：true；未完成：false;
     */
    // 匹配下载ID
    private boolean hasDownloaded(final long downLoadId) {
        // Only STATUS_SUCCESSFUL counts; pending, running and failed downloads all give false.
        return mDownloadHelp.getStatusById(downLoadId) == DownloadManager.STATUS_SUCCESSFUL;
    }

    /**
     * Same steps as the retry button: the banner is cleared, then a fresh ad fetch runs on the
     * shared pool.
     */
    private synchronized void loadAD() {
        if (banner != null) {
            banner.removeAllViews();
        }
        new GetAdData().executeOnExecutor(MainActivity.fixedThreadPool);
    }

    // 网络链接异常的处理
    private void setEmptyViewIfNoNet(final GridView gridView) {
        // Runs from onCreateView, so the grid stays hidden behind the loading view until
        // GetOnlineThemeData.onPostExecute makes it visible.
        mSearch_loading.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
    }

    /**
     * Adds one banner page for the ad at position; an empty logo gets the default image and no
     * click handler.
     */
    public void addNewsLogo(final String logo, final int position) {
        View iv;
        if (TextUtils.isEmpty(logo)) {
            iv = initBinner(R.drawable.themeclub_newest_banner_default);
        } else {
            iv = initBinner("" + encodeUrl(logo), R.drawable.themeclub_newest_banner_default);
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // A connection type of -1 means no network, so a toast is shown instead of
                    // opening anything.
                    if (NetworkUtil.getConnectedType(mContext) == -1) {
                        CustomToast.showToast(getActivity(), getActivity()
                                .getResources().getString(R.string.themeclub_check_wlan), 3000);
                    } else {
                        // The position is checked against the current adListData, because a later
                        // ad load replaces that list with one that may be shorter.
                        if (adListData.size() != 0 && position < adListData.size()) {
                            // Ads of subType 3 need their detail fetched first through
                            // GetAdDetail; any other ad is wrapped alone in a one-item list and
                            // opened at index 0.
                            if ((int) adListData.get(position).get("subType") == 3) {
                                new GetAdDetail().executeOnExecutor(
                                        MainActivity.fixedThreadPool, position);
                            } else {
                                ArrayList<Map<String, Object>> AdAdapter = new ArrayList<Map<String, Object>>();
                                AdAdapter.add(adListData.get(position));

                                Intent intent = new Intent(mContext,
                                        AdvertisementDetailActivity.class);
                                intent.putExtra("list_id", 0);
                                intent.putExtra("adListInfos", AdAdapter);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
        }
        // Auto-scroll only starts once the banner holds at least two pages; the first call adds
        // one page without scrolling, and the second call starts it.
        if (banner != null) {
            banner.addView(iv);
            banner.setDataReady(true);
            if (banner.getChildCount() > 1) {
                banner.startAutoScroll();
            }
        }
    }

    /**
     * Returns true if either the given path or the path with ".apk" appended exists.
     * GetOnlineThemeData already passes a name ending in ".apk", so it checks both "x.apk" and
     * "x.apk.apk". Any exception gives false.
     */
    public boolean fileIsExists(final String strFile) {
        try {
            final File f = new File(strFile);
            final File f2 = new File(strFile + ".apk");
            if (!f.exists() && !f2.exists()) {
                return false;
            }

        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Builds a banner page showing a local drawable centered and unscaled, wrapped in a
     * BannerItemContainer that it fills.
     */
    public View initBinner(final int drawableId) {
        final ImageView iv = new ImageView(mContext);
        iv.setImageResource(drawableId);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        final BannerItemContainer container = new BannerItemContainer(mContext);
        container.addView(iv, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return container;
    }

    /**
     * Loads a remote banner image stretched to fill, with drawableId given to the cache as the
     * default image.
     */
    public View initBinner(final String url, final int drawableId) {
        final ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        final BannerItemContainer container = new BannerItemContainer(mContext);
        // The cache key adds isOnlineThemes and serialNum to the URL, so the same image URL is
        // cached separately for each fragment setup.
        mAsyncImageCache.displayImage(iv, drawableId,
                new AsyncImageCache.NetworkImageGenerator(url + isOnlineThemes + serialNum,
                        url));
        container.addView(iv, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return container;
    }

    @Override
    public void loadOuterData() {
        // Later calls do nothing because fresh stays true; reloading then happens only through the
        // retry button or page requests.
        if (!fresh) {
            fresh = true;
            new GetOnlineThemeData()
                    .executeOnExecutor(MainActivity.fixedThreadPool);
            loadAD();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent intent) {
        // A result code of 10000 from a started screen finishes the host activity; onItemClick
        // also starts the detail screen with 10000 as its request code.
        switch (resultCode) {
            case 10000:
                getActivity().finish();
                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the activity's base context; the adapter and the background tasks use it for
        // resources, preferences and install checks.
        mActivity = getActivity();
        mContext = mActivity.getBaseContext();
        mAsyncImageCache = AsyncImageCache.from(mActivity);
        mWifiOpenStatus = NetworkUtil.getConnectedType(mContext);
        // Passes the zero count to OnlineThemesUtils.savaDownloadCount each time the fragment is
        // created.
        OnlineThemesUtils.savaDownloadCount(mSavaInDbCount);
        // The handler is created in onCreate, on the main thread, so REFRESH_LIST is handled there
        // and notifyDataSetChanged runs on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Grid redraws for later pages go through this message, and they are dropped
                    // while mIsScrolling is true or before an adapter exists.
                    case REFRESH_LIST:
                        if (!mIsScrolling && mAdapter != null) {
                            OnlineThemesFragment.this.mAdapter
                                    .notifyDataSetChanged();
                        }
                        break;

                    default:
                        break;
                }
            }

        };

        // 下载管理器
        final Uri mUri = DownloadManagerHelper.CONTENT_URI;
        Activity mActivity = OnlineThemesFragment.this.mActivity;
        Context mContext = OnlineThemesFragment.this.mContext;
        final DownloadManager mDownloadManager = (DownloadManager) mActivity
                .getSystemService(Context.DOWNLOAD_SERVICE);
        mDownloadHelp = new DownloadManagerHelper(mDownloadManager);
        // 下载完成广播
        completeReceiver = new DownloadReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction("android.intent.action.DELETE_DOWNLOAD");
        intentFilter.addAction("android.intent.action.UNINSTALL_DOWNLOAD");
        // This registration and the two below are undone in onDestroy, which unregisters all three
        // receivers without checks, so the registrations must happen before onDestroy runs.
        mActivity.registerReceiver(completeReceiver, intentFilter);

        // 卸载广播
        deletePackageReceiver = new DeletePackageReceiver();
        final IntentFilter filter = new IntentFilter(
                Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        mActivity.registerReceiver(deletePackageReceiver, filter);

        // PACKAGE_REMOVED reaches this receiver too, but only PACKAGE_ADDED is acted on, so
        // removals are handled by DeletePackageReceiver alone.
        mPackageChangeReceiver = new PackageChangeReceiver();
        final IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packageFilter.addDataScheme("package");
        mActivity.registerReceiver(mPackageChangeReceiver, packageFilter);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.themeclub_activity_oneline_themes, null);
        findViews(view);
        // A new empty list is made with every view, so results appended before a view is recreated
        // are not kept.
        mListData = new ArrayList<Map<String, Object>>();
        setEmptyViewIfNoNet(mGridView);
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops the image cache, then unregisters the three receivers registered in onCreate.
        mAsyncImageCache.stop();
        mActivity.unregisterReceiver(completeReceiver);
        mActivity.unregisterReceiver(deletePackageReceiver);
        mActivity.unregisterReceiver(mPackageChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {

        // The detail screen gets the whole list plus the tapped position so it can page through
        // items; with no adapter or no data the intent starts without these extras.
        final Intent intent = new Intent(mContext,
                OnlineThemesDetailActivity.class);
        if (mAdapter != null) {
            if (mListData != null && mListData.size() > 0) {
                intent.putExtra("list_id", position);
                intent.putExtra("mlistData", mListData);
                intent.putExtra("isOnlineLockscreen", isOnlineLockscreens);
            }
        }
        startActivityForResult(intent, 10000);

    }

    // 判断是否到底部
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Only ACTION_UP is checked. Every path returns false, so the scroll view still scrolls
        // normally.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 判断是否需要刷新
                if (OnlineUtils.scrollButtom(v, mSearch_loading)) {

                    // 无网络时，不能刷新底部数据
                    if (NetworkUtil.getConnectedType(mContext) == -1) {
                        CustomToast.showToast(
                                getActivity(),
                                getActivity().getResources().getString(
                                        R.string.themeclub_check_wlan), 3000);
                        return false;
                    } else {
                        mIsScrolling = false;
                        // With one page shown (mStart_numer 0), a release moves mStart_numer to 1
                        // and mPage_Index to 9, and the request covers 9 to 18.
                        if (mRefreshFinished) {
                            mStart_numer++;
                            mPage_Index = mStart_numer * mPage_numer;
                            mRefreshFinished = false;
                            mFooter.setVisibility(View.VISIBLE);
                            new GetOnlineThemeData()
                                    .executeOnExecutor(MainActivity.fixedThreadPool);

                        }
                        return false;
                    }
                }
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onViewCreated(final View view,
                              final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Clears both status flags on the first item whose package was removed and redraws the grid.
     */
    class DeletePackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The data string has the form "package:<name>", and substring(8) drops the
            // eight-character "package:" prefix.
            final String packageName = intent.getDataString().substring(8);
            for (Map<String, Object> item : mListData) {
                if (((String) item.get("packageName")).equals(packageName)) {
                    item.put("hasInstalled", false);
                    item.put("isDownloaded", false);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    // 下载监听广播
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // A missing id gives -1, which matches no item unless an item stored -1 as its
                // download id.
                final long downloadedApkId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (mAdapter != null && mListData != null && mListData.size() > 0) {
                    for (Map<String, Object> item : mListData) {
                        // Each item's DownloadManager id is stored in preferences under the item's
                        // "id" as a string, so the completed id is matched through that lookup.
                        final long downloadId = PreferencesUtils.getLong(
                                mContext, ((Integer) item.get("id")).toString());
                        // The loop stops at the first item with the matching id, even when the
                        // download did not succeed and no flag changes.
                        if (downloadId == downloadedApkId) {
                            if (hasDownloaded(downloadId)) {
                                item.put("isDownloaded", true);
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            } else if (intent.getAction().equals(
                    "android.intent.action.DELETE_DOWNLOAD")) {
                // The delete broadcast carries the item's own "id", not a DownloadManager id, so
                // matching is done on the item id.
                final int downloadId = intent.getIntExtra("id", -1);
                for (Map<String, Object> item : mListData) {
                    final int applicationId = (Integer) item.get("id");
                    if (applicationId == downloadId) {
                        item.put("isDownloaded", false);
                        item.put("hasInstalled", false);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }

            } else {
                // 卸载
                final int downloadId = intent.getIntExtra("id", -1);
                for (Map<String, Object> item : mListData) {
                    final int applicationId = (Integer) item.get("id");
                    if (applicationId == downloadId) {
                        item.put("isDownloaded", false);
                        item.put("hasInstalled", false);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

    }

    class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            final String action = intent.getAction();
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                // getSchemeSpecificPart returns the package name without the "package:" prefix, so
                // no substring is needed here.
                final String packageName = intent.getData()
                        .getSchemeSpecificPart();
                for (Map<String, Object> item : mListData) {
                    if (packageName.equals((String) item.get("packageName"))) {
                        item.put("hasInstalled", true);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fetches the full detail for a banner ad, given its banner position as params[0], and opens
     * the matching detail screen.
     */
    public class GetAdDetail extends
            AsyncTask<Object, Object, List<Map<String, Object>>> {

        @Override
        protected List<Map<String, Object>> doInBackground(final Object... params) {
            String result = null;
            try {
                JSONObject data = new JSONObject();
                // subType2 is a fragment field and is read again in onPostExecute, so the detail
                // parser and the screen chosen both follow the ad being handled.
                subType2 = (int) adListData.get((int) params[0]).get("subType");
                data.put("subType", subType2);
                data.put("subId", adListData.get((int) params[0]).get("subId"));
                JSONObject root = new JSONObject();
                root.put("head",
                        NetworkUtil.buildHeadData(103003));
                root.put("body", data.toString());
                String contents = root.toString();
                // 联网操作
                result = NetworkUtil.accessNetworkByPost(
                        MessageCode.SERVER_URL, contents);

            } catch (final Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                List<Map<String, Object>> mResultListData = null;
                // 1 gives theme detail, 2 lock screen detail and 3 wallpaper detail; any other
                // subType leaves the result null, and nothing opens.
                if (subType2 == 1) {
                    mResultListData = ResultUtil
                            .splitThemeDetailServerListData(result);
                } else if (subType2 == 2) {
                    mResultListData = ResultUtil
                            .splitScreenDetailServerListData(result);
                } else if (subType2 == 3) {
                    mResultListData = ResultUtil
                            .splitWallpaperDetailListJSON(result);
                }
                if (mResultListData != null) {
                    for (int i = 0; i < mResultListData.size(); i++) {
                        // Here "isDownloaded" is set from the package install check, not from a
                        // file on storage as in the list load.
                        mResultListData.get(i).put(
                                "isDownloaded",
                                OnlineThemesUtils.checkInstalled(
                                        mContext,
                                        (String) mResultListData.get(i).get(
                                                "packageName")));
                    }
                }
                return mResultListData;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final List<Map<String, Object>> mResultListData) {
            if (mResultListData != null) {
                adDetailData = new ArrayList<Map<String, Object>>();
                // A detail screen is started for each result item, each given the list built so
                // far and that item's index; a single result opens one screen at index 0.
                for (int i = 0; i < mResultListData.size(); i++) {
                    adDetailData.add(mResultListData.get(i));
                    if (subType2 == 1 || subType2 == 2) {
                        final Intent intent = new Intent(mContext,
                                OnlineThemesDetailActivity.class);
                        intent.putExtra("list_id", i);
                        intent.putExtra("mlistData", adDetailData);
                        // Set to true only for subType 2, so subType 1 opens as a theme and
                        // subType 2 as a lock screen.
                        intent.putExtra("isOnlineLockscreen", subType2 != 1);
                        startActivity(intent);
                    }
                    // Wallpaper ads open the wallpaper detail screen with the position, the list
                    // and a resource flag of 0 as extras.
                    if (subType2 == 3) {
                        final Intent intent = new Intent(getActivity(),
                                OnlineWallpaperDetailActivity.class);
                        intent.putExtra(
                                "com.tydtech.wallpaperchooser.online.position", i);
                        intent.putExtra(
                                "com.tydtech.wallpaperchooser.online.MyListData",
                                adDetailData);
                        intent.putExtra(
                                "com.tydtech.wallpaperchooser.extra_resource_flag",
                                0);
                        startActivity(intent);
                    }

                }
                super.onPostExecute(mResultListData);
            }
        }
    }

    /**
     * Loads the banner ad list, from the network when possible, otherwise from the
     * "SmallAdvertisments.cfg" cache.
     */
    public class GetAdData extends
            AsyncTask<Object, Object, List<Map<String, Object>>> {
        private String result;

        @Override
        protected List<Map<String, Object>> doInBackground(final Object... params) {
            // The cache is read when the stored connection type is -1 or when downloadAD is false.
            if (mWifiOpenStatus == -1 || !downloadAD) {
                // 无网络或不下载广告时，直接读取缓存
                result = OnlineThemesUtils.getListViewData("SmallAdvertisments.cfg");
            } else {

                result = null;
                try {
                    JSONObject data = new JSONObject();
                    // The request body carries the screen's LCD value, homePage 0 and the product
                    // "cp" value.
                    data.put("lcd", LCDUtil.getLCD(mActivity));
                    data.put("homePage", 0);
                    data.put("manufacturer", com.tallalix.themeclub.wallpaper.util.NetworkUtil.getProductData(mActivity, "cp"));
                    JSONObject root = new JSONObject();
                    root.put("head",
                            NetworkUtil.buildHeadData(103002));
                    root.put("body", data.toString());
                    String contents = root.toString();
                    Log.e("yzy", "contents = " + contents);
                    // 联网操作
                    result = NetworkUtil.accessNetworkByPost(
                            MessageCode.SERVER_URL, contents);
                    Log.e("yzy", "result = " + result);
                } catch (final Exception e) {
                    // A failed request sets downloadAD to true.
                    downloadAD = true;
                    e.printStackTrace();
                }
                // The result is written to the cache after each network attempt, including a null
                // result from a failed request.
                OnlineThemesUtils.saveListViewData(result,
                        "SmallAdvertisments.cfg");
            }
            if (result != null) {
                final List<Map<String, Object>> mResultListData = ResultUtil
                        .splitADServerListData(result);
                return mResultListData;
            } else {
                return null;
            }

        }

        @Override
        protected void onPostExecute(
                final List<Map<String, Object>> mResultListData) {
            // The list is replaced before the null check, so a failed load leaves an empty
            // adListData and banner taps then open nothing.
            adListData = new ArrayList<Map<String, Object>>();
            if (mResultListData != null) {
                for (int i = 0; i < mResultListData.size(); i++) {
                    // Each ad is stored and its banner page added in the same loop, so list
                    // indices and banner positions stay equal.
                    adListData.add(mResultListData.get(i));
                    addNewsLogo("" + mResultListData.get(i).get(
                            "adverUrl"), i);
                }
                super.onPostExecute(mResultListData);
            }
        }
    }

    /**
     * Loads one page of themes or lock screens, tags each item with install and download flags,
     * and merges it into the grid.
     */
    public class GetOnlineThemeData extends
            AsyncTask<Object, Object, List<Map<String, Object>>> {
        @Override
        protected List<Map<String, Object>> doInBackground(final Object... params) {
            String result = null;
            List<Map<String, Object>> mResultListData = null;
            // Only the first page comes from the cache when offline; later pages still go to the
            // network.
            if (mPage_Index == 0 && mWifiOpenStatus == -1) {
                // 无网络时，直接读取缓存
                result = OnlineThemesUtils.getListViewData("OnlineThemes"
                        + isOnlineThemes + "" + serialNum + subType + ".cfg");

            } else {
                try {
                    JSONObject data = new JSONObject();
                    data.put("mf", com.tallalix.themeclub.wallpaper.util.NetworkUtil.getProductData(mActivity, "cp"));
                    if (!isOnlineLockscreens) {
                        // The LCD value is sent only for theme lists, not for lock screen lists.
                        data.put("lcd", LCDUtil.getLCD(mActivity));
                    }
                    data.put("ver", OnlineThemesFragment.THEME_VERSION);
                    data.put("type", "01");
                    data.put("sort", sort);
                    data.put("bout", bout);
                    data.put("subType", subType);
                    // The range is sent as strings, from mPage_Index to mPage_Index + mPage_numer;
                    // the first page asks for "0" to "9".
                    data.put("from", String.valueOf(mPage_Index));
                    data.put("to", String.valueOf(mPage_Index + mPage_numer));
                    data.put("standardSdk", "1");
                    JSONObject root = new JSONObject();
                    root.put("head", NetworkUtil.buildHeadData(msgCode));
                    root.put("body", data.toString());
                    String contents = root.toString();
                    result = NetworkUtil.accessNetworkByPost(
                            MessageCode.SERVER_URL, contents);
                    Log.e("yzy", "paraInfo = " + data);
                    Log.e("yzy", "result = " + result);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                // Only first-page results are cached, matching the only case that reads the cache
                // back.
                if (mPage_Index == 0) {
                    OnlineThemesUtils.saveListViewData(result, "OnlineThemes"
                            + isOnlineThemes + "" + serialNum + subType + ".cfg");
                }
            }
            if (result != null) {
                if (isOnlineThemes) {
                    mResultListData = ResultUtil.splitThemeServerListData(result);
                } else if (isOnlineLockscreens) {
                    mResultListData = ResultUtil
                            .splitLockScreenServerListData(result);
                } else {
                    throw new RuntimeException();
                }
            }
            if (mResultListData != null) {
                for (int i = 0; i < mResultListData.size(); i++) {
                    final long downloadId = PreferencesUtils
                            .getLong(mContext, ((Integer) mResultListData
                                    .get(i).get("id")).toString());
                    // "hasInstalled" comes from whether the item's package is installed on the
                    // device.
                    mResultListData.get(i).put(
                            "hasInstalled",
                            OnlineThemesUtils.checkInstalled(
                                    mContext,
                                    (String) mResultListData.get(i).get(
                                            "packageName")));
                    // "isDownloaded" comes from whether the theme file exists on storage under the
                    // themes folder, named after the item's "name".
                    mResultListData.get(i).put(
                            "isDownloaded",
                            fileIsExists(OnlineThemesUtils.getSDPath()
                                    + "/themes/"
                                    + mResultListData.get(i).get("name")
                                    + ".apk"));

                }
            }
            return mResultListData;
        }

        @Override
        protected void onPostExecute(final List<Map<String, Object>> mResultListData) {
            if (mResultListData != null) {
                // An empty page still counts as success: it shows a toast and appends nothing.
                if (mResultListData.size() == 0) {
                    CustomToast.showToast(mContext, R.string.themeclub_no_more_data, 3000);

                }
                // gridview刷新完成后显示以及正式内容，清空联网失败的时候的联网、重试按钮
                mSearch_loading.setVisibility(View.GONE);
                mRefresh_linearLayout_id.setVisibility(View.GONE);
                // 联网失败点击重试成功之后显示gv
                if (mGridView.getVisibility() == View.GONE) {
                    mGridView.setVisibility(View.VISIBLE);
                }
                adver.setVisibility(View.VISIBLE);
                mGetListDataFail = false;
                for (int i = 0; i < mResultListData.size(); i++) {
                    mListData.add(mResultListData.get(i));
                }
                // 请求返回获取不到数据的时候
                if (mResultListData.size() < mPage_numer || mResultListData.size() == 0) {
                    mIsScrolling = false;
                }
                //如果是第一页数据 则adapter重新申请，否则不用new
                if (mPage_Index == 0) {
                    mAdapter = new OnlineThemesMyAdapter(mContext, mListData,
                            mGridView);
                    mGridView.setAdapter(mAdapter);
                } else {
                    if (mResultListData.size() != 0) {
                        try {
                            if (!mIsScrolling && mAdapter != null) {
                                mHandler.sendEmptyMessage(REFRESH_LIST);
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Setting this allows the next bottom release to request another page.
                mRefreshFinished = true;
            } else {
                mGetListDataFail = true;
                mSearch_loading.setVisibility(View.GONE);
                // With nothing shown yet, the retry panel replaces the grid; otherwise the page
                // counter rolls back so the same range can be asked for again.
                if (mListData.size() == 0) {
                    mRefresh_linearLayout_id.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                } else {
                    mRefresh_linearLayout_id.setVisibility(View.GONE);
                    // For example a failed request for offset 18 drops mStart_numer from 2 to 1
                    // and mPage_Index to 9, and the next release asks for 18 again.
                    mStart_numer--;
                    mPage_Index = mStart_numer * mPage_numer;
                    mRefreshFinished = true;
                }
            }
            // The page-loading footer is hidden after success and after failure.
            mFooter.setVisibility(View.GONE);
            super.onPostExecute(mResultListData);
            mSyncFlag = true;
        }
    }

    // 自定义Adapter
    public class OnlineThemesMyAdapter extends BaseAdapter {
        private List<Map<String, Object>> list;
        private Context mContext;
        private int mImageWidth;
        private int mImageHeight;
        private boolean mIsRefrashing = false;

        public OnlineThemesMyAdapter(
                final Context mContext,
                final List<Map<String, Object>> list,
                final GridView mGridView) {
            this.mContext = mContext;
            this.list = list;
            // Points the fragment's mGridView at the grid passed in; the fragment passes its own
            // grid, so nothing changes in practice.
            OnlineThemesFragment.this.mGridView = mGridView;
            // Preview images are requested at the size of the theme preview dimension resources.
            mImageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.themeclub_theme_preview_w);
            mImageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.themeclub_theme_preview_h);
        }

        public void setMyList(final List<Map<String, Object>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, final View convertView,
                            final ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Reuses convertView and its ViewHolder when present, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.themeclub_theme_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.status = (ImageView) view.findViewById(R.id.status);
                holder.text = (TextView) view.findViewById(R.id.text);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            if (mIsRefrashing) {
                return null;
            } else {
                // mIsRefrashing is set while this row is bound and cleared before the view is
                // returned.
                mIsRefrashing = true;
                final Map<String, Object> dataList = list.get(position);
                final String logoUrl = (String) dataList.get("logoUrl");
                mAsyncImageCache.displayImage(holder.icon,
                        R.drawable.themeclub_theme_no_default2,
                        mImageWidth, mImageHeight,
                        new AsyncImageCache.NetworkImageGenerator(logoUrl,
                                logoUrl));
                final String isDownloaded = dataList.get("isDownloaded")
                        .toString();
                // The flags are read through toString and Boolean.valueOf, so Boolean values and
                // "true"/"false" strings both work; installed takes precedence over downloaded.
                if (Boolean.valueOf(dataList.get("hasInstalled").toString())) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setImageResource(R.drawable.themeclub_status_installed);
                } else if (Boolean.valueOf(isDownloaded)) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setImageResource(R.drawable.themeclub_status_downloaded);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space, so rows with and without
                    // a badge keep the same layout.
                    holder.status.setVisibility(View.INVISIBLE);
                }
                holder.text.setText(dataList.get("name").toString());
                mIsRefrashing = false;
                return view;
            }
        }

        /**
         * Holds a row's three child views so reused rows skip the lookups.
         */
        class ViewHolder {

            ImageView icon;
            ImageView status;
            TextView text;
        }

    }
}
