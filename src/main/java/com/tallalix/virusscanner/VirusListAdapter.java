package com.tallalix.virusscanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.virusscanner.model.InfectedApp;

/** Rows of the virus list: icon, name, what the data says of it, and the remove control. */
class VirusListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final VS_VirusListActivity activity;

	VirusListAdapter(Context context, VS_VirusListActivity activity) {
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
	}

	public int getCount() {
		// Reads the activity's list on each call, so a changed list needs notifyDataSetChanged
		// before the next layout.
		return activity.virusApps.size();
	}

	public Object getItem(int position) {
		return activity.virusApps.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so each shown field must be set for every
		// position.
		View view = convertView != null ? convertView
				: inflater.inflate(LayoutResourceIds.VIRUS_LIST_ITEM, parent, false);
		InfectedApp app = activity.virusApps.get(position);
		if (app.getIcon() != null) {
			((ImageView) view.findViewById(IdResourceIds.ITEM_ICON)).setImageDrawable(app.getIcon());
		}
		((TextView) view.findViewById(IdResourceIds.ITEM_NAME)).setText(app.getLabel());
		((TextView) view.findViewById(IdResourceIds.ITEM_DESC)).setText(app.getDescription());
		return view;
	}
}
