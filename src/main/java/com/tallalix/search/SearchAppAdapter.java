/*
 * Supplies one search-result view per position from a list of SearchAppItemInfo: each view is a
 * newly inflated SearchAppIcon tagged with that item's launch intent. setData swaps in a new list
 * and notifies observers, and a null list counts as empty.
 */
package com.tallalix.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tallalix.home.Launcher;
import com.tallalix.home.LauncherApplication;

import java.util.List;

public class SearchAppAdapter extends BaseAdapter {

    private final Launcher mLauncher;
    private List<SearchAppItemInfo> mSearchInfo;
    public SearchAppAdapter(Context context, List<SearchAppItemInfo> searchInfo) {
        mLauncher=((LauncherApplication) context.getApplicationContext()).getLauncher();
        this.mSearchInfo = searchInfo;
    }

    @Override
    public int getCount() {
        return mSearchInfo == null ? 0 : mSearchInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the SearchAppItemInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused, so a fresh view is inflated on every call.
        SearchAppIcon icon = SearchAppIcon.createSearchAppIcon(mLauncher,mSearchInfo.get(position));
        // Overwrites the SearchAppItemInfo tag that createSearchAppIcon set, so whoever reads this
        // view's tag gets the Intent.
        icon.setTag(mSearchInfo.get(position).getIntent());
        return icon;
    }

    public void setData(List<SearchAppItemInfo> searchInfo) {
        this.mSearchInfo = searchInfo;
        notifyDataSetChanged();
    }
}
