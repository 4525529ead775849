package com.evrovan.sledog.app.bugreport;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception's trace to "crash.log" in the app's files folder, then hands it
 * to the handler that was there before.
 */
public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Context mContext;
	private final boolean mSubProcess;
	private final Thread.UncaughtExceptionHandler mDefault;

	public UncaughtExceptionHandler(Context context, boolean subProcess) {
		mContext = context;
		mSubProcess = subProcess;
		// Read at construction, so build this before setting it as the default, or it may chain to
		// itself.
		mDefault = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// true appends, so successive crashes accumulate in the one file.
			PrintWriter out = new PrintWriter(new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true));
			out.println((mSubProcess ? "sub " : "main ") + thread.getName() + " " + System.currentTimeMillis());
			ex.printStackTrace(out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Passing the exception on lets the earlier handler end the process as usual.
		if (mDefault != null)
			mDefault.uncaughtException(thread, ex);
	}
}
