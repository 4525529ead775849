/*
 * Holds the navigation layout in memory. It is loaded from a downloaded file in the app data
 * directory when that file exists, otherwise from a bundled asset, and both go through the same
 * layered reader. Downloads are started by the periodic scheduler on network changes or by
 * fetchNavigationAsync. doFetch sends the current version and recent call location, stores the
 * reply zipped then encrypted, records the new version and marks the service uninitialized.
 * getEntireView locks on the service and rebuilds through initNavigation whenever
 * checkInitAndUpgrade returns false. Parsing descends from blocks to entries to nested nearby
 * entries.
 */
package com.evrovan.sledog.framework.search.navigation;

import com.evrovan.sledog.app.phone.CallLocationCollector;
import com.evrovan.sledog.app.util.ThreadingService;
import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.network.OnNetworkChangedListener;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.JSON;
import com.evrovan.sledog.core.util.StreamUtil;
import com.evrovan.sledog.core.util.coding.ZipCoding;
import com.evrovan.sledog.core.util.crypto.CryptoCoding;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.FileReader;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.Location.LocationInfo;
import com.evrovan.sledog.framework.network.URIBuilder;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;
import com.evrovan.sledog.framework.service.PeriodicalNetworkTaskScheduler;
import com.evrovan.sledog.framework.service.UpdatableServiceBase;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationService extends UpdatableServiceBase implements OnNetworkChangedListener {

    /**
     * Supplies the host API used by doFetch, plus the period and time-keeper key given to the
     * scheduler.
     */
    private NetworkTaskInfo mTaskInfo;
    private PeriodicalNetworkTaskScheduler mTaskScheduler;

    /**
     * Replaced as a whole by initNavigation. It stays null if neither source parses, and
     * getEntireView returns it as is.
     */
    private NavigationEntireViewItem mNaEntireViewItem;

    private static final String UPDATED_NAVIGATTION = "navgation_data";

    private static final String DEFAULT_NAVIGATION_DATA = "navigation.data";

    /**
     * The reader chain must match the encoding doFetch writes, ZipCoding first and then
     * CryptoCoding, or the saved file cannot be read back.
     */
    private FileReader mNavigationFileReader = new ZipFileReader(new CryptoFileReader(new PlainFileReader()));

    /**
     * Wraps doFetch for the scheduler. It returns true even when the fetch failed, because doFetch
     * logs and swallows its own exceptions.
     */
    class FetchNavigationTask implements Callable<Boolean> {
        @Override
        public Boolean call() {
            doFetch();
            return true;
        }
    }

    public NavigationService(NetworkTaskInfo taskInfo, SvcInfo defaultInfo) {
        super(defaultInfo);
        mTaskInfo = taskInfo;
        mTaskScheduler = new PeriodicalNetworkTaskScheduler(new FetchNavigationTask(),
                taskInfo.getPeriodMillis(), taskInfo.getTimeKeeperKey());
    }

    @Override
    protected boolean checkInitAndUpgrade() {
        return super.checkInitAndUpgrade();
    }

    @Override
    public void onClearInitedState() {

    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        initNavigation();
    }

    /**
     * The downloaded file wins. If it is missing, unreadable or not valid JSON,
     * fullfillNavigationList returns null and the bundled asset is used instead.
     */
    private void initNavigation() {
        mNaEntireViewItem = null;
        if (FileUtil.isFileExist(getUpdateNavigationFile())) {
            mNaEntireViewItem = fullfillNavigationList(loadUpdateNavigation());
        }
        if (mNaEntireViewItem == null) {
            mNaEntireViewItem = fullfillNavigationList(loadDefaultNavigation());
        }
    }

    @Override
    public void onNetworkChanged(INetworkStatus status) {

        try {
            mTaskScheduler.runAsync(status);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Sends the current version so the server can compare it with its own. A reply that is null or
     * has no keys leaves the stored file and version as they were.
     */
    final void doFetch() {
        try {

            URIBuilder builder = new URIBuilder(mTaskInfo.getHostApi());
            HttpService httpService = (SledogSystem.getCurrent())
                    .getService(HttpService.class);
            long currentVersionNumber = getCurrentVersion();
            builder.addParam("version", String.valueOf(currentVersionNumber));

            // Coordinates come from the most recent call location and are sent only when one
            // exists.
            LocationInfo lif = CallLocationCollector.getInst().getRecentCallLocation();
            if (lif!=null) {
                builder.addParam("lat",String.valueOf(lif.getLatitude()));
                builder.addParam("lon",String.valueOf(lif.getLongitude()));
            }
            JSONObject json = httpService.fetchJsonByGet(builder.toURI());
            if (json != null && json.length() != 0) {
                // A reply without a version keeps the current one, e.g. 12 stays "12".
                String versionString = JSON.getString(json, "version", String.valueOf(currentVersionNumber));
                setUpdatedInfo(new SvcInfo("kSearchNavigation", versionString, new Date(
                        System.currentTimeMillis())));
                String netWorkString = json.toString();
                FileUtil.createFile(getUpdateNavigationFile());
                // Zipped first, then encrypted, the reverse of the ZipFileReader(CryptoFileReader)
                // read chain.
                byte[] xx = (new CryptoCoding()).encode(new ZipCoding().encode(netWorkString.getBytes()));
                FileUtil.writeBytes(getUpdateNavigationFile(),xx);
                // Clears the initialized state, so the next getEntireView can go through
                // initNavigation and pick up the file just written.
                setUnInited();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes the larger of the downloaded and bundled versions. With no downloaded info and a
     * default of 5 the result is 5; with 8 and 5 it is 8.
     */
    private long getCurrentVersion() {
        long result = Math.max(getUpdatedInfo() == null ? 0 : getUpdatedInfo()
                .getVersionNumber(), getDefaultInfo().getVersionNumber());
        return result;
    }

    private String getUpdateNavigationFile() {
        return Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(),
                UPDATED_NAVIGATTION);
    }

    private String loadUpdateNavigation() {
        return loadNavigationPrivate(StreamUtil.rawInputStreamForFile(getUpdateNavigationFile()));
    }

    /**
     * Asset open or read errors are logged and yield null, which fullfillNavigationList passes on
     * as null.
     */
    private String loadDefaultNavigation() {
        String result = null;
        try {
            SledogSystem current = SledogSystem.getCurrent();
            result = loadNavigationPrivate(current.getAppContext().getAssets()
                    .open(DEFAULT_NAVIGATION_DATA));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String loadNavigationPrivate(InputStream inputStream) {
        return mNavigationFileReader.readUTF8String(inputStream);
    }

    /**
     * A null input or a JSONException anywhere in the tree makes the whole result null, so one
     * malformed entry discards the file. A missing blocks array gives a view with no blocks.
     */
    private NavigationEntireViewItem fullfillNavigationList(String rawdata) {
        if (rawdata == null) {
            return null;
        }
        NavigationEntireViewItem navigationEntireViewItem = new NavigationEntireViewItem();
        try {
            JSONObject jsonObject = new JSONObject(rawdata);
            navigationEntireViewItem.setHint(JSON.getString(jsonObject, NavigationConstant.KEY_HINT, ""));
             fullfillBlocks(JSON.getArray(jsonObject,NavigationConstant.KEY_BLOCKS,null),navigationEntireViewItem);
        } catch (JSONException e) {
            e.printStackTrace();
            navigationEntireViewItem = null;
        }
        return navigationEntireViewItem;
    }

    private void fullfillBlocks(JSONArray blocksArray, NavigationEntireViewItem item) throws JSONException {
        if (blocksArray != null) {
            NavigationBlock block;
            JSONObject blockItem;
            JSONArray subArray;
            for (int i = 0; i < blocksArray.length(); i++) {
                blockItem = blocksArray.getJSONObject(i);
                block = new NavigationBlock();
                block.setTitle(JSON.getString(blockItem,NavigationConstant.KEY_SUB_TITLE,""));
                // Press effect defaults to 1 when the block does not set it.
                block.setPressEffect(JSON.getInt(blockItem, NavigationConstant.KEY_PRESS_EFFECT, 1));
                subArray = JSON.getArray(blockItem,NavigationConstant.KEY_SUB,null);
                fullfillSubs(subArray, block);
                item.addNewBlock(block);
            }
        }
    }

    /**
     * Each element must be an object. Otherwise getJSONObject throws and the whole view is dropped
     * by fullfillNavigationList.
     */
    private void fullfillSubs(JSONArray subArray,
                              NavigationBlock block) throws JSONException {
        if (subArray != null) {
            JSONObject subItem;
            for (int i = 0; i < subArray.length(); i++) {
                subItem = subArray.getJSONObject(i);
                NavigationSubItemDynamic navigationSubItem = createSubItem(subItem);
                block.addNavigationItem(navigationSubItem);
            }
        }
    }

    /**
     * Starts a download on a background thread directly, without going through the scheduler.
     */
    public void fetchNavigationAsync() {
        ThreadingService.getInst().runBackgroundTask(new Runnable() {
            @Override
            public void run() {
                doFetch();
            }
        });
    }

    /**
     * The lock keeps a rebuild and the read of mNaEntireViewItem from interleaving across callers.
     */
    public NavigationEntireViewItem getEntireView() {
        synchronized (this) {
            if (!checkInitAndUpgrade())
                initNavigation();
            return mNaEntireViewItem;
        }
    }

    /**
     * Missing string keys become "" and missing integer keys 0. Nearby entries go through this
     * same method, so they can carry nearby lists of their own. The nearby list stays null when
     * the key is absent or the array is empty.
     */
    private NavigationSubItemDynamic createSubItem(JSONObject subJSONItem) throws JSONException {
        NavigationSubItemDynamic navigationSubItem = new NavigationSubItemDynamic();
        navigationSubItem.setDisplayName(JSON.getString(subJSONItem, NavigationConstant.KEY_DISPLAY_NAME, ""));
        navigationSubItem.setDisplayIconBack(JSON.getString(subJSONItem, NavigationConstant.KEY_DISPLAY_ICON_BACK,""));
        navigationSubItem.setDisplayIconDef(JSON.getString(subJSONItem, NavigationConstant.KEY_DISPLAY_ICON_DEF,""));
        navigationSubItem.setDisplayIcon(JSON.getString(subJSONItem, NavigationConstant.KEY_DISPLAY_ICON,""));
        navigationSubItem.setClickAction(JSON.getInt(subJSONItem, NavigationConstant.KEY_CLICK_ACTION, 0));
        navigationSubItem.setIntentAction(JSON.getString(subJSONItem, NavigationConstant.KEY_INTENT_ACTION,""));
        navigationSubItem.setJumpUrlDirect(JSON.getString(subJSONItem, NavigationConstant.KEY_JUMP_URL_DIRECT,""));
        navigationSubItem.setJumpUrlGPS(JSON.getString(subJSONItem,NavigationConstant.KEY_JUMP_URL_GPS,""));
        navigationSubItem.setSearchWord(JSON.getString(subJSONItem,NavigationConstant.KEY_SEARCH_WORD,""));
        navigationSubItem.setSearchType(JSON.getInt(subJSONItem,NavigationConstant.KEY_SEARCH_TYPE,0));
        navigationSubItem.setSearchCategory(JSON.getString(subJSONItem,NavigationConstant.KEY_SEARCH_CATEGORY,""));
        navigationSubItem.setPingback(JSON.getString(subJSONItem,NavigationConstant.KEY_PINGBACK,""));
        navigationSubItem.setTitle(JSON.getString(subJSONItem, NavigationConstant.KEY_TITLE,""));
        navigationSubItem.setCornerMark(JSON.getString(subJSONItem,NavigationConstant.KEY_CORNER_MARK,""));
        JSONObject nearbyJSONObject = null;
        JSONArray nearbyArrayItem = JSON.getArray(subJSONItem, NavigationConstant.KEY_NEARBY, null);
        if (nearbyArrayItem != null && nearbyArrayItem.length() > 0 ){
            ArrayList<NavigationSubItemDynamic> nearbyNavItemsList = new ArrayList<NavigationSubItemDynamic>();
            NavigationSubItemDynamic nearbyNavItem;
            for (int i = 0; i < nearbyArrayItem.length(); i++) {
                nearbyJSONObject = nearbyArrayItem.getJSONObject(i);
                nearbyNavItem = createSubItem(nearbyJSONObject);
                nearbyNavItemsList.add(nearbyNavItem);
            }
            navigationSubItem.setNearByItem(nearbyNavItemsList);
        }
        return navigationSubItem;
    }

    @Override
    public boolean onUpdate(SvcUpdateContext updateContext) {
        return false;
    }

    @Override
    public void onSvcUpgrade(int oldVersion, int newVersion) {
        try {
            if(getDefaultInfo().getVersionNumber()>getUpdatedInfo().getVersionNumber()){
                FileUtil.deleteFile(getUpdateNavigationFile());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
