/*
 * Table logging each time the rating dialog was shown for a number, used to suppress it for one
 * day. Each insert also prunes rows older than that window.
 */
package com.evrovan.sledog.framework.rating;

import android.provider.BaseColumns;
import android.text.TextUtils;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;

public class RatingPopCount extends BaseTable implements BaseColumns {
	private static final String RATING_DIALOG_POPED_COUNT = "ratingdialogcount";
	private static final String COLUMN_NUMBER = "number";
	private static final String COLUMN_DATE = "date";
	private static final String COLUMN_EXTRA_INFO = "extra_info";
	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, which fits in int before widening
	 * to long.
	 */
	private static final long POP_MAX_INTV = 1 * 24 * 60 * 60 * 1000;
	
	public RatingPopCount(DB db) {
		super(db);
		createTable();
	}
	
	private void createTable() {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS %s (");
		builder.append("%s INTEGER PRIMARY KEY, ");
		builder.append("%s TEXT, ");
		builder.append("%s INTEGER, ");
		builder.append("%s TEXT)");
		String sql = String.format(builder.toString(),
				RATING_DIALOG_POPED_COUNT, _ID, COLUMN_NUMBER, COLUMN_DATE,COLUMN_EXTRA_INFO);
		execQuery(sql);
	}
	
	/**
	 * Keeps the table small by deleting entries whose timestamp has fallen out of the one-day
	 * window.
	 */
	private void deleteUseless() {
		String query = String.format("DELETE FROM %s WHERE %s < %s",
				RATING_DIALOG_POPED_COUNT, COLUMN_DATE,
				String.valueOf(System.currentTimeMillis() - POP_MAX_INTV));
		execQuery(query);
	}
	
	public void insert(String number) {
		// Empty or null numbers are not recorded and trigger no pruning.
		if (!TextUtils.isEmpty(number)) {
			String sql = String.format(
					"INSERT INTO %s (%s, %s) VALUES (?, ?)",
					RATING_DIALOG_POPED_COUNT, COLUMN_NUMBER, COLUMN_DATE);
			execQuery(sql, new Object[] { number,
					String.valueOf(System.currentTimeMillis())});
			deleteUseless();
		}
	}

	/**
	 * Counts rows for this number within the last day; String.valueOf turns a null number into the
	 * text null rather than throwing.
	 */
	public boolean isRatingDialogPoped(String number) {
		String sql = String.format(
				"SELECT COUNT(*) FROM %s WHERE %s='%s' AND %s > %s",
				RATING_DIALOG_POPED_COUNT, COLUMN_NUMBER,
				String.valueOf(number).replace("'", "''"), COLUMN_DATE,
				String.valueOf(System.currentTimeMillis() - POP_MAX_INTV));
		return getItemCount(sql) > 0;
	}
}
