package com.evrovan.sledog.core.util.file;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** File helpers that report failure by their result instead of throwing. */
public final class FileUtil {

	private FileUtil() {
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/** Whether the app's private file of that name exists. */
	public static boolean isFileExist(Context context, String name) {
		// Looks only in the app's private files folder; a name containing a path separator throws
		// IllegalArgumentException.
		return context.getFileStreamPath(name).exists();
	}

	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}

	public static boolean deleteFolder(String path) {
		return path != null && delete(new File(path));
	}

	/**
	 * Children go first because only an empty folder can be deleted; one child that can't be
	 * removed keeps the folder and gives false.
	 */
	private static boolean delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) delete(c);
		}
		return f.delete();
	}

	public static boolean createDirs(String path) {
		File dir = new File(path);
		// An existing directory counts as success, since mkdirs alone gives false for it.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean createFile(String path) {
		File f = new File(path);
		try {
			// Missing parent folders are created; an existing file counts as created.
			if (f.getParentFile() != null) f.getParentFile().mkdirs();
			return f.exists() || f.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean renameFile(String from, String to) {
		if (from == null || to == null) return false;
		File dest = new File(to);
		if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
		// Any existing target is deleted before the rename is tried, so it is gone even when the
		// rename then fails.
		dest.delete();
		return new File(from).renameTo(dest);
	}

	public static boolean renameFolder(String from, String to) {
		if (from == null || to == null) return false;
		// The whole target tree is deleted before the rename is tried.
		deleteFolder(to);
		return new File(from).renameTo(new File(to));
	}

	public static boolean writeBytes(String path, byte[] data) {
		if (path == null || data == null) return false;
		createFile(path);
		// Overwrites any existing content; a failed write can leave the file partly written.
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean writeUTF8String(String path, String text) {
		return text != null && writeBytes(path, text.getBytes(StandardCharsets.UTF_8));
	}

	public static byte[] readBytes(String path) {
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (Exception e) {
			// Any failure, a null path included, gives null.
			return null;
		}
	}

	public static String readUTF8String(String path) {
		byte[] data = readBytes(path);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}
}
