package com.obtezo.security.ps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.view.SwitchButton;

/** PowerSaving_ModeEdit's option rows; a switch's change goes into the edited mode. */
public class ModeListAdapter extends BaseAdapter {
    private final PowerSaving_ModeEdit activity;

    public ModeListAdapter(PowerSaving_ModeEdit activity) {
        this.activity = activity;
    }

    /**
     * Rows follow activity.modeItems; position is also the option index passed to setModeOption.
     */
    public int getCount() { return activity.modeItems.size(); }
    public Object getItem(int position) { return activity.modeItems.get(position); }
    public long getItemId(int position) { return position; }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.ps_mode_option_item, parent, false);
        }
        final ModeListItem item = activity.modeItems.get(position);
        ((TextView) convertView.findViewById(R.id.item_name)).setText(item.name);
        SwitchButton sb = (SwitchButton) convertView.findViewById(R.id.item_switch);
        // The old listener is cleared first. Otherwise setChecked on a recycled row would fire the
        // previous row's listener and write its option with this row's value.
        sb.setOnCheckedChangeListener(null);
        sb.setChecked(item.checked);
        sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // The item is updated too, so a redraw of this row shows the new state.
                item.setChecked(isChecked);
                activity.setModeOption(position, isChecked);
            }
        });
        return convertView;
    }
}
