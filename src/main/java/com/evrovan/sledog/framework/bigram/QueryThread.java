/*
 * A HandlerThread that runs queries through a single QueryCallBack and posts results to the
 * foreground. updateUi delays delivery so that at least the minimum duration passes after the
 * query was sent. It drops the result if a newer query is already queued or the manager has
 * stopped.
 */
package com.evrovan.sledog.framework.bigram;

import android.os.Handler;
import android.os.HandlerThread;

import com.evrovan.sledog.app.util.ThreadingService;

class QueryThread extends HandlerThread {
    public static final int QUERY = 1;
    QueryCallBack mQueryCallBack;
    final GeneralSearchManager searchManager;
    ISearchWorkerAction mWorkerAction;
    OnQueryFinished mQueryFinishedHandler;

    public QueryThread(final GeneralSearchManager searchManager, final OnQueryFinished queryFinishedHandler, final ISearchWorkerAction workerAction) {
        super("queryContact");
        this.searchManager = searchManager;
        mWorkerAction = workerAction;
        mQueryFinishedHandler = queryFinishedHandler;
    }

    final boolean checkInit() {
        return mWorkerAction.initAction();
    }

    private QueryCallBack newQueryCallBack() {
        // The callback is created once, so query state persists even if getHandler is called
        // again.
        if (mQueryCallBack == null) {
            mQueryCallBack = new QueryCallBack(this);
        }
        return mQueryCallBack;
    }

    final void updateUi(final ResultMatchObj result) {
        if (null != mQueryFinishedHandler && null!=searchManager.mQueryHandler) {
        	long lCurrentThreadTime = System.currentTimeMillis();
        	long lDelayTime = lCurrentThreadTime - searchManager.lStartTime.get();
        	// A query sent 120 ms ago gets a 180 ms delay; one sent 400 ms ago gets no delay.
        	if (GeneralSearchManager.MIN_DURAION_TIME > lDelayTime) {
        		lDelayTime = GeneralSearchManager.MIN_DURAION_TIME - lDelayTime;
			}else {
				lDelayTime = 0;
			}
            ThreadingService.getInst().runForegroundTask(
                new Runnable(){
                    @Override
                    public void run() {
                        if (null != mQueryFinishedHandler && null!=searchManager.mQueryHandler) {
                    		// Checked again at delivery, because a newer query may have been
                    		// queued during the delay.
                    		if (!searchManager.mQueryHandler.hasMessages(QueryThread.QUERY)) {
                    			mQueryFinishedHandler.onQueryFinished(result);
							}
                        }
                    }
                    
                }, lDelayTime);
        }
    }

    public Handler getHandler() {
        // getLooper waits until the thread's looper exists, so the thread must be started before
        // this is called.
        Handler handler = new Handler(this.getLooper(), newQueryCallBack());
        return handler;
    }
}
