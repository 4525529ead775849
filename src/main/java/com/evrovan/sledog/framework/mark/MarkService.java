/*
 * Records the user's text and audio marks on phone numbers, sends them to a server and keeps a
 * local copy. mark, markAudio, unMark and unMarkAudio all go through doAction. doAction normalizes
 * the number and runs the request on a background task through getNetResult and parse. It then
 * updates UserMarkedTable and the per-number audio file, and reports to the listener. Marks that
 * fail to upload are stored as unsent, and SendingMarkItemsTask sends them later; the periodical
 * scheduler runs it when the network changes. Tag methods and audio file access synchronize on
 * this instance, and tag methods only touch the TagManager after checkInitAndUpgrade returns true.
 */
package com.evrovan.sledog.framework.mark;

import android.text.TextUtils;

import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.network.OnNetworkChangedListener;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.BackgroundTask;
import com.evrovan.sledog.core.threading.IThreadingService;
import com.evrovan.sledog.core.util.JSON;
import com.evrovan.sledog.core.util.coding.Base64Coding;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.framework.network.INetworkStatusService;
import com.evrovan.sledog.framework.network.URIBuilder;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;
import com.evrovan.sledog.framework.service.PeriodicalNetworkTaskScheduler;
import com.evrovan.sledog.framework.service.UpdatableServiceBase;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class MarkService
  extends UpdatableServiceBase
  implements OnNetworkChangedListener, IMarkService
{
  private static final String AUDIO_DIR = "mark_audio";
  private static final String MARK_ACITION_CANCEL = "cancel";
  private static final String MARK_ACITION_UPLOAD = "upload";
  private static final String MARK_TYPE_PARAM = "mark_type";
  /**
   * Read by SendingMarkItemsTask as well, so single and batch uploads encode audio the same way.
   */
  Base64Coding mAudioDataEncoding = new Base64Coding();
  NetworkTaskInfo mCheckAchievement;
  INetworkStatusService mNetworkStatusService;
  private TagManager mTagManager = new TagManager();
  private IPhoneNumberParser mPhoneNumberParser;
  private PeriodicalNetworkTaskScheduler mTaskScheduler;
  private IThreadingService mThreadingService;
  NetworkTaskInfo mUploadBatchTaskInfo;
  private NetworkTaskInfo mUploadSingleTaskInfo;
  private PopMarkTable mPopMarkTable;
  HttpService mHttpService;
  /**
   * Package-visible so SendingMarkItemsTask can read unsent items and flag them as sent.
   */
  UserMarkedTable mUserMarkedTable;
  
  /**
   * Builds the batch scheduler around a SendingMarkItemsTask bound to this service, using the
   * batch task's period and time-keeper key; both tables are created against db here, with
   * popMarkMaxSize bounding PopMarkTable.
   */
  public MarkService(INetworkStatusService networkStatusService, IPhoneNumberParser phoneNumberParser, HttpService httpService, IThreadingService threadingService, NetworkTaskInfo uploadBatchTaskInfo, NetworkTaskInfo uploadSingleTaskInfo, NetworkTaskInfo checkAchievement, DB db, int popMarkMaxSize, SvcInfo info)
  {
    super(info);
    this.mNetworkStatusService = networkStatusService;
    this.mPhoneNumberParser = phoneNumberParser;
    this.mHttpService = httpService;
    this.mThreadingService = threadingService;
    this.mTaskScheduler = new PeriodicalNetworkTaskScheduler(new SendingMarkItemsTask(this), uploadBatchTaskInfo.getPeriodMillis(), uploadBatchTaskInfo.getTimeKeeperKey());
    this.mUserMarkedTable = new UserMarkedTable(db);
    this.mPopMarkTable = new PopMarkTable(db, popMarkMaxSize);
    this.mUploadBatchTaskInfo = uploadBatchTaskInfo;
    this.mUploadSingleTaskInfo = uploadSingleTaskInfo;
    this.mCheckAchievement = checkAchievement;
  }
  
  /**
   * Removes the number's stored mark; the audio file is deleted only when markType is the audio
   * type, so text unmarks leave audio files alone.
   */
  final void deleteLocalMark(String number, int markType)
  {
    this.mUserMarkedTable.removeItem(number);
    if (MarkItem.MARK_TYPE_AUDIO == markType) {
      deleteMarkAudio(number);
    }
  }
  
  private void deleteMarkAudio(String number)
  {
    if (TextUtils.isEmpty(number)) {
      return;
    }
    // Synchronized like saveMarkAudio and getAudio, so reads, writes and deletes of audio files in
    // this class do not interleave.
    synchronized (this)
    {
      FileUtil.deleteFile(getAudioFilePath(number));
    }
  }
  
  /**
   * Common path for every mark and unmark call: the raw number is parsed on the calling thread and
   * the rest runs on a background task. When listener is null the task is flagged one-way and no
   * callback is made.
   */
  private void doAction(final String action, String rawNumber, final String tag, final int goodOrBad, final boolean isMissed, final int markType, final byte[] audioData, final MarkListener listener)
  {
    final PhoneNumber phoneNumber = this.mPhoneNumberParser.parse(rawNumber);
    BackgroundTask<MarkResult> task = new BackgroundTask<MarkResult>()
    {
      // Starts true and is cleared only on the offline cancel path, which lets onCompletion tell
      // no network (-1) from a server or parse failure (-2).
      private AtomicBoolean isNetAvailible = new AtomicBoolean(true);
      
      protected MarkResult doWork()
      {
        String number = phoneNumber.getNomalizedNumber();
        boolean isCancel = "cancel".equals(action);
        MarkResult result;
        // Checked before the network test, so cancelling an unsent mark succeeds even when
        // offline.
        if ((isCancel) && (!MarkService.this.mUserMarkedTable.querySingleItem(number).isSent()))
        {
          // the mark never reached the server, so only the local record is dropped
          MarkService.this.deleteLocalMark(number, markType);
          result = MarkResult.localActionResult();
        }
        else if ((isCancel) && (!MarkService.this.mNetworkStatusService.currentNetworkStatus().isNetworkConnected()))
        {
          this.isNetAvailible.set(false);
          result = null;
        }
        else
        {
          String encodedTag = URLEncoder.encode(tag);
          JSONObject json = MarkService.this.getNetResult(action, number, encodedTag, isMissed, goodOrBad, markType, audioData);
          result = MarkService.this.parse(json);
          // A non-null result means the reply had Result 0, or no Result key, which parse treats
          // as 0.
          if (result != null)
          {
            if (isCancel)
            {
              MarkService.this.deleteLocalMark(number, markType);
            }
            else
            {
              // Successful uploads are stored with the sent flag true; markAudio passes markType
              // 1, so its audio bytes are also written to the number's file for getAudio.
              MarkService.this.mUserMarkedTable.insertOrUpdate(number, tag, true, markType);
              if ((1 == markType) && (audioData != null)) {
                MarkService.this.saveMarkAudio(number, audioData);
              }
            }
          }
          else if (!isCancel)
          {
            // keep the mark locally as unsent so the batch task can upload it later
            MarkService.this.mUserMarkedTable.insertOrUpdate(number, tag, false, markType);
            if ((1 == markType) && (audioData != null)) {
              MarkService.this.saveMarkAudio(number, audioData);
            }
          }
        }
        return result;
      }
      
      protected void onCompletion(MarkResult result, Throwable error, boolean cancelled)
      {
        // Any result calls onSuccess, including the local cancel result. A failure with
        // isNetAvailible still true gives onFailed(phoneNumber, -2), and only the offline cancel
        // gives onFailed(null, -1). A failed upload never checks connectivity, so it reports -2.
        if ((result != null) && (listener != null))
        {
          listener.onSuccess(phoneNumber, result);
          return;
        }
        if ((this.isNetAvailible.get()) && (listener != null))
        {
          listener.onFailed(phoneNumber, -2);
          return;
        }
        if (listener != null)
        {
          listener.onFailed(null, -1);
          return;
        }
      }
    };
    if (listener == null) {
      task.setIsOnewayTask(true);
    }
    this.mThreadingService.runBackgroundTask(task);
  }
  
  private String getAudioFilePath(String number)
  {
    // Builds <data root>/mark_audio/<number>.audio; for example, number 12345 maps to
    // mark_audio/12345.audio, one file per normalized number.
    return Path.appendedString(Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), "mark_audio"), String.format("%s.audio", new Object[] { number }));
  }
  
  private String getUpdatedFilePath()
  {
    return Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), "tag_default_updated.xml");
  }
  
  private void removeAudioMarks()
  {
    // Runs off the calling thread; removeItems(1) passes the type that markAudio uses, and any
    // exception is only printed.
    this.mThreadingService.runBackgroundTask(new Runnable()
    {
      public void run()
      {
        try
        {
          MarkService.this.mUserMarkedTable.removeItems(1);
          return;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
  }
  
  /**
   * Builds the single-mark request from mUploadSingleTaskInfo. good is sent only when goodOrBad is
   * 0 or more, so unMark and unMarkAudio, which pass -1, omit it; missed is sent as yes only when
   * set.
   */
  final JSONObject getNetResult(String action, String number, String tag, boolean isMissed, int goodOrBad, int markType, byte[] audioData)
  {
    URIBuilder builder = new URIBuilder(this.mUploadSingleTaskInfo.getHostApi().getHost(), this.mUploadSingleTaskInfo.getHostApi().getAPI());
    builder.addParam("num", number);
    builder.addParam("action", action);
    builder.addParam("mark_type", String.valueOf(markType));
    builder.addParam("tag", tag);
    if (goodOrBad >= 0) {
      builder.addParam("good", goodOrBad + "");
    }
    if (isMissed) {
      builder.addParam("missed", "yes");
    }
    JSONObject result;
    try
    {
      // Text marks go by GET. Other types use POST only when audioData is non-empty and encodes to
      // a non-empty string; for example, unMarkAudio passes null audio, so its cancel request
      // falls back to GET.
      if (markType == MarkItem.MARK_TYPE_TEXT)
      {
        result = this.mHttpService.fetchJsonByGet(builder.toURI());
      }
      else
      {
        HashMap<String, String> params = new HashMap<String, String>();
        if ((audioData != null) && (audioData.length > 0) && (!TextUtils.isEmpty(this.mAudioDataEncoding.encodeBytesToUTF8(audioData)))) {
          params.put("audio", this.mAudioDataEncoding.encodeBytesToUTF8(audioData));
        }
        result = params.size() > 0 ? this.mHttpService.fetchJsonByPost(builder.toURI(), params) : this.mHttpService.fetchJsonByGet(builder.toURI());
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      result = null;
    }
    return result;
  }
  
  final MarkResult parse(JSONObject json)
  {
    MarkResult result = null;
    // A missing Result key defaults to 0 and counts as success here, unlike SendingMarkItemsTask,
    // which defaults to -1. Missing amounts default to 0 and SucceedInfo to an empty string.
    if ((json != null) && (JSON.getInt(json, "Result", 0) == 0))
    {
      result = new MarkResult();
      result.setIdentifiedAmount(JSON.getInt(json, "HelpAmount", 0));
      result.setMarkedAmount(JSON.getInt(json, "UploadAmount", 0));
      result.setSucceedInfo(JSON.getString(json, "SucceedInfo", ""));
      result.setRank(JSON.getInt(json, "rank_nation", 0));
    }
    return result;
  }
  
  final void saveMarkAudio(String number, byte[] audioData)
  {
    // An empty number or empty data writes nothing, so no zero-length file is created.
    if ((TextUtils.isEmpty(number)) || (audioData == null) || (audioData.length == 0)) {
      return;
    }
    synchronized (this)
    {
      FileUtil.writeBytes(getAudioFilePath(number), audioData);
    }
  }
  
  public void addTag(TagItem item)
  {
    synchronized (this)
    {
      // Tag edits are ignored without error when checkInitAndUpgrade returns false.
      if (checkInitAndUpgrade()) {
        this.mTagManager.add(item);
      }
    }
  }
  
  /**
   * Fetches totals from the mCheckAchievement endpoint and parses them like a mark reply. The
   * listener gets a null number and is not null-checked, so callers must pass one; -1 means
   * offline and -2 any other failure.
   */
  public void checkAchievement(final MarkListener listener)
  {
    this.mThreadingService.runBackgroundTask(new BackgroundTask<MarkResult>()
    {
      private boolean isNetAvailible = true;
      
      protected MarkResult doWork()
        throws Exception
      {
        MarkResult result;
        if (!MarkService.this.mNetworkStatusService.currentNetworkStatus().isNetworkConnected())
        {
          this.isNetAvailible = false;
          result = null;
        }
        else
        {
          URIBuilder builder = new URIBuilder(MarkService.this.mCheckAchievement.getHostApi().getHost(), MarkService.this.mCheckAchievement.getHostApi().getAPI());
          JSONObject json = MarkService.this.mHttpService.fetchJsonByGet(builder.toURI());
          result = MarkService.this.parse(json);
        }
        return result;
      }
      
      protected void onCompletion(MarkResult result, Throwable error, boolean cancelled)
      {
        if (result != null)
        {
          listener.onSuccess(null, result);
          return;
        }
        if (this.isNetAvailible)
        {
          listener.onFailed(null, -2);
          return;
        }
        listener.onFailed(null, -1);
      }
    });
  }
  
  public ArrayList<MarkItem> getAllMarkItems()
  {
    return this.mUserMarkedTable.queryAllItems();
  }
  
  /**
   * Returns null for an empty number; otherwise reads the number's file while holding the lock
   * shared with saveMarkAudio and deleteMarkAudio.
   */
  public byte[] getAudio(String number)
  {
    if (TextUtils.isEmpty(number)) {
      return null;
    }
    synchronized (this)
    {
      return FileUtil.readBytes(getAudioFilePath(number));
    }
  }
  
  public int getMarkCount()
  {
    return this.mUserMarkedTable.getMarkCount();
  }
  
  public MarkItem getSingleItem(PhoneNumber number)
  {
    return this.mUserMarkedTable.querySingleItem(number.getNomalizedNumber());
  }
  
  public List<TagItem> getTagList(int type)
  {
    synchronized (this)
    {
      if (!checkInitAndUpgrade()) {
        return new ArrayList<TagItem>();
      }
      // Unknown types fall through to the full list; failed initialization gives an empty list
      // instead.
      switch (type)
      {
      case MarkContants.TAG_TYPE_DEFAULT: 
        return this.mTagManager.getDefaultTags();
      case MarkContants.TAG_TYPE_USER_ADDED: 
        return this.mTagManager.getUserAddedTags();
      default: 
        return this.mTagManager.getAll();
      }
    }
  }
  
  /**
   * Empty input returns true. Otherwise the number is normalized first, so different raw formats
   * of one number match the same PopMarkTable row.
   */
  public boolean hasPoped(String rawNumber)
  {
    boolean bool = true;
    if (TextUtils.isEmpty(rawNumber)) {
      return bool;
    }
    String number = this.mPhoneNumberParser.parse(rawNumber).getNomalizedNumber();
    if (!this.mPopMarkTable.isExist(number)) {
      bool = false;
    }
    return bool;
  }
  
  /**
   * Same pattern as hasPoped: empty input returns true, otherwise the normalized number is looked
   * up in UserMarkedTable.
   */
  public boolean isMarked(String rawNumber)
  {
    boolean bool = true;
    if (TextUtils.isEmpty(rawNumber)) {
      return bool;
    }
    String number = this.mPhoneNumberParser.parse(rawNumber).getNomalizedNumber();
    if (!this.mUserMarkedTable.isInTable(number)) {
      bool = false;
    }
    return bool;
  }
  
  public boolean isPresetTag(String tag)
  {
    synchronized (this)
    {
      if (!checkInitAndUpgrade()) {
        return false;
      }
      return this.mTagManager.isPresetTag(tag);
    }
  }
  
  public void mark(String number, String tag, int goodOrBad, boolean isMissed, MarkListener listener)
  {
    doAction("upload", number, tag, goodOrBad, isMissed, 0, null, listener);
  }
  
  public void markAudio(String number, boolean isMissed, byte[] audioData, MarkListener listener)
  {
    // Audio marks carry the fixed tag #$audio#$ and markType 1; goodOrBad is 0 here, so a good
    // parameter is still sent.
    doAction("upload", number, "#$audio#$", 0, isMissed, 1, audioData, listener);
  }
  
  /**
   * Drops the tag manager; tag methods reach it only after checkInitAndUpgrade, and onInitialize
   * builds a fresh one and calls init on it.
   */
  public void onClearInitedState()
  {
    this.mTagManager = null;
  }
  
  public void onInitialize()
  {
    super.onInitialize();
    this.mTagManager = new TagManager();
    this.mTagManager.init();
  }
  
  public void onNetworkChanged(INetworkStatus status)
  {
    // Each connectivity change asks the batch scheduler to run SendingMarkItemsTask asynchronously
    // with the new status.
    this.mTaskScheduler.runAsync(status);
  }
  
  public void onSvcUpgrade(int oldVersion, int newVersion)
  {
    // The downloaded tag file is kept only if the updated info is newer than the default; for
    // example, updated version 3 against default 3 deletes it. Audio marks are removed on every
    // upgrade.
    SvcInfo updatedInfo = getUpdatedInfo();
    if ((updatedInfo == null) || (updatedInfo.getVersionNumber() <= getDefaultInfo().getVersionNumber())) {
      FileUtil.deleteFile(getUpdatedFilePath());
    }
    removeAudioMarks();
  }
  
  public boolean onUpdate(SvcUpdateContext context)
  {
    synchronized (this)
    {
      // Moves the downloaded file into place as tag_default_updated.xml; on success the service is
      // set uninitialised, otherwise false is returned and the inited state is kept.
      if (FileUtil.renameFile(context.getURI(), getUpdatedFilePath()))
      {
        setUnInited();
        return true;
      }
      return false;
    }
  }
  
  public void removeTag(TagItem item)
  {
    synchronized (this)
    {
      if (checkInitAndUpgrade()) {
        this.mTagManager.remove(item);
      }
    }
  }
  
  public void saveAllTags()
  {
    synchronized (this)
    {
      if (checkInitAndUpgrade()) {
        this.mTagManager.save();
      }
    }
  }
  
  public void setAsPoped(String rawNumber)
  {
    if (TextUtils.isEmpty(rawNumber)) {
      return;
    }
    String number = this.mPhoneNumberParser.parse(rawNumber).getNomalizedNumber();
    this.mPopMarkTable.insertPopedNum(number);
  }
  
  public void unMark(String number, String tag, boolean isMissed, MarkListener listener)
  {
    // Cancels pass goodOrBad -1, so no good parameter is sent, while the tag still goes in the
    // request.
    doAction("cancel", number, tag, -1, isMissed, 0, null, listener);
  }
  
  public void unMarkAudio(String number, boolean isMissed, MarkListener listener)
  {
    doAction("cancel", number, "#$audio#$", -1, isMissed, 1, null, listener);
  }
}
