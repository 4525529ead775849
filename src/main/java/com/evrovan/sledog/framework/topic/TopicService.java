/*
 * Keeps a single current topic on disk and refreshes it from a server. A network change hands off
 * to a periodic scheduler whose task is updateTopic, which downloads the topic JSON and possibly
 * its picture, then processDownloadResult saves or deletes the local files, re-arms the persisted
 * show flag and may post a system notification. getTopic rebuilds a TopicItem from the stored JSON
 * and picture. The two files are shared state, guarded by this object's monitor.
 */
package com.evrovan.sledog.framework.topic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.network.OnNetworkChangedListener;
import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.JSON;
import com.evrovan.sledog.core.util.coding.PlainCoding;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.network.URIBuilder;
import com.evrovan.sledog.framework.pingback.IPingbackService;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;
import com.evrovan.sledog.framework.service.PeriodicalNetworkTaskScheduler;

import java.net.URI;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class TopicService implements OnNetworkChangedListener, ITopicService {
	// network params
	private final static String JSON_KEY_TITLE = "title";
	/**
	 * Keys of the server's topic JSON; the same keys are read back from the stored copy, because
	 * the raw server text is saved as is.
	 */
	private final static String JSON_KEY_URL = "jmp_url";
	private final static String JSON_KEY_PIC_URL = "pic_url";
	private final static String JSON_KEY_SEARCH_WORD = "sh";
	private final static String JSON_KEY_DESC = "desc";
	private final static String JSON_KEY_DISPLAY_TYPE = "disp_type";
	private final static String JSON_KEY_ID = "id";
	private final static String JSON_KEY_ACTION = "action";
	private final static String JSON_KEY_SHOW_NOTIFICATION = "show_noti";

	// store special string to delete current topic
	private final static String COMMAND_DEL_TOPIC = "*";
	/**
	 * Settings key for the show flag; it reads as true until first written.
	 */
	private final static String SHOW_TOPIC_SETTING_KEY = "show_current_topic";

	// for file content
	private String TOPIC_PICTURE_DIR = Path.appendedString(SledogSystem
			.getCurrent().getDataRootDirectory(), "topic");
	/**
	 * Paths resolve once per instance under the system data root: topic/current.txt holds the raw
	 * topic JSON and topic/current.bmp the picture bytes.
	 */
	private String TOPIC_INDEX_FILE_PATH = Path.appendedString(
			TOPIC_PICTURE_DIR, "current.txt");
	private String TOPIC_PICTURE_PATH = Path.appendedString(TOPIC_PICTURE_DIR,
			"current.bmp");

	private NetworkTaskInfo mTaskInfo;
	private IPingbackService mPingbackSvc;
	private PeriodicalNetworkTaskScheduler mTaskScheduler;

	public TopicService(NetworkTaskInfo periodTaskInfo,
			IPingbackService pingbackService) {
		this.mTaskInfo = periodTaskInfo;
		this.mPingbackSvc = pingbackService;
		// The scheduler's task is updateTopic, and its Boolean result reports whether a download
		// result was processed; the period and time-keeping key come from the task info.
		mTaskScheduler = new PeriodicalNetworkTaskScheduler(
				new Callable<Boolean>() {
					@Override
					public Boolean call() {
						return updateTopic();
					}
				}, mTaskInfo.getPeriodMillis(), mTaskInfo.getTimeKeeperKey());
	}

	private void cancelSystemNotification() {
		android.app.NotificationManager notificationService = (android.app.NotificationManager) SledogSystem
				.getCurrent().getAppContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Uses the same notification ID as postSystemNotification, so it removes the topic
		// notification posted earlier.
		notificationService.cancel(mTaskInfo.getNotificationID());
	}

	/**
	 * 检查主题信息是否正确，主题标题、地址、图片地址都需要不为空。
	 * 
	 * @param topic
	 * @return
	 */
	private boolean checkTopicItem(TopicItem topic) {
		// Requires a picture URL rather than a bitmap, because at download time the picture has
		// not been fetched yet.
		return topic != null && !TextUtils.isEmpty(topic.getTitle())
				&& !TextUtils.isEmpty(topic.getUrl())
				&& !TextUtils.isEmpty(topic.getPicUrl());
	}

	private synchronized void deleteTopicFilesLocked() {
		// Synchronized on this, the same lock that getTopic and saveTopicLocked use, so getTopic
		// never reads between the two deletions.
		FileUtil.deleteFile(TOPIC_INDEX_FILE_PATH);
		FileUtil.deleteFile(TOPIC_PICTURE_PATH);
	}

	/**
	 * 从服务器上下载新主题以及主题的图片。该函数使用HTTP GET。
	 * 
	 * @param url
	 *            服务器返回主题JSON的地址。
	 * @param currentTopicJson
	 *            当前主题的JSON，用于判断服务器返回的主题是否在当前主题的基础新更新。
	 * @param currentTopic
	 *            当前主题。
	 * @param imageFileExistOnLocal
	 *            本地是否已有主题图片文件。
	 * @return 从服务器上取得的最新主题的信息。
	 */
	private Object[] downLoadNewTopic(String url, String currentTopicJson,
			TopicItem currentTopic, boolean imageFileExistOnLocal) {
		// An empty array signals failure or nothing usable; processDownloadResult returns false
		// for it.
		Object[] backendTopic = {};
		try {
			HttpService httpService = SledogSystem.getCurrent()
					.getService(HttpService.class);
			String topicJsonFromServer = httpService.fetchStringByGet(new URI(
					url));
			if (TextUtils.isEmpty(topicJsonFromServer))
				return backendTopic;
			JSONObject jsonObject = null;
			if ((jsonObject = JSON.jsonFromString(topicJsonFromServer)) == null)
				return backendTopic;
			// Result layout: [0] whether the stored JSON must be replaced, [1] the new JSON or the
			// delete command, [2] picture bytes, or null when no download was needed.
			backendTopic = new Object[3];
			backendTopic[0] = false;
			// An empty JSON object from the server means the current topic should be removed.
			if (jsonObject.length() == 0) {
				backendTopic[0] = true;
				backendTopic[1] = COMMAND_DEL_TOPIC;
				return backendTopic;
			}
			TopicItem topic = topicItemFromJason(jsonObject);
			// A topic missing its title, URL or picture URL is treated as a failed download, not
			// as a deletion.
			if (!checkTopicItem(topic))
				return new Object[0];
			String picUrl = topic.getPicUrl();
			String nullableCurrentPicUrl = currentTopic != null ? currentTopic
					.getPicUrl() : "";
			// The picture is fetched only if its URL changed or the local file is gone; for
			// example, the same URL with current.bmp present leaves [2] null and keeps the old
			// file.
			if (!TextUtils.equals(nullableCurrentPicUrl, picUrl)
					|| !imageFileExistOnLocal) {
				backendTopic[2] = httpService.fetchBytesByGet(new URI(picUrl),
						30 * 1000, new PlainCoding());
			}
			// Plain text comparison: any change in the server's JSON text, even in field order,
			// counts as an update.
			backendTopic[0] = !topicJsonFromServer.equals(currentTopicJson);
			backendTopic[1] = topicJsonFromServer;
		} catch (Exception e) {
			// Any exception, such as a bad URI or a network failure, discards partial results.
			backendTopic = new Object[0];
			e.printStackTrace();
		}
		return backendTopic;
	}

	private String getCurrentTopicString() {
		return FileUtil.readUTF8String(TOPIC_INDEX_FILE_PATH);
	}

	private ISettingService getSetting() {
		return SledogSystem.getCurrent().getService(
				ISettingService.class);
	}

	private String getTopicUpdateUrl(int topicId) {
		// The current topic ID is sent as the id parameter, 0 when nothing is stored; parameters
		// are coded with Base64CryptoCoding.
		URIBuilder builder = new URIBuilder(mTaskInfo.getHostApi().getHost(),
				mTaskInfo.getHostApi().getAPI(), new Base64CryptoCoding());
		builder.addParam(JSON_KEY_ID, String.valueOf(topicId));
		return builder.toURI().toString();
	}

	private PendingIntent intentsOfNotification(Context context, TopicItem topic) {
		Intent intentOfNotification = null;
		final int action = topic.getAction();
		if (action == TopicItem.TOPIC_ACTION_START_ACTIVITY) {
			String url = topic.getUrl();
			if (!TextUtils.isEmpty(url)
					&& url.startsWith(Intents.ACTION_PREFIX)) {
				String actionIntentFilter = url.substring(Intents.ACTION_PREFIX
						.length());
				if (!TextUtils.isEmpty(actionIntentFilter)) {
					intentOfNotification = new Intent(actionIntentFilter);
					intentOfNotification.putExtra(Intents.INTENT_EXTRA_TITLE,
							topic.getTitle() == null ? "" : topic.getTitle());
					intentOfNotification.putExtra(
							Intents.INTENT_EXTRA_SEARCH_WORD,
							topic.getSearchWord() == null ? "" : topic
									.getSearchWord());
				}
			}
		} else if (action == TopicItem.TOPIC_ACTION_JMP_URL) {
			intentOfNotification = new Intent(Intents.INTENT_ACTION_JMP_URL);
			intentOfNotification.putExtra(Intents.INTENT_EXTRA_TITLE,
					topic.getTitle() == null ? "" : topic.getTitle());
			intentOfNotification.putExtra(Intents.INTENT_EXTRA_URL,
					topic.getUrl() == null ? "" : topic.getUrl());
		} else if (action == TopicItem.TOPIC_ACTION_SEARCH) {
			intentOfNotification = new Intent(Intents.INTENT_ACTION_SEARCH_TOPIC);
			intentOfNotification.putExtra(Intents.INTENT_EXTRA_SEARCH_WORD,
					topic.getSearchWord() == null ? "" : topic.getSearchWord());
		}
		// Unknown action values also end here, so no notification is posted.
		if (intentOfNotification == null)
			return null;
		intentOfNotification.putExtra(Intents.INTENT_EXTRA_ORIGIN,
				Intents.INTENT_EXTRA_ORIGIN_FROM_NOTIFICATION);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
		// extras with the newest topic's.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intentOfNotification, PendingIntent.FLAG_UPDATE_CURRENT);
		return contentIntent;
	}

	private void postSystemNotification(TopicItem topic) {
		if (topic == null || TextUtils.isEmpty(topic.getTitle()))
			return;
		// The display type is a bit set, and the no-notification bit suppresses posting regardless
		// of the other bits.
		if ((topic.getDisplayType() & TopicItem.TOPIC_DISPLAY_TYPE_NO_NOTIFICATION) != 0)
			return;
		Context context = SledogSystem.getCurrent().getAppContext();
		PendingIntent contentIntent = intentsOfNotification(context, topic);
		// if contentIntent is null, leave the notification unposted.
		if (contentIntent == null)
			return;
		android.app.NotificationManager notificationService = (android.app.NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notify = new Notification(
				mTaskInfo.getNotificationIconRID(), topic.getTitle(),
				System.currentTimeMillis());
		// Auto-cancel removes the notification once the user taps it.
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		notify.setLatestEventInfo(context, topic.getTitle(),
				topic.getDescription(), contentIntent);
		// Because the ID is fixed, a new topic replaces the previous notification instead of
		// stacking.
		notificationService.notify(mTaskInfo.getNotificationID(), notify);
		// Counts each posted notification for pingback reporting.
		mPingbackSvc.increamentPingBackCount("ADN");
	}

	/**
	 * 分析从服务器端下载下来的主题信息并保存和显示。
	 * 
	 * @param result
	 *            下载得到的主题信息
	 * @param currentTopicJson
	 *            当前的主题，用于分析服务器端发送下来的主题是否需要显示给用户。
	 * @param currentTopic
	 *            当前主题。
	 * @return 是否得到了可处理的下载结果。
	 */
	private boolean processDownloadResult(Object[] result,
			String currentTopicJson, TopicItem currentTopic) {
		if (result == null || result.length == 0)
			return false;
		boolean needUpdate = (Boolean) result[0];
		String topicJson = (String) result[1];
		// Null when the picture was not refetched; the stored picture is then left untouched.
		byte[] picturBuffer = result[2] == null ? null : (byte[]) result[2];
		if (topicJson.equals(COMMAND_DEL_TOPIC)) {
			deleteTopicFilesLocked();
			cancelSystemNotification();
		} else {
			// When the JSON is unchanged, only the picture, if any, is written.
			saveTopicLocked(needUpdate ? topicJson : null, picturBuffer);
			TopicItem topic = topicItemFromJason(JSON.jsonFromString(topicJson));
			int topicID = topic != null ? topic.getID() : 0;
			int compareResourceID = currentTopic != null ? currentTopic.getID()
					: 0;
			// The && binds first: show when the new ID differs from the stored one, or when both
			// are 0 and the JSON text changed. For example, stored id 5 and new id 7 shows, while
			// stored and new id 5 with edited text does not.
			if (topicID != compareResourceID || topicID == 0 && needUpdate) {
				// Re-arms the show flag so that a topic hidden earlier becomes visible again.
				setShouldShowCurrentTopic(true);
				if (topic.shouldShowNotify())
					postSystemNotification(topic);
			}
		}
		return true;
	}

	private synchronized void saveTopicLocked(String content, byte[] pictureBytes) {
		// Creates the topic directory first, since it may not exist on first run.
		FileUtil.createDirs(TOPIC_PICTURE_DIR);
		if (!TextUtils.isEmpty(content)) {
			FileUtil.writeUTF8String(TOPIC_INDEX_FILE_PATH, content);
		}
		if (pictureBytes != null) {
			FileUtil.writeBytes(TOPIC_PICTURE_PATH, pictureBytes);
		}
	}

	private TopicItem topicItemFromJason(JSONObject jsonObject) {
		if (jsonObject == null)
			return null;
		TopicItem topic = null;
		try {
			// getString throws for a missing title, desc, jmp_url or sh, which makes the result
			// null. Display type, picture URL, ID and show_noti fall back to defaults, and
			// show_noti counts as true only when it equals 1.
			topic = new TopicItem(jsonObject.getString(JSON_KEY_TITLE),
					jsonObject.getString(JSON_KEY_DESC),
					jsonObject.getString(JSON_KEY_URL),
					jsonObject.getString(JSON_KEY_SEARCH_WORD), null,
					JSON.getInt(jsonObject, JSON_KEY_DISPLAY_TYPE,
							TopicItem.TOPIC_DISPLAY_TYPE_SHOW_BANNER),
					JSON.getString(jsonObject, JSON_KEY_PIC_URL, ""),
					JSON.getInt(jsonObject, JSON_KEY_ID, 0),
					JSON.getInt(jsonObject, JSON_KEY_SHOW_NOTIFICATION, 1) == 1);
			try {
				// The action is optional: a missing, non-integer or negative value keeps the
				// default search action.
				int action = jsonObject.getInt(JSON_KEY_ACTION);
				if (action >= 0) {
					topic.setAction(action);
				}
			} catch (Exception e) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
			topic = null;
		}
		return topic;
	}

	final boolean updateTopic() {
		// Runs as the scheduler's task; the stored JSON may be absent, which gives a null topic
		// and ID 0.
		String currentTopicJson = getCurrentTopicString();
		TopicItem currentTopic = topicItemFromJason(JSON.jsonFromString(currentTopicJson));
		int currentTopicID = currentTopic != null ? currentTopic.getID() : 0;
		// Whether current.bmp exists decides if an unchanged picture URL still needs downloading.
		Object[] backendTopic = downLoadNewTopic(
				getTopicUpdateUrl(currentTopicID), currentTopicJson,
				currentTopic, FileUtil.isFileExist(TOPIC_PICTURE_PATH));
		return processDownloadResult(backendTopic, currentTopicJson,
				currentTopic);
	}

	@Override
	public TopicItem getTopic() {
		String jasonString = null;
		Bitmap bitmap = null;
		// Files are read under the same lock as saving and deleting, so the JSON and picture come
		// from one consistent state; parsing happens outside the lock.
		synchronized (this) {
			if (!FileUtil.isFileExist(TOPIC_INDEX_FILE_PATH))
				return null;
			jasonString = FileUtil.readUTF8String(TOPIC_INDEX_FILE_PATH);
			// decodeFile returns null for a missing or unreadable picture, so callers may get a
			// topic without a bitmap.
			bitmap = BitmapFactory.decodeFile(TOPIC_PICTURE_PATH);
		}
		TopicItem topicItem = topicItemFromJason(JSON.jsonFromString(jasonString));
		if (topicItem != null) {
			topicItem.setPicture(bitmap);
			return topicItem;
		}
		return null;
	}

	@Override
	public void onNetworkChanged(INetworkStatus newStatus) {
		// Hands the new status to the scheduler, which may run updateTopic asynchronously.
		mTaskScheduler.runAsync(newStatus);
	}

	@Override
	public void setShouldShowCurrentTopic(boolean toShow) {
		// Stored in settings, so the flag persists; shouldShowCurrentTopic reads it with a default
		// of true.
		getSetting().setBoolean(SHOW_TOPIC_SETTING_KEY, toShow);
	}

	@Override
	public boolean shouldShowCurrentTopic() {
		return getSetting().getBoolean(SHOW_TOPIC_SETTING_KEY, true);
	}
}
