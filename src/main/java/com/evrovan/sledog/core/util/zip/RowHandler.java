package com.evrovan.sledog.core.util.zip;

/** Gets the fields of each full row of a table file. */
public interface RowHandler {
	/**
	 * The array holds one row's fields in file order.
	 */
	void onRow(String[] row);
}
