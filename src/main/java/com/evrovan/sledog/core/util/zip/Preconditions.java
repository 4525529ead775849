package com.evrovan.sledog.core.util.zip;

import com.evrovan.sledog.core.util.file.FileUtil;

/** The file steps of the zip and update code, done by FileUtil. */
public final class Preconditions {

	/**
	 * Static helpers only; never instantiated.
	 */
	private Preconditions() {
	}

	/** Makes sure the folder exists. */
	public static boolean checkPath(String dir) {
		return FileUtil.createDirs(dir);
	}

	/**
	 * The same call as checkPath under a second name; both return what createDirs returns.
	 */
	public static boolean ensureDir(String dir) {
		return FileUtil.createDirs(dir);
	}

	public static boolean createFile(String path) {
		return FileUtil.createFile(path);
	}

	public static boolean deleteFile(String path) {
		return FileUtil.deleteFile(path);
	}

	public static byte[] readBytes(String path) {
		return FileUtil.readBytes(path);
	}

	/**
	 * Writes the text as UTF-8, whatever the platform charset.
	 */
	public static boolean writeText(String path, String text) {
		return FileUtil.writeUTF8String(path, text);
	}
}
