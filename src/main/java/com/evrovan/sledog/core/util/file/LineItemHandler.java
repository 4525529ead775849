package com.evrovan.sledog.core.util.file;

/** Gets the fields of each full line; returning false stops the parse. */
public abstract class LineItemHandler {
	/**
	 * Only lines with at least the parser's column count get here.
	 */
	protected abstract boolean onNewline(String[] items);
}
