package com.obtezo.security.phone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtezo.security.phone.util.AppConfig;

/**
 * sql语句的执行者
 * 所有跟此有关的 SQL 语句、User Table的version
 * 功能：打开数据库文件(若不存在则新建), 并返回指向数据库的对象(SQLiteDatabase类型).
 */
public class CPM_DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * One shared helper per process, created on first request under the class lock.
	 */
	private static CPM_DatabaseHelper instance;
	// DB version 数据库版本
	private static int dbVersion = 1;
	// DB name 数据库名称
	private static String dbName = "db_Number_Tags";
	// 初始为 "Public_table"，构造时替换为 old_version 对应的数据库文件名
	public String publicTable = "Public_table";
	// table name for person
	public String personTable = "person_table"; //Record log for every user's tag-record
	//table name for lite person
	public String unMarkCountTable = "unMarkCount_table"; //recording log about unmarked numbers
	//table name for identifyCaller
	public String identifyCallerTable = "identifyCaller_table"; //recording log about recent unmarked numbers
	// the table name for filedownlog
	public String fileDownLogTable = "filedownlog";
	
	/**
	 * 新增用户的打标数据记录整理表 Create table for tags
	 */
	public String createPersonSql = "CREATE TABLE person_table(" + 
			"id integer primary key autoincrement," +
			"phonenum text not null," + 
			"typeId integer not null," +
			"status integer not null DEFAULT 0," +
			"newMarked integer not null DEFAULT 0," +
			"firstMark integer not null default 0," +
			"markTime long not null default 0 ," +
			"date text not null,"+"time text not null)";
	
	/**
	 * 记录新增标记类型的号码及对应的次数
	 */
	public String createUnMarkCountSql = "CREATE TABLE unMarkCount_table(" + 
			"id integer primary key autoincrement," +
			"phoneNum text not null," +
			"count integer not null DEFAULT 1" +
			")";
	
	/**
	 * 记录最新的未知号码
	 */
	public String createIdentifyCallerSql = "CREATE TABLE identifyCaller_table(" + 
			"id integer primary key autoincrement," +
			"phonenum text not null," +
			"mtime long not null DEFAULT 0" +
			")";
	
	/**插入文件下载log到数据库*/
	public String createFileDownLogSql = "CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)";
	
	
	public CPM_DatabaseHelper(Context context) {
		super(context, dbName, null, dbVersion);
		// The value depends on old_version at construction; since the instance is cached, later
		// config changes are not seen.
		publicTable = AppConfig.getInt("old_version", context) + ".db";
	}
	
	// 单例获取DBHelper实例
	public static synchronized CPM_DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CPM_DatabaseHelper(context);
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {		
		db.execSQL(createPersonSql);
		db.execSQL(createUnMarkCountSql);
		db.execSQL(createIdentifyCallerSql);
		db.execSQL(createFileDownLogSql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops all four tables and recreates them empty, so any existing user data is
		// lost on a version bump.
		String sqlDel = "DROP TABLE IF EXISTS " + personTable;
		String sqlDel2 = "DROP TABLE IF EXISTS " + unMarkCountTable;
		String sqlDel3 = "DROP TABLE IF EXISTS " + identifyCallerTable;
		String sqlDel4 = "DROP TABLE IF EXISTS " + fileDownLogTable;
		
		db.execSQL(sqlDel);
		db.execSQL(sqlDel2);
		db.execSQL(sqlDel3);
		db.execSQL(sqlDel4);
		
		onCreate(db);
	}
	
	
}
