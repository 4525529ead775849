package com.tallalix.themeclub.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.tallalix.themeclub.AsyncImageCache;
import com.tallalix.themeclub.LoadOuterData;
import com.tallalix.themeclub.MainActivity;
import com.tallalix.themeclub.R;
import com.tallalix.themeclub.theme.onlinetheme.util.MessageCode;
import com.tallalix.themeclub.theme.onlinetheme.util.NetworkUtil;
import com.tallalix.themeclub.theme.onlinetheme.util.OnlineThemesUtils;
import com.tallalix.themeclub.theme.onlinetheme.util.ResultUtil;
import com.tallalix.themeclub.util.LCDUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The online wallpapers: the theme server's wallpaper list (its first page is cached for when
 * there is no network); a tap opens the wallpaper's detail screen, where it is applied.
 */
public class OnlineWallpaperFragment extends LoadOuterData implements AdapterView.OnItemClickListener {
    private static final String CACHE_NAME = "OnlineWallpapers.cfg";
    private final ArrayList<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();
    private GridView mGridView;
    private View mLoading;
    private View mError;
    private boolean mLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.themeclub_wallpaper_online_view, container, false);
        mGridView = (GridView) view.findViewById(R.id.grid_view);
        mGridView.setOnItemClickListener(this);
        mLoading = view.findViewById(R.id.loading_layout);
        mError = view.findViewById(R.id.error_layout);
        mError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mError.setVisibility(View.GONE);
                new GetWallpaperData().executeOnExecutor(MainActivity.fixedThreadPool);
            }
        });
        return view;
    }

    @Override
    public void loadOuterData() {
        if (!mLoaded) {
            mLoaded = true;
            new GetWallpaperData().executeOnExecutor(MainActivity.fixedThreadPool);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), OnlineWallpaperDetailActivity.class);
        intent.putExtra("com.tydtech.wallpaperchooser.online.position", position);
        intent.putExtra("com.tydtech.wallpaperchooser.online.MyListData", mListData);
        intent.putExtra("com.tydtech.wallpaperchooser.extra_resource_flag", ResourceHelper.FLAG_WALLPAPER);
        startActivity(intent);
    }

    class GetWallpaperData extends AsyncTask<Object, Object, List<Map<String, Object>>> {
        // Taken when the load starts: the page may be left (and detached) while it runs.
        private final Activity mActivity = getActivity();

        @Override
        protected void onPreExecute() {
            mLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Map<String, Object>> doInBackground(Object... params) {
            String result;
            if (NetworkUtil.getConnectedType(mActivity) == -1) {
                result = OnlineThemesUtils.getListViewData(CACHE_NAME);
            } else {
                result = null;
                try {
                    JSONObject data = new JSONObject();
                    data.put("lcd", LCDUtil.getLCD(mActivity));
                    data.put("from", "0");
                    data.put("to", "30");
                    JSONObject root = new JSONObject();
                    root.put("head", NetworkUtil.buildHeadData(MessageCode.ONLINE_WALLPAPER_LIST));
                    root.put("body", data.toString());
                    result = NetworkUtil.accessNetworkByPost(MessageCode.SERVER_URL, root.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OnlineThemesUtils.saveListViewData(result, CACHE_NAME);
            }
            return result == null ? null : ResultUtil.splitWallpaperDetailListJSON(result);
        }

        @Override
        protected void onPostExecute(List<Map<String, Object>> list) {
            mLoading.setVisibility(View.GONE);
            // A page left while it loaded has no activity for the adapter's resources.
            if (!isAdded()) {
                return;
            }
            if (list == null) {
                mError.setVisibility(View.VISIBLE);
                return;
            }
            mListData.clear();
            mListData.addAll(list);
            mGridView.setAdapter(new WallpaperAdapter());
        }
    }

    class WallpaperAdapter extends BaseAdapter {
        private final int mWidth = getResources().getDimensionPixelSize(R.dimen.themeclub_wallpaper_preview_w);
        private final int mHeight = getResources().getDimensionPixelSize(R.dimen.themeclub_wallpaper_preview_h);

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : OnlineThemesUtils.getContentViewByLayout(getActivity(), R.layout.themeclub_wallpaper_thumb_griditem);
            String logoUrl = (String) mListData.get(position).get("logoUrl");
            AsyncImageCache.from(getActivity()).displayImage((ImageView) view.findViewById(R.id.thumbnail),
                    R.drawable.themeclub_wallpaper_no_default2, mWidth, mHeight,
                    new AsyncImageCache.NetworkImageGenerator(logoUrl, logoUrl));
            return view;
        }
    }
}
