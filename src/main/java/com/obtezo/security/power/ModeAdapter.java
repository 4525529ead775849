package com.obtezo.security.power;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallalix.freemelite.R;

/** PowerModeActivity's four modes: name, tip, expected time, and the current one marked. */
public class ModeAdapter extends BaseAdapter {
    private final PowerModeActivity activity;

    public ModeAdapter(PowerModeActivity activity) {
        this.activity = activity;
    }

    /**
     * Rows follow modeNames. modeIconIds and modeSummaries need at least as many entries.
     */
    public int getCount() { return activity.modeNames.size(); }
    public Object getItem(int position) { return activity.modeNames.get(position); }
    public long getItemId(int position) { return position; }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field is set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.power_mode_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.mode_name)).setText(activity.modeNames.get(position));
        ((TextView) convertView.findViewById(R.id.mode_tip)).setText(activity.modeIconIds[position]);
        ((TextView) convertView.findViewById(R.id.mode_summary)).setText(activity.modeSummaries[position]);
        // Only the row at currentMode gets the on indicator; a mode out of range marks none.
        convertView.findViewById(R.id.mode_indicator).setBackgroundResource(
                position == activity.currentMode ? R.drawable.mode_indicator_on : R.drawable.mode_indicator_off);
        return convertView;
    }
}
