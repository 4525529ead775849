package com.obtezo.security.ps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.freemelite.R;

/** PowerSaving_ModeChoose's modes: icon, name, expected time and description. */
public class ModeAdapter extends BaseAdapter {
    private final PowerSaving_ModeChoose activity;

    public ModeAdapter(PowerSaving_ModeChoose activity) {
        this.activity = activity;
    }

    /**
     * Rows follow activity.modeItems in order.
     */
    public int getCount() { return activity.modeItems.size(); }
    public Object getItem(int position) { return activity.modeItems.get(position); }
    public long getItemId(int position) { return position; }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; every field below is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.ps_mode_item, parent, false);
        }
        ModeItem item = activity.modeItems.get(position);
        ((ImageView) convertView.findViewById(R.id.ps_item_icon)).setImageDrawable(item.icon);
        ((TextView) convertView.findViewById(R.id.ps_item_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.ps_item_time)).setText(item.timeText);
        ((TextView) convertView.findViewById(R.id.ps_item_summary)).setText(item.summary);
        // INVISIBLE keeps the mark's space, so unmarked rows line up with the marked one.
        convertView.findViewById(R.id.ps_item_mark).setVisibility(item.marked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
