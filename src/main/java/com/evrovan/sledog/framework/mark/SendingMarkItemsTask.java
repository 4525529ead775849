/*
 * Uploads the marks that UserMarkedTable holds as unsent, in one batch per mark type, to the
 * mUploadBatchTaskInfo endpoint. call splits the pending items, sends text marks by GET and up to
 * five audio marks by POST. Each sender flags its whole list as sent only when the reply's Result
 * is 0. A missing Result, a null reply or an IOException counts as failure and leaves the items
 * unsent for a later run.
 */
package com.evrovan.sledog.framework.mark;

import android.text.TextUtils;

import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.JSON;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.network.URIBuilder;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class SendingMarkItemsTask
  implements Callable<Boolean>
{
  MarkService service;
  
  SendingMarkItemsTask(MarkService service)
  {
    this.service = service;
  }
  
  /**
   * Each item's audio is read from its file and posted under the key audio_<number>. Items without
   * readable audio are left out of the body, yet on success the whole list, including them, is
   * flagged as sent.
   */
  private boolean sendAudioMarkItems(ArrayList<MarkItem> items)
  {
    if (items.size() == 0) {
      return true;
    }
    URIBuilder builder = new URIBuilder(this.service.mUploadBatchTaskInfo.getHostApi().getHost(), this.service.mUploadBatchTaskInfo.getHostApi().getAPI());
    builder.addParam("mark_type", String.valueOf(MarkItem.MARK_TYPE_AUDIO));
    try
    {
      HashMap<String, String> params = new HashMap<String, String>();
      for (MarkItem item : items)
      {
        byte[] audio = this.service.getAudio(item.getNumber());
        if ((audio != null) && (audio.length > 0))
        {
          String encoded = this.service.mAudioDataEncoding.encodeBytesToUTF8(audio);
          if (!TextUtils.isEmpty(encoded)) {
            params.put("audio_" + item.getNumber(), encoded);
          }
        }
      }
      JSONObject json = SledogSystem.getCurrent().getService(HttpService.class).fetchJsonByPost(builder.toURI(), params);
      if (json == null) {
        return false;
      }
      if (JSON.getInt(json, "Result", -1) == 0)
      {
        this.service.mUserMarkedTable.setAsMarked(items);
        return true;
      }
      return false;
    }
    catch (IOException e)
    {
      return false;
    }
  }
  
  private boolean sendTextMarkItems(ArrayList<MarkItem> items)
  {
    if (items.size() == 0) {
      return true;
    }
    StringBuilder query = new StringBuilder();
    // Iterates backwards, so items A (tag x) then B (tag y) give B=y&A=x, with URL-encoded tags
    // and no trailing &. The string is then encoded with Base64CryptoCoding and sent as nums.
    for (int i = items.size() - 1; i >= 0; i--)
    {
      MarkItem item = items.get(i);
      query.append(String.format("%s=%s%s", new Object[] { item.getNumber(), URLEncoder.encode(item.getTag()), i != 0 ? "&" : "" }));
    }
    URIBuilder builder = new URIBuilder(this.service.mUploadBatchTaskInfo.getHostApi().getHost(), this.service.mUploadBatchTaskInfo.getHostApi().getAPI());
    builder.addParam("mark_type", String.valueOf(MarkItem.MARK_TYPE_TEXT));
    builder.addAdditionalParam("nums", new Base64CryptoCoding().encodeUTF8ToUTF8(query.toString()));
    JSONObject json;
    try
    {
      json = SledogSystem.getCurrent().getService(HttpService.class).fetchJsonByGet(builder.toURI());
      if (json == null) {
        return false;
      }
    }
    catch (IOException e)
    {
      return false;
    }
    boolean bool = false;
    if (JSON.getInt(json, "Result", -1) == 0)
    {
      this.service.mUserMarkedTable.setAsMarked(items);
      return true;
    }
    return bool;
  }
  
  public Boolean call()
  {
    ArrayList<MarkItem> unmarkedItems = this.service.mUserMarkedTable.queryUnMarkedItems();
    if ((unmarkedItems == null) || (unmarkedItems.size() == 0)) {
      return Boolean.valueOf(true);
    }
    ArrayList<MarkItem> textItems = new ArrayList<MarkItem>();
    ArrayList<MarkItem> audioItems = new ArrayList<MarkItem>();
    for (MarkItem item : unmarkedItems)
    {
      if (item.getMarkType() == MarkItem.MARK_TYPE_TEXT) {
        textItems.add(item);
      } else if ((item.getMarkType() == MarkItem.MARK_TYPE_AUDIO) && (audioItems.size() < 5)) {
        // at most 5 audio marks are uploaded per run
        audioItems.add(item);
      }
    }
    boolean textSent = sendTextMarkItems(textItems);
    boolean audioSent = sendAudioMarkItems(audioItems);
    // Returns false only when both senders fail; an empty list counts as sent, so with no text
    // items and a failed audio upload the result is still true.
    if ((!textSent) && (!audioSent)) {
      return Boolean.valueOf(false);
    }
    return Boolean.valueOf(true);
  }
}
