/*
 * Shows three article rows, each with a title, view count and publish time, drawn from a longer
 * list and paged three at a time. itemIndex is the page offset, and getDataPosition maps a row to
 * a list index by modulo, which getView and getItemInfo both use. A null or empty list passed to
 * setVivaReadList leaves no rows and marks defaults in use. That stops refresh and makes
 * getItemInfo return null.
 */
package com.tallalix.widget.newspage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.download.model.VivaRead;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VivaReadAdapter extends BaseAdapter{
	private Context mContext;
	public static final int MAX_ITEM_COUNT = 3;
	private ArrayList<VivaRead> mVivaReadList;
	private int itemIndex = 0;
	private boolean mUseDefaultViva = false;
	int index;
	
	public VivaReadAdapter(Context context, ArrayList<VivaRead> vivaRead) {
		mContext = context;
		mVivaReadList = vivaRead;
	  	mUseDefaultViva = false;
	}

	@Override
	public int getCount() {
		// Three rows whenever any article exists; with two articles, row 2 repeats the first.
		return mVivaReadList == null || mVivaReadList.isEmpty() ? 0 : MAX_ITEM_COUNT;
	}
	
	public int getDataPosition(int position){
		// With 7 articles, itemIndex 6 and position 2, the index is 8 % 7 = 1. The result is also
		// kept in the field index.
		index =  (itemIndex+position)%mVivaReadList.size();
		return index;
	}

	@Override
	public Object getItem(int position) { 
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private String transferLongToDate(Long millSec){
		 // Renders only the hour and minute of the article time, in the device's default time
		 // zone.
		 SimpleDateFormat sdf= new SimpleDateFormat("HH:mm");
		 Date date= new Date(millSec);
		 return sdf.format(date);
	}

	public VivaRead getItemInfo(int position) {
		return mUseDefaultViva ? null : mVivaReadList.get(getDataPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.newspage_viva_read_item, parent, false);

			vh = new ViewHolder();
			vh.vivaReadTitle = (TextView) convertView
					.findViewById(R.id.viva_read_articletitle);
			vh.vivaReadNumber = (TextView) convertView
					.findViewById(R.id.viva_read_number);
			vh.vivaReadTime = (TextView) convertView
					.findViewById(R.id.viva_read_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		VivaRead data = mVivaReadList.get(getDataPosition(position));
		vh.vivaReadTitle.setText(data.getArticleTitle());
		vh.vivaReadNumber.setText(data.getViewNum()+"");
		vh.vivaReadTime.setText(transferLongToDate(Long.valueOf(data.getArticleTime())));
		data.getImageUrl();
		return convertView;
	}

	public void recycle() {
		if (mVivaReadList != null && mVivaReadList.size() > 0) {
			mVivaReadList.clear();
		}
	}
	
	/**
	 * With 7 articles the offset goes 0, 3, 6, 9; the next call sees 9 >= 7, resets it to 0 and
	 * adds 3, giving 3.
	 */
	public void refresh() {
		if (!mUseDefaultViva) {
			if (itemIndex >= mVivaReadList.size())
				itemIndex = 0;
			itemIndex += MAX_ITEM_COUNT;
			notifyDataSetChanged();
		}
	}

	/**
	 * @param vivaRead
	 *            the viva read list to set
	 */
	public void setVivaReadList(ArrayList<VivaRead> vivaRead) {
		if (vivaRead != null && vivaRead.size() > 0) {
			// Clears the old list before the new one is stored by reference.
			recycle();
			mVivaReadList = vivaRead;
			mUseDefaultViva = false;
			notifyDataSetChanged();
		} else {
			// A null list marks defaults in use; refresh then does nothing and no rows are
			// shown.
			mVivaReadList = null;
			mUseDefaultViva = true;
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		TextView vivaReadTitle;
		TextView vivaReadNumber;
		TextView vivaReadTime;
	}

}
