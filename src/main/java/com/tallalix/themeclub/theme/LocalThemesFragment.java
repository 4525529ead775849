package com.tallalix.themeclub.theme;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.home.settings.Setting;
import com.tallalix.shared_prefs.LauncherSharedPrefs;
import com.tallalix.themeclub.CustomToast;
import com.tallalix.themeclub.MyResources;
import com.tallalix.themeclub.R;
import com.tallalix.themeclub.theme.onlinetheme.util.OnlineThemesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The themes on the phone: the launcher's own (default) theme and each installed theme package
 * (a package whose assets hold a description.xml), the one in use marked; a tap applies one.
 */
public class LocalThemesFragment extends Fragment implements AdapterView.OnItemClickListener {
    private final List<MyResources.ThemeInfo> mThemes = new ArrayList<MyResources.ThemeInfo>();
    private ThemeAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.themeclub_grid_view_theme, container, false);
        GridView grid = (GridView) view.findViewById(R.id.grid_view);
        // Runs on every view creation, on the main thread; the list is cleared first so entries
        // never repeat.
        loadThemes(getActivity());
        mAdapter = new ThemeAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        return view;
    }

    private void loadThemes(Context context) {
        mThemes.clear();
        MyResources.ThemeInfo defaultTheme = new MyResources.ThemeInfo();
        // The default theme is always first and is titled with this app's label.
        defaultTheme.packageName = Setting.DEFAULT_THEME_PACKAGE;
        defaultTheme.title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        mThemes.add(defaultTheme);
        MyResources resources = new MyResources();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            // This app itself appears only as the default entry.
            if (app == null || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            MyResources.ThemeInfo theme = resources.getThemeInfo(context, app.sourceDir, info.packageName);
            // A package whose info or title comes back null is left out.
            if (theme != null && theme.title != null) {
                mThemes.add(theme);
            }
        }
    }

    /** The theme in use: the launcher's setting, else the default. */
    private String currentTheme() {
        // Read on each call, so a theme applied elsewhere is marked at once.
        return LauncherSharedPrefs.getLauncherPrefs(getActivity())
                .getString(Setting.THEME_PACKAGE_KEY, Setting.DEFAULT_THEME_PACKAGE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String packageName = mThemes.get(position).packageName;
        // Compares package names, so the default entry counts as in use when nothing is set.
        if (packageName.equals(currentTheme())) {
            CustomToast.showToast(getActivity(), R.string.themeclub_theme_is_using, 2000);
            return;
        }
        OnlineThemesUtils.applyTheme(getActivity(), packageName);
        CustomToast.showToast(getActivity(), R.string.themeclub_apply_success, 2000);
        // Redraws the grid so each row's in-use mark is checked again.
        mAdapter.notifyDataSetChanged();
    }

    class ThemeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mThemes.size();
        }

        @Override
        public Object getItem(int position) {
            return mThemes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view gets its icon, mark and title set again, so nothing from its old row
            // shows.
            View view = convertView != null ? convertView
                    : OnlineThemesUtils.getContentViewByLayout(getActivity(), R.layout.themeclub_theme_item);
            MyResources.ThemeInfo theme = mThemes.get(position);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            if (theme.thumb != null) {
                icon.setImageBitmap(theme.thumb);
            } else {
                icon.setImageResource(R.drawable.themeclub_default_theme_launcher_thumb);
            }
            ImageView status = (ImageView) view.findViewById(R.id.status);
            status.setImageResource(R.drawable.themeclub_status_using);
            // INVISIBLE rather than GONE keeps the mark's space, so every row lays out the same.
            status.setVisibility(theme.packageName.equals(currentTheme()) ? View.VISIBLE : View.INVISIBLE);
            ((TextView) view.findViewById(R.id.text)).setText(theme.title);
            return view;
        }
    }
}
