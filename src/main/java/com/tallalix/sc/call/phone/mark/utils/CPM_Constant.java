package com.tallalix.sc.call.phone.mark.utils;

import java.util.List;
import java.util.Map;

/** Values the call-mark classes share. */
public class CPM_Constant {
    /** Sent when the mark data changed (new template database, new check result). */
    public static final String ACTION_REFRESH = "com.obtezo.security.lite.ACTION_REFRASH_MARK_NUMBER_LIST";
    /** Folder under external storage for the downloaded template databases. */
    public static final String downLoadPath = "CallPhoneMark";
    /** Mark types the server sent: one map of type name to type id each. */
    public static List<Map<String, Integer>> MAP_TYPE = null;
}
