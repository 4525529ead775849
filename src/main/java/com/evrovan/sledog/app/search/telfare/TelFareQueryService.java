/*
 * Keeps one parsed command per mobile carrier and returns the one that matches the SIM's carrier.
 * Commands come from the bundled XML asset, or from a downloaded copy in the data root directory
 * when the installed update has a newer version number than the default. onUpdate moves a
 * downloaded file into place and marks the service uninitialized. The next getCmd then passes
 * through checkInitAndUpgrade again. The lookup and the rename both lock on the instance.
 */
package com.evrovan.sledog.app.search.telfare;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.StreamUtil;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.framework.service.UpdatableServiceBase;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TelFareQueryService extends UpdatableServiceBase {
    public static final String SP_CHINA_MOBILE = "CM";
    public static final String SP_CHINA_TELECOM = "CT";
    public static final String SP_UNICOM = "UC";
    private static final String TEL_FARE_QUERY_FILE = "tel_fare_query.xml";
    /**
     * Keyed by the carrier code taken from each cmd entry's sp element; filled by loadCmdNonLock
     * and emptied by onClearInitedState.
     */
    private HashMap<String, SPFareCmd> mCmds = new HashMap();

    public TelFareQueryService(SvcInfo svcLocalInfo) {
        super(svcLocalInfo);
    }

    /**
     * Maps the subscriber ID prefix to a carrier code; for example an ID starting 46001 gives UC.
     * An empty ID or an unlisted prefix gives null, which makes getCmd return null.
     */
    private String getProvidersName() {
        String IMSI = ((TelephonyManager) SledogSystem.getCurrent().getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        if (TextUtils.isEmpty(IMSI)) {
            return null;
        }
        // The IMSI prefix (MCC + MNC) identifies the carrier
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
            return SP_CHINA_MOBILE;
        }
        if (IMSI.startsWith("46001")) {
            return SP_UNICOM;
        }
        if (IMSI.startsWith("46003")) {
            return SP_CHINA_TELECOM;
        }
        return null;
    }

    private String getUpdatedFilePath() {
        return Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(), TEL_FARE_QUERY_FILE);
    }

    /**
     * Parses cmd elements that each need sp, number, ye and ll children. The four values are not
     * reset between entries, so an entry missing a child reuses the previous entry's value. A
     * later entry with the same sp replaces an earlier one. A null stream does nothing, and any
     * parse exception is printed and discards everything collected so far.
     */
    private void loadCmdNonLock(InputStream cmdStream) {
        if (cmdStream != null) {
            HashMap<String, SPFareCmd> newCmds = new HashMap();
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(cmdStream, "UTF-8");
                String ll = null;
                String sp = null;
                String num = null;
                String ye = null;
                for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                    switch (type) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String name = parser.getName();
                            if ("sp".equals(name)) {
                                sp = parser.nextText();
                            }
                            if ("number".equals(name)) {
                                num = parser.nextText();
                            }
                            if ("ye".equals(name)) {
                                ye = parser.nextText();
                            }
                            if ("ll".equals(name)) {
                                ll = parser.nextText();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // An entry is stored only when the cmd element closes and all four
                            // values have been seen.
                            if ("cmd".equals(parser.getName()) && sp != null && num != null && ye != null && ll != null) {
                                newCmds.put(sp, new SPFareCmd(sp, num, ye, ll));
                            }
                            break;
                        default:
                            break;
                    }
                }
                // An empty parse leaves the existing map untouched rather than clearing it.
                if (newCmds.size() != 0) {
                    this.mCmds.putAll(newCmds);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the carrier is unknown, when checkInitAndUpgrade returns false, or when no
     * entry matches. The lookup runs under the instance lock, which onUpdate also takes.
     */
    public SPFareCmd getCmd() {
        SPFareCmd cmd = null;
        String spName = getProvidersName();
        if (!TextUtils.isEmpty(spName)) {
            synchronized (this) {
                if (checkInitAndUpgrade()) {
                    cmd = this.mCmds.get(spName);
                }
            }
        }
        return cmd;
    }

    public void onClearInitedState() {
        this.mCmds.clear();
    }

    public void onInitialize() {
        super.onInitialize();
        SvcInfo updatedSvcInfo = getUpdatedInfo();
        // The downloaded file is read only when its version is newer than the bundled default. For
        // example, an updated version 3 against a default of 2 reads the file; 2 against 2 reads
        // the asset.
        if (updatedSvcInfo == null || updatedSvcInfo.getVersionNumber() <= getDefaultInfo().getVersionNumber()) {
            try {
                InputStream cmdStream = SledogSystem.getCurrent().getAppContext().getAssets().open(TEL_FARE_QUERY_FILE);
                loadCmdNonLock(cmdStream);
                StreamUtil.close(cmdStream);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        // If this stream is null, loadCmdNonLock skips it and the map stays as it was.
        InputStream in = StreamUtil.rawInputStreamForFile(getUpdatedFilePath());
        loadCmdNonLock(in);
        StreamUtil.close(in);
    }

    public void onSvcUpgrade(int fromVersion, int toVersion) {
        SvcInfo updatedSvcInfo = getUpdatedInfo();
        // Uses the same version test as onInitialize. When the download is absent or not newer,
        // its file is removed and any update record is deleted.
        if (updatedSvcInfo == null || updatedSvcInfo.getVersionNumber() <= getDefaultInfo().getVersionNumber()) {
            FileUtil.deleteFile(getUpdatedFilePath());
            if (updatedSvcInfo != null) {
                deleteUpdatedInfo();
            }
        }
    }

    public boolean onUpdate(SvcUpdateContext svcUpdateContext) {
        boolean renamed = false;
        synchronized (this) {
            // The file named by the update context's URI is renamed to the data-root path. The
            // service is marked uninitialized only on success, so a failed rename keeps the
            // current commands.
            if (FileUtil.renameFile(svcUpdateContext.getURI(), getUpdatedFilePath())) {
                setUnInited();
                renamed = true;
            }
        }
        return renamed;
    }
}
