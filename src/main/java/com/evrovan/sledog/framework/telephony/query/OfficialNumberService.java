/*
 * Answers official-number lookups from an in-memory map loaded from a three-column data file, read
 * through nested zip, crypto and plain file readers. onInitialize loads the bundled asset unless a
 * recorded update has a version above the default; in that case it loads the updated file from the
 * data root. onUpdate moves a downloaded file into place and marks the service uninitialized.
 * query and onUpdate both lock on this instance, and query answers only when checkInitAndUpgrade
 * returns true.
 */
package com.evrovan.sledog.framework.telephony.query;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.StreamUtil;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.FileReader;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.LinesParser;
import com.evrovan.sledog.core.util.file.LinesParser.OnNewLineListener;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.pingback.IPingbackService;
import com.evrovan.sledog.framework.service.UpdatableServiceBase;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.OfficialNumber;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class OfficialNumberService extends UpdatableServiceBase implements IOfficialNumberService {
    
    private static final String OFFICAL_NUMBER_FILE = "official_tel.data";
    /**
     * Keyed by the second column; the value is the pair (first column, third column). A duplicate
     * key keeps the last line read.
     */
    Map<String, Pair<String, String>> mDBMap = new HashMap<String, Pair<String, String>>();
    private Context mContext;
    private FileReader _Reader = new ZipFileReader (new CryptoFileReader(new PlainFileReader()));

    public OfficialNumberService(SvcInfo info) {
        super(info);
    }

    private String getUpdatedFilePath() {
        return Path.appendedString(SledogSystem.getCurrent().getDataRootDirectory(),
                OFFICAL_NUMBER_FILE);
    }
    
    private void loadDataNonLock(InputStream ins) {
        if (ins != null) {
            // The parser is built for three fields per line, which the listener reads as line[0],
            // line[1] and line[2].
            LinesParser mParser = new LinesParser(3);
            mParser.parseUTF8Stream(ins, _Reader, new OnNewLineListener() {
                @Override
                public void onNewLine(String[] line) {
                    mDBMap.put(line[1], new Pair<String, String>(line[0], line[2]));
                }
            });
        }
    }

    @Override
    public void onClearInitedState() {
        mDBMap.clear();
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        SvcInfo domSvcInfo = getUpdatedInfo();
        // The asset is used when no update is recorded or the recorded version is not above the
        // default; for example, default 5 and update 5 still load the asset. If opening the asset
        // fails, the error is printed and the map stays empty.
        if (domSvcInfo == null
                || domSvcInfo.getVersionNumber() <= getDefaultInfo().getVersionNumber()) {
            InputStream ins = null;
            try {
                ins = SledogSystem.getCurrent().getAppContext().getAssets().open(OFFICAL_NUMBER_FILE);
                loadDataNonLock(ins);
            } catch (IOException e) {
                e.printStackTrace();
            } 
        } else {
            InputStream ins = StreamUtil.rawInputStreamForFile(getUpdatedFilePath());
            loadDataNonLock(ins);
        }
    }

    @Override
    public void onSvcUpgrade(int oldVersion, int newVersion) {
        SvcInfo domSvcInfo = getUpdatedInfo();
        // An update no newer than the default is discarded: its file is deleted, and so is its
        // record if one exists, which leaves only the asset.
        if (domSvcInfo == null
                || domSvcInfo.getVersionNumber() <= getDefaultInfo().getVersionNumber()) {
            FileUtil.deleteFile(getUpdatedFilePath());
            if (domSvcInfo != null) {
                deleteUpdatedInfo();
            }
        }
    }

    @Override
    public boolean onUpdate(SvcUpdateContext aContext) {
        boolean success = false;
        synchronized (this) {
            // Only a successful rename marks the service uninitialized, counts a pingback under
            // "UN" and returns true. A failed rename leaves the loaded data in place.
            if (FileUtil.renameFile(aContext.getURI(), getUpdatedFilePath())) {
                setUnInited();
                success = true;
                SledogSystem.getCurrent().getService(
                        IPingbackService.class).increamentPingBackCount("UN");
            }
        }
        return success;
    }

    @Override
    public OfficialNumber query(PhoneNumber number) {
        String nomalizedNumber = number.getNomalizedNumber();
        // An empty normalized number returns null without taking the lock.
        if (TextUtils.isEmpty(nomalizedNumber)) {
            return null;
        }
        String localNumber = number.getLocalNumber();

        synchronized (this) {
            if (!checkInitAndUpgrade()) {
                return null;
            } else {
                Pair<String, String> result = mDBMap.get(nomalizedNumber);
                // Falls back to the local number only when the normalized one misses and the local
                // form is non-empty and different, which avoids a second lookup of the same key.
                if (result == null && !TextUtils.isEmpty(localNumber)
                        && !nomalizedNumber.equals(localNumber)) {
                    result = mDBMap.get(localNumber);
                }
                return  result == null ? null : new OfficialNumber(number, result.first, result.second);
            }
        }
    }
    
    public void setContext(Context aContext) {
        mContext = aContext;
    }

}
