package com.obtezo.security.power;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallalix.freemelite.R;

/** ShowLcdTimeDialog's screen-off times, the chosen one marked. */
public class TimeOptionAdapter extends BaseAdapter {
    private final ShowLcdTimeDialog dialog;

    public TimeOptionAdapter(ShowLcdTimeDialog dialog) {
        this.dialog = dialog;
    }

    public int getCount() { return dialog.timeOptions.length; }
    public Object getItem(int position) { return dialog.timeOptions[position]; }
    public long getItemId(int position) { return position; }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no row is recycled; a reused row keeps its old text and mark until
        // both are set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(dialog).inflate(R.layout.lcd_time_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.LcdTimeText))
                .setText(PowerUtils.formatLcdTime(dialog, dialog.timeOptions[position]));
        // Both branches set a background, so a recycled row that was once selected loses its mark.
        convertView.findViewById(R.id.LcdTimeSelect).setBackgroundResource(
                position == dialog.selectedIndex ? R.drawable.setting_selected : R.drawable.setting_select);
        return convertView;
    }
}
