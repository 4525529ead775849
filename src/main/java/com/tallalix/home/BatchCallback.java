package com.tallalix.home;

/**
 * Told how many items are selected in batch mode.
 */
public interface BatchCallback {
    /**
     * Called with the number of items selected at that moment.
     */
    void updateBatchCount(int count);
}
