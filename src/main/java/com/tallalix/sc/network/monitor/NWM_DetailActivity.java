/*
 * Shows per-app data usage for a chosen network (SIM1, SIM2 or WLAN, or one SIM and WLAN on
 * single-SIM devices) and a chosen period (today or this month), listed from largest to smallest.
 * Two buttons open dropdown popups, and a pick calls updateViewBySelect, which stores the choice,
 * shows a loading dialog and starts a worker thread. That thread runs prepareDetailData, which
 * queries NWM_DBTableDAO for traffic records, matches them to installed packages by uid and fills
 * the shared mAppList. It then posts UPDATE_VIEW to mFreshHandler, whose updateView sorts the
 * list, hands a copy to AppAdapter and hides the dialog on the main thread.
 */
package com.tallalix.sc.network.monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallalix.sc.common.buried.C_GlobalActivity;
import com.tallalix.sc.common.buried.utils.BS_WriteToSdcard;
import com.tallalix.sc.common.view.C_LoadingDialog;
import com.tallalix.sc.common.view.C_TitleBar;
import com.tallalix.sc.network.monitor.database.NWM_DBTableDAO;
import com.tallalix.sc.network.monitor.database.NWM_DBUtils;
import com.tallalix.sc.network.monitor.database.NWM_TrafficAppModel;
import com.tallalix.sc.network.monitor.database.NWM_TrafficModel;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own title-bar callback and click listener; the left title button finishes the
 * activity, and onClick handles the title bar's right-area view id.
 */
public class NWM_DetailActivity extends C_GlobalActivity implements C_TitleBar.CallBack, View.OnClickListener {
    /**
     * Message code that worker threads post to mFreshHandler to trigger updateView.
     */
    private static final int UPDATE_VIEW = 1;
    /**
     * Period indexes, matching positions in listdate (0 = today, 1 = this month); stored in
     * mUseDate.
     */
    private static final int INDEX_TODAY = 0;
    private static final int INDEX_MONTH = 1;
    /**
     * Network indexes held in mNetWorkType; in dual-SIM mode they equal positions in listnetwork,
     * while the single-SIM list has only two entries and its WLAN entry at position 1 is remapped
     * to INDEX_WLAN.
     */
    private static final int INDEX_SIM1 = 0;
    private static final int INDEX_SIM2 = 1;
    private static final int INDEX_WLAN = 2;
    private static final String TAG = "NWM_DetailActivity";
    private static final String SYMBOL_COMMA = ",";
    private C_TitleBar mC_TitleBar;
    private TextView mDetailText;
    private ListView mListView;
    private AppAdapter mListAdapter;
    private Handler mFreshHandler;
    /**
     * Filled in place by prepareDetailData on a worker thread and read by updateView on the main
     * thread; onDestroy nulls it, which also makes a late updateView return early.
     */
    private ArrayList<AppInfo> mAppList;
    private boolean mCleanFlag = false;
    /**
     * The one open dropdown, shared by both spinner buttons; opening either one replaces it, and
     * item clicks, the network dismiss listener and the back key set it to null.
     */
    PopupWindow pw;
    private Button mSpinnerNetwork;
    private Button mSpinnerDate;
    /**
     * Last picked positions in the two dropdowns; -1 means nothing picked yet, so the first pick
     * always reloads even when it matches the default shown.
     */
    int clickPsition = -1;
    int clickDatePsition = -1;
    /**
     * Both default to 0, so the first load shows SIM1 (or the single SIM) for today unless
     * setupView switches to SIM2.
     */
    private int mNetWorkType;
    private int mUseDate;
    BS_WriteToSdcard mBS_WriteToSdcard = null;
    private C_LoadingDialog mAlertDialog = null;

    /**
     * @ClassName: AppInfo
     * @Description: define app info struct
     */
    public class AppInfo {
        public String appName = "";
        public Drawable appIcon = null;
        public String appFlow = "";

        public String foreFlow = "";
        public String backFlow = "";

        /**
         * Raw byte totals: foreByte sums getRX and backByte sums getTX over the matched records,
         * and appValue is their sum and the sort key; the string fields above hold the same values
         * formatted by NWM_Utils.getPreciseFlowStringByLong.
         */
        public long appValue = 0;
        public long foreByte = 0;
        public long backByte = 0;
    }

