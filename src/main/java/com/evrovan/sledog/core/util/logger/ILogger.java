package com.evrovan.sledog.core.util.logger;

/** Log output by level. */
public interface ILogger {
	/**
	 * Each level takes a tag and a message; d and e can also take a throwable.
	 */
	void d(String tag, String msg);

	void d(String tag, String msg, Throwable tr);

	void e(String tag, String msg);

	void e(String tag, String msg, Throwable tr);

	void i(String tag, String msg);

	void w(String tag, String msg);
}
