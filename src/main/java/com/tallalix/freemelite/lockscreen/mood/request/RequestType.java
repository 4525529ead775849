package com.tallalix.freemelite.lockscreen.mood.request;

/**
 * What DataRequestManager asks the picture server for.
 */
public enum RequestType {
    /** The sorts one can subscribe to; answers the merged List of SortItem. */
    SUBSCRIBE_INFO,
    /** The newer picture packs of the selected sorts; answers the List of UpdateZip, also saved. */
    DOWNLOAD_INFO_DETAIL,
    /** Whether newer picture packs exist; answers a Boolean. */
    UPDATE_STATE
}
