package com.evrovan.sledog.core.threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Work run on a background thread by IThreadingService. doWork runs there; onProgress (from
 * setProgress) and onCompletion run on the main thread. A cancelled task still completes, with
 * its cancelled flag set. A one-way task reports nothing back.
 */
public abstract class BackgroundTask<T> implements Runnable {

	/**
	 * Bound to the main looper when the class loads, so the callbacks reach the main thread
	 * whatever thread runs the task.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private volatile boolean mCancelled;

	private volatile boolean mDone;

	private volatile boolean mOneway;

	protected abstract T doWork() throws Exception;

	protected void onCompletion(T result, Throwable error, boolean cancelled) {
	}

	protected void onProgress(T result, int step, int maxStep) {
	}

	public void setIsOnewayTask(boolean oneway) {
		mOneway = oneway;
	}

	public boolean isCancelled() {
		return mCancelled;
	}

	public boolean isDone() {
		return mDone;
	}

	public void cancel() {
		mCancelled = true;
	}

	protected void setProgress(final T result, final int step, final int maxStep) {
		// Nothing is posted after a cancel or for a one-way task; progress posted before a cancel
		// can still arrive.
		if (mOneway || mCancelled) return;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				onProgress(result, step, maxStep);
			}
		});
	}

	@Override
	public final void run() {
		T result = null;
		Throwable error = null;
		try {
			// A task cancelled before it starts skips doWork and completes with a null result.
			if (!mCancelled) result = doWork();
		} catch (Throwable e) {
			error = e;
		}
		// Set before the completion is posted, so isDone can be true while onCompletion is still
		// waiting to run.
		mDone = true;
		if (mOneway) return;
		final T r = result;
		final Throwable err = error;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				// The flag is read when the callback runs, so a cancel after doWork finished still
				// shows as cancelled.
				onCompletion(r, err, mCancelled);
			}
		});
	}
}
