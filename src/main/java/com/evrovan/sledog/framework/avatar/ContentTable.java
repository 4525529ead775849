/*
 * Stores Weibo content records keyed by phone number in the "weibocontent" SQLite table, and keeps
 * each record's optional image as a file under the app data root in "weiboimg". The constructor
 * creates the table if it is absent. Rows are read through the cursorConvertContentItem converter,
 * and getLocaleContentItem attaches the image decoded from disk to the row it returns.
 * insert(ContentItem) replaces a number's row, and deletes the old image file, only when the
 * content id has changed. Image files are named from the number and the content id, so a row and
 * its file must agree on both.
 */
package com.evrovan.sledog.framework.avatar;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;

class ContentTable extends BaseTable {
	private static final String NUMBER = "number", CONTENT = "content",
			CONTENT_ID = "contentid", CONTENT_TYPE = "contenttype",
			DATE = "date", WEIBO_CONTENT = "weibocontent",
			CONTENT_IMAGE_URL = "contentimageurl";

	/**
	 * Columns in order: the _id primary key, then number, content, image URL and content id as
	 * TEXT, then content type and date as INTEGER.
	 */
	private static final String CREATE_CONTENT_TABLE = String
			.format("CREATE TABLE IF NOT EXISTS %s ( %s  INTEGER PRIMARY KEY, %s  TEXT, %s TEXT, %s TEXT, %s  TEXT, %s INTEGER, %s INTEGER)",
					WEIBO_CONTENT, "_id", NUMBER, CONTENT, CONTENT_IMAGE_URL,
					CONTENT_ID, CONTENT_TYPE, DATE);

	private String WEIBO_IMAGE_DIR = Path.appendedString(SledogSystem
			.getCurrent().getDataRootDirectory(), "weiboimg");

	public static class ContentItem {
		private Bitmap contentImg;
		String number, content, contentImageUrl, contentID;
		int contentType;
		long date;

		public ContentItem(String number, String content,
				String contentImageUrl, String contentID, int contentType,
				long date) {
			this.number = number;
			this.content = content;
			this.contentImageUrl = contentImageUrl;
			this.contentID = contentID;
			this.contentType = contentType;
			this.date = date;
		}

		public String getContent() {
			return content;
		}

		public String getContentID() {
			return contentID;
		}

		public Bitmap getContentImg() {
			return contentImg;
		}

		public String getContentImgUrl() {
			return contentImageUrl;
		}

		public long getContentTime() {
			return date;
		}

		public String getNumber() {
			return number;
		}

		public void setContentImage(Bitmap img) {
			this.contentImg = img;
		}

	}

	/**
	 * Columns are looked up by name, so SELECT * works whatever the column order; a missing column
	 * makes getColumnIndexOrThrow throw IllegalArgumentException.
	 */
	public static CursorConverter cursorConvertContentItem = new CursorConverter() {

		@Override
		public Object toObject(Cursor cursor) {
			return new ContentItem(cursor.getString(cursor
					.getColumnIndexOrThrow(NUMBER)), cursor.getString(cursor
					.getColumnIndexOrThrow(CONTENT)),
					cursor.getString(cursor
							.getColumnIndexOrThrow(CONTENT_IMAGE_URL)),
					cursor.getString(cursor.getColumnIndexOrThrow(CONTENT_ID)),
					cursor.getInt(cursor.getColumnIndexOrThrow(CONTENT_TYPE)),
					cursor.getLong(cursor.getColumnIndexOrThrow(DATE)));
		}
	};

	public ContentTable(DB db) {
		super(db);
		createTable();
	}

	private void createTable() {
		execQuery(CREATE_CONTENT_TABLE);
	}

	public ContentItem getLocaleContentItem(String identifier) {
		Bitmap contentBitmap = null;
		ContentItem item = getContentItem(identifier);
		if (item != null) {
			// The file is found from the requested identifier and the stored content id; if no
			// file exists, the bitmap stays null.
			contentBitmap = loadContentImage(identifier, item.contentID);
			item.setContentImage(contentBitmap);
		}
		return item;
	}

	public void insert(ContentItem item) {
		ContentItem oldItem = getContentItem(item.number);
		// Null content ids compare as empty strings, so null and "" count as equal and leave the
		// row untouched. Example: with old id "7" and new id "9" for number "555", file 555_7 is
		// deleted, the row is deleted and the new row is inserted.
		if (oldItem == null
				|| !(oldItem.contentID == null ? "" : oldItem.contentID)
						.equals(item.contentID == null ? "" : item.contentID)) {
			// The file is looked up from the old row's number and content id, so the image of
			// the replaced row is removed.
			if (oldItem != null)
				removeContentImage(oldItem);
			// Deleting first leaves the number with only the new row.
			delete(item.number);
			insert(item.number, item.content, item.contentImageUrl,
					item.contentID, item.contentType, item.date);
		}
	}

	public void insert(String number, String content, String contentImageUrl,
			String contentID, int contentType, long date) {
		String sql = String.format(
				"INSERT INTO %s (%s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?,?)",
				WEIBO_CONTENT, NUMBER, CONTENT, CONTENT_IMAGE_URL, CONTENT_ID,
				CONTENT_TYPE, DATE);
		execQuery(sql, new Object[] { number, content, contentImageUrl,
				contentID, Integer.valueOf(contentType), Long.valueOf(date) });
	}

	public boolean isContentImageAvailable(String identifier, String contentID) {
		String filePath = getImagePath(identifier, contentID);
		if (TextUtils.isEmpty(filePath) || !FileUtil.isFileExist(filePath))
			return false;
		return true;
	}

	public synchronized void saveContentImg(String identifier,
			String contentID, byte[] imgData) {
		// The directory is created on each save so the first write succeeds; this method and
		// loadContentImage are synchronized, so on one instance a load never runs while a save is
		// writing.
		FileUtil.createDirs(WEIBO_IMAGE_DIR);
		FileUtil.writeBytes(getImagePath(identifier, contentID), imgData);
	}

	private void delete(String number) {
		// single quotes are doubled so the value stays inside the SQL literal
		String sql = String.format("DELETE FROM %s WHERE %s='%s'",
				WEIBO_CONTENT, NUMBER,
				number == null ? null : number.replace("'", "''"));
		execQuery(sql);
	}

	private ContentItem getContentItem(String number) {
		// single quotes are doubled so the value stays inside the SQL literal
		String sql = String.format("SELECT * FROM %s WHERE %s='%s'",
				WEIBO_CONTENT, NUMBER,
				number == null ? null : number.replace("'", "''"));
		Object result = singleResultFromQuery(sql, cursorConvertContentItem);
		if (result != null)
			return (ContentItem) result;
		return null;
	}

	private String getImagePath(String number, String contentID) {
		// Example: number "555" and content id "9" give "<data root>/weiboimg/555_9"; a null id
		// yields the name "555_null".
		return Path.appendedString(WEIBO_IMAGE_DIR,
				String.format("%s_%s", number, contentID));
	}

	private synchronized Bitmap loadContentImage(String number,
			String contentID) {
		if (isContentImageAvailable(number, contentID))
			return BitmapFactory.decodeFile(getImagePath(number, contentID));
		return null;
	}

	private void removeContentImage(ContentItem oldItem) {
		// Without both parts there is no file name to match, so nothing is deleted.
		if (TextUtils.isEmpty(oldItem.number)
				|| TextUtils.isEmpty(oldItem.contentID))
			return;
		String filePath = getImagePath(oldItem.number, oldItem.contentID);
		if (FileUtil.isFileExist(filePath))
			FileUtil.deleteFile(filePath);
	}

}
