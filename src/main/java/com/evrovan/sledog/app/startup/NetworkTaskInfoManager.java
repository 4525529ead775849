package com.evrovan.sledog.app.startup;

import com.evrovan.sledog.framework.network.HostApiInfo;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's network tasks by number: the server and API each calls, how often it runs (a day,
 * unless said) and the key its last run is kept under. The server base follows the
 * "freemelite.server" setting (see URIBuilder).
 */
public final class NetworkTaskInfoManager {

	private static final String HOST = "sledog.invalid";
	/**
	 * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	/**
	 * Instance fields, not static, so they are reached through getInst().
	 */
	public final int ReportService = 1;
	public final int DataUpdate = 2;
	public final int UpdateSuccess = 3;
	public final int PingBack = 4;
	public final int BatchSearchNumber = 5;
	public final int MarkUploadBatch = 6;
	public final int MarkUploadSingle = 7;
	public final int QueryAchievement = 8;
	public final int NumberQuery = 9;
	public final int SearchNumber = 10;
	public final int SearchHint = 11;
	public final int SearchNavi = 12;
	public final int Topic = 13;
	public final int RatingComments = 14;
	public final int FetchNavigation = 15;
	public final int RemoteCommand = 16;
	public final int UninstallFeedback = 17;
	public final int GetSearchDetail = 18;
	public final int RecommendDetail = 19;

	private static NetworkTaskInfoManager sInst;

	private final Map<Integer, NetworkTaskInfo> mInfos = new HashMap<Integer, NetworkTaskInfo>();

	/**
	 * add reads the task fields, which are already set because field initialisers run before the
	 * constructor body.
	 */
	private NetworkTaskInfoManager() {
		add(ReportService, "/report", DAY);
		add(DataUpdate, "/update", DAY);
		add(UpdateSuccess, "/updateok", DAY);
		add(PingBack, "/pingback", DAY);
		add(BatchSearchNumber, "/batchsearch", DAY);
		add(MarkUploadBatch, "/markbatch", DAY);
		add(MarkUploadSingle, "/mark", DAY);
		add(QueryAchievement, "/achievement", DAY);
		add(NumberQuery, "/numquery", DAY);
		add(SearchNumber, "/search", DAY);
		add(SearchHint, "/hint", DAY);
		add(SearchNavi, "/navi", DAY);
		add(Topic, "/topic", DAY);
		add(RatingComments, "/rating", DAY);
		add(FetchNavigation, "/navigation", DAY);
		add(RemoteCommand, "/remote", DAY);
		add(UninstallFeedback, "/uninstall", DAY);
		add(GetSearchDetail, "/detail", DAY);
		add(RecommendDetail, "/recommenddetail", DAY);
	}

	/**
	 * Synchronized, so concurrent first calls still build just one instance.
	 */
	public static synchronized NetworkTaskInfoManager getInst() {
		if (sInst == null)
			sInst = new NetworkTaskInfoManager();
		return sInst;
	}

	public NetworkTaskInfo getInfo(int task) {
		// Null for a number that wasn't added above.
		return mInfos.get(task);
	}

	private void add(int task, String api, long period) {
		// The key comes from the API path, so "/markbatch" gives "task_markbatch"; two tasks on
		// one path would share a key.
		mInfos.put(task, new NetworkTaskInfo(new HostApiInfo(HOST, api), period, "task" + api.replace('/', '_'), task, 0));
	}
}
