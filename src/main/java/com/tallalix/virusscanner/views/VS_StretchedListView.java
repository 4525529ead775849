/*
 * A vertical LinearLayout that shows every item of a ListAdapter as a child view, so it grows to
 * fit all rows instead of scrolling; setAdapter registers one shared observer and rebuilds, and
 * rebuildViews recreates all children on each call.
 */
package com.tallalix.virusscanner.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.tallalix.virusscanner.DrawableResourceIds;

public class VS_StretchedListView extends LinearLayout {

	private ListAdapter adapter;
	private boolean clickable = true;
	AdapterView.OnItemClickListener itemClickListener;
	private final DataSetObserver dataSetObserver;


	public VS_StretchedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		dataSetObserver = new AdapterDataObserver(this);
	}

	final void rebuildViews() {
		removeAllViews();
		if (adapter != null) {
			for (int i = 0, count = adapter.getCount(); i < count; i++) {
				// Passing null as the convertView means each rebuild asks the adapter for fresh
				// views rather than reusing old ones.
				View child = adapter.getView(i, null, this);
				// Disabled items get no click listener but are still shown.
				if (adapter.isEnabled(i)) {
					long itemId = adapter.getItemId(i);
					child.setOnClickListener(new ItemClickWrapper(this, child, i, itemId));
				}
				child.setBackgroundDrawable(getResources().getDrawable(DrawableResourceIds.item_background));
				addView(child);
			}
		}
	}

	protected void unregisterObserver() {
		if (adapter != null)
			adapter.unregisterDataSetObserver(dataSetObserver);
	}

	public void setOnItemClickListener(
			AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregister from the previous adapter first, or the observer would stay attached to it
		// after it is replaced.
		unregisterObserver();
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(dataSetObserver);
		rebuildViews();
	}

}
