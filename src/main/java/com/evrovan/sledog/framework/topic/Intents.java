/*
 * String constants shared by the topic code: intent action names and extra keys for notification
 * intents, plus the prefix that marks a topic URL as an intent action.
 */
package com.evrovan.sledog.framework.topic;

public final class Intents {
	public final static String INTENT_ACTION_SEARCH_TOPIC = "sledog.intent.action.SEARCH_TOPIC";
	public final static String INTENT_ACTION_JMP_URL = "sledog.intent.action.JMP_URL_TOPIC";
	public final static String INTENT_EXTRA_URL = "intent_url";
	public final static String INTENT_EXTRA_TITLE = "intent_title";
	public final static String INTENT_EXTRA_SEARCH_WORD = "search_word";
	public final static String INTENT_EXTRA_ORIGIN = "topic_orig";
	public final static String INTENT_EXTRA_ORIGIN_FROM_NOTIFICATION = "topic_orig_notification";
	public final static String INTENT_EXTRA_ORIGIN_FROM_BANNER = "topic_orig_banner";
	public final static String ACTION_PREFIX = "act://";
}
