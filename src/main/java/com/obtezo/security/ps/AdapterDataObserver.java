package com.obtezo.security.ps;

import android.database.DataSetObserver;

/** Rebuilds PowerSaving_StretchedListView's rows when its adapter's data change. */
public class AdapterDataObserver extends DataSetObserver {
    private final PowerSaving_StretchedListView view;

    public AdapterDataObserver(PowerSaving_StretchedListView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.rebuildViews();
    }

    @Override
    public void onInvalidated() {
        view.rebuildViews();
    }
}
