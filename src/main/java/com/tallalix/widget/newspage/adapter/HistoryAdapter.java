package com.tallalix.widget.newspage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallalix.widget.newspage.R;

/** The search history list, newest first. */
public class HistoryAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * May be null; getCount then reports no rows.
     */
    private String[] mName;

    public HistoryAdapter(Context context, String[] names) {
        mContext = context;
        mName = names;
    }

    /**
     * Replaces the array by reference and redraws the list.
     */
    public void setmName(String[] names) {
        mName = names;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mName == null ? 0 : mName.length;
    }

    @Override
    public Object getItem(int position) {
        return mName[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row handed back by the list is reused; only a fresh row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.newspage_history_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.history_text)).setText(mName[position]);
        return convertView;
    }
}
