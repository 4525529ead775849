/*
 * Stores failed reports in a SQLite table named report, created if absent, and reads them back for
 * resending. getReportMessage loads up to 30 rows ordered by type and groups them by type into at
 * most 5 groups; makeResultArray joins each group's contents into one ReportCacheItem carrying its
 * row ids; deleteCacheItems removes those rows after a successful send.
 */
package com.evrovan.sledog.framework.report;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 本地缓存 report数据
 *
 */
class ReportMSGCacheTable extends BaseTable implements BaseColumns {

	private static final String CONTENT = "content";
	private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS report"
			+ "(_id INTEGER PRIMARY KEY,"
			+ "type INTEGER,"
			+ "content TEXT"
			+ ")";
    private static final String TYPE = "type";

    //每次从缓存里面最多读取30条数据
    private static final int MAX_COUNT_PER_REPORT = 30;
    private static final String TABLE_NAME = "report";
    private static final int MAX_TYPE_PER_REPORT = 5;
    /**
     * Content and type are read by required column, the id via getColumnIndex.
     */
    private static final BaseTable.CursorConverter CONVERTER = new BaseTable.CursorConverter() {
        @Override
        public Object toObject(Cursor cursor) {
        	ReportCache item = new ReportCache();
            item.cacheContent = cursor.getString(cursor.getColumnIndexOrThrow(CONTENT));
            item.cacheType = cursor.getInt( cursor.getColumnIndexOrThrow( TYPE ) );
            item.id = cursor.getInt(cursor.getColumnIndex(_ID));
            return item;
        }
    };
	

	public ReportMSGCacheTable(DB db) {
		super(db);
		execQuery(CREATE_TABLE_SQL);
	}
	
	/**
	 * 将Map转换成ReportCacheItem数组
	 * @param curMap 当前的Map
	 * @param separator item间的分隔符
	 * @return 转换后的ReportCacheItem数组，不会包含ReportCacheItem = null的情况
	 */
	private ReportCacheItem[] makeResultArray(HashMap<String,ArrayList<ReportCache>> curMap,String separator){
		// One slot per group; every group holds at least one row, so every slot is filled.
		ReportCacheItem[] items = new ReportCacheItem[curMap.size()];
		// The separator follows every content including the last, so contents "a" and "b" become
		// "a$#*b$#*".
		String format = "%s" + separator;
		Set<String> keySet = curMap.keySet();
		if(keySet != null && keySet.size() >0){
			// Counts only groups actually written, so slots fill from index 0.
			int i =-1;
			for(String type : keySet){
				ArrayList<ReportCache> tmp =  curMap.get(type);
				if(tmp == null || tmp.size() <= 0)
					continue;
				i++;
				ReportCacheItem item = new ReportCacheItem();
				StringBuilder sb = new StringBuilder();
				int[] ids = new int[tmp.size()];
				for(int j =0; j< tmp.size();  j++){
					ReportCache reportCache = tmp.get(j);
					sb.append(String.format(format, reportCache.cacheContent));
					ids[j] = reportCache.id;
				}
				item.content = sb.toString();
				item.type = type;
				// The ids stay in the same order as the contents joined above.
				item.ids = ids.clone();
				items[i]= item;
			}
		}
		
		
		return items;
	}
	
	/**
	 * 上报之后，清除没用的状态
	 * @param ids 要删除的数据id
	 */
	public void deleteCacheItems(int[] ids){
		// Returns early with no database or no ids, otherwise runs one DELETE per id.
		if(mSqliteDatabase == null || ids == null || ids.length <= 0 ) return;
		for(int i = 0; i < ids.length; i++){
			String sql = "DELETE FROM report WHERE _id=" + ids[i];
			mSqliteDatabase.execSQL(sql);
		}
	}
	/**
	 * 读取缓存的上报数据，按type合并
	 */
	public ReportCacheItem[] getReportMessage(){
		List< ReportCache > ret = new ArrayList<ReportCache>(MAX_COUNT_PER_REPORT);
		StringBuilder sb = new StringBuilder( "SELECT * FROM report ORDER BY type" );
		// Only the first 30 rows by type are read, so with 40 cached rows the rest wait for a
		// later pass.
		sb.append(" LIMIT 0," + MAX_COUNT_PER_REPORT);
		resultListFromQuery( sb.toString(), ret,CONVERTER);
		// A HashMap, so the returned groups do not follow type order.
		HashMap<String,ArrayList<ReportCache>> curMap = new HashMap<String,ArrayList<ReportCache>>(MAX_TYPE_PER_REPORT);
		ReportCache reportCache;
		ArrayList<ReportCache> cacheArr;
		String key;
		if(ret != null && ret.size() > 0){
			for(int i =0; i < ret.size(); i++ ){
				reportCache = ret.get(i);
				// The type becomes a string key, e.g. 3 gives "3", which DefaultReportService
				// parses back to an int.
				key = ""+reportCache.cacheType;
				if(curMap.keySet().contains(key)){
					cacheArr = curMap.get(key);
					cacheArr.add(reportCache);
				}else{
					// Rows of a sixth type are left out of this batch but stay in the table, since
					// only returned ids get deleted.
					if(curMap.keySet().size() < MAX_TYPE_PER_REPORT){
						cacheArr = new ArrayList<ReportCache>();
						cacheArr.add(reportCache);
						curMap.put(key, cacheArr);
					}
					
				}	
			}
		}
		return makeResultArray(curMap, ReportCacheItem.SEPARATOR_PER_ITEM);
	}
	
	// 缓存信息
	public void insertReportCache(int type,String content){
			StringBuilder sb = new StringBuilder("INSERT INTO ");
			sb.append(TABLE_NAME).append("(").append(TYPE).append(",");
			sb.append(CONTENT).append(")").append(" ");
			sb.append("VALUES").append(" (").append(type).append(",");
			// 单引号转义，避免内容破坏SQL语句
			sb.append("'").append(String.valueOf(content).replace("'", "''")).append("')");
			
			execQuery( sb.toString() );
	
	}

}
