/*
 * Supplies the raw navigation JSON that SearchService parses. loadNavigationBlocks reads a saved
 * copy from the app data directory. loadDefaultBlocks reads the copy bundled in the app assets,
 * which callers use as a fallback. A words version, kept in the setting service under a fixed key,
 * feeds the request URL built from the NetworkTaskInfo host and API.
 */
package com.evrovan.sledog.framework.search.navigation;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.JSON;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.network.URIBuilder;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchNavigation {
  private static final String KEY_WORD_VERSION = "words_version";
  private static final String SEARCH_NAVIGATION_WORD_VERSION = "search_navigation_word_verison";
  private NetworkTaskInfo mNetworkTaskInfo = null;

  /**
   * Built once when the class loads, so SledogSystem.getCurrent() must already return a system
   * with a data root by then.
   */
  private static final String NAVIGATION_BLOCKS = Path.appendedString(
      SledogSystem.getCurrent().getDataRootDirectory(), "navigationblocks");

  public SearchNavigation(NetworkTaskInfo networkTaskInfo) {
    mNetworkTaskInfo = networkTaskInfo;
  }
  
  /**
   * Builds the URI from the task's host and API, encoded by Base64CryptoCoding, and adds the
   * stored words version as the words_version parameter.
   */
  private String getUrl() {
    URIBuilder uriBuilder = new URIBuilder(mNetworkTaskInfo.getHostApi().getHost(),
        mNetworkTaskInfo.getHostApi().getAPI(), new Base64CryptoCoding());
    uriBuilder.addParam(KEY_WORD_VERSION, getWordVersion());
    return uriBuilder.toURI().toString();
  }
  
  private String getWordVersion() {
    ISettingService settingService = SledogSystem.getCurrent().getService(ISettingService.class);
    // Falls back to "0" when no version has been stored.
    return settingService.getString(SEARCH_NAVIGATION_WORD_VERSION, "0");
    
  }

  private void setWordVersion(String version) {
    ISettingService settingService = SledogSystem.getCurrent().getService(ISettingService.class);
    settingService.setString(SEARCH_NAVIGATION_WORD_VERSION, version);
  }
  
  /**
   * Returns null when the asset can't be opened or read, since the IOException is only printed.
   */
  public JSONObject loadDefaultBlocks() {
    AssetManager assetManager = SledogSystem.getCurrent().getAppContext().getAssets();
    InputStream navigationFileInputStream = null;  
    JSONObject navigations = null;  
    try {
      navigationFileInputStream = assetManager.open("default_navi.data");
      PlainFileReader plainFileReader = new PlainFileReader();
      // The asset is read through a ZipFileReader layered over a PlainFileReader, not as plain
      // text.
      ZipFileReader zipFileReader = new ZipFileReader(plainFileReader);
      String navigationsString = zipFileReader.readUTF8String(navigationFileInputStream);
      navigations = JSON.jsonFromString(navigationsString);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return navigations;
  }

  /**
   * Synchronized on this instance, so two calls never read the saved file at once. Returns null
   * when the file is missing, empty or not valid JSON.
   */
  public synchronized JSONObject loadNavigationBlocks() {
    JSONObject navigations = null;
    if(!FileUtil.isFileExist(NAVIGATION_BLOCKS)) {
       return navigations;
    }
    PlainFileReader plainFileReader = new PlainFileReader();
    String navigationsString = plainFileReader.readUTF8String(NAVIGATION_BLOCKS);
    if (TextUtils.isEmpty(navigationsString)) {
      return null;
    }
    try {
      navigations = new JSONObject(navigationsString);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return navigations;
  }
}
