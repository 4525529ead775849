package com.evrovan.sledog.core.util.zip;

import com.evrovan.sledog.core.util.file.Path;

/**
 * join and resolve do the same thing: both append the name to the folder.
 */
public final class PathResolver {

	private PathResolver() {
	}

	public static String join(String folder, String name) {
		return Path.appendedString(folder, name);
	}

	public static String resolve(String folder, String name) {
		return Path.appendedString(folder, name);
	}
}
