/*
 * Background job that downloads one navigation picture URL through NavigationPicManager and, only
 * when a non-empty byte array comes back, has the manager write it to its disk cache.
 */
package com.evrovan.sledog.app.search.navigation;

import com.evrovan.sledog.core.threading.BackgroundTask;

class DownloadNavigationPicTask extends BackgroundTask<Void> {

	private String url;
	private final NavigationPicManager manager;

	public DownloadNavigationPicTask(NavigationPicManager manager, String url) {
		super();
		this.manager = manager;
		this.url = url;
		setIsOnewayTask(true);
	}

	@Override
	protected Void doWork() {
		byte[] bytes = manager.downloadBytes(url);

		if (bytes != null && bytes.length != 0) {
			manager.saveNavigationPic(url, bytes);
		}
		return null;
	}
}
