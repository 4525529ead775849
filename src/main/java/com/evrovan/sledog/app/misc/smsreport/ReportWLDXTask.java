package com.evrovan.sledog.app.misc.smsreport;

import com.evrovan.sledog.framework.blocked.IBlockSMSV2Cache;
import com.evrovan.sledog.framework.message.ReportSMSItem;

import java.util.List;

/** Reports the messages blocked by mistake that the user marked, then clears them from the cache. */
public class ReportWLDXTask extends SmsCacheReportTask {

	private final IBlockSMSV2Cache mCache;

	public ReportWLDXTask(IBlockSMSV2Cache cache, long period, boolean devModel) {
		// Type 3 and project report_wldx identify this report; ReportLLDXTask uses 2.
		super(3, "report_wldx", period, devModel);
		mCache = cache;
	}

	@Override
	List<ReportSMSItem> unreported() {
		return mCache.getUnReportErrorList();
	}

	@Override
	void clearReported() {
		// Runs only after a successful post, from SmsCacheReportTask.onPostResult.
		mCache.clearErrorReport();
	}
}
