/*
 * Shows a list of harassment-number records, one row per record with its number, optional name and
 * formatted time. getView fills rows through a holder kept in the view's tag. restDataSource
 * replaces the backing list and asks the list to redraw.
 */
package com.tallalix.sc.intercept.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallalix.sc.common.db.harassment.HI_HarassmentNumber;
import com.tallalix.sc.intercept.R;
import com.tallalix.sc.intercept.utils.HI_Utils_Local;

import java.util.ArrayList;
import java.util.List;

public class HI_HarassmentAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Holds whatever list is passed in, not a copy; the constructor replaces this initial empty
     * list.
     */
    private List<HI_HarassmentNumber> dataList = new ArrayList<HI_HarassmentNumber>();
    private LayoutInflater inflater;

    public HI_HarassmentAdapter(Context mContext, List<HI_HarassmentNumber> logInfo) {
        this.mContext = mContext;
        this.dataList = logInfo;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a record when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HI_Harassment_Holder holder = null;

        // Reused views carry the holder in their tag, which saves repeated findViewById calls.
        if (convertView != null) {
            holder = (HI_Harassment_Holder) convertView.getTag();
        } else {
            holder = new HI_Harassment_Holder();
            convertView = inflater.inflate(R.layout.hi_listview_item, parent, false);

            holder.hi_listview_item_text_phonenum_id = (TextView) convertView.findViewById(R.id.hi_listview_item_text_phonenum_id);
            holder.hi_listview_item_text_phonename_id = (TextView) convertView.findViewById(R.id.hi_listview_item_text_phonename_id);
            holder.hi_listview_item_text_time_id = (TextView) convertView.findViewById(R.id.hi_listview_item_text_time_id);
            convertView.setTag(holder);
        }

        HI_HarassmentNumber info = new HI_HarassmentNumber();
        info = dataList.get(position);

        String name = info.getDisplay_name();

        // A null name hides the name view; an empty name keeps it shown but blank.
        if (name != null) {
            holder.hi_listview_item_text_phonename_id.setVisibility(View.VISIBLE);
            holder.hi_listview_item_text_phonename_id.setText(name);
        } else {
            holder.hi_listview_item_text_phonename_id.setVisibility(View.GONE);
        }

        holder.hi_listview_item_text_phonenum_id.setText(info.getNumber());

        long time = info.getTime();
        // The time is passed as raw milliseconds and turned into text by the same helper the
        // call-log groups use.
        String timeStr = HI_Utils_Local.toFormatDateTime(time, mContext);

        holder.hi_listview_item_text_time_id.setText(timeStr);

        return convertView;
    }


    /**
     * Clears the current list before switching to logInfo, so a list shared with a caller is
     * emptied too. If logInfo is the same list, its entries are kept.
     */
    public void restDataSource(List<HI_HarassmentNumber> logInfo) {
        // Guards the clear below against a null current list, as left by an earlier null argument.
        if (dataList == null) {
            dataList = new ArrayList<HI_HarassmentNumber>();
        }
        if (dataList != logInfo) {
            dataList.clear();
        }

        dataList = logInfo;
        //通知数据集改变，要求重刷数据
        notifyDataSetChanged();
    }

    class HI_Harassment_Holder {
        TextView hi_listview_item_text_phonenum_id;
        TextView hi_listview_item_text_phonename_id;
        TextView hi_listview_item_text_time_id;
    }

}
