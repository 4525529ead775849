/*
 * Shared string constants for the search code; as compile-time constants they are inlined into the
 * classes that use them, which need rebuilding when a value changes.
 */
package com.evrovan.sledog.app.search.main;

public class SearchConstant {
    public static final String TAG = "tag";
    public static final String NUMBER = "number";
    public static final String DISTANCE = "distance";
    public static final String HITWORD = "hit_words";
    public static final String MORE = "more";
    public static final String NUMBERS = "numbers";
    public static final String NEXT_STA = "next_sta";
}
