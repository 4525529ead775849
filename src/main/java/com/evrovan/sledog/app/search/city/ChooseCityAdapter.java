/*
 * Backs an indexed city list split into sections. Each Pair in mList is one section, whose first
 * value is its index title and whose second is its city names, and adapter positions run through
 * those lists end to end. getCount, getItem, getSectionForPosition and getPositionForSection each
 * walk the sections adding up their sizes, and both header binders use getSectionForPosition to
 * choose a title.
 */
package com.evrovan.sledog.app.search.city;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.app.res.Id;
import com.app.res.Layout;
import com.evrovan.sledog.app.ui.util.UICommonUtil;
import com.evrovan.sledog.app.ui.widget.indexlist.HeadAdapter;
import com.evrovan.sledog.core.sys.SledogSystem;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityAdapter extends HeadAdapter{
	
	/**
	 * Starts with the data from CityData.getCitys; setData and setGpsCity change it, and every
	 * lookup reads the current list.
	 */
	private ArrayList<Pair<String, List<String>>> mList = CityData.getCitys();
	
	
	@Override
	protected void bindSectionHeader(View view, int position,
			boolean displaySectionHeader) {
		TextView tv = (TextView) view.findViewById(Id.section_title);
		// Only a row that starts a section shows the title bar; other rows use GONE so that no
		// blank space is left.
		if (displaySectionHeader) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(getSections()[getSectionForPosition(position)]);
			tv.setBackgroundColor(Color.parseColor("#e6e6e6"));
			tv.setTextColor(Color.parseColor("#828282"));
		} else {
			tv.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView tv = (TextView) header;
		tv.setText(getSections()[getSectionForPosition(position)]);
		// alpha goes into the top byte of the ARGB int, so alpha 255 gives an opaque 0xFFe7f1d2
		// and alpha 0 makes the pinned header invisible.
		tv.setBackgroundColor(alpha << 24 | 0xe7f1d2);
		tv.setTextColor(alpha << 24 | 0x828282);
	}

	@Override
	protected void onNextPageRequested(int page) {
		
	}

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		TextView item = null;
		// A layout is inflated only when no recycled row is passed in; a reused row just gets its
		// text and padding set again.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					Layout.city_item, parent, false);
		}
		String cityStr = (String) this.getItem(position);
		if (cityStr != null){
			item = (TextView) convertView.findViewById(Id.city_name);
			Context context =SledogSystem.getCurrent().getAppContext();
			item.setText(cityStr);
			item.setPadding(
					UICommonUtil.dip2px(context, 12f),
					UICommonUtil.dip2px(context, 16f),
					UICommonUtil.dip2px(context, 12f),
					UICommonUtil.dip2px(context, 16f));
		}

		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mList != null) {
			for (int x = 0; x < mList.size(); x++) {
				count += mList.get(x).second.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int pos) {
		int persit = 0;
		if (mList != null) {
			for (int x = 0; x < mList.size(); x++) {
				// persit holds the first position of the current section; with section sizes 3 and
				// 2, pos 4 misses [0,3), persit becomes 3, then it hits [3,5) and returns the
				// second section's city at index 1.
				if (pos >= persit && pos < mList.get(x).second.size()+persit) {
					return mList.get(x).second.get(pos-persit);
				}
				persit += mList.get(x).second.size();
			}
			return null;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int sec) {
		int section=0;
		int persit = 0;
		if (mList != null) {
			// Clamps sec to a valid section before adding up the offsets; with sizes 3 and 2, sec
			// 1 returns 3.
			if (sec<0){
				sec =0;
			}
			if (sec>=mList.size()){
				sec = mList.size()-1;
			}
			for (int x = 0; x < mList.size(); x++) {
				if (sec == section) {
					return persit;
				}
				persit += mList.get(section).second.size();
				section++;
			}
			return 0;
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		int persit = 0;
		if (mList != null) {
			for (int x = 0; x < mList.size(); x++) {
				if (position >= persit && position < mList.get(x).second.size()+persit) {
					return x;
				}
				persit += mList.get(x).second.size();
			}
			// -1 means the position is past every section.
			return -1;
		}
		return -1;
	}

	@Override
	public String[] getSections() {
		if (mList != null) {
			String[] items = new String[mList.size()];
			for (int x = 0; x < items.length; x++) {
				items[x] = mList.get(x).first;
			}
			return items;
		}
		return null;
	}

	
	public void setData(ArrayList<Pair<String, List<String>>> dataList) {
		mList = dataList;
	}
	
	public void setGpsCity(String cityName){
		// The first section must already hold at least one city, because its first slot is
		// overwritten in place.
		mList.get(0).second.set(0, cityName);
	}

}
