/*
 * Stores partner records in the partner table and keeps each partner's icon as a file named by the
 * MD5 of its URL, in a partnerpic folder under the data root. insertOrUpdate is the write path: it
 * inserts new partners and downloads their icon, or updates existing rows and downloads again only
 * when the icon URL changed. Rows are read back through cursorToPartnerItem into PartnerItem
 * objects, which call loadPartnerLogo for their icons.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.BaseTable.CursorConverter;
import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.MD5Util;
import com.evrovan.sledog.core.util.coding.PlainCoding;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;

import java.net.URI;
import java.util.ArrayList;
import java.util.Map;

public class PartnerTable extends BaseTable implements BaseColumns {

	private static final String PARTNER = "partner";

	private static final String PARTNER_ID = "partner_id";
	private static final String PARTNER_NAME = "partner_name";
	private static final String PARTNER_ICON = "partner_icon";
	private static final String PARTNER_ADV = "partner_adv";
	private static final String PARTNER_PROM = "partner_prom";

	private static final String PARTNER_RATABLE = "partner_ratable";
    private static final String PARTNER_SOURCE = "partner_source";

    private static final String PARTNER_RATINGTYPE = "partner_rating_type";
    private static final String PARTNER_CTYPE = "partner_c_type";

	/**
	 * The created table has no rating-type or c-type columns; those come only from
	 * addRatingTypeTable, yet every read and write here uses both.
	 */
	private static final String CREATE_PARTNER_TABLE = String
			.format("CREATE TABLE IF NOT EXISTS %s ( %s INTEGER PRIMARY KEY, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT)",
					PARTNER, _ID, PARTNER_ID, PARTNER_NAME, PARTNER_ICON,
					PARTNER_ADV, PARTNER_PROM, PARTNER_RATABLE, PARTNER_SOURCE);

	/**
	 * Separator for the joined advertisement and promotion lists; PartnerItem splits on it as a
	 * regular expression.
	 */
	public static String SPLITER = "_____";

	/**
	 * Partner id to a drawable resource id, used by PartnerItem.getLogo when no cached icon file
	 * exists.
	 */
	Map<Integer, Integer> defaultIcon;

	/**
	 * getColumnIndexOrThrow throws when a column is missing, so rows can be read only after both
	 * columns added by addRatingTypeTable exist.
	 */
	public BaseTable.CursorConverter cursorToPartnerItem = new BaseTable.CursorConverter() {

		@Override
		public Object toObject(Cursor cursor) {
			int partner_id = cursor.getInt(cursor
					.getColumnIndexOrThrow(PARTNER_ID));
			String partnerName = cursor.getString(cursor
					.getColumnIndexOrThrow(PARTNER_NAME));
			String partnerIconUrl = cursor.getString(cursor
					.getColumnIndexOrThrow(PARTNER_ICON));
			String partnerAdv = cursor.getString(cursor
					.getColumnIndexOrThrow(PARTNER_ADV));
			String partnerProm = cursor.getString(cursor
					.getColumnIndexOrThrow(PARTNER_PROM));

			int partnerRatable = cursor.getInt(cursor
					.getColumnIndexOrThrow(PARTNER_RATABLE));

			String source = cursor.getString(cursor
					.getColumnIndexOrThrow(PARTNER_SOURCE));

            int ratingType = cursor.getInt(cursor
                    .getColumnIndexOrThrow(PARTNER_RATINGTYPE));
            int cType = cursor.getInt(cursor
                    .getColumnIndexOrThrow(PARTNER_CTYPE));

            return newPartnerItem(partner_id, partnerName, partnerIconUrl,
					partnerAdv, partnerProm, partnerRatable, source, ratingType, cType);
        }
	};

	/**
	 * Creates the table if needed, then adds the two rating columns when the database's previous
	 * version is 22 or lower.
	 */
	public PartnerTable(DB holder, Map<Integer, Integer> defailtIcon) {
		super(holder);
		this.defaultIcon = defailtIcon;
		int version = holder.getPreviousVersion();
		createTable();
		if (version <= 22)
			addRatingTypeTable();
	}

	/**
	 * Fetches the icon on the calling thread with a timeout of 7000; any exception or empty body
	 * skips saving.
	 */
	private void doDownload(String iconUrl) {
		if (!TextUtils.isEmpty(iconUrl)) {
			HttpService httpService = SledogSystem.getCurrent()
					.getService(HttpService.class);
			byte[] buffer = null;
			try {
				buffer = httpService.fetchBytesByGet(new URI(iconUrl), 7000,
						new PlainCoding());
			} catch (Exception e) {

			}
			if (buffer != null && buffer.length != 0) {
				savePartnerLogo(iconUrl, buffer);
			}
		}
	}

    /**
     * The icon path is the MD5 of the URL bytes under getPicDir, so the same URL always maps to
     * the same file and a changed URL maps to a new one.
     */
    private String getPartnerLogo(String logoUrl) {
        String md5 = MD5Util.md5Encoding(logoUrl.getBytes());
        return Path.appendedString(getPicDir(), md5);
    }

    private String getPicDir() {
        return Path.appendedString(SledogSystem.getCurrent()
                .getDataRootDirectory(), "partnerpic");
    }

	/**
	 * Errors are printed and swallowed, so a failed insert still lets insertOrUpdate go on to
	 * download the icon.
	 */
	private void insert(PartnerTable$PartnerItem item) {
		String sql = String
				.format("INSERT INTO %s (%s, %s, %s, %s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
						PARTNER, PARTNER_ID, PARTNER_NAME, PARTNER_ICON,
						PARTNER_ADV, PARTNER_PROM, PARTNER_RATABLE,
						PARTNER_SOURCE, PARTNER_RATINGTYPE, PARTNER_CTYPE);
		try {
			execQuery(
					sql,
					new Object[] { item.partnerId, item.partnerName,
							item.partnerIcon, item.getConstractedAdv(),
							item.getConstractedProm(),
							item.isRatable ? 1 : 0, item.getSource(),
                            item.getRatingType(), item.getCType()});
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Synchronized with savePartnerLogo so that a read does not overlap a write to the icon file.
	 * The file is found from the URL alone; returns null when the URL is null or no file exists.
	 */
	final synchronized Bitmap loadPartnerLogo(int partnerId, String urlStr) {
		if (urlStr == null) {
			return null;
		}
		String filePath = getPartnerLogo(urlStr);
		if (FileUtil.isFileExist(filePath)) {
			return BitmapFactory.decodeFile(filePath);
		}
		return null;
	}

    private synchronized void savePartnerLogo(String urlStr, byte[] buffer) {
        String dirPath = getPicDir();
        FileUtil.createDirs(dirPath);
        String filePath = getPartnerLogo(urlStr);
        FileUtil.writeBytes(filePath, buffer);
    }

	/**
	 * Rewrites every column, including the joined advertisement and promotion lists, for the row
	 * with this partner id; unlike insert, exceptions reach the caller.
	 */
	private void update(PartnerTable$PartnerItem item) {
		String sql = String
				.format("UPDATE %s SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=? WHERE %s=?",
						PARTNER, PARTNER_NAME, PARTNER_ICON, PARTNER_ADV,
						PARTNER_PROM, PARTNER_RATABLE, PARTNER_SOURCE,
						PARTNER_RATINGTYPE, PARTNER_CTYPE, PARTNER_ID);

		execQuery(
				sql,
				new Object[] { item.partnerName, item.partnerIcon,
						item.getConstractedAdv(), item.getConstractedProm(),
						item.isRatable ? 1 : 0, item.getSource(),
                        item.getRatingType(), item.getCType(), item.getPartnerId()});
	}

	/**
	 * Same as update, but leaves the stored advertisement and promotion lists unchanged.
	 */
	private void updateWithoutAdv(PartnerTable$PartnerItem item) {
		String sql = String
				.format("UPDATE %s SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=? WHERE %s=?",
						PARTNER, PARTNER_NAME, PARTNER_ICON,
						PARTNER_RATABLE, PARTNER_SOURCE, PARTNER_RATINGTYPE, PARTNER_CTYPE, PARTNER_ID);

		execQuery(sql,
				new Object[] { item.partnerName, item.partnerIcon,
						item.isRatable ? 1 : 0, item.getSource(), item.getRatingType(), item.getCType(), item.getPartnerId() });
	}

    public void addRatingTypeTable() {
        String sql = String.format("ALTER TABLE %s add %s INTEGER", PARTNER, PARTNER_RATINGTYPE);
        execQuery(sql);
        sql = String.format("ALTER TABLE %s add %s INTEGER", PARTNER, PARTNER_CTYPE);
        execQuery(sql);
    }

	public void createTable() {
		execQuery(CREATE_PARTNER_TABLE);
	}


	/**
	 * The int id is formatted straight into the SQL; returns null when no row matches.
	 */
	public PartnerTable$PartnerItem getPartnerById(int partnerId) {

		String sql = String.format("SELECT * FROM %s WHERE %s=%d", PARTNER,
				PARTNER_ID, partnerId);
		Object res = singleResultFromQuery(sql, cursorToPartnerItem);
		return res == null ? null : (PartnerTable$PartnerItem) res;
	}

	public ArrayList<PartnerTable$PartnerItem> getPartners() {
		String sql = String.format("SELECT * FROM %s", PARTNER);
		ArrayList<PartnerTable$PartnerItem> result = new ArrayList<PartnerTable$PartnerItem>();
		resultListFromQuery(sql, result, cursorToPartnerItem);
		return result;
	}

	/**
	 * shown picks between a full update and one that keeps the stored advertisement and promotion
	 * lists. Null icon URLs compare as empty strings, so an old null and a new "" download
	 * nothing, while a change to another URL downloads it. The old icon file is left in place.
	 */
	public void insertOrUpdate(PartnerTable$PartnerItem item, boolean shown) {
		PartnerTable$PartnerItem it = getPartnerById(item.partnerId);

		if (it == null) {
			insert(item);
			doDownload(item.partnerIcon);
		} else {
			if (shown) {
				update(item);
			} else {
				updateWithoutAdv(item);
			}

			String itUrl = it.partnerIcon == null ? "" : it.partnerIcon;
			String itemUrl = item.partnerIcon == null ? "" : item.partnerIcon;

			if (!itemUrl.equals(itUrl)) {
				doDownload(itemUrl);
			}
		}

	}

	public PartnerTable$PartnerItem newPartnerItem(int partnerId, String partnerName,
			String logoUrl, String advStr, String promStr, int ratable, String source, int ratingType, int cType) {
		return new PartnerTable$PartnerItem(this, partnerId, partnerName, logoUrl, advStr,
				promStr, ratable, source, ratingType, cType);
	}
}
