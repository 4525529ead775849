// Stand-in for the StickyListHeaders library (this old package of it is not served by any
// registry): the adapter of a StickyListHeadersListView, giving each item's section header.
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
