/*
 * Base class for callbacks of an asynchronous number query, with a cancel flag that the query side
 * can check.
 */
package com.evrovan.sledog.framework.telephony.query;

import com.evrovan.sledog.framework.telephony.number.NumberBase;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class INumberQueryListener {
	/**
	 * An AtomicBoolean lets cancel run on one thread while another thread reads isCancelled;
	 * nothing here stops the callbacks by itself.
	 */
	private AtomicBoolean mIsCancelled = new AtomicBoolean(false);

	public void cancel() {
        mIsCancelled.set(true);
    }

    public boolean isCancelled() {
        return mIsCancelled.get();
    }
    
	/**
	 * 查询完成时回调
	 * @param number 号码详情
	 */
	public abstract void onComplete(NumberBase number, int type);

	/**
	 * 查询失败时回调
	 */
	public abstract void onFailed(NumberBase number, int errorCode, int type);
}
