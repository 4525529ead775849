package com.evrovan.sledog.core.util.file;

public final class Path {

	private Path() {
	}

	/** Joins a folder and a name with exactly one separator. */
	public static String appendedString(String folder, String name) {
		if (folder == null || folder.isEmpty()) return name;
		if (name == null || name.isEmpty()) return folder;
		boolean a = folder.endsWith("/");
		boolean b = name.startsWith("/");
		// When both have the separator, one is dropped: "a/" and "/b" give "a/b".
		if (a && b) return folder + name.substring(1);
		if (a || b) return folder + name;
		return folder + "/" + name;
	}
}
