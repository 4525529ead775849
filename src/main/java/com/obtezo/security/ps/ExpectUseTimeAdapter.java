package com.obtezo.security.ps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallalix.freemelite.R;

/** PowerSaving_ExpectUseTime's rows: the use and its time. */
public class ExpectUseTimeAdapter extends BaseAdapter {
    private final PowerSaving_ExpectUseTime activity;

    public ExpectUseTimeAdapter(PowerSaving_ExpectUseTime activity) {
        this.activity = activity;
    }

    /**
     * The count follows the activity's list, so any change to that list needs a notify before the
     * next layout.
     */
    public int getCount() { return activity.items.size(); }
    public Object getItem(int position) { return activity.items.get(position); }
    public long getItemId(int position) { return position; }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and every field is set again, so no text from the old row
        // stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.ps_expect_item, parent, false);
        }
        // position is an index into activity.items, in the list's order.
        UseTimeItem item = activity.items.get(position);
        ((TextView) convertView.findViewById(R.id.expect_item_label)).setText(item.label);
        ((TextView) convertView.findViewById(R.id.expect_item_time)).setText(item.timeText);
        return convertView;
    }
}
