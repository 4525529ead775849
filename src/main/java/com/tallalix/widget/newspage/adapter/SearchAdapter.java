/*
 * Lists search results of three kinds, apps, contacts and web entries, with sticky headers that
 * name each kind. getHeaderId returns the item type, so consecutive items of the same type share
 * one header. In the section index every item is its own section: sectionIndices holds 0 to n-1
 * and sectionHeaders holds each item's type as text. The constructor and refresh rebuild both
 * arrays from the current list, indices first, because the headers are read through them.
 */
package com.tallalix.widget.newspage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.tallalix.widget.newspage.R;
import com.tallalix.widget.newspage.search.model.SearchItem;

import java.util.List;

public class SearchAdapter extends BaseAdapter implements SectionIndexer,StickyListHeadersAdapter {
	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * Results in display order; items of one type must be adjacent for their headers to group.
	 */
	private List<SearchItem> tasks;
	private int[] sectionIndices;
	private String[] sectionHeaders;

	public SearchAdapter(Context c, List<SearchItem> data) {
		layoutInflater = LayoutInflater.from(c);
		mContext = c;
		tasks = data;
		// Order matters: getSectionHeaders reads sectionIndices.
		sectionIndices = getSectionIndices();
		sectionHeaders = getSectionHeaders();
	}
	class HeaderViewHolder {
		TextView tvHeader;
	}

	private String[] getSectionHeaders() {
		String[] sections = new String[sectionIndices.length];
		for (int i = 0; i < sectionIndices.length; i++) {
			sections[i] = tasks.get(sectionIndices[i]).getmType() + "";
		}
		return sections;
	}

	private int[] getSectionIndices() {
		// Every position starts a section, so sections map one to one onto items.
		int[] sections = new int[tasks.size()];
		for (int i = 0; i < tasks.size(); i++) {
			sections[i] = i;
		}
		return sections;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}

	public int getCount() {
		return tasks.size();
	}

	public long getHeaderId(int position) {
		// headers are grouped by item type
		return tasks.get(position).getmType();
	}

	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = layoutInflater.inflate(R.layout.newspage_task_header,
					null);
			holder.tvHeader = (TextView) convertView
					.findViewById(R.id.tvHeader);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Types 0, 1 and 2 map to the app, contact and web titles; any other type sets no text.
		switch (tasks.get(position).getmType()) {
		case 0: // app
			holder.tvHeader.setText(mContext.getResources().getString(R.string.newspage_title_app));
			break;
		case 1: // contact
			holder.tvHeader.setText(mContext.getResources().getString(R.string.newspage_title_contact));
			break;
		case 2: // web
			holder.tvHeader.setText(mContext.getResources().getString(R.string.newspage_title_web));
			break;
		default:
			break;
		}
		return convertView;
	}

	public Object getItem(int position) {
		return tasks.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped: with 5 items, section 9 becomes 4 and section -2
		// becomes 0.
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionIndices[section];
	}

	/**
	 * Returns the section before the first section start greater than position. With starts 0, 1,
	 * 2 and position 1, the loop stops at i = 2 and returns 1, so each position is its own
	 * section.
	 */
	public int getSectionForPosition(int position) {
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}

	public Object[] getSections() {
		return sectionHeaders;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.newspage_task_item,
					null);
			holder.name = (TextView) convertView.findViewById(R.id.item);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
				SearchItem currentItem=tasks.get(position);
				holder.name.setText(currentItem.getmName());
				 // Contacts hide the icon and get a left padding instead; apps show their own
				 // drawable and web entries show a fixed sites icon.
				 switch (currentItem.getmType()) {
				 case 0: // app
					   holder.icon.setVisibility(View.VISIBLE);
					   holder.icon.setImageDrawable(currentItem.getIconDrawabale());
					break;
				 case 1: // contact
					 holder.icon.setVisibility(View.GONE);
					 holder.name.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.newspage_search_result_paddingLeft), 0, 0, 0);
					 break;
				 case 2: // web
					 holder.icon.setVisibility(View.VISIBLE);
					 holder.icon.setImageResource(R.drawable.newspage_search_sites_icon);
					 break;
				  default:
					  break;
				  }
		return convertView;
	}
	/**
	 * Rebuilds the section arrays before notifying, so the view reads arrays sized for the new
	 * list.
	 */
	public void refresh(List<SearchItem> data){
		tasks=data;
		sectionIndices = getSectionIndices();
		sectionHeaders = getSectionHeaders();
		notifyDataSetChanged();
	}
}
