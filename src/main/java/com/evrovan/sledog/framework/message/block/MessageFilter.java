package com.evrovan.sledog.framework.message.block;

/** One scoring step of the SMS filter. */
public interface MessageFilter {
	/**
	 * Gets the number, the body in both formatted and raw form, and the type.
	 */
	MessageFilerDict getWeight(String number, String formatBody, String body, int type);
}
