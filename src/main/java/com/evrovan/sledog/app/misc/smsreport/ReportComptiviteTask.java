package com.evrovan.sledog.app.misc.smsreport;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.report.PeriodicalReportItem;

/** Reports the user-installed apps (the competing ones among them), one package per line. */
public class ReportComptiviteTask extends PeriodicalReportItem {

	public ReportComptiviteTask(long period, boolean devModel) {
		super(period, "report_comptitive", devModel);
	}

	@Override
	public Pair<Integer, String> getPostContent() {
		PackageManager pm = SledogSystem.getCurrent().getAppContext().getPackageManager();
		StringBuilder sb = new StringBuilder();
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			// FLAG_SYSTEM marks system apps; updated system apps keep the flag, so they are left
			// out as well.
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
				sb.append(info.packageName).append('\n');
		}
		// 4 is this report's type; nothing is posted when every app is a system one.
		return sb.length() == 0 ? null : new Pair<Integer, String>(4, sb.toString());
	}
}
