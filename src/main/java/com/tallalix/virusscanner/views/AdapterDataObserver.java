package com.tallalix.virusscanner.views;

import android.database.DataSetObserver;

/** Rebuilds the stretched list's rows when its adapter's data change. */
class AdapterDataObserver extends DataSetObserver {
	private final VS_StretchedListView listView;

	AdapterDataObserver(VS_StretchedListView listView) {
		this.listView = listView;
	}

	/**
	 * Both a change and an invalidation rebuild every row from the adapter.
	 */
	public void onChanged() {
		listView.rebuildViews();
	}

	public void onInvalidated() {
		listView.rebuildViews();
	}
}
