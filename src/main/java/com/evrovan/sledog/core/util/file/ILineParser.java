package com.evrovan.sledog.core.util.file;

/** Gets the fields of each full line; returning false stops the parse. */
public interface ILineParser {
	/**
	 * Only lines with at least the parser's column count get here.
	 */
	boolean onParsed(String[] contents);
}
