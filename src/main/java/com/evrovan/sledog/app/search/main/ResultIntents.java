/*
 * Holds the intent extra keys that the search result screens share for the search type, the
 * keyword, and a result's name and number.
 */
package com.evrovan.sledog.app.search.main;

public class ResultIntents {
	public static final String SEARCH_ACTION_TYPE = "search_action_type";
	public static final String SEARCH_ACTION_KEYWORD = "search_action_keyword";
	public static final String SEARCH_RESULT_NAME = "search_result_name";
    public static final String SEARCH_RESULT_NUMBER = "search_result_number";
}
