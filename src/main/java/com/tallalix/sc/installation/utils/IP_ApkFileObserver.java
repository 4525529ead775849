package com.tallalix.sc.installation.utils;

import android.content.Context;
import android.os.FileObserver;

import java.io.File;

/**
 * Watches one storage path; a file created or deleted there, or the path moved away, is handed
 * to IP_InstallApkUtils.matchApks (events 0 create, 1 delete, 2 move self).
 */
public class IP_ApkFileObserver extends FileObserver {
	private final Context context;
	private final String path;

	public IP_ApkFileObserver(Context context, String path, int mask) {
		super(path, mask);
		this.context = context;
		this.path = path;
	}

	@Override
	public void onEvent(int event, String name) {
		// A null name means the event concerns the watched path itself.
		String changed = name == null ? path : new File(path, name).getPath();
		IP_InstallApkUtils utils = IP_InstallApkUtils.getInstance(context);
		// The mask strips flag bits carried on top of the event code, so that the cases still
		// match.
		switch (event & FileObserver.ALL_EVENTS) {
			case FileObserver.CREATE:
				utils.matchApks(changed, 0);
				break;
			case FileObserver.DELETE:
				utils.matchApks(changed, 1);
				break;
			case FileObserver.MOVE_SELF:
				// Reports the watched path, since the moved item is the path itself. Events not
				// listed here are ignored.
				utils.matchApks(path, 2);
				break;
		}
	}
}
