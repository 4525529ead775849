package com.tallalix.freemelite.lockscreen.mood.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.lockscreen.mood.widget.DownloadController;

/**
 * The sorts of the subscribe screen's grid, each with its name and whether it is subscribed.
 */
class SubscribeAdapter extends BaseAdapter {
    private final SubscribeActivity activity;
    private final DownloadController downloadController;

    SubscribeAdapter(SubscribeActivity activity, DownloadController downloadController) {
        this.activity = activity;
        this.downloadController = downloadController;
    }

    /** Flips the sort's choice; true when every sort is then selected. */
    boolean toggleItem(int position) {
        // Throws when position is outside the current sort list.
        SortItem item = activity.sortList.getSortItems().get(position);
        item.setSelected(!item.isSelected());
        notifyDataSetChanged();
        // Stops at the first unselected sort.
        for (SortItem i : activity.sortList.getSortItems()) {
            if (!i.isSelected()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        // Zero rows while sortList is null. The other methods assume it is set, and the grid asks
        // them for no rows before then.
        return activity.sortList == null ? 0 : activity.sortList.getSortItems().size();
    }

    @Override
    public Object getItem(int position) {
        return activity.sortList.getSortItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Sort codes serve as row ids, widened from int to long.
        return activity.sortList.getSortItems().get(position).getCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row gets its name and check set again below, so it never shows the previous
        // sort's values.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.mood_subscribe_item, parent, false);
        SortItem item = activity.sortList.getSortItems().get(position);
        ((TextView) view.findViewById(R.id.mood_sort_name)).setText(item.getName());
        ((CheckBox) view.findViewById(R.id.mood_sort_check)).setChecked(item.isSelected());
        return view;
    }
}
