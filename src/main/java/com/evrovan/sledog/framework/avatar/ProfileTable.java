/*
 * Stores per-number profile rows (display name, external id, avatar URL and type, location, VIP
 * level) in one SQLite table, and keeps avatar images as files named by number and type under an
 * "avatar" data directory. Reads turn cursor rows into ProfileItem objects through
 * cursorToProfileItem. insertOrUpdate keys rows by number and deletes the weibo and DIY image
 * files when a row is new or its avatar URL changes. Decoded bitmaps are held in a weak-reference
 * cache keyed by number only. The constructor sets the static service that
 * ProfileItem.getAvatarImage uses, so it must run before that method is called.
 */
package com.evrovan.sledog.framework.avatar;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProfileTable extends BaseTable {

	/**
	 * One profile row in memory; every string field holds "" rather than null when built through
	 * the String-taking constructors, so callers can compare fields without null checks.
	 */
	public static class ProfileItem {
		String number = "";
		String weiboName = "";
		String weiboId = "";
		String avatarUrl = "";
		int avatarType = ProfileTable.AVATAR_TYPE_DIY;
		String location = "";
		int vipLevel = 0;
		private int id;

		/**
		 * Copies every field including id, which the other constructors leave at 0.
		 */
		public ProfileItem(ProfileItem item) {
			this.id = item.id;
			this.number = item.number;
			this.weiboName = item.weiboName;
			this.weiboId = item.weiboId;
			this.avatarUrl = item.avatarUrl;
			this.avatarType = item.avatarType;
			this.location = item.location;
			this.vipLevel = item.vipLevel;
		}

		public ProfileItem(String number) {
			this.number = number == null ? "" : number;
		}

		public ProfileItem(String number, String weiboName, String weiboId,
				String avatarUrl, int avatarType, String location, int vipLevel) {
			// type 2 is stored as DIY
			if(avatarType == 2){
				avatarType = AVATAR_TYPE_DIY;
			}
			this.number = number == null ? "" : number;
			this.weiboName = weiboName == null ? "" : weiboName;
			this.weiboId = weiboId == null ? "" : weiboId;
			this.avatarUrl = avatarUrl == null ? "" : avatarUrl;
			this.avatarType = avatarType;
			this.location = location == null ? "" : location;
			this.vipLevel = vipLevel;

		}

		public Bitmap getAvatarImage() {
			// Goes through the static service set by the most recent ProfileTable constructor, so
			// this needs a table to have been built first.
			return mSvc.getAvatar(number, this.avatarType);
		}

		public int getAvatarType() {
			return avatarType;
		}

		public String getAvatarUrl() {
			return this.avatarUrl;
		}

		public String getNumber() {
			return number;
		}

		public int getVipLevel() {
			return vipLevel;
		}

		public String getWeiboID() {
			return weiboId;
		}

		public String getWeiboName() {
			return weiboName;
		}

		public boolean isWeiboVip() {
			return (vipLevel == 1);
		}

		public int setAvatarType(int type) {
			return this.avatarType = type;
		}

		public void setId(int id) {
			this.id = id;
		}
	}

	public static final int AVATAR_TYPE_WEIBO = 1;
	public static final int AVATAR_TYPE_DIY = 3;
	public static final int AVATAR_TYPE_LOCAL = 100;

	public static final String PROFILE = "weiboprofile";

	public static final int TYPE_NONE = 0;
	public static final String VIP_LEVEL = "viplevel";

	private static final String WEIBO_NAME = "weiboname";
	private static final String WEIBO_ID = "weiboid";
	private static final String AVATAR_URL = "avatarurl";
	private static final String AVATAR_TYPE = "avatartype";
	private static final String NUMBER = "number";
	private static final String LOCATION = "location";

	private static final String CREATE_AVATAR_TABLE = String
			.format(
					"CREATE TABLE IF NOT EXISTS %s ( %s  INTEGER PRIMARY KEY, %s  TEXT, %s TEXT,  %s TEXT, %s TEXT, %s INTEGER, %s TEXT)",
					PROFILE, BaseColumns._ID, NUMBER, WEIBO_NAME, WEIBO_ID,
					AVATAR_URL, AVATAR_TYPE, LOCATION);

	private static final String SQL_ALTER_PROFILE_TABLE_ADD_VIP_LEVEL = String
			.format("ALTER TABLE %s ADD COLUMN %s integer ; ", PROFILE,
					VIP_LEVEL);

	/**
	 * Deletes the stored weibo and DIY avatar images of the number.
	 */
	private synchronized void removeOldImage(String num){
		// Only the weibo and DIY files are removed; a file saved under AVATAR_TYPE_LOCAL stays in
		// place.
		if(isAvatarBitmapExist(num, AVATAR_TYPE_WEIBO)){
			FileUtil.deleteFile(getAvatarPath(num, AVATAR_TYPE_WEIBO));
		}
		if(isAvatarBitmapExist(num, AVATAR_TYPE_DIY)){
			FileUtil.deleteFile(getAvatarPath(num, AVATAR_TYPE_DIY));
		}
	}

	// escapes single quotes for use inside a quoted SQL literal
	private static String escape(String value) {
		// Doubling quotes keeps a number such as O'Neil inside its literal as 'O''Neil' in the
		// WHERE clauses built with String.format.
		return value == null ? null : value.replace("'", "''");
	}
	
	private void alterProfileTableAddVipLevel() {
		try {
			// Any failure is printed and swallowed, so table setup carries on whether or not the
			// column was added.
			mSqliteDatabase.execSQL(SQL_ALTER_PROFILE_TABLE_ADD_VIP_LEVEL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean checkColumnExist(SQLiteDatabase mExternalSqliteDatabase,
			String tab, String col) {
		boolean result = false;
		Cursor c = null;
		try {
			// LIMIT 0 returns no rows, but the cursor still reports the table's column names,
			// which is all getColumnIndex needs; it returns -1 for an absent column.
			c = mExternalSqliteDatabase.rawQuery("SELECT * FROM " + tab
					+ " LIMIT 0", null);
			if (c != null) {
				if (c.getColumnIndex(col) != -1) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	private void createTable() {
		execQuery(CREATE_AVATAR_TABLE);

		// CREATE_AVATAR_TABLE has no viplevel column and CREATE IF NOT EXISTS never changes an
		// existing table, so both new and older tables get the column here.
		if (!checkColumnExist(mSqliteDatabase, PROFILE, VIP_LEVEL)) {
			alterProfileTableAddVipLevel();
		}
	}

	private ProfileItem getProfileItem(String number) {
		if (!TextUtils.isEmpty(number)) {
			// Matches on the number column and returns the first matching row, or null when there
			// is none; an empty or null number skips the query.
			Object item = singleResultFromQuery(String.format("SELECT * FROM %s where %s='%s'",
					PROFILE, NUMBER, escape(number)), cursorToProfileItem);
			return item == null ? null : (ProfileItem) item;
		}
		return null;
	}

	private void insert(ProfileItem i) {
		// The seven bound values follow the same order as the column list, with viplevel last.
		execQuery(String.format(
				"INSERT INTO %s (%s, %s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?, ?)",
				PROFILE, NUMBER, WEIBO_NAME, WEIBO_ID, AVATAR_URL,
				AVATAR_TYPE, LOCATION, VIP_LEVEL), new Object[] { i.number,
				i.weiboName, i.weiboId, i.avatarUrl, i.avatarType, i.location,
				i.vipLevel });
	}
	
	private Bitmap loadAvatar(String num, String path) {
		Bitmap image = null;
		if (!TextUtils.isEmpty(path)) {
			// Only the file check and decode are locked; the cache entry is written after the
			// lock, even when the decode gave null.
			synchronized (this) {
				if(FileUtil.isFileExist(path)){
					image = BitmapFactory.decodeFile(path);
				}
			}
			// A weak reference lets the bitmap be collected; getLocalAvatar then sees null and
			// decodes the file again.
			WeakReference<Bitmap> ref = new WeakReference<Bitmap>(image);
			avatarCache.put(num, ref);
		}
		return image;
	}

	private void update(ProfileItem i) {
		// The number is only used to find the row and is never changed; bound values follow the
		// SET order, with weiboid last after viplevel.
		execQuery(String.format(
				"UPDATE %s SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=? WHERE %s='%s'",
				PROFILE, WEIBO_NAME, AVATAR_URL, AVATAR_TYPE, LOCATION,
				VIP_LEVEL, WEIBO_ID, NUMBER, escape(i.number)), new Object[] { i.weiboName,
				i.avatarUrl, i.avatarType, i.location, i.vipLevel, i.weiboId });
	}

	public CursorConverter cursorToProfileItem = new CursorConverter() {

		@Override
		public Object toObject(Cursor cursor) {
			// Columns are looked up by name, so a row missing any of them, viplevel included,
			// throws instead of being read.
			String number = cursor.getString(cursor.getColumnIndexOrThrow(NUMBER));
			String weiboName = cursor.getString(cursor.getColumnIndexOrThrow(WEIBO_NAME));
			String weiboId = cursor.getString(cursor.getColumnIndexOrThrow(WEIBO_ID));
			String avatarUrl = cursor.getString(cursor.getColumnIndexOrThrow(AVATAR_URL));
			int avatarType = cursor.getInt(cursor.getColumnIndexOrThrow(AVATAR_TYPE));
			String location = cursor.getString(cursor.getColumnIndexOrThrow(LOCATION));
			int vipLevel = cursor.getInt(cursor.getColumnIndexOrThrow(VIP_LEVEL));
			return new ProfileItem(number, weiboName, weiboId,
					avatarUrl, avatarType, location, vipLevel);
		}

	};

	/**
	 * Keyed by number alone, so an entry loaded for one avatar type is returned for a later
	 * request of another type until it is cleared or collected.
	 */
	private Map<String, WeakReference<Bitmap>> avatarCache = new ConcurrentHashMap<String, WeakReference<Bitmap>>();

	static AvatarService mSvc;

	private String PIC_DIR = Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), "avatar");

	public ProfileTable(DB db, AvatarService svc) {
		super(db);
		mSvc = svc;
		createTable();
	}

	public void clearCache() {
		avatarCache.clear();
	}

	ProfileItem createProfileItem(String number, String weiboName,
			String weiboId, String avatarUrl, int avatarType, String location,
			int vipLevel) {
		return new ProfileItem(number, weiboName, weiboId, avatarUrl,
				avatarType, location, vipLevel);
	}

	public void delete(int id) {
	}

	public ArrayList<ProfileItem> getAllLocalBindProfileItem() {
		// Selects every row except those with an empty weiboid and avatartype 1;
		// getAllLocalUnbindProfileItem selects exactly those rows, so the two lists together cover
		// the table.
		String selectAllQuery = String.format(
				"SELECT * FROM %s where not (weiboid='' and avatartype=1) ", PROFILE);
		ArrayList<ProfileItem> items = new ArrayList<ProfileItem>();
		resultListFromQuery(selectAllQuery, items, cursorToProfileItem);
		return items;
	}
	public ArrayList<ProfileItem> getAllLocalProfileItem() {
		String selectAllQuery = String.format("SELECT * FROM %s", PROFILE);
		ArrayList<ProfileItem> items = new ArrayList<ProfileItem>();
		resultListFromQuery(selectAllQuery, items, cursorToProfileItem);
		return items;
	}

	public ArrayList<ProfileItem> getAllLocalUnbindProfileItem() {
		String selectAllQuery = String.format(
				"SELECT * FROM %s where weiboid='' and avatartype=1 ", PROFILE);
		ArrayList<ProfileItem> items = new ArrayList<ProfileItem>();
		resultListFromQuery(selectAllQuery, items, cursorToProfileItem);
		return items;
	}
	
	/**
	 * Builds a per-type file name, e.g. num "123" with AVATAR_TYPE_DIY gives "diy_123" appended to
	 * PIC_DIR; any other type yields null.
	 */
	public String getAvatarPath(String num, int type) {
		String subname = null;
		switch (type) {
		case AVATAR_TYPE_WEIBO:
			subname = String.format("%s_%s", "weibo", num);
			break;
		case AVATAR_TYPE_DIY:
			subname = String.format("%s_%s", "diy", num);
			break;
		case AVATAR_TYPE_LOCAL:
			subname = String.format("%s_%s", "local", num);
			break;
		}
		if(null != subname){
			return Path.appendedString(PIC_DIR, subname);
		}else{
			return null;
		}
	}

	/**
	 * A cached bitmap is returned as is; otherwise the file for the given type is decoded and
	 * cached under the number.
	 */
	public synchronized Bitmap getLocalAvatar(String num, int type) {
		WeakReference<Bitmap> ref = avatarCache.get(num);
		Bitmap bitmap = (ref == null) ? null : ref.get();
		boolean bmpInvalid = (bitmap == null);
		return bmpInvalid ? loadAvatar(num, getAvatarPath(num, type)) : bitmap;
	}

	public ProfileItem getLocalProfilItem(String phone) {
		ProfileItem i = getProfileItem(phone);
		// Never returns null: an unknown or empty number gives a fresh item holding just that
		// number and default values.
		return i == null ? new ProfileItem(phone) : i;
	}

	public int getProfileCount() {
		int count = getItemCount(String.format("SELECT COUNT(_id) FROM %s", PROFILE));
		return count;
	}

	public ProfileItem insertOrUpdate(ProfileItem item) {
		// The returned value is the row as it was before the write, or null when the number was
		// new and a row was inserted.
		ProfileItem oldItem = getProfileItem(item.number);
		if (oldItem == null) {
			removeOldImage(item.number);
			insert(item);
		} else {
			// An existing local avatar type is kept, overriding whatever type the incoming item
			// carries.
			if (oldItem.avatarType == AVATAR_TYPE_LOCAL) {
				item.avatarType = AVATAR_TYPE_LOCAL;
			}
			update(item);
			// Null URLs count as "", so null and empty compare equal and do not trigger file
			// removal.
			String oldUrl = (oldItem.avatarUrl == null) ? "" : oldItem.avatarUrl;
			String newUrl = (item.avatarUrl == null) ? "" : item.avatarUrl;
			if(!newUrl.equals(oldUrl)){
				removeOldImage(item.number);
			}
		}
		return oldItem;
	}

	public boolean isAvatarBitmapExist(String num, int type) {
		return FileUtil.isFileExist(getAvatarPath(num, type));
	}

	public ProfileItem newDIYItem(String number, String name, String location) {
		// Builds a DIY-type item with no external id or URL and VIP level 0; the nulls become ""
		// in the constructor.
		return new ProfileItem(number, name, null, null, 3, location, 0);
	}

	public ProfileItem newProfileItem(String number, String weiboName,
			String weiboId, String avatarUrl, int avatarType, String location,
			int vipLevel) {
		return new ProfileItem(number, weiboName, weiboId, avatarUrl,
				avatarType, location, vipLevel);
	}

	public ProfileItem newWeiboItem(String number, String weiboName,
			String weiboId, String avatarUrl, String location, int vipLevel) {
		return new ProfileItem(number, weiboName, weiboId, avatarUrl, 1,
				location, vipLevel);
	}

	public int processLocalProfileItems(CursorProcessor processor,
			Object context, int start, int maxCount) {
		// SQLite's LIMIT a, b means skip a rows then take b, so start 20 and maxCount 10 gives the
		// 21st to 30th rows in table order, since the query has no ORDER BY.
		String selectAllQuery = String.format("SELECT * FROM %s LIMIT %d, %d",
				PROFILE, start, maxCount);
		return execQuery(selectAllQuery, processor, context, null);
	}

	public synchronized void saveAvatar(String num, int type, byte[] bytes) {
		// The directory is created before each write so the first save for any number has a place
		// to go.
		FileUtil.createDirs(PIC_DIR);
		String path = getAvatarPath(num, type);
		FileUtil.writeBytes(path, bytes);
	}

	public void saveDIYAvatar(String num, byte[] bytes) {
		saveAvatar(num, AVATAR_TYPE_DIY, bytes);
	}

	public void saveLocalAvatar(String number, byte[] bytes) {
		saveAvatar(number, AVATAR_TYPE_LOCAL, bytes);
	}

	public void saveWeiboAvatar(String num, byte[] bytes) {
		saveAvatar(num, AVATAR_TYPE_WEIBO, bytes);
	}

	public Bitmap updateLocalAvatar(String num, int type) {
		// Decodes the file even when a bitmap is cached, replacing the cached entry for the
		// number.
		return loadAvatar(num, getAvatarPath(num, type));
	}

	public void updateType(String num, int type) {
		// The type is written as a quoted literal and the row is matched by the escaped number; no
		// image files are touched.
		execQuery(String.format("UPDATE %s SET %s='%s' WHERE %s='%s'", PROFILE,
				AVATAR_TYPE, type, NUMBER, escape(num)));
	}
}
