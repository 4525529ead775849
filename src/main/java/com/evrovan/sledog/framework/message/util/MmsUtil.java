/*
 * Reads MMS messages from the system MMS content provider and turns them into ReportSMSItem
 * records. It also deletes messages, marks them read or unread, and looks up each message's
 * sender, subject and text. One instance is created lazily with the application context. getAllMMS
 * walks the inbox newest first, and for each row getItem queries the address table through
 * getSender and the part table through getBody. A listing of n messages therefore makes 2n extra
 * queries.
 */
package com.evrovan.sledog.framework.message.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.message.ReportSMSItem;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MmsUtil {
	private static MmsUtil instance = null;
	private Context mContext = null;

	private MmsUtil(Context context) {
		mContext = context;
	}

	private static final int TYPE_INDEX = 3;
	/**
	 * Both are fixed column positions, read by position in getBody on a query with no projection,
	 * so they rely on the provider's column order.
	 */
	private static final int DATA_INDEX = 12;

	/**
	 * Picks the first charset in which the string survives an encode-then-decode round trip.
	 * iso-8859-1 succeeds only when every character is at most U+00FF, so "abc" yields iso-8859-1,
	 * while CJK text falls through to utf-8. Returns an empty string if neither charset matches.
	 */
	private String getEncoding(String subject) {
		String[] encodeTypes = { "iso-8859-1", "utf-8" };

		for (String each : encodeTypes) {
			try {
				if (subject.equals(new String(subject.getBytes(each), each)))
					return each;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Created on the first call with the application context, then reused afterwards.
	 */
	public static MmsUtil getInstance() {
		if (instance == null) {
			Context context = SledogSystem.getCurrent().getAppContext();
			instance = new MmsUtil(context);
		}
		return instance;
	}

	private ReportSMSItem getItem(Cursor cursor) {
		ReportSMSItem item = new ReportSMSItem();
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		String Phone = getSender(id);
		IPhoneNumberParser parser = SledogSystem.getCurrent().getService(IPhoneNumberParser.class);
		String phoneNum = parser.parse(Phone).getNomalizedNumber();
		
		String subject = cursor.getString(cursor.getColumnIndex("sub"));
		try {
			// A subject whose characters all fit in Latin-1 is treated as UTF-8 bytes that were
			// decoded as Latin-1, so its bytes are decoded again as UTF-8. An empty subject
			// becomes null and then gets the placeholder below.
			subject = !TextUtils.isEmpty(subject) ? "iso-8859-1"
					.equals(getEncoding(subject)) ? new String(subject
					.getBytes("iso-8859-1"), "utf-8") : subject : null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			subject = null;
		}
		subject = TextUtils.isEmpty(subject) ? "彩信（无主题）" : subject;
		String mms_content = getBody(id);

		item.name = "";
		item.number = phoneNum;
		item.id = cursor.getInt(cursor.getColumnIndex("_id"));
		// The subject is put directly in front of the joined text parts, with no separator.
		item.body = subject + mms_content;
		// The provider date is in seconds and the item uses milliseconds, so 5 becomes 5000.
		item.date = cursor.getLong(cursor.getColumnIndexOrThrow("date")) * 1000L;
		item.read = cursor.getInt(cursor.getColumnIndexOrThrow("read"));
		item.msg_type = 100;
		item.beCheck = false;
		return item;
	}

	/**
	 * 根据彩信部件(part)的id读取其文本内容
	 * 
	 * @param id
	 *            : 彩信部件的id
	 * @return String : 部件的文本内容
	 */
	private String getMmsText(String id) {
		// Reads one part's content stream line by line. Line breaks are lost because each readLine
		// result is appended with no separator. On an IOException, whatever was read so far is
		// returned.
		Uri partURI = Uri.parse("content://mms/part/" + id);
		InputStream is = null;
		StringBuilder sb = new StringBuilder();
		try {
			is = mContext.getContentResolver().openInputStream(partURI);
			if (is != null) {
				InputStreamReader isr = new InputStreamReader(is, "UTF-8");
				BufferedReader reader = new BufferedReader(isr);
				String temp = reader.readLine();
				while (temp != null) {
					sb.append(temp);
					temp = reader.readLine();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return sb.toString();
	}

	private void notifyMMSDownloaded() {
		mContext.getContentResolver().notifyChange(
				Uri.parse("content://mms-sms/"), null);
	}

	private void setMMSReadStatus(int mmsID, int readStatus) {
		Uri uri = Uri.parse("content://mms/inbox");
		String selection = "_id = " + mmsID;
		ContentValues values = new ContentValues();
		values.put("read", readStatus);
		mContext.getContentResolver().update(uri, values, selection, null);
	}

	public void deleteSpamMMS(int id) {
		String selection = "_id = " + id;
		Uri uri = Uri.parse("content://mms/inbox/");
		mContext.getContentResolver().delete(uri, selection, null);
	}

	public ArrayList<ReportSMSItem> getAllMMS() {
		ArrayList<ReportSMSItem> list = new ArrayList<ReportSMSItem>();
		Uri uri = Uri.parse("content://mms/inbox");
		final Cursor c = mContext.getContentResolver().query(uri, null, null,
				null, "date desc");
		try {
			if (c != null) {
				// moveToFirst reads the first row and the loop reads the rest, so each row is read
				// once, newest first.
				if (c.moveToFirst()) {
					list.add(getItem(c));
				}

				while (c.moveToNext()) {
					list.add(getItem(c));
				}
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return list;
	}

	public ArrayList<String> getAllMMSNumbers() {
		ArrayList<String> list = new ArrayList<String>();
		Uri uri = Uri.parse("content://mms/inbox");
		final Cursor c = mContext.getContentResolver().query(uri, null, null,
				null, "date desc");
		String number = null;
		try {
			if (c != null) {
				if (c.moveToFirst()) {
					int id = c.getInt(c.getColumnIndex("_id"));
					number = getSender(id);
					list.add(number);
				}

				while (c.moveToNext()) {
					int id = c.getInt(c.getColumnIndex("_id"));
					number = getSender(id);
					list.add(number);
				}
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * Joins every text/plain part of the message. A part whose DATA_INDEX column is non-empty is
	 * read as a stream through getMmsText, using the part id from column 0. Any other part is read
	 * from its text column. Returns an empty string when the message has no such part.
	 */
	public String getBody(int mmsId) {
		String body = null;
		String type = null;
		String data = null;
		String partId = null;
		StringBuilder result = new StringBuilder();
		String selectionPart = "mid = " + mmsId;
		Uri uri = Uri.parse("content://mms/part/");
		Cursor c = mContext.getContentResolver().query(uri, null, selectionPart,
				null, null);
		try {
			if (c != null) {
				while (c.moveToNext()) {
					type = c.getString(TYPE_INDEX);
					data = c.getString(DATA_INDEX);
					if (type.equals("text/plain")) {
						if (!TextUtils.isEmpty(data)) {
							partId = c.getString(0);
							body = getMmsText(partId);
						} else {
							// 直接获取内容
							body = c.getString(c.getColumnIndex("text"));
						}
						result.append(body);
					}
				}
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result.toString();
	}

	public int getNewestUnreadMMSID() {
		Uri uri = Uri.parse("content://mms/inbox");
		String selection = "read = 0";
		Cursor c = mContext.getContentResolver().query(uri, null, selection,
				null, "date desc");
		// Stays -1 when there is no unread message or the query returns no cursor.
		int mmsID = -1;
		try {
			if (c != null) {
				if (c.moveToFirst()) {
					mmsID = c.getInt(c.getColumnIndex("_id"));
				}
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return mmsID;
	}

	/**
	 * Returns the address of the first address row for the message, or an empty string if there is
	 * none.
	 */
	public String getSender(int mmsId) {
		String selectionAdd = new String("msg_id=" + mmsId);
		String uriStr = new String("content://mms/" + mmsId + "/addr");
		Uri uriAddress = Uri.parse(uriStr);
		Cursor cAdd = mContext.getContentResolver().query(uriAddress, null,
				selectionAdd, null, null);
		String sender = "";
		try {
			if (cAdd != null) {
				if (cAdd.moveToFirst()) {
					String address = cAdd.getString(cAdd
							.getColumnIndex("address"));
					sender = address;
				}
			}
		} finally {
			if (cAdd != null && !cAdd.isClosed()) {
				cAdd.close();
			}
		}
		return sender;
	}

	public String getSubject(int mmsID) {
		Uri uri = Uri.parse("content://mms/inbox");
		String subject = null;
		String selection = new String("_id = " + mmsID);
		Cursor c = mContext.getContentResolver().query(uri, null, selection,
				null, null);
		try {
			if (c != null) {
				if (c.moveToFirst()) {
					String sub = c.getString(c.getColumnIndex("sub"));
					try {
						// Uses the same Latin-1 repair as getItem, but here an empty subject stays
						// null instead of getting the placeholder.
						subject = !TextUtils.isEmpty(sub) ? "iso-8859-1"
								.equals(getEncoding(sub)) ? new String(sub
								.getBytes("iso-8859-1"), "utf-8") : sub : null;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return subject;
	}

	public void setMMSReadAlready(int mmsID) {
		setMMSReadStatus(mmsID, 1);
	}

	/**
	 * Unlike marking a message read, this also notifies observers of the combined mms-sms URI.
	 */
	public void setMMSUnread(int mmsID) {
		setMMSReadStatus(mmsID, 0);
		notifyMMSDownloaded();
	}
	
}
