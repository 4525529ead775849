/*
 * Lists contacts from a list of contact models under letter headers, and each row's checkbox
 * reflects membership in a separate selection list. getView reuses row views through a holder and
 * shows the display name, falling back to the phone number. It also decides per row whether to
 * show a letter header by comparing the row's sort letter with the one before it. setSelectList
 * swaps the selection list and redraws the visible rows.
 */
package com.tallalix.sc.intercept.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.sc.intercept.R;

import java.util.ArrayList;
import java.util.List;

public class HI_ContactAdapter extends BaseAdapter {

    List<HI_ContactModel> dataList;  //数据源
    List<HI_ContactModel> mSelectList = new ArrayList<>();
    private Context mCtx;
    private LayoutInflater inflater = null;

    public HI_ContactAdapter(Context mCtx, List<HI_ContactModel> dataList,  List<HI_ContactModel> mSelectList) {
        this.mCtx = mCtx;
        inflater = LayoutInflater.from(mCtx);
        // Both lists are kept by reference, so changes the caller makes show on the next redraw.
        this.dataList = dataList;
        this.mSelectList = mSelectList;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HI_Contact_ViewHolder listItemViewHolder = null;
        if (convertView == null) {
            listItemViewHolder = new HI_Contact_ViewHolder();
            // With a null parent, the layout parameters on the item layout's root are not applied
            // from a parent.
            convertView = inflater.inflate(R.layout.hi_contact_list_item, null);
            listItemViewHolder.hi_contact_listitem_cbx_id = (CheckBox) convertView.findViewById(R.id.hi_contact_listitem_cbx_id);
            listItemViewHolder.hi_contact_listitem_text_num_id = (TextView) convertView.findViewById(R.id.hi_contact_listitem_text_num_id);
            listItemViewHolder.hi_contact_listitem_text_letter_id = (TextView) convertView.findViewById(R.id.hi_contact_listitem_text_letter_id);
            listItemViewHolder.hi_contact_listitem_linear_letter_id = (LinearLayout) convertView.findViewById(R.id.hi_contact_listitem_linear_letter_id);

            convertView.setTag(listItemViewHolder);
        } else {
            listItemViewHolder = (HI_Contact_ViewHolder) convertView.getTag();
        }
        final HI_ContactModel mline = dataList.get(position);


        String phone_name = mline.getDisplay_name();

        if (!TextUtils.isEmpty(phone_name)) {
            listItemViewHolder.hi_contact_listitem_text_num_id.setText(phone_name.toString());
        } else {
            listItemViewHolder.hi_contact_listitem_text_num_id.setText(mline.getPhoneNum().toString());
        }

        String currentStr = mline.getSortLetters();
        // The first row compares against " ", so it gets a header unless its own sort letter is "
        // ".
        String previewStr = (position - 1) >= 0 ? dataList.get((position - 1)).getSortLetters() : " ";
        // A header shows where the sort letter changes; for letters A, A, B the headers appear at
        // rows 0 and 2. A null previous letter also shows one.
        if (previewStr == null || !previewStr.equals(currentStr)) {
            listItemViewHolder.hi_contact_listitem_linear_letter_id.setVisibility(View.VISIBLE);
            listItemViewHolder.hi_contact_listitem_text_letter_id.setText(currentStr);
        } else {
            listItemViewHolder.hi_contact_listitem_linear_letter_id.setVisibility(View.GONE);
        }

        boolean check = false;
        if (mSelectList != null) {
            // contains compares with HI_ContactModel.equals, so a row counts as selected only when
            // that comparison matches an entry.
            check = mSelectList.contains(mline) ? true : false;
        }

        // Set on every bind because the view may be recycled from a row with another checked
        // state.
        listItemViewHolder.hi_contact_listitem_cbx_id.setChecked(check);

        return convertView;
    }

    class HI_Contact_ViewHolder {
        CheckBox hi_contact_listitem_cbx_id;

        TextView hi_contact_listitem_text_num_id;
        TextView hi_contact_listitem_text_letter_id;

        LinearLayout hi_contact_listitem_linear_letter_id;
    }

    /**
     * A null list is accepted and leaves every checkbox unchecked.
     */
    public void setSelectList(List<HI_ContactModel> mSelectList) {
        this.mSelectList = mSelectList;
        notifyDataSetChanged();
    }


}
