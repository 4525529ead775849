package com.evrovan.sledog.framework.report;

/**
 * Report upload operations; the cached variants keep failed content for later resend.
 */
public interface IReportService {
	
	/**
	 * 将需要注册的ReportItem注册到服务中去
	 * @param reportItem 需要上传的任务
	 */
	public void register(PeriodicalReportItem reportItem);
	
	/**
	 * 即时上传，同步上报
	 * @param content 上报内容
	 * @return 是否上报成功
	 */
	public boolean sendReport(final int type, final String content) ;
	
	/**
	 * 即时上传，异步上报
	 * @param content 上报内容
	 */
	public void sendReportAsync(final int type, final String content);


	
	/**
	 * 上传，并缓存，这个同步方法用于上传并缓存
	 * 这个方法用于缓存上报信息，上报成功后就删除
	 * @param content 上报内容
	 */
	public boolean sendReportWithCache(final int type, final String content);
	
	/**
	 * Runs sendReportWithCache in the background and drops its result.
	 */
	public void sendReportWithCacheAsync(final int type, final String content);
	
	
}
