// Stand-in for the StickyListHeaders library (this old package of it is not served by any
// registry): a ListView that shows a section header above the first item of each section of its
// adapter (an adapter implementing StickyListHeadersAdapter); other adapters show as in a plain
// ListView.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter instanceof StickyListHeadersAdapter ? new HeaderAdapter((StickyListHeadersAdapter) adapter) : adapter);
    }

    public void setDrawingListUnderStickyHeader(boolean drawing) {
    }

    public void setAreHeadersSticky(boolean sticky) {
    }

    /** Puts the section's header above each item that starts a section. */
    private static final class HeaderAdapter extends android.widget.BaseAdapter {
        private final StickyListHeadersAdapter mAdapter;

        HeaderAdapter(StickyListHeadersAdapter adapter) {
            mAdapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            if (position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1)) {
                item.addView(mAdapter.getHeaderView(position, null, item));
            }
            item.addView(mAdapter.getView(position, null, item));
            return item;
        }
    }
}
