/*
 * Posts report messages to one host API and, when built with a database, caches failed sends for
 * retry. A network change stores the latest status and starts a SingletonTaskScheduler whose task
 * runs doReport: it first resends cached messages merged by type, then asks each registered
 * periodic item whether it is due, posts its content and tells the item whether the post
 * succeeded. Single reports can also be sent directly, in the background through the threading
 * service, or with caching on failure.
 */
package com.evrovan.sledog.framework.report;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.network.OnNetworkChangedListener;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.IThreadingService;
import com.evrovan.sledog.core.util.coding.AbstractCoding;
import com.evrovan.sledog.core.util.coding.PlainCoding;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.network.HostApiInfo;
import com.evrovan.sledog.framework.network.URIBuilder;
import com.evrovan.sledog.framework.service.SingletonTaskScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public class DefaultReportService implements OnNetworkChangedListener,
		IReportService {

	private ArrayList<IReportItem> mReportItems = new ArrayList<IReportItem>();
	private HostApiInfo mHostApiInfo;
	private SingletonTaskScheduler mScheduler;
	/**
	 * Written by onNetworkChanged and read later by the scheduled task, so the task sees the
	 * newest status rather than one captured at scheduling time.
	 */
	AtomicReference<INetworkStatus> mCurNS = new AtomicReference<INetworkStatus>(
			null);
	private IThreadingService mThreadSvc;

	private ReportMSGCacheTable mCacheTable;

	/**
	 * Used by URIBuilder for the request URI; the POST body itself uses PlainCoding.
	 */
	private AbstractCoding mCoding = new Base64CryptoCoding();

	public DefaultReportService(HostApiInfo hostApiInfo, IThreadingService tSvc) {
		mHostApiInfo = hostApiInfo;
		mScheduler = new SingletonTaskScheduler(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				doReport(mCurNS.get());
				return true;
			}
		});

		mThreadSvc = tSvc;
	}
	
	/**
	 * Only this constructor creates the cache table; without it failed sends are not cached and
	 * doReport skips the resend step.
	 */
	public DefaultReportService(HostApiInfo hostApiInfo, DB db, IThreadingService tSvc) {
		this(hostApiInfo,tSvc);

		mCacheTable = new ReportMSGCacheTable(db);

	}

	/**
	 * 发送上报信息
	 * 
	 * @param networkStatus
	 *            上网环境
	 */
	public void doReport(INetworkStatus networkStatus) {
		// Cached messages are resent before the periodic items are asked for new content.
		if (mCacheTable != null)
			sendCacheReport();
		// Each item gets its own try so one failing item does not stop the rest.
		for (IReportItem item : mReportItems) {
			try {
				reportItem(networkStatus, item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 缓存没有发送成功的report
	 * @param type 类型
	 * @param content message
	 */
	private void cache(int type, String content) {
		if (mCacheTable != null) {
			mCacheTable.insertReportCache(type, content);
		}
	}

	private boolean doPost(int type, String content) {
		HttpService httpSvc = SledogSystem.getCurrent()
				.getService(HttpService.class);
		URIBuilder uriBuilder = new URIBuilder(mHostApiInfo.getHost(),
				mHostApiInfo.getAPI(), mCoding);
		uriBuilder.addParam("type", Integer.toString(type));
		HashMap<String, String> message = new HashMap<String, String>();
		message.put("message", content);
		String result = httpSvc.fetchStringByPost(uriBuilder.toURI(), message,
				new PlainCoding());
		// Success means a non-empty response containing "success" in any case, so "SUCCESS" counts
		// and a null or empty response fails.
		return !TextUtils.isEmpty(result) && result.toLowerCase().contains("success");
	}

	// 针对每个IReportItem，判断是否需要上报，然后上报信息
	private void reportItem(INetworkStatus networkStatus, IReportItem item) {
		try {
			if (item.canReport(networkStatus)) {
				Pair<Integer, String> pair = item.getPostContent();
				// With no content the method returns before onPostResult, so a periodic item's
				// time keeper is not advanced.
				if (pair == null || TextUtils.isEmpty(pair.second))
					return;
				boolean status;
				status = doPost(pair.first, pair.second);
				item.onPostResult(status);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 发送缓存数据
	 */
	private void sendCacheReport() {
		ReportCacheItem[] items;
		try {
			//每次向后台发数据前调用
			items = mCacheTable.getReportMessage();
			if (items == null || items.length <= 0)
				return;
			ReportCacheItem item;
			for (int i = 0; i < items.length; i++) {
				item = items[i];
				if (item == null)
					continue;
				String content = item.content;
				try {
					if (TextUtils.isEmpty(content))
						continue;
					// Uses sendReport rather than sendReportWithCache, so a failed resend does not
					// insert a second copy; the rows stay and are retried on the next doReport,
					// and are deleted only after the merged content posts successfully.
					if (sendReport(Integer.parseInt(item.type), content)) {
						if (mCacheTable != null)
							mCacheTable.deleteCacheItems(item.ids);
					}
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 监听网络变化
	 */
	@Override
	public void onNetworkChanged(INetworkStatus networkStatus) {
		// Stored before runAsync so the started task reads this status.
		mCurNS.set(networkStatus);
		mScheduler.runAsync();
	}

	/**
	 * 注册上报定时任务
	 */
	@Override
	public void register(PeriodicalReportItem item) {
		mReportItems.add(item);
	}

	/**
	 * 发送上报工具
	 */
	@Override
	public boolean sendReport(final int type, final String content) {
		return doPost(type, content);
	}

	@Override
	public void sendReportAsync(final int type, final String content) {
		// The result is discarded and exceptions are swallowed.
		mThreadSvc.runBackgroundTask(new Runnable() {

			@Override
			public void run() {
				try {
					sendReport(type, content);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 *尝试发送，发送失败时缓存数据
	 */
	@Override
	public boolean sendReportWithCache(int type, String content) {
		boolean status = false;
		// Content is cached only on failure, and caching does nothing without a cache table.
		status = doPost(type, content);
		if(!status){
			cache(type, content);
		}
		return status;
	}

	@Override
	public void sendReportWithCacheAsync(final int type, final String content) {
		mThreadSvc.runBackgroundTask(new Runnable() {
			@Override
			public void run() {
				try {
					sendReportWithCache(type, content);

				} catch (Exception e) {
				}

			}
		});
	}

}
