/*
 * Fills a grid of four app slots and can place one native ad in a slot. The apps come from a
 * server list, or, when that list is null or empty, from a local JSON file parsed by
 * spiltLocalHotAppsData. A rotating offset, itemIndex, is advanced by refresh so getDataPosition
 * can page through a longer server list four at a time. getView and itemClick both go through that
 * mapping and through the same ad test, so a click acts on the tile that was drawn. Clicks launch
 * an activity and write statistics rows through StatisticDBHelper.
 */
package com.tallalix.widget.newspage.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adroi.sdk.NativeAds;
import com.tallalix.statisticdata.StatisticDBHelper;
import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.download.AsyncImageCache;
import com.tallalix.widget.newspage.download.model.HotApp;
import com.tallalix.widget.newspage.statisticdate.LocalUtil;
import com.tallalix.widget.newspage.statisticdate.Statistic;
import com.tallalix.widget.newspage.utils.DownloadUtils;
import com.tallalix.widget.newspage.utils.Utils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotAppsAdapter extends BaseAdapter {
    private static final String TAG = HotAppsAdapter.class.getSimpleName();

    private Context mContext = null;
    public static final int MAX_ITEM_COUNT = 4;
    private ArrayList<HotApp> mHotAppsList = new ArrayList<HotApp>();
    /**
     * Ad entries as maps; only entry 0 is ever read. Its values are read with toString, so a
     * missing key or null value throws.
     */
    private ArrayList<Map<String, Object>> mAdList;
    /**
     * True while the list came from the local file; refresh does nothing in that state.
     */
    private boolean mUseLocalData = false;
    private AsyncImageCache mAsyncImageCache = null;
    /**
     * Offset added to each slot before wrapping; refresh moves it forward by four.
     */
    private int itemIndex = 0;
    /**
     * Last index computed by getDataPosition.
     */
    int index;
    /**
     * Slot that shows the ad when mAdList is set; nothing in this class changes it from 0.
     */
    private int mAdIndex = 0;

    private StatisticDBHelper mStatisticDBHelper;

    public HotAppsAdapter(Context context, ArrayList<HotApp> list) {
        mContext = context;
        mAsyncImageCache = AsyncImageCache.from(mContext);
        mStatisticDBHelper = StatisticDBHelper.getInstance(context);

        // A null or empty list falls back to the local apps, which also disables refresh.
        if (list != null && list.size() > 0) {
            mHotAppsList = list;
            mUseLocalData = false;
        } else {
            mHotAppsList = getDefaultHotAppsInfo(mContext);
            mUseLocalData = true;
        }
    }

    public ArrayList<HotApp> getDefaultHotAppsInfo(Context context) {
        return spiltLocalHotAppsData(context);
    }

    public ArrayList<HotApp> getHotApps() {
        return mHotAppsList;
    }

    @Override
    public int getCount() {
        return hasData() ? MAX_ITEM_COUNT : 0;
    }

    /**
     * Example: itemIndex 4 with six apps, slot 3 gives (4 + 3) % 6 = 1. An empty list divides by
     * zero here.
     */
    public int getDataPosition(int position) {
        index = (itemIndex + position) % (mHotAppsList.size());
        return index;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.newspage_hot_app_item, parent, false);
            holder = new ViewHolder();
            holder.hotAppIcon = (ImageView) convertView
                    .findViewById(R.id.hot_app_icon);
            holder.hotAppTitle = (TextView) convertView
                    .findViewById(R.id.hot_app_title);
            holder.hotAppSize = (TextView) convertView
                    .findViewById(R.id.hot_app_size);
            holder.hotAppDownloadNum = (TextView) convertView
                    .findViewById(R.id.hot_app_download_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind only when this position is the next child being added to the parent
        if (parent.getChildCount() == position) {
            if (mAdIndex == position && mAdList != null) {
                // The ad supplies no size or download count, so both are drawn from this generator
                // on each bind.
                Random rm = new Random();
                String logoUrl = mAdList.get(0).get("logo").toString();
                mAsyncImageCache.displayImage(holder.hotAppIcon, R.drawable.newspage_default_icon,
                        new AsyncImageCache.NetworkImageGenerator(logoUrl, logoUrl), 10);
                if (!TextUtils.isEmpty(mAdList.get(0).get("title")
                        .toString())) {
                    holder.hotAppTitle.setText(mAdList.get(0).get("title")
                            .toString());
                } else {
                    if (!TextUtils.isEmpty(mAdList.get(0).get("appname")
                            .toString())) {
                        holder.hotAppTitle.setText(mAdList.get(0)
                                .get("appname").toString());
                    } else {
                        holder.hotAppTitle.setText("");
                    }
                }
                // nextInt gives 0 to 20971519, the modulo keeps 0 to 15728640, and adding 5242880
                // yields a byte count from 5242880 to 20971520.
                holder.hotAppSize.setText(Utils.humanReadableByteCount(
                        rm.nextInt(20971520) % 15728641 + 5242880, false));
                // Same pattern: 0 to 2000000 after the modulo, plus 8000000, gives a download
                // count from 8000000 to 10000000.
                holder.hotAppDownloadNum.setText(Utils.humanReadableDownloadNum(mContext,
                        rm.nextInt(10000000) % 2000001 + 8000000));
            } else {
                HotApp app = mHotAppsList.get(getDataPosition(position));
                // Only local entries have a class name. For them icon_name is a drawable resource
                // name looked up in this package, and size and download count are left blank.
                if (!TextUtils.isEmpty(app.getClassName())) {
                    holder.hotAppIcon.setImageResource(mContext.getResources()
                            .getIdentifier(app.getIconUrl(), "drawable",
                                    mContext.getPackageName()));
                    holder.hotAppTitle.setText(app.getApkName());
                    holder.hotAppSize.setText("");
                    holder.hotAppDownloadNum.setText("");
                } else {
                    // Server entries load the icon from its URL and show the file size and
                    // download count they carry.
                    mAsyncImageCache.displayImage(holder.hotAppIcon, R.drawable.newspage_default_icon,
                            new AsyncImageCache.NetworkImageGenerator(app.getIconUrl(), app.getIconUrl()), 0);
                    holder.hotAppTitle.setText(app.getApkName());
                    holder.hotAppSize.setText(Utils.humanReadableByteCount(app.getFileSize(), false));
                    holder.hotAppDownloadNum.setText(Utils.humanReadableDownloadNum(mContext, app.getDownloadNum()));
                }
            }
        }

        return convertView;
    }

    class ViewHolder {
        ImageView hotAppIcon;
        TextView hotAppTitle;
        TextView hotAppSize;
        TextView hotAppDownloadNum;
    }

    public boolean hasData() {
        return (mHotAppsList != null && mHotAppsList.size() > 0);
    }

    public boolean isUseLocalData() {
        return mUseLocalData;
    }

    /**
     * With more than four apps a refresh shows different ones, so the refresh control is worth
     * showing.
     */
    public boolean needShowRefreshImg() {
        return mHotAppsList != null && mHotAppsList.size() > MAX_ITEM_COUNT;
    }

    /**
     * Item click event
     */
    public void itemClick(int position, String strFrom, Runnable mDismissLockscreenRunnable, View ad) {
        // Must match the ad test in getView, or a tap on the ad tile would be handled as an app.
        if (mAdIndex == position && mAdList != null) {
            NativeAds nativeAds = (NativeAds) mAdList.get(0).get("nativeAdObj");
            nativeAds.setAdClick(ad);

            String ct;
            if (!TextUtils.isEmpty(mAdList.get(0).get("title")
                    .toString())) {
                ct = mAdList.get(0).get("title").toString();
            } else {
                if (!TextUtils.isEmpty(mAdList.get(0).get("appname")
                        .toString())) {
                    ct = mAdList.get(0).get("appname").toString();
                } else {
                    ct = "";
                }
            }

            // The click is first logged like an app click, with the ad's title or app name as
            // content, and then as a separate ad row.
            saveAppsClickInfo(position, strFrom, ct);

            Statistic s = new Statistic();
            s.setAc_id("5");
            s.setPos_id("105");
            s.setAd(mAdList.get(0).get("id").toString());
            // Ad name logged: account, else title, else empty.
            if (!TextUtils.isEmpty(mAdList.get(0).get("account")
                    .toString())) {
                s.setAd_n(mAdList.get(0).get("account").toString());
            } else {
                if (!TextUtils.isEmpty(mAdList.get(0).get("title")
                        .toString())) {
                    s.setAd_n(mAdList.get(0).get("title").toString());
                } else {
                    s.setAd_n("");
                }
            }

            s.setF(String.valueOf(1));
            s.setS_dt(System.currentTimeMillis());
            String value = LocalUtil.getStatisticDateString(s);
            mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", value, null, "001004", false);
        } else {
            HotApp app = mHotAppsList.get(getDataPosition(position));
            // An empty class name marks a server app. It opens a detail screen by intent action
            // and passes its id, package name and icon URL. FLAG_ACTIVITY_NEW_TASK allows the
            // start from a context that is not an activity.
            if (TextUtils.isEmpty(app.getClassName())) {
                Intent intent = new Intent("com.obtezo.appDetailInfo");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("refId", app.getApkId());
                intent.putExtra("packageName", app.getPackageName());
                intent.putExtra("imgUrl", app.getIconUrl());
                intent.putExtra("from_path", "TydLauncher");
                Utils.startActivitySafely(mContext, intent, app.getApkName(), mDismissLockscreenRunnable);
            } else {
                // For local apps an explicit action wins; without one, the package and class name
                // form an explicit component.
                String action = app.getAction();
                Intent intent = new Intent();
                if (TextUtils.isEmpty(action)) {
                    intent.setComponent(new ComponentName(app.getPackageName(), app.getClassName()));
                } else {
                    intent.setAction(action);
                }
                Utils.startActivitySafely(mContext, intent, app.getApkName());
            }

            // Logged after the launch, with the app name as content.
            saveAppsClickInfo(position, strFrom, app.getApkName());
        }
    }

    private void saveAppsClickInfo(int position, String strFrom, String ct) {
        Statistic s = new Statistic();
        s.setAc_id("3");
        s.setOp_id("0502");
        s.setCol_id("05");

        // Position is logged 1-based, so slot 0 is recorded as "1".
        s.setPos_id(String.valueOf(position + 1));
        s.setCt(ct);
        if (strFrom == null) {
            s.setVer("0");
        } else {
            s.setVer(strFrom);
        }
        s.setS_dt(System.currentTimeMillis());
        String value = LocalUtil.getStatisticDateString(s);
        mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", value, null, "001004", false);
    }

    public void recycle() {
        if (mHotAppsList != null && mHotAppsList.size() > 0) {
            mHotAppsList.clear();
        }
    }

    /**
     * Local data has nothing to page through, so neither the offset nor the statistic changes.
     */
    public void refresh(String strFrom) {
        if (!mUseLocalData) {
            // With ten apps itemIndex goes 0, 4, 8, 12. At 12 the check resets it to 0, and the
            // next value is 4. While it is 12, getDataPosition still wraps, so slots 0 to 3 show
            // apps 2 to 5.
            if (itemIndex >= mHotAppsList.size()) {
                itemIndex = 0;
            }
            itemIndex = itemIndex + 4;
            notifyDataSetChanged();

            Statistic s = new Statistic();
            s.setAc_id("3");
            s.setOp_id("0503");
            s.setCol_id("05");

            if (strFrom == null) {
                s.setVer("0");
            } else {
                s.setVer(strFrom);
            }

            s.setS_dt(System.currentTimeMillis());
            String value = LocalUtil.getStatisticDateString(s);
            mStatisticDBHelper.insertToDb(mContext, "newspage_statistic_info", value, null, "001004", false);
        }
    }

    public void refreshAdData(
            ArrayList<Map<String, Object>> adList) {
        // Takes effect on the next getView; this method does not call notifyDataSetChanged itself.
        this.mAdList = adList;
    }

    public void setAdsList() {
        // Drops the ad so the ad slot shows an app again from the next bind.
        mAdList = null;
    }

    public void setHotWordsList(ArrayList<HotApp> list) {
        if (list != null && list.size() > 0) {
            // The old list is cleared before the new one is stored.
            recycle();
            this.mHotAppsList = list;
            mUseLocalData = false;
            notifyDataSetChanged();
        } else {
            recycle();
            // An empty or null input switches back to the local apps and marks local data, which
            // stops refresh.
            this.mHotAppsList = getDefaultHotAppsInfo(mContext);
            mUseLocalData = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Reads the local file through mContext rather than the parameter. It expects a JSON object
     * whose "apps" array holds items with all five keys. If the body fails to parse, an empty list
     * is returned. A missing key in an item throws from getString and ends the loop, but the items
     * already added are kept.
     */
    ArrayList<HotApp> spiltLocalHotAppsData(Context context) {
        ArrayList<HotApp> list = new ArrayList<HotApp>();
        String content = DownloadUtils.readFile(mContext);
        if (!TextUtils.isEmpty(content)) {
            JSONArray appsJsonArray;
            try {
                JSONObject bodyJsonObject = new JSONObject(content.trim());
                appsJsonArray = bodyJsonObject.getJSONArray("apps");
            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }
            try {
                for (int i = 0; i < appsJsonArray.length(); i++) {
                    JSONObject item = appsJsonArray.getJSONObject(i);
                    HotApp app = new HotApp();
                    app.setApkName(item.getString("title_name"));
                    app.setIconUrl(item.getString("icon_name"));
                    app.setPackageName(item.getString("package_name"));
                    app.setClassName(item.getString("class_name"));
                    app.setAction(item.getString("action"));
                    list.add(app);
                }
            } catch (Exception e) {
                Log.v("Robin", "e" + e.toString());
                e.printStackTrace();
            }
        }
        return list;
    }
}
