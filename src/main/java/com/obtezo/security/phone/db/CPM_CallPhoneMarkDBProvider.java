/*
 * Exposes the call-mark tables of the database behind the singleton CPM_DatabaseHelper, routing
 * each request by the code uriMatcher gives its path. delete, insert and update accept only the
 * three table paths person_table, unMarkCount_table and identifyCaller_table, and throw
 * IllegalArgumentException for the rest, including every path with a row id. query also accepts
 * statistics, which reads a separate database file named after the old_version setting. getType
 * alone answers all eight codes. onCreate refreshes shared static names from AppConfig and runs
 * again at the start of every query.
 */
package com.obtezo.security.phone.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.obtezo.security.phone.util.AppConfig;

import java.io.File;

/**
 * 数据传递
 */
public class CPM_CallPhoneMarkDBProvider extends ContentProvider{
	private Context context;
	/** 标记数据库文件名 */
	public static String   dbFileName = "";
	/** 号码标记数据库所在目录 */
	public static 		   String  appPackage = "com.obtezo.security.lite";
	/**
	 * Evaluated once at class load from the initial appPackage; the assignment in onCreate leaves
	 * it unchanged. The same holds for dbPath with dbFileName.
	 */
	public final static String  dbDirectory = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + appPackage + "/" + "databases";
	public static 		   String  dbPath  = dbDirectory + "/" + dbFileName;

	private CPM_DatabaseHelper dbHelper;
	private SQLiteDatabase writableDb;
	private SQLiteDatabase statisticsDb;
/** 8 个指令做匹配 */
	public static final int CALLPHONEMARK_PERSON_DIR = 2;
	public static final int CALLPHONEMARK_PERSON_ITEM = 1;
	public static final int CALLPHONEMARK_UNMARKCOUNT_DIR = 4;
	public static final int CALLPHONEMARK_UNMARKCOUNT_ITEM = 3;
	public static final int CALLPHONEMARK_IDENTIFY_DIR = 6;
	public static final int CALLPHONEMARK_IDENTIFY_ITEM = 5;
	public static final int CALLPHONEMARK_STATISTICS_DIR = 8;
	public static final int CALLPHONEMARK_STATISTICS_ITEM = 7;

	private static final UriMatcher uriMatcher;
	private String logTag = "MyDBProvider";

