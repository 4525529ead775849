package com.obtezo.security.ps;

import android.view.View;

/** Hands a click on one of PowerSaving_StretchedListView's rows to its item-click listener. */
public class ItemClickHandler implements View.OnClickListener {
    private final PowerSaving_StretchedListView list;
    private final int index;
    private final long id;

    public ItemClickHandler(PowerSaving_StretchedListView list, int index, long id) {
        this.list = list;
        this.index = index;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the rows were built is still used.
        if (list.itemClickListener != null) {
            // There is no AdapterView here, so the parent is passed as null.
            list.itemClickListener.onItemClick(null, v, index, id);
        }
    }
}
