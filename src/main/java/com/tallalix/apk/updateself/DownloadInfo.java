package com.tallalix.apk.updateself;

/**
 * The new version that the update check found and how far its download got: state 1 not
 * started, 2 downloading, 3 paused, 4 finished.
 */
public class DownloadInfo {
	/**
	 * State 1 is what a fresh query saves, and what getDownloadInfo reads when no state is stored.
	 */
	public static final int STATE_NOT_STARTED = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_FINISHED = 4;

	public int state;
	public int versionCode;
	public String versionName;
	public String url;
	public String path;
}
