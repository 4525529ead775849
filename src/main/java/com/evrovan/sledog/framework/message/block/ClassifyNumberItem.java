package com.evrovan.sledog.framework.message.block;

/** A classified sender number; isPre when it matches every number it begins. */
class ClassifyNumberItem {
	/**
	 * Defaults to false, so an entry matches exactly unless this is set.
	 */
	boolean isPre;
}
