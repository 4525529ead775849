package com.evrovan.sledog.core.util;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {

	private StreamUtil() {
	}

	/** The file's stream, or null when it can't be opened. */
	public static InputStream rawInputStreamForFile(String path) {
		// A missing or unreadable file gives null; the caller must close the stream it gets.
		try {
			return new FileInputStream(path);
		} catch (IOException e) {
			return null;
		}
	}

	public static void close(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			// nothing to do
		}
	}
}
