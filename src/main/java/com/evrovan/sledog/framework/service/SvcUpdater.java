/*
 * Keeps a record of the last successful service update as a JSON string in the setting service,
 * and runs updates one at a time. update calls the listener while holding the shared lock. It
 * saves the new info only when the listener returns true, and it clears the context once the
 * attempt ends. getUpdatedInfo reads the saved record back, and deleteUpdatedInfo blanks it.
 */
package com.evrovan.sledog.framework.service;

import android.text.TextUtils;

import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class SvcUpdater
{

    private static final String INFO_VERSION = "version";

    private static final String INFO_KEY = "key";

    private static final String INFO_DATE = "date";

    private final OnSvcUpdateListener mUpdateListener;

    /**
     * Set only while a listener call runs inside the lock; since Java locks are reentrant, a
     * nested update on the same thread sees it true and returns false instead of running again.
     */
    private boolean mIsUpdating;

    /**
     * Lock supplied by the owner, so update attempts are serialized with any other code that locks
     * on the same object.
     */
    private final Object mSyncObj;

    public SvcUpdater(OnSvcUpdateListener updateListener, Object syncObj)
    {
        mUpdateListener = updateListener;
        mSyncObj = syncObj;
    }

    private ISettingService getSettingSvc()
    {
        return SledogSystem.getCurrent().getService(ISettingService.class);
    }

    /**
     * The record sits under the info's key plus "_updated", so key "map" gives "map_updated".
     */
    private String keyForUpdatedInfo(SvcInfo oldServiceInfo)
    {
        return oldServiceInfo.getKey() + "_updated";
    }

    /**
     * Returns null when the text is not valid JSON, a field is missing or the date is not a
     * number, so a corrupt record reads as no record.
     */
    private SvcInfo svcInfoFromJsonString(String json)
    {
        try
        {
            JSONObject obj = new JSONObject(json);
            String key = obj.getString(INFO_KEY);
            String ver = obj.getString(INFO_VERSION);
            long date = Long.parseLong(obj.getString(INFO_DATE));
            return new SvcInfo(key, ver, new Date(date));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The date is stored as milliseconds since the epoch; returns null if building the JSON fails.
     */
    static String svcInfoToJsonString(SvcInfo svcInfo)
    {
        JSONObject obj = new JSONObject();
        String ret = null;
        try
        {
            obj.put(INFO_KEY, svcInfo.getKey());
            obj.put(INFO_VERSION, svcInfo.getVersion());
            obj.put(INFO_DATE, svcInfo.getDate().getTime());
            ret = obj.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Stores an empty string instead of removing the key; getUpdatedInfo treats an empty value as
     * absent and returns null.
     */
    void deleteUpdatedInfo(SvcInfo oldServiceInfo)
    {
        getSettingSvc().setString(keyForUpdatedInfo(oldServiceInfo), "");
    }

    public SvcInfo getUpdatedInfo(SvcInfo oldServiceInfo)
    {
        String json = getSettingSvc().getString(keyForUpdatedInfo(oldServiceInfo), null);
        SvcInfo info = null;
        if (!TextUtils.isEmpty(json))
        {
            info = svcInfoFromJsonString(json);
        }
        return info;
    }

    /**
     * Nothing is written when serialization gives null or an empty string.
     */
    public void setUpdatedInfo(SvcInfo newInfo)
    {
        String json = svcInfoToJsonString(newInfo);
        if (!TextUtils.isEmpty(json))
        {
            getSettingSvc().setString(keyForUpdatedInfo(newInfo), json);
        }
    }

    /**
     * Returns false without calling the listener when an update is already running; a listener
     * that throws also counts as failure.
     */
    public boolean update(SvcUpdateContext context)
    {
        boolean rst = false;
        synchronized (mSyncObj)
        {
            if (!mIsUpdating)
            {
                mIsUpdating = true;
                try
                {
                    rst = mUpdateListener.onUpdate(context);
                    if (rst)
                    {
                        // Saving only after success means a failed update leaves the previous
                        // record in place.
                        setUpdatedInfo(context.getNew());
                    }
                }
                catch (Exception e)
                {
                    rst = false;
                    e.printStackTrace();
                }
                finally
                {
                    mIsUpdating = false;
                    // Runs after success, failure and exceptions alike.
                    context.clearContext();
                }
            }
        }
        return rst;
    }

}
