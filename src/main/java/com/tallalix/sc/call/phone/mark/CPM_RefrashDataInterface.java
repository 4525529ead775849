package com.tallalix.sc.call.phone.mark;

/** Shows a new count of marked numbers (CPM_ProgressLayout). */
public interface CPM_RefrashDataInterface {
    /**
     * count replaces the number shown; it is not added to it.
     */
    void onProgressUpdateView(long count);
}
