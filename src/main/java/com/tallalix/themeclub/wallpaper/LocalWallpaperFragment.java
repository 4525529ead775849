package com.tallalix.themeclub.wallpaper;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.tallalix.themeclub.CustomToast;
import com.tallalix.themeclub.R;
import com.tallalix.themeclub.theme.onlinetheme.util.OnlineThemesUtils;
import com.tallalix.themeclub.wallpaper.util.WallpaperUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The wallpapers on the phone: the system wallpapers that the app ships and the ones downloaded
 * from the online list; a tap sets one as the home screen wallpaper.
 */
public class LocalWallpaperFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final int[] SYSTEM_WALLPAPERS = {R.drawable.themeclub_systemwallpaper1,
            R.drawable.themeclub_systemwallpaper2};

    /** Each item: an Integer (a drawable of the app) or a File (a downloaded wallpaper). */
    private final List<Object> mWallpapers = new ArrayList<Object>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.themeclub_grid_view_theme, container, false);
        GridView grid = (GridView) view.findViewById(R.id.grid_view);
        mWallpapers.clear();
        for (int id : SYSTEM_WALLPAPERS) {
            mWallpapers.add(id);
        }
        File[] files = WallpaperUtils.getWallpaperDir().listFiles();
        if (files != null) {
            Arrays.sort(files);
            mWallpapers.addAll(Arrays.asList(files));
        }
        grid.setAdapter(new WallpaperAdapter());
        grid.setOnItemClickListener(this);
        return view;
    }

    private Bitmap decode(Object wallpaper) {
        return wallpaper instanceof File ? BitmapFactory.decodeFile(((File) wallpaper).getPath())
                : BitmapFactory.decodeResource(getResources(), (Integer) wallpaper);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bitmap bitmap = decode(mWallpapers.get(position));
        boolean applied = bitmap != null && WallpaperUtils.setWallpaper(getActivity(), bitmap);
        CustomToast.showToast(getActivity(), applied ? R.string.themeclub_apply_success
                : R.string.themeclub_wallpaper_decoded_error, 2000);
    }

    class WallpaperAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mWallpapers.size();
        }

        @Override
        public Object getItem(int position) {
            return mWallpapers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : OnlineThemesUtils.getContentViewByLayout(getActivity(), R.layout.themeclub_wallpaper_thumb_griditem);
            ImageView thumb = (ImageView) view.findViewById(R.id.thumbnail);
            Object wallpaper = mWallpapers.get(position);
            if (wallpaper instanceof File) {
                thumb.setImageBitmap(decode(wallpaper));
            } else {
                thumb.setImageResource((Integer) wallpaper);
            }
            return view;
        }
    }
}
