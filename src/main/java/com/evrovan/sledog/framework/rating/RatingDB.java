/*
 * SQLite table of the user's own ratings keyed by phone number. The constructor creates the table
 * if needed and inserts use bound parameters. Reads map each row through one cursor converter into
 * a RatingItem, newest first.
 */
package com.evrovan.sledog.framework.rating;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;

import java.util.ArrayList;

public class RatingDB extends BaseTable implements BaseColumns {
	private static final String RATING_TABLE = "numberrating";
	private static final String COLUMN_NUMBER = "number";
	private static final String COLUMN_BRANDID = "brandID";
	private static final String COLUMN_RATING = "rating";
	private static final String COLUMN_ASSESSMENT = "assessment";
	private static final String COLUMN_DATE = "date";

	public RatingDB(DB db) {
		super(db);
		createTable();
	}
	
	/**
	 * Column order: auto-assigned integer id, number text, brand id integer, rating float,
	 * assessment text, date integer.
	 */
	private void createTable() {
		StringBuilder builder = new StringBuilder();
		builder.append("CREATE TABLE IF NOT EXISTS %s (");
		builder.append("%s INTEGER PRIMARY KEY, ");
		builder.append("%s TEXT, ");
		builder.append("%s INTEGER, ");
		builder.append("%s FLOAT, ");
		builder.append("%s TEXT, ");
		builder.append("%s INTEGER)");
		String sql = String.format(builder.toString(), RATING_TABLE, 
				_ID, COLUMN_NUMBER, COLUMN_BRANDID, 
				COLUMN_RATING, COLUMN_ASSESSMENT, COLUMN_DATE);
		execQuery(sql);
	}
	
	public RatingItem getMyRating(String num) {
		RatingItem ret = null;
		// An empty or null num returns null without querying; apostrophes are doubled so a number
		// like O'1 stays inside the quoted literal.
		if (!TextUtils.isEmpty(num)) {
			String sql = String.format(
					"SELECT * FROM %s WHERE %s='%s' ORDER BY DATE DESC LIMIT 1",
					RATING_TABLE, COLUMN_NUMBER, num.replace("'", "''"));
			// LIMIT 1 with descending date yields only the most recent rating, or null if the
			// number has none.
			Object result = singleResultFromQuery(sql, ratingConverter);
			ret = result == null ? null : (RatingItem)result;
		}
		return ret;
	}
	
	public ArrayList<RatingItem> getMyRatings(String num) {
		ArrayList<RatingItem> ret = null;
		// Returns null for an empty number but an empty list when the number simply has no rows.
		if (!TextUtils.isEmpty(num)) {
			String sql = String.format(
					"SELECT * FROM %s WHERE %s='%s' ORDER BY DATE DESC",
					RATING_TABLE, COLUMN_NUMBER, num.replace("'", "''"));
			ArrayList<Object> results = new ArrayList<Object>();
			ret = new ArrayList<RatingItem>();
			resultListFromQuery(sql, results, ratingConverter);
			for(Object obj : results){
				ret.add((RatingItem)obj);
			}
		}
		return ret;
	}
	
	public void insertNewRatingItem(RatingItem item) {
		String sql = String.format(
				"INSERT INTO %s (%s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?)",
				RATING_TABLE, COLUMN_NUMBER, COLUMN_BRANDID, COLUMN_RATING, 
				COLUMN_ASSESSMENT, COLUMN_DATE);
		// Values bind positionally to the five listed columns, so their order must match; the id
		// is left for SQLite to assign.
		execQuery(sql, new Object[] { item.getNumber(), item.getBrandID(),
				item.getRating(), item.getAssessment(), item.getDate() });
	}
	
	/**
	 * Looks columns up by name, so it works with the SELECT * queries regardless of column
	 * position.
	 */
	private CursorConverter ratingConverter = new CursorConverter() {

		@Override
		public Object toObject(Cursor cursor) {
			String num = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NUMBER));
			int brandId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_BRANDID));
			float rating = cursor.getFloat(cursor.getColumnIndexOrThrow(COLUMN_RATING));
			String assessment = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ASSESSMENT));
			long timeStamp = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_DATE));
			return new RatingItem(num, brandId, rating, assessment, timeStamp);
		}
	};

}
