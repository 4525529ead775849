package com.tallalix.virusscanner.views;

import android.view.View;

/** Hands a row's click to the stretched list's item click listener. */
class ItemClickWrapper implements View.OnClickListener {
	private final VS_StretchedListView listView;
	private final View child;
	private final int position;
	private final long id;

	ItemClickWrapper(VS_StretchedListView listView, View child, int position, long id) {
		this.listView = listView;
		this.child = child;
		this.position = position;
		this.id = id;
	}

	public void onClick(View v) {
		if (listView.itemClickListener != null) {
			// The listener gets null as the parent, plus the position and id captured when the row
			// was built.
			listView.itemClickListener.onItemClick(null, child, position, id);
		}
	}
}
