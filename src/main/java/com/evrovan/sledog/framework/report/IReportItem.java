package com.evrovan.sledog.framework.report;

import android.util.Pair;

import com.evrovan.sledog.core.network.INetworkStatus;

/**
 * A report source polled by DefaultReportService on each network change.
 */
public interface IReportItem {

	/**
	 * 是否会触发上传操作
	 * @param networkStatus
	 * @return 
	 */
	public boolean canReport(INetworkStatus networkStatus);
	
	/**
	 * 返回需要上报的内容
	 * @return 
	 */
	public Pair<Integer, String> getPostContent();
	
	/**
	 * 上传结果回调
	 * @param result 是否上传成功
	 */
	public void onPostResult(boolean result);
	
}