    /**
     * Adapter for the dropdown popups; getItem returns null and getItemId returns 0, so the click
     * handlers index listnetwork or listdate by position directly.
     */
    public class ListViewAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private ArrayList<String> list;

        public ListViewAdapter(Context context, ArrayList<String> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; the text is set on every call, so a reused
            // row never keeps its old label.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.nwm_lv_items, null);
            }
            TextView text = (TextView) convertView.findViewById(R.id.text);
            text.setText(list.get(position));
            return convertView;
        }
    }

    /**
     * @ClassName: AppAdapter
     * @Description: define list view adapter
     */
    public class AppAdapter extends BaseAdapter {
        Context context;
        ArrayList<AppInfo> dataList = new ArrayList<AppInfo>();

        /**
         * Copies the entries into its own list rather than keeping the caller's, so later changes
         * to mAppList on a worker thread do not reach the list view until setDataList runs.
         */
        public AppAdapter(Context context, ArrayList<AppInfo> dataList) {
            this.context = context;
            this.dataList.clear();

            for (int i = 0; i < dataList.size(); i++) {
                this.dataList.add(dataList.get(i));
            }
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppInfo appInfo = dataList.get(position);

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) NWM_DetailActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.nwm_simple_list_item_4, null);
                convertView.setClickable(true);
            }

            TextView text = (TextView) convertView.findViewById(R.id.nwm_itemText);
            ImageView image = (ImageView) convertView.findViewById(R.id.nwm_itemImage);
            TextView flow = (TextView) convertView.findViewById(R.id.nwm_itemFlow);
            TextView foreflow = (TextView) convertView.findViewById(R.id.nwm_foreground);
            TextView backflow = (TextView) convertView.findViewById(R.id.nwm_background);

            // Each view is null-checked, so a row layout lacking one of these ids still fills the
            // others.
            if (text != null) {
                text.setText(appInfo.appName);

            }

            if (image != null) {
                image.setBackgroundDrawable(appInfo.appIcon);
            }

            if (foreflow != null) {
                if (NWM_Utils.getAndroidSupportXtQtaguid()) {
                    foreflow.setText(appInfo.foreFlow);
                } else {
                    foreflow.setText(appInfo.foreFlow);
                }
            }
            if (backflow != null) {
                if (NWM_Utils.getAndroidSupportXtQtaguid()) {
                    backflow.setText(appInfo.backFlow);
                } else {
                    backflow.setText(appInfo.backFlow);
                }
            }

            if (flow != null) {
                flow.setText(appInfo.appFlow);
            }

            return convertView;
        }

        // it is used for list view data update
        public void setDataList(ArrayList<AppInfo> dataList) {
            this.dataList.clear();

            for (int i = 0; i < dataList.size(); i++) {
                this.dataList.add(dataList.get(i));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is added, since Android rejects window features requested
        // after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getIntent().getExtras();

        setContentView(R.layout.nwm_detailactivity);

        // Shared instance; the dropdown click listeners pass it a fixed code each time a popup
        // opens.
        mBS_WriteToSdcard = BS_WriteToSdcard.getInstance(this);

        // setupView also starts the first background load.
        setupView();
    }

    /**
     * Dismisses and drops the dialog so the next showMyDialog builds a new one; called only from
     * updateView once data is ready.
     */
    private void hideMyDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Right area of the title bar: puts the screen into the same loading state a reload
            // begins with.
            case R.id.c_title_bar_ll_right:
                clickRightButton();
                break;
        }
    }

    /**
     * @Description: 点击 title 右上角按钮，显示加载框并隐藏列表和提示文字
     */
    private void clickRightButton() {
        // The list and the empty-list text stay hidden until a later updateView shows them again.
        showMyDialog();
        mListView.setVisibility(View.INVISIBLE);
        mDetailText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onCenterClick() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mListAdapter != null) {
            mListAdapter = null;
        }

        if (mAppList != null) {
            mAppList.clear();
            mAppList = null;
        }

        // With the handler null, a worker thread still running skips its post; a message already
        // queued still arrives, but updateView then returns early because of the nulls set here.
        if (mFreshHandler != null) {
            mFreshHandler = null;
        }

        // Closes any open dropdown so its popup window does not outlive the activity.
        if (pw != null) {
            if (pw.isShowing()) {
                pw.dismiss();
            }
            pw = null;
        }

        if (list != null) {
            list.clear();
            list = null;
        }

        if (listnetwork != null) {
            listnetwork.clear();
            listnetwork = null;
        }

        if (listdate != null) {
            listdate.clear();
            listdate = null;
        }

        if (comparator != null) {
            comparator = null;
        }

        mSpinnerNetwork.setBackgroundDrawable(null);
        mSpinnerDate.setBackgroundDrawable(null);

        System.gc();
    }

    /**
     * @Description: 根据不同的网络类型和查看时间生成应用使用该网络流量
     * @param mNetworkType 网络类型
     * @param mUseDate 需要显示的时间段
     * @return ArrayList<AppInfo> 返回应用使用流量情况的 list
     */
    private ArrayList<AppInfo> prepareDetailData(int mNetworkType, int mUseDate) {
        // Runs on a worker thread and touches no views, only the shared mAppList, which it reuses
        // and clears or creates on first use.
        final PackageManager pm = getPackageManager();
        ArrayList<AppInfo> appList = mAppList;
        if (appList == null) {
            appList = new ArrayList<AppInfo>();
            mAppList = appList;
        } else {
            appList.clear();
        }

        // Flag 0 asks for basic package info only; applicationInfo still supplies the uid used for
        // matching.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);

        // Also stores the choice in the fields, so a later date pick reuses this network type.
        mNetWorkType = mNetworkType;
        this.mUseDate = mUseDate;
        // Day and month queries both receive the current date; which records come back is decided
        // by the DAO method called.
        String dateString = NWM_DBUtils.getCurrentDate();
        List<NWM_TrafficAppModel> list = null;
        NWM_TrafficModel mTempTraffic = null;

        // On single-SIM devices only SIM1 and WLAN are queried, and SIM1 needs an inserted card
        // whose serial number keys its mobile records. If no branch matches or the card is
        // missing, the local list stays null and an empty appList is returned, which updateView
        // shows as the empty-list text.
        if (NWM_Utils.isSingleSIMProject(this)) {
            if (mNetWorkType == INDEX_SIM1) {
                if (NWM_Utils.getSim1Insert(this)) {
                    String sim1UUID = NWM_Utils.getSim1SerialNumber(this);
                    if (mUseDate == INDEX_TODAY) {
                        list = NWM_DBTableDAO.getDao(this)
                                .getTrafficAppsDetialDay(sim1UUID, "mobile", dateString);
                        mTempTraffic = NWM_DBTableDAO.getDao(this)
                                .getTrafficTypeAndIdntify(sim1UUID, "mobile");
                        if (null != mTempTraffic) {
                            mTempTraffic.getDayUsed();
                        }
                    } else if (mUseDate == INDEX_MONTH) {
                        list = NWM_DBTableDAO.getDao(this)
                                .getTrafficAppsDetailMonth(sim1UUID, "mobile", dateString);
                        mTempTraffic = NWM_DBTableDAO.getDao(this)
                                .getTrafficTypeAndIdntify(sim1UUID, "mobile");
                        if (null != mTempTraffic) {
                            mTempTraffic.getUsed();
                        }
                    }
                }
            } else if (mNetWorkType == INDEX_WLAN) {
                // WLAN records are fetched with type wifi and no SIM serial.
                if (mUseDate == INDEX_TODAY) {
                    list = NWM_DBTableDAO.getDao(this)
                            .getTrafficAppsDetialDay("", "wifi", dateString);
                    mTempTraffic = NWM_DBTableDAO.getDao(this).getTrafficTypeAndIdntify("", "wifi");
                    if (null != mTempTraffic) {
                        mTempTraffic.getDayUsed();
                    }
                } else if (mUseDate == INDEX_MONTH) {
                    list = NWM_DBTableDAO.getDao(this)
                            .getTrafficAppsDetailMonth("", "wifi", dateString);
                    mTempTraffic = NWM_DBTableDAO.getDao(this).getTrafficTypeAndIdntify("", "wifi");
                    if (null != mTempTraffic) {
                        mTempTraffic.getUsed();
                    }
                }
            }
        } else {
            // Dual-SIM: SIM1, SIM2 and WLAN each have their own branch, with the same day or month
            // split as above.
            if (mNetWorkType == INDEX_SIM1) {
                if (NWM_Utils.getSim1Insert(this)) {
                    String sim1UUID = NWM_Utils.getSim1SerialNumber(this);
                    if (mUseDate == INDEX_TODAY) {
                        list = NWM_DBTableDAO.getDao(this)
                                .getTrafficAppsDetialDay(sim1UUID, "mobile", dateString);
                        mTempTraffic = NWM_DBTableDAO.getDao(this)
                                .getTrafficTypeAndIdntify(sim1UUID, "mobile");
                        if (null != mTempTraffic) {
                            mTempTraffic.getDayUsed();
                        }
                    } else if (mUseDate == INDEX_MONTH) {
                        list = NWM_DBTableDAO.getDao(this)
                                .getTrafficAppsDetailMonth(sim1UUID, "mobile", dateString);
                        mTempTraffic = NWM_DBTableDAO.getDao(this)
                                .getTrafficTypeAndIdntify(sim1UUID, "mobile");
                        if (null != mTempTraffic) {
                            mTempTraffic.getUsed();
                        }
                    }
                }
            } else if (mNetWorkType == INDEX_SIM2) {
                // SIM2 records are keyed by the second card's serial number and need that card
                // inserted.
                if (NWM_Utils.getSim2Insert(this)) {
                    String sim2UUID = NWM_Utils.getSim2SerialNumber(this);
                    if (mUseDate == INDEX_TODAY) {
                        list = NWM_DBTableDAO.getDao(this)
                                .getTrafficAppsDetialDay(sim2UUID, "mobile", dateString);
                        mTempTraffic = NWM_DBTableDAO.getDao(this)
                                .getTrafficTypeAndIdntify(sim2UUID, "mobile");
                        if (null != mTempTraffic) {
                            mTempTraffic.getDayUsed();
                        }
                    }
                    // Plain if rather than else-if; mUseDate only ever holds 0 or 1 here, so only
                    // one of the two runs.
                    if (mUseDate == INDEX_MONTH) {
                        list = NWM_DBTableDAO.getDao(this)
                                .getTrafficAppsDetailMonth(sim2UUID, "mobile", dateString);
                        mTempTraffic = NWM_DBTableDAO.getDao(this)
                                .getTrafficTypeAndIdntify(sim2UUID, "mobile");
                        if (null != mTempTraffic) {
                            mTempTraffic.getUsed();
                        }
                    }
                }
            } else if (mNetWorkType == INDEX_WLAN) {
                if (mUseDate == INDEX_TODAY) {
                    list = NWM_DBTableDAO.getDao(this)
                            .getTrafficAppsDetialDay("", "wifi", dateString);
                    mTempTraffic = NWM_DBTableDAO.getDao(this).getTrafficTypeAndIdntify("", "wifi");
                    if (null != mTempTraffic) {
                        mTempTraffic.getDayUsed();
                    }
                }
                if (mUseDate == INDEX_MONTH) {
                    list = NWM_DBTableDAO.getDao(this)
                            .getTrafficAppsDetailMonth("", "wifi", dateString);
                    mTempTraffic = NWM_DBTableDAO.getDao(this).getTrafficTypeAndIdntify("", "wifi");
                    if (null != mTempTraffic) {
                        mTempTraffic.getUsed();
                    }
                }
            }
        }
        // Joins each installed package to the records whose app name equals its uid as text; the
        // cost is packages times records, and every package's label and icon are loaded even when
        // it has no traffic.
        if (list != null && !list.isEmpty()) {

            Map<String, String> mHashMap = new HashMap<String, String>();
            long total = 0;

            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);

                ApplicationInfo appInfo = packageInfo.applicationInfo;
                /* 存放应用程式包名 */
                String packageName = packageInfo.packageName;
                /* 应用的 uid，用于匹配流量记录 */
                String flowRecord = String.valueOf(appInfo.uid);
                long appflow = 0;
                long mForeflow = 0;
                long mBackflow = 0;
                AppInfo resolveInfo = new AppInfo();
                resolveInfo.appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                String packageNameexist = packageInfo.applicationInfo.packageName;
                resolveInfo.appIcon = packageInfo.applicationInfo.loadIcon(pm);

                // Example: two records for uid 10050 with RX 100/TX 20 and RX 50/TX 30 give
                // foreByte 150, backByte 50 and appValue 200; with no matching record all three
                // stay 0.
                for (int j = 0; j < list.size(); j++) {
                    NWM_TrafficAppModel appModel = list.get(j);
                    if (appModel.getAppName().equals(flowRecord)) {
                        mForeflow = mForeflow + appModel.getRX();
                        mBackflow = mBackflow + appModel.getTX();
                        appflow = mForeflow + mBackflow;
                    }
                }

                resolveInfo.foreByte = mForeflow;
                resolveInfo.backByte = mBackflow;
                resolveInfo.appValue = appflow;
                total = total + appflow;
                resolveInfo.foreFlow = NWM_Utils.getPreciseFlowStringByLong(mForeflow);
                resolveInfo.backFlow = NWM_Utils.getPreciseFlowStringByLong(mBackflow);
                resolveInfo.appFlow = NWM_Utils.getPreciseFlowStringByLong(appflow);

                // Both values are whole bytes, so the 10.24 threshold keeps apps with at least 11
                // bytes received or sent; one with RX 10 and TX 10 is dropped even though its
                // total is 20.
                if ((mForeflow > 10.24) || (mBackflow > 10.24)) {
                    // Packages sharing a uid get identical totals from the records, so only the
                    // first such package seen is listed.
                    if (mHashMap.get(String.valueOf(appInfo.uid)) == null) {
                        mHashMap.put(String.valueOf(appInfo.uid), "exist");
                        appList.add(resolveInfo);
                    }
                }
            }
        }
        // The returned list is the same object as mAppList; both callers ignore the return value
        // and updateView reads the field.
        return appList;
    }

    /**
     * Orders by appValue from largest to smallest: values 5, 20, 0 come out as 20, 5, 0, and equal
     * values keep their order since Collections.sort is stable.
     */
    Comparator<AppInfo> comparator = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo s, AppInfo t1) {

            if (s.appValue < t1.appValue) {
                return 1;
            } else if (s.appValue > t1.appValue) {
                return -1;
            }
            return 0;
        }
    };

    /**
     * Reuses the open dialog if there is one, so overlapping reloads show a single dialog.
     */
    private void showMyDialog() {
        if (mAlertDialog == null) {
            mAlertDialog = new C_LoadingDialog(this);
        }
        mAlertDialog.show();
    }

    /**
     * @Description: 显示应用耗费流量情况，将应用耗费的流量从大到小排列
     */
    private void updateView() {
        // Runs on the main thread through mFreshHandler; returns early once onDestroy has nulled
        // these fields.
        if (mFreshHandler == null || mAppList == null) {
            return;
        }

        hideMyDialog();
        mListView.setVisibility(View.VISIBLE);
        Collections.sort(mAppList, comparator);
        if (mListAdapter == null) {
            mListAdapter = new AppAdapter(this, mAppList);
        } else if (mAppList != null) {
            mListAdapter.setDataList(mAppList);
        }
        // Setting the adapter again and invalidating makes the list rebuild every row from the new
        // copy.
        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetInvalidated();

        // An empty result (no records, no inserted SIM, or every app under the threshold) leaves
        // the list visible but empty and shows mDetailText instead.
        if (!mAppList.isEmpty()) {
            mListView.setVisibility(View.VISIBLE);
            mDetailText.setVisibility(View.INVISIBLE);
        } else {
            mDetailText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs whenever the network popup closes, including on a touch outside it; it clears pw and
     * restores the down arrow.
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            pw = null;
            mSpinnerNetwork.setBackgroundResource(R.drawable.nwm_button_down_arrow);
        }
    };

    /**
     * Date popup counterpart; it only restores the arrow, and pw is cleared on the item click and
     * back key paths.
     */
    PopupWindow.OnDismissListener dismissListener2 = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            mSpinnerDate.setBackgroundResource(R.drawable.nwm_button_down_arrow);
        }
    };

    ArrayList<String> list;
    /**
     * Labels for the two dropdowns, filled once in setupView; positions in them become the indexes
     * passed to updateViewBySelect, after the single-SIM WLAN remap.
     */
    private ArrayList<String> listnetwork = new ArrayList<String>();
    private ArrayList<String> listdate = new ArrayList<String>();

    /**
     * @Description: 初始化页面，建立滚动列表显示需要参看的流量信息，并绑定APP滚动列表界面，更新页面信息
     */
    public void setupView() {

        // Must run after setContentView because it looks up views; it ends by starting the first
        // load.
        mC_TitleBar = (C_TitleBar) findViewById(R.id.nwm_detail_title_bar);
        mC_TitleBar.setOnCallBack(this);

        mSpinnerNetwork = (Button) findViewById(R.id.nwm_spinner_network);
        mSpinnerNetwork.setBackgroundDrawable(getResources().getDrawable(R.drawable.nwm_button_down_arrow));
        mSpinnerDate = (Button) findViewById(R.id.nwm_spinner_date);
        mSpinnerDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.nwm_button_down_arrow));

        // The single-SIM list is [SIM, WLAN] and the dual-SIM list is [SIM1, SIM2, WLAN].
        if (NWM_Utils.isSingleSIMProject(this)) {
            listnetwork.add(getString(R.string.nwm_sim_single_text));
            listnetwork.add(getString(R.string.nwm_wlan_text));
        } else {
            listnetwork.add(getString(R.string.nwm_sim1_text));
            listnetwork.add(getString(R.string.nwm_sim2_text));
            listnetwork.add(getString(R.string.nwm_wlan_text));
        }

        listdate.add(getString(R.string.nwm_date_today_text));
        listdate.add(getString(R.string.nwm_date_month_text));

        if (NWM_Utils.isSingleSIMProject(this)) {
            mSpinnerNetwork.setText(listnetwork.get(0));
        } else {
            // With only SIM2 inserted, the dual-SIM view starts on SIM2 so the first load has a
            // card to query; otherwise it starts on SIM1.
            if (NWM_Utils.getSim2Insert(this) && (!NWM_Utils.getSim1Insert(this))) {
                mSpinnerNetwork.setText(listnetwork.get(1));
                mNetWorkType = 1;
            } else {
                mSpinnerNetwork.setText(listnetwork.get(0));
            }
        }

        // Opening the network dropdown flips the arrow up, builds a new popup sized by
        // nwm_detail_spinner_width and anchored under the button, and lists listnetwork; focusable
        // plus outside-touchable lets a touch outside close it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes a fixed code to the shared BS_WriteToSdcard before the popup opens; the
                // date dropdown passes a different one.
                mBS_WriteToSdcard.setBuryAcId6("0205");
                View viewlist = getLayoutInflater().inflate(R.layout.nwm_dropdownpop, null);
                mSpinnerNetwork.setBackgroundResource(R.drawable.nwm_button_up_arrow);
                pw = new PopupWindow(viewlist);
                pw.setWidth(getResources().getDimensionPixelSize(R.dimen.nwm_detail_spinner_width));
                pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.nwm_setting_background_rr));
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                pw.setOnDismissListener(dismissListener);
                pw.showAsDropDown(mSpinnerNetwork);
                ListView listView = (ListView) viewlist.findViewById(R.id.nwm_lv_pop);
                ListViewAdapter adapter = new ListViewAdapter(NWM_DetailActivity.this, listnetwork);
                listView.setAdapter(adapter);
                listView.setDivider(getResources().getDrawable(R.drawable.nwm_item_line));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The button text always changes, but data reloads only when the position
                        // differs from the last pick.
                        mSpinnerNetwork.setText(listnetwork.get(position));
                        if (clickPsition != position) {
                            clickPsition = position;
                            int networkType = position;
                            // the single-SIM list is [SIM, WLAN], so its second entry is WLAN
                            if (NWM_Utils.isSingleSIMProject(NWM_DetailActivity.this) && position == 1) {
                                networkType = INDEX_WLAN;
                            }
                            // Keeps the current period; only the network changes.
                            updateViewBySelect(networkType, mUseDate);
                        }
                        // Clears pw here as well as in dismissListener, which this dismiss also
                        // triggers.
                        if (pw != null) {
                            if (pw.isShowing()) {
                                pw.dismiss();
                            }
                            pw = null;
                        }
                    }
                });

            }
        };

        mSpinnerNetwork.setOnClickListener(listener);

        mSpinnerDate.setText(listdate.get(0));

        // Same popup setup for the period dropdown, listing listdate and using dismissListener2.
        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBS_WriteToSdcard.setBuryAcId6("0206");
                View viewlist = getLayoutInflater().inflate(R.layout.nwm_dropdownpop, null);

                mSpinnerDate.setBackgroundResource(R.drawable.nwm_button_up_arrow);
                pw = new PopupWindow(viewlist);
                pw.setWidth(getResources().getDimensionPixelSize(R.dimen.nwm_detail_spinner_width));
                pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.nwm_setting_background_rr));
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                pw.setOnDismissListener(dismissListener2);

                pw.showAsDropDown(mSpinnerDate);
                ListView listView = (ListView) viewlist.findViewById(R.id.nwm_lv_pop);
                listView.setDivider(getResources().getDrawable(R.drawable.nwm_item_line));

                ListViewAdapter adapter = new ListViewAdapter(NWM_DetailActivity.this, listdate);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mSpinnerDate.setText(listdate.get(position));
                        if (clickDatePsition != position) {
                            clickDatePsition = position;
                            // Keeps the current network; the position is used directly as
                            // INDEX_TODAY or INDEX_MONTH.
                            updateViewBySelect(mNetWorkType, position);
                        }
                        if (pw != null) {
                            if (pw.isShowing()) {
                                pw.dismiss();
                            }
                            pw = null;
                        }
                    }
                });

            }
        };

        mSpinnerDate.setOnClickListener(listener2);

        mListView = (ListView) findViewById(R.id.nwm_apps_list);
        mDetailText = (TextView) findViewById(R.id.nwm_detail_textview);

        // Loading state shown until the first updateView; both views stay hidden meanwhile.
        showMyDialog();
        mListView.setVisibility(View.INVISIBLE);
        mDetailText.setVisibility(View.INVISIBLE);

        Drawable resizeable = getResources().getDrawable(R.drawable.nwm_item_line);
        mListView.setDivider(resizeable);

        // Created on the main thread, so handleMessage, and thus updateView, runs there.
        mFreshHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case UPDATE_VIEW:
                        updateView();
                        break;
                    default:
                        break;
                }
            }
        };

        // The first load runs off the main thread because it queries the database and loads labels
        // and icons for every installed package.
        Thread updateThread = new Thread() {
            @Override
            public void run() {

                // Reads the field values when the thread runs, which are the defaults or the SIM2
                // choice set above.
                prepareDetailData(mNetWorkType, mUseDate);
                // Skips posting when onDestroy has already nulled the handler.
                if (mFreshHandler != null) {
                    Message msgFresh = new Message();
                    msgFresh.what = UPDATE_VIEW;
                    mFreshHandler.sendMessage(msgFresh);
                }
            }
        };

        updateThread.start();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes an open dropdown and clears pw; the event is then passed on to
                // super.
                if (pw != null) {
                    if (pw.isShowing()) {
                        pw.dismiss();
                    }
                    pw = null;
                }
                break;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * @Description: 根据不同的网络类型和查看时间生成应用使用该网络流量
     * @param mNetworkType 网络类型
     * @param mUseDate 需要显示的时间段
     */
    public void updateViewBySelect(int mNetworkType, int mUseDate) {
        // Stores the choice first so the worker and later picks see it, then shows the loading
        // state before the reload starts.
        mNetWorkType = mNetworkType;
        this.mUseDate = mUseDate;
        showMyDialog();
        mListView.setVisibility(View.INVISIBLE);
        mDetailText.setVisibility(View.INVISIBLE);

        Thread updateThread = new Thread() {
            @Override
            public void run() {

                // Reads the fields, not the parameters, so it uses whatever choice is stored when
                // the thread runs.
                prepareDetailData(mNetWorkType, NWM_DetailActivity.this.mUseDate);
                if (mFreshHandler != null) {
                    Message msgFresh = new Message();
                    msgFresh.what = UPDATE_VIEW;
                    mFreshHandler.sendMessage(msgFresh);
                }
            }
        };

        updateThread.start();

    }

    /**
     * Passes touches straight to the default handling.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
