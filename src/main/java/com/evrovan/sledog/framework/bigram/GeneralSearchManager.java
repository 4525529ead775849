/*
 * Starts a dedicated query thread at construction and sends each query string to it as a message.
 * It records the send time, so results can be held back until a minimum delay has passed. After
 * stop the handler is null and further queries are ignored.
 */
package com.evrovan.sledog.framework.bigram;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 
 *         这个类用来管理搜索，其中包含一个QueryThread
 */
public class GeneralSearchManager {
    private QueryThread queryThread;
    volatile Handler mQueryHandler;
    AtomicLong lStartTime = new AtomicLong();
    /**
     * Minimum time in milliseconds between sending a query and delivering its result.
     */
    static long MIN_DURAION_TIME = 300;

	public GeneralSearchManager(OnQueryFinished queryFinished,
			ISearchWorkerAction workerAction) {
        this.queryThread = new QueryThread(this, queryFinished, workerAction);
        this.queryThread.start();
        mQueryHandler = this.queryThread.getHandler();
    }

    /**
     * Returns the first index where the two strings differ, or 0 if one is a prefix of the other.
     * For example, "abc" vs "abd" gives 2, but "ab" vs "abc" gives 0, so the whole new string is
     * replayed.
     */
    static int queryStartPoint(String lastQuery, String currentQuery) {
        int min = Math.min(lastQuery.length(), currentQuery.length());
        int breakPoint = 0;
        for (int i = 0; i < min; i++) {
            if (lastQuery.charAt(i) != currentQuery.charAt(i)) {
                breakPoint = i;
                break;
            }
        }
        return breakPoint;
    }


    public void query(String query) {
    	if (null != mQueryHandler) {
            lStartTime.set(System.currentTimeMillis());
	        Message msg = new Message();
	        msg.what = QueryThread.QUERY;
	        msg.obj = query;
	        mQueryHandler.sendMessage(msg);
        }
    }

    /**
     * Runs the query on the calling thread, skipping the message queue and the delivery delay.
     */
    public ResultMatchObj queryForTest(String query) {
        QueryCallBack queryCallBack = queryThread.mQueryCallBack;
        return queryCallBack.queryInternal(query);
    }
    
    public void stop() {
    	try {
    		if (null != mQueryHandler) {
    			mQueryHandler.removeMessages(QueryThread.QUERY);
    			queryThread.getLooper().quit();
    			mQueryHandler = null;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
}
