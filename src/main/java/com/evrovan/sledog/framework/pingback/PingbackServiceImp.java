package com.evrovan.sledog.framework.pingback;

import android.database.Cursor;
import android.text.TextUtils;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.network.OnNetworkChangedListener;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.IThreadingService;
import com.evrovan.sledog.core.util.coding.Base64Coding;
import com.evrovan.sledog.core.util.coding.PlainCoding;
import com.evrovan.sledog.framework.network.INetworkStatusService;
import com.evrovan.sledog.framework.network.URIBuilder;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;
import com.evrovan.sledog.framework.service.PeriodicalTaskTimeKeeper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps pingback counts and contents in the database and sends them, with what the registered
 * producers add, once a period when the network is up; a sent batch is removed. The lines
 * "key=value" travel in the "pb" form field, PingbackCoding then Base64 encoded.
 */
public class PingbackServiceImp implements IPingbackService, OnNetworkChangedListener {

	private final NetworkTaskInfo mTaskInfo;

	private final IThreadingService mThreading;

	private final PingbackTable mTable;

	private final PeriodicalTaskTimeKeeper mTimeKeeper;

	private final List<IPingbackContentProducer> mProducers = new CopyOnWriteArrayList<IPingbackContentProducer>();

	private final Object mSendLock = new Object();

	public PingbackServiceImp(NetworkTaskInfo taskInfo, DB db, IThreadingService threading) {
		mTaskInfo = taskInfo;
		mThreading = threading;
		mTable = new PingbackTable(db);
		mTimeKeeper = new PeriodicalTaskTimeKeeper(taskInfo.getPeriodMillis(), taskInfo.getTimeKeeperKey(), false);
	}

	@Override
	public void addPingBackContent(String key, String pingBack, boolean subkey) {
		mTable.addContent(key, pingBack, subkey);
	}

	@Override
	public void increamentPingBackCount(String key) {
		addPingBackCount(key, 1);
	}

	@Override
	public void addPingBackCount(String key, int delta) {
		mTable.addCount(key, delta);
	}

	@Override
	public void registerPingbackContentProducer(IPingbackContentProducer pp) {
		mProducers.add(pp);
	}

	@Override
	public void oneWaySendPingBack(final String... waitPb) {
		mThreading.runBackgroundTask(new Runnable() {
			@Override
			public void run() {
				List<String> lines = new ArrayList<String>();
				for (String pb : waitPb) {
					if (!TextUtils.isEmpty(pb)) lines.add(pb);
				}
				send(lines);
			}
		});
	}

	@Override
	public void tryPingbackNow() {
		INetworkStatusService net = SledogSystem.getCurrent().getService(INetworkStatusService.class);
		if (net != null) onNetworkChanged(net.currentNetworkStatus());
	}

	@Override
	public void onNetworkChanged(INetworkStatus status) {
		if (!mTimeKeeper.isTimeDue(status)) return;
		mThreading.runBackgroundTask(new Runnable() {
			@Override
			public void run() {
				synchronized (mSendLock) {
					Map<String, String> stored = mTable.all();
					List<String> lines = new ArrayList<String>();
					for (Map.Entry<String, String> e : stored.entrySet()) {
						lines.add(e.getKey() + "=" + e.getValue());
					}
					for (IPingbackContentProducer p : mProducers) {
						List<String> produced = p.producePingbackContent();
						if (produced != null) lines.addAll(produced);
					}
					if (lines.isEmpty() || send(lines)) {
						mTable.removeSent(stored);
						mTimeKeeper.updateTimeKeeper();
					}
				}
			}
		});
	}

	/** Posts the lines; whether the server took them. */
	private boolean send(List<String> lines) {
		if (lines.isEmpty()) return true;
		byte[] text = TextUtils.join("\n", lines).getBytes(StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<String, String>();
		form.put("pb", new Base64Coding().encodeBytesToUTF8(new PingbackCoding().encode(text)));
		HttpService http = SledogSystem.getCurrent().getService(HttpService.class);
		String result = http.fetchStringByPost(new URIBuilder(mTaskInfo.getHostApi()).toURI(), form, new PlainCoding());
		return result != null;
	}

	/** Pingback counts and contents by key. */
	private static final class PingbackTable extends BaseTable {

		PingbackTable(DB db) {
			super(db);
			execQuery("CREATE TABLE IF NOT EXISTS pingback (pb_key TEXT PRIMARY KEY, pb_count INTEGER, pb_content TEXT)");
		}

		synchronized void addCount(String key, int delta) {
			execQuery("INSERT OR IGNORE INTO pingback (pb_key, pb_count) VALUES (?, 0)", new Object[] { key });
			execQuery("UPDATE pingback SET pb_count = pb_count + ? WHERE pb_key = ?", new Object[] { delta, key });
		}

		synchronized void addContent(String key, String content, boolean subkey) {
			execQuery("INSERT OR IGNORE INTO pingback (pb_key, pb_count) VALUES (?, 0)", new Object[] { key });
			if (subkey) {
				execQuery("UPDATE pingback SET pb_content = CASE WHEN pb_content IS NULL THEN ? ELSE pb_content || ',' || ? END WHERE pb_key = ?",
						new Object[] { content, content, key });
			} else {
				execQuery("UPDATE pingback SET pb_content = ? WHERE pb_key = ?", new Object[] { content, key });
			}
		}

		synchronized Map<String, String> all() {
			final Map<String, String> result = new HashMap<String, String>();
			List<Object> rows = new ArrayList<Object>();
			resultListFromQuery("SELECT pb_key, pb_count, pb_content FROM pingback", rows, new CursorConverter() {
				@Override
				public Object toObject(Cursor c) {
					String content = c.getString(2);
					result.put(c.getString(0), content != null ? content : String.valueOf(c.getInt(1)));
					return null;
				}
			});
			return result;
		}

		/** Removes what was sent, keeping what was recorded after it was read. */
		synchronized void removeSent(Map<String, String> sent) {
			for (Map.Entry<String, String> e : sent.entrySet()) {
				String key = e.getKey();
				String value = e.getValue();
				execQuery("DELETE FROM pingback WHERE pb_key = ? AND (pb_content = ? OR (pb_content IS NULL AND pb_count = ?))",
						new Object[] { key, value, value });
				execQuery("UPDATE pingback SET pb_count = pb_count - ? WHERE pb_key = ? AND pb_content IS NULL", new Object[] { value, key });
				execQuery("UPDATE pingback SET pb_content = substr(pb_content, length(?) + 2) WHERE pb_key = ? AND substr(pb_content, 1, length(?) + 1) = ? || ','",
						new Object[] { value, key, value, value });
			}
		}

		synchronized void remove(Iterable<String> keys) {
			for (String key : keys) {
				execQuery("DELETE FROM pingback WHERE pb_key = ?", new Object[] { key });
			}
		}
	}
}
