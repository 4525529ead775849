package com.evrovan.sledog.app.misc.smsreport;

import android.database.Cursor;
import android.provider.CallLog;
import android.util.Pair;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.report.PeriodicalReportItem;

/** Reports how many calls of each type (incoming, outgoing, missed) the call log holds. */
public class ReportCallLogTask extends PeriodicalReportItem {

	public ReportCallLogTask(long period, boolean devModel) {
		super(period, "report_calllog", devModel);
	}

	@Override
	public Pair<Integer, String> getPostContent() {
		// Size 4 so the call type indexes it directly (1 incoming, 2 outgoing, 3 missed); slot 0
		// stays unused.
		int[] counts = new int[4];
		Cursor c = null;
		try {
			c = SledogSystem.getCurrent().getAppContext().getContentResolver()
					.query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.TYPE }, null, null, null);
			while (c != null && c.moveToNext()) {
				int type = c.getInt(0);
				// Other types are skipped so they can't index past the array.
				if (type >= 1 && type <= 3)
					counts[type]++;
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null)
				c.close();
		}
		// An empty log reports nothing rather than three zeros.
		if (counts[1] + counts[2] + counts[3] == 0)
			return null;
		return new Pair<Integer, String>(1, "in=" + counts[1] + "&out=" + counts[2] + "&missed=" + counts[3]);
	}
}
