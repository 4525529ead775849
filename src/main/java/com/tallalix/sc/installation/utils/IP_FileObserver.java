package com.tallalix.sc.installation.utils;

/** A watched path with its observer, kept so the watch can be stopped when the path goes. */
public class IP_FileObserver {
	private final String filePath;
	private final IP_ApkFileObserver observer;

	/**
	 * Pairs the path with the observer that watches it, so the watch can be stopped by path.
	 */
	public IP_FileObserver(String filePath, IP_ApkFileObserver observer) {
		this.filePath = filePath;
		this.observer = observer;
	}

	public String getFilePath() {
		return filePath;
	}

	public IP_ApkFileObserver getObserver() {
		return observer;
	}
}
