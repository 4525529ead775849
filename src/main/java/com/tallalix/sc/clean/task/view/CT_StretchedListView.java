/*
 * Lays out every row of a ListAdapter as a plain child of a vertical LinearLayout, so the list has
 * no scrolling or view recycling of its own. setAdapter moves a single DataSetObserver from the
 * old adapter to the new one and then builds the children. After that, every onChanged or
 * onInvalidated notification rebuilds them again. Rows the adapter reports as enabled forward taps
 * to the listener set with setOnItemClickListener.
 */
package com.tallalix.sc.clean.task.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.tallalix.sc.clean.task.R;

public class CT_StretchedListView extends LinearLayout {

    private ListAdapter adapter;

    private AdapterView.OnItemClickListener onItemClickListener;

    private final DataSetObserver dataSetObserver;

    public CT_StretchedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                syncDataFromAdapter();
                super.onChanged();
            }

            @Override
            public void onInvalidated() {
                syncDataFromAdapter();
                super.onInvalidated();
            }
        };
    }

    /**
     * Discards all current children and asks the adapter for a fresh view at each position,
     * passing null as the recycled view, so each rebuild costs one getView call per item.
     */
    private void syncDataFromAdapter() {
        removeAllViews();
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View itemView = adapter.getView(i, null, this);
                if (adapter.isEnabled(i)) {
                    // id and position are captured per row, so a click reports the values from
                    // when the row was built; the AdapterView argument is passed as null.
                    final long id = adapter.getItemId(i);
                    final int position = i;
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(null, view, position, id);
                            }
                        }
                    });
                }
                // Every row gets this drawable as its background, replacing any background the
                // adapter's view had.
                itemView.setBackgroundDrawable(getResources().getDrawable(R.drawable.c_listview_middle_underline));
                addView(itemView);
                View seperator = new View(getContext().getApplicationContext());
            }
        }
    }


    protected void ensureDataSetObserverIsUnregistered() {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    public Object getItemAtPosition(int index) {
        return adapter != null ? adapter.getItem(index) : null;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the previous adapter first stops that adapter's data changes from
        // rebuilding this view.
        ensureDataSetObserverIsUnregistered();
        this.adapter = adapter;
        if (this.adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        syncDataFromAdapter();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    /**
     * i must be an index among the rows built last, since getChildAt returns null outside that
     * range.
     */
    public void setSelection(int i) {
        getChildAt(i).setSelected(true);
    }

}
