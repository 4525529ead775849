package com.evrovan.sledog.app.ui.widget.indexlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * An adapter of a list in sections: each row comes from getAmazingView, and the first row of a
 * section shows the section's header (bindSectionHeader).
 */
public abstract class HeadAdapter extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener {

	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

	public abstract void configurePinnedHeader(View header, int position, int alpha);

	protected abstract void onNextPageRequested(int page);

	public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = getAmazingView(position, convertView, parent);
		int section = getSectionForPosition(position);
		// A header shows only on the row where its section starts; a negative section never shows
		// one.
		bindSectionHeader(view, position, section >= 0 && getPositionForSection(section) == position);
		return view;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
