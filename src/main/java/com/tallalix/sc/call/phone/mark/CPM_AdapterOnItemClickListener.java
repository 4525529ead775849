package com.tallalix.sc.call.phone.mark;

/** Clicks inside a row of CPM_CallPhoneMarkListAdapter: the clicked view's id and the row. */
public interface CPM_AdapterOnItemClickListener {
    /**
     * position is the row's index in the adapter's list.
     */
    void onAdapterClick(int layoutid, int position);
}