	static{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider", "person_table", CALLPHONEMARK_PERSON_DIR);
		// # matches one numeric segment, so person_table/12 yields the item code and
		// person_table/abc matches nothing, falling to each default branch.
		uriMatcher.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider","person_table/#", CALLPHONEMARK_PERSON_ITEM);
		uriMatcher.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider","unMarkCount_table", CALLPHONEMARK_UNMARKCOUNT_DIR);
		uriMatcher.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider","unMarkCount_table/#", CALLPHONEMARK_UNMARKCOUNT_ITEM);
		uriMatcher.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider","identifyCaller_table", CALLPHONEMARK_IDENTIFY_DIR);
		uriMatcher.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider","identifyCaller_table/#", CALLPHONEMARK_IDENTIFY_ITEM);
		uriMatcher.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider","statistics", CALLPHONEMARK_STATISTICS_DIR);
		uriMatcher.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider","statistics/#", CALLPHONEMARK_STATISTICS_ITEM);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		int count;
		// The database is fetched on every call. With a null selection, SQLiteDatabase.delete
		// removes all rows of the table and returns their count.
		writableDb = dbHelper.getWritableDatabase();
		
		switch(uriMatcher.match(uri)){
		case CALLPHONEMARK_PERSON_DIR:
			count = writableDb.delete("person_table", selection, selectionArgs);
			break;
		case CALLPHONEMARK_UNMARKCOUNT_DIR:
			count = writableDb.delete("unMarkCount_table", selection, selectionArgs);
			break;
		case CALLPHONEMARK_IDENTIFY_DIR:
			count = writableDb.delete("identifyCaller_table", selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return count;
	}

	/**
	 * MIME 类型：
	 * item 表示单行数据，dir 表示多行数据
	 */
	@Override
	public String getType(Uri uri) {
		// Also covers statistics, which only query serves, and the row-id codes, which no other
		// method accepts.
		switch(uriMatcher.match(uri)){
		case CALLPHONEMARK_PERSON_ITEM:
			return "vnd.android.cursor.item/person_table";
		case CALLPHONEMARK_PERSON_DIR:
			return "vnd.android.cursor.dir/person_table";
		case CALLPHONEMARK_UNMARKCOUNT_ITEM:
			return "vnd.android.cursor.item/unMarkCount_table";
		case CALLPHONEMARK_UNMARKCOUNT_DIR:
			return "vnd.android.cursor.dir/unMarkCount_table";
		case CALLPHONEMARK_IDENTIFY_ITEM:
			return "vnd.android.cursor.item/identifyCaller_table";
		case CALLPHONEMARK_IDENTIFY_DIR:
			return "vnd.android.cursor.dir/identifyCaller_table";
		case CALLPHONEMARK_STATISTICS_ITEM:
			return "vnd.android.cursor.item/statistics";
		case CALLPHONEMARK_STATISTICS_DIR:
			return "vnd.android.cursor.dir/statistics";
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri url = null;
		writableDb = dbHelper.getWritableDatabase();
		long rowID;
		switch(uriMatcher.match(uri)){
		case CALLPHONEMARK_PERSON_DIR:
			rowID = writableDb.insert("person_table", null, values);
			// SQLiteDatabase.insert returns -1 on failure, and then null is returned. Row 7 in
			// person_table yields the request URI with /7 appended.
			if(rowID>0){
				url = ContentUris.withAppendedId(uri, rowID);
			}
			break;
		case CALLPHONEMARK_UNMARKCOUNT_DIR:
			rowID = writableDb.insert("unMarkCount_table", null, values);
			if(rowID>0){
				url = ContentUris.withAppendedId(uri, rowID);
			}
			break;
		case CALLPHONEMARK_IDENTIFY_DIR:
			rowID = writableDb.insert("identifyCaller_table", null, values);
			if(rowID>0){
				url = ContentUris.withAppendedId(uri, rowID);
			}
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return url;
	}

	@Override
	public boolean onCreate() {
		// Each call overwrites the static appPackage and dbFileName shared by every instance; a
		// new_version of 5 gives 5.db.
		context = getContext();
		appPackage = context.getPackageName();
		dbFileName = AppConfig.getInt("new_version", context) + ".db";
		// getInstance keeps the first helper it builds, so the repeat calls from query return that
		// same object.
		dbHelper = CPM_DatabaseHelper.getInstance(context);		
		return (dbHelper == null)?false:true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		Cursor cursor = null;

		// 每次查询前重新初始化数据库帮助类
		AppConfig.log(logTag, "--helper--" + onCreate());
		writableDb = dbHelper.getWritableDatabase();
		
		switch(uriMatcher.match(uri)){
		case CALLPHONEMARK_PERSON_DIR:
			cursor = writableDb.query("person_table",
					projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case CALLPHONEMARK_UNMARKCOUNT_DIR:
			cursor = writableDb.query("unMarkCount_table",
					projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case CALLPHONEMARK_IDENTIFY_DIR:
			cursor = writableDb.query("identifyCaller_table",
					projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case CALLPHONEMARK_STATISTICS_DIR:
			// An old_version of 3 resolves through getDatabasePath to 3.db in this app's database
			// directory, separate from the helper's own database.
			int old_version = AppConfig.getInt("old_version", context);
			AppConfig.log(logTag, "--old_version--" + old_version);
			String dbfile = context.getDatabasePath(old_version + ".db").getAbsolutePath();
			File db_file = new File(dbfile);
			// If the file is missing, nothing is opened and the method returns a null cursor.
			if (db_file.exists()) {
				AppConfig.log(logTag, "--dbfile--" + dbfile);
				statisticsDb = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
				AppConfig.log(logTag, "--sqDb_public_query--" + statisticsDb);
				cursor = statisticsDb.query("statistics",
						projection, selection, selectionArgs, null, null, sortOrder);
			}
			break;
		default:
			// Row-id paths, statistics/# among them, also land here.
			throw new IllegalArgumentException("unknow uri" + uri.toString());
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		
		writableDb = dbHelper.getWritableDatabase();
		
		switch(uriMatcher.match(uri)){
		case CALLPHONEMARK_PERSON_DIR:
			count = writableDb.update("person_table", values, selection, selectionArgs);
			break;
		case CALLPHONEMARK_UNMARKCOUNT_DIR:
			count = writableDb.update("unMarkCount_table", values, selection, selectionArgs);
			break;
		case CALLPHONEMARK_IDENTIFY_DIR:
			count = writableDb.update("identifyCaller_table", values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("unknow uri" + uri.toString());

		}

		return count;
	}
}
