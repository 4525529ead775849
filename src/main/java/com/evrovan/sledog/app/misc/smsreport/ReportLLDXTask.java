package com.evrovan.sledog.app.misc.smsreport;

import com.evrovan.sledog.framework.blocked.IBlockSMSV2Cache;
import com.evrovan.sledog.framework.message.ReportSMSItem;

import java.util.List;

/** Reports the missed (let through) spam messages that the user marked, then clears them from the cache. */
public class ReportLLDXTask extends SmsCacheReportTask {

	private final IBlockSMSV2Cache mCache;

	public ReportLLDXTask(IBlockSMSV2Cache cache, long period, boolean devModel) {
		// Type 2 and project report_lldx identify this report; ReportWLDXTask uses 3.
		super(2, "report_lldx", period, devModel);
		mCache = cache;
	}

	@Override
	List<ReportSMSItem> unreported() {
		return mCache.getUnReportOmmitList();
	}

	@Override
	void clearReported() {
		// Runs only after a successful post, from SmsCacheReportTask.onPostResult.
		mCache.clearOmmitReport();
	}
}
