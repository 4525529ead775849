package com.obtezo.security.power;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallalix.freemelite.R;

import java.util.List;

/**
 * The mode rows of the smart settings' screens (LowerChargeActivity, LcdOffTimeActivity,
 * TimeChargeActivity): the mode's name and a mark that shows whether it is the chosen one.
 */
class OptionAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> options;
    private final int markId;
    private final int onRes;
    private final int offRes;

    OptionAdapter(Context context, List<String> options, int markId, int onRes, int offRes) {
        this.context = context;
        // The list is held, not copied.
        this.options = options;
        this.markId = markId;
        this.onRes = onRes;
        this.offRes = offRes;
    }

    /**
     * The base returns -1, so no row is marked unless a subclass returns the chosen index.
     */
    int selectedIndex() { return -1; }

    public int getCount() { return options.size(); }
    public Object getItem(int position) { return options.get(position); }
    public long getItemId(int position) { return position; }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so name and mark are set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.power_option_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.option_name)).setText(options.get(position));
        // markId must name a view inside power_option_item.
        convertView.findViewById(markId).setBackgroundResource(
                position == selectedIndex() ? onRes : offRes);
        return convertView;
    }
}
