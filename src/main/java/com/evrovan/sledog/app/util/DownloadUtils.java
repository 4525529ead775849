package com.evrovan.sledog.app.util;

import android.os.Handler;
import android.os.Looper;

import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.IThreadingService;
import com.evrovan.sledog.core.util.coding.PlainCoding;
import com.evrovan.sledog.core.util.file.FileUtil;

import java.net.URI;

/** Downloads a file in the background; the listener hears of it on the main thread. */
public final class DownloadUtils {

	public interface DownLoadListener {
		void onSuc(String filePath);

		void onFailed(int errorCode);
	}

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private DownloadUtils() {
	}

	public static void downloadAsync(IThreadingService threading, final String url, final String savedPath,
			final DownLoadListener listener) {
		threading.runBackgroundTask(new Runnable() {
			public void run() {
				boolean ok = false;
				try {
					HttpService http = SledogSystem.getCurrent().getService(HttpService.class);
					byte[] data = http.fetchBytesByGet(new URI(url), new PlainCoding());
					// An empty body counts as failure, the same as a network or write error.
					ok = data != null && data.length > 0 && FileUtil.writeBytes(savedPath, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean suc = ok;
				// With no listener the file is still downloaded and saved.
				if (listener != null) {
					// Posted to the main looper so listeners may touch views.
					MAIN.post(new Runnable() {
						public void run() {
							if (suc) listener.onSuc(savedPath);
							else listener.onFailed(-1);
						}
					});
				}
			}
		});
	}
}
