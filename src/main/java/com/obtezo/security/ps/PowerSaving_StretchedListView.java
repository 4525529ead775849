/*
 * A vertical LinearLayout that shows every item of a ListAdapter as its own child view, with no
 * scrolling or recycling. setAdapter moves the data observer from the old adapter to the new one
 * and rebuilds all children. rebuildViews gives each enabled position an ItemClickHandler carrying
 * that position and its id.
 */
package com.obtezo.security.ps;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class PowerSaving_StretchedListView extends LinearLayout {
	private ListAdapter adapter;
	AdapterView.OnItemClickListener itemClickListener;
	private final DataSetObserver dataObserver;

	public PowerSaving_StretchedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);
		dataObserver = new AdapterDataObserver(this);
	}

	final void rebuildViews() {
		removeAllViews();
		if (adapter != null) {
			for (int index = 0, count = adapter.getCount(); index < count; ++index) {
				// Passing null as convertView makes the adapter create each row anew; disabled
				// rows get no click handler.
				View view = adapter.getView(index, null, this);
				if (adapter.isEnabled(index)) {
					long id = adapter.getItemId(index);
					view.setOnClickListener(new ItemClickHandler(this, index, id));
				}
				addView(view);
			}
		}
	}

	protected void unregisterObserver() {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setAdapter(ListAdapter dataAdapter) {
		unregisterObserver();
		adapter = dataAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		rebuildViews();
	}
}
