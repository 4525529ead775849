package com.obtezo.security.power;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.freemelite.R;

import java.util.List;

/** PowerDetailActivity's app rows: icon, name and power use. */
public class AppListAdapter extends BaseAdapter {
    private final Context context;
    private final List<AppInfoItem> items;

    /**
     * The list is held, not copied, so later changes show after notifyDataSetChanged. The activity
     * is not kept.
     */
    public AppListAdapter(Context context, PowerDetailActivity activity, List<AppInfoItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() { return items.size(); }
    public Object getItem(int position) { return items.get(position); }
    public long getItemId(int position) { return position; }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field is set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.power_detail_item, parent, false);
        }
        // usage is shown as a whole percent: 12 gives "12%".
        AppInfoItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.appIcon)).setImageDrawable(item.icon);
        ((TextView) convertView.findViewById(R.id.appLabel)).setText(item.label);
        ((TextView) convertView.findViewById(R.id.appUsage)).setText(item.usage + "%");
        return convertView;
    }
}
