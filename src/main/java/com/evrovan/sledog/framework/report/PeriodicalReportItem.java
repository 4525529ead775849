/*
 * Base for report items sent on a schedule: canReport asks a PeriodicalTaskTimeKeeper built from
 * period, project and mode whether the item is due, and onPostResult advances that keeper only
 * after a successful post, so a failed post leaves the item due on the next doReport. Subclasses
 * supply getPostContent.
 */
package com.evrovan.sledog.framework.report;

import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.util.coding.AbstractCoding;
import com.evrovan.sledog.framework.service.PeriodicalTaskTimeKeeper;

public abstract class PeriodicalReportItem implements IReportItem {

	private PeriodicalTaskTimeKeeper mTimeKeeper;
	/**
	 * Only stored and exposed through the accessors; nothing in this class uses it.
	 */
	private AbstractCoding abstractCoding;

	/**
	 * 构造函数
	 * 
	 * @param period  上传周期
	 * @param project 对应project
	 * @param devModel 开发/正式模式
	 */
	public PeriodicalReportItem(long period, String project , boolean devModel) {
		mTimeKeeper = new PeriodicalTaskTimeKeeper(period, project, devModel);

	}

	/**
	 * 判断是否需要上报 
	 */
	public boolean canReport(INetworkStatus networkStatus) {
		
		return this.mTimeKeeper.isTimeDue(networkStatus);
		
	}


	/**
	 * 上传结果回调 更新
	 * 
	 * @param result 返回上传结果
	 */
	public void onPostResult(boolean result) {

		if (result) {
			this.mTimeKeeper.updateTimeKeeper();

		}
	}

	public final AbstractCoding getAbstractCoding() {
		return abstractCoding;
	}

	public final void setAbstractCoding(AbstractCoding abstractCoding) {
		this.abstractCoding = abstractCoding;
	}

}
