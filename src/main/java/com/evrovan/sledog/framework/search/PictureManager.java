package com.evrovan.sledog.framework.search;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.IThreadingService;
import com.evrovan.sledog.core.util.MD5Util;
import com.evrovan.sledog.core.util.coding.PlainCoding;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

/**
 * Merchant logos of the search results, kept as files named by the MD5 of their URL: a logo on
 * disk is returned at once, a missing one is downloaded in the background and the listener told
 * (error code 0 on success). Temporary logos are removed by deleteTempPics.
 */
public class PictureManager {

	public interface OnPictureDownloadFinished {
		void OnPictureDownloadFinished(int errorCode, String icoFile, Object tag);
	}

	private final Handler mMain = new Handler(Looper.getMainLooper());

	private final Set<String> mLoading = new HashSet<String>();

	private static String folder(boolean temp) {
		return Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(),
				temp ? "search_pic_temp" : "search_pic");
	}

	public Bitmap getmearchantLogo(final String url, boolean temp, final OnPictureDownloadFinished listener) {
		if (url == null || url.length() == 0) return null;
		final String file = Path.appendedString(folder(temp), MD5Util.md5Encoding(url.getBytes()));
		if (FileUtil.isFileExist(file)) {
			return BitmapFactory.decodeFile(file);
		}
		synchronized (mLoading) {
			if (!mLoading.add(url)) return null;
		}
		SledogSystem.getCurrent().getService(IThreadingService.class)
				.runBackgroundTask(new Runnable() {
					@Override
					public void run() {
						int error = -1;
						try {
							HttpService http = SledogSystem.getCurrent().getService(HttpService.class);
							byte[] data = http.fetchBytesByGet(new URI(url), new PlainCoding());
							if (data != null && data.length > 0 && FileUtil.writeBytes(file, data)) error = 0;
						} catch (Exception e) {
							e.printStackTrace();
						}
						synchronized (mLoading) {
							mLoading.remove(url);
						}
						final int code = error;
						if (listener != null) {
							mMain.post(new Runnable() {
								@Override
								public void run() {
									listener.OnPictureDownloadFinished(code, file, url);
								}
							});
						}
					}
				});
		return null;
	}

	public void deleteTempPics() {
		FileUtil.deleteFolder(folder(true));
	}
}
