package com.evrovan.sledog.app.misc.smsreport;

import android.util.Pair;

import com.evrovan.sledog.framework.message.ReportSMSItem;
import com.evrovan.sledog.framework.report.PeriodicalReportItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** Reports the blocked-SMS cache's unreported messages of one kind as a JSON array. */
abstract class SmsCacheReportTask extends PeriodicalReportItem {

	private final int mType;

	SmsCacheReportTask(int type, String project, long period, boolean devModel) {
		super(period, project, devModel);
		mType = type;
	}

	abstract List<ReportSMSItem> unreported();

	abstract void clearReported();

	@Override
	public Pair<Integer, String> getPostContent() {
		List<ReportSMSItem> items = unreported();
		if (items == null || items.isEmpty())
			return null;
		JSONArray array = new JSONArray();
		try {
			for (ReportSMSItem item : items) {
				JSONObject o = new JSONObject();
				o.put("number", item.number);
				o.put("body", item.body);
				o.put("date", item.date);
				o.put("type", item.msg_type);
				array.put(o);
			}
		} catch (Exception e) {
			// One bad item drops the whole report, and the cache keeps everything for the next
			// run.
			return null;
		}
		return new Pair<Integer, String>(mType, array.toString());
	}

	@Override
	public void onPostResult(boolean result) {
		super.onPostResult(result);
		// Cleared only after success, so a failed post sends the same items again.
		if (result)
			clearReported();
	}
}
