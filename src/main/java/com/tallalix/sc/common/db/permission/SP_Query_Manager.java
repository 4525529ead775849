/*
 * Reads per-row permission data and one configuration row from a content provider, at the URIs
 * defined in SP_SmartPermissionDef, and maps them to SP_PackageNameModel and SP_ConfigModel
 * objects. Managers are cached per application context in a static map, so every Context of the
 * same app gets the same manager and ContentResolver. queryPermissions returns the rows as a list,
 * getHashMapPermissions returns them as a map keyed by the pn column, and getConfigs returns the
 * single configuration row. Errors are logged through SP_Log and turned into an empty result or
 * null instead of being thrown. resetCache drops the cached managers.
 */
package com.tallalix.sc.common.db.permission;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.tallalix.sc.common.logs.SP_Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 权限与配置数据查询类，每个应用Context一个实例
 */
public class SP_Query_Manager {
    private String TAG = "Query_Manager";
    private ContentResolver mContentResolver;
    /**
     * Keyed by application context; entries stay until resetCache clears the map.
     */
    private static Map<Context,SP_Query_Manager> sInstanceMap;

    static {
        sInstanceMap = new HashMap<Context,SP_Query_Manager>();
    }

    private SP_Query_Manager() {

    }

    private SP_Query_Manager(Context ctx) {
        mContentResolver = ctx.getContentResolver();
    }

    /**
     * Looks up by the application context of ctx, so an Activity and a Service of one app share
     * one manager. A missing entry is created on first use and reused afterwards.
     */
    public static SP_Query_Manager getInstance(Context ctx) {
        if(sInstanceMap.get(ctx.getApplicationContext()) == null){
            sInstanceMap.put(ctx.getApplicationContext(),new SP_Query_Manager(ctx.getApplicationContext()));
        }
        return sInstanceMap.get(ctx.getApplicationContext());
    }

    /*******************************************************************************************
     * 查询相关权限数据
     *******************************************************************************************/
    public ArrayList queryPermissions() {
        // The list starts empty and is returned as is when the cursor is null, has no rows, or the
        // query fails. A failure mid-loop keeps the rows already added.
        ArrayList pkgNameModelArray = new ArrayList();
        SP_PackageNameModel pkgNameModel = null;
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(SP_SmartPermissionDef.CONTENT_PERMISSIONS_URI, null, null, null, null);
            if (cursor != null) {
                // Each row becomes a new model whose fields are copied column by column by name,
                // with pn read as a string and the other columns as ints.
                while (cursor.moveToNext()) {
                    pkgNameModel = new SP_PackageNameModel();
                    pkgNameModel.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                    pkgNameModel.setAl(cursor.getInt(cursor.getColumnIndex("al")));
                    pkgNameModel.setBm(cursor.getInt(cursor.getColumnIndex("bm")));
                    pkgNameModel.setCm(cursor.getInt(cursor.getColumnIndex("cm")));
                    pkgNameModel.setCp(cursor.getInt(cursor.getColumnIndex("cp")));
                    pkgNameModel.setFw(cursor.getInt(cursor.getColumnIndex("fw")));
                    pkgNameModel.setMn(cursor.getInt(cursor.getColumnIndex("mn")));
                    pkgNameModel.setMr(cursor.getInt(cursor.getColumnIndex("mr")));
                    pkgNameModel.setNf(cursor.getInt(cursor.getColumnIndex("nf")));
                    pkgNameModel.setPl(cursor.getInt(cursor.getColumnIndex("pl")));
                    pkgNameModel.setPn(cursor.getString(cursor.getColumnIndex("pn")));
                    pkgNameModel.setRc(cursor.getInt(cursor.getColumnIndex("rc")));
                    pkgNameModel.setRm(cursor.getInt(cursor.getColumnIndex("rm")));
                    pkgNameModel.setRps(cursor.getInt(cursor.getColumnIndex("rps")));
                    pkgNameModel.setSm(cursor.getInt(cursor.getColumnIndex("sm")));
                    pkgNameModel.setSs(cursor.getInt(cursor.getColumnIndex("ss")));
                    pkgNameModel.setWn(cursor.getInt(cursor.getColumnIndex("wn")));
                    pkgNameModel.setMr(cursor.getInt(cursor.getColumnIndex("mr")));
                    pkgNameModelArray.add(pkgNameModel);
                }
            }
        } catch (Exception e) {
            SP_Log.logE(TAG+"::queryPermissions() err:" + e.toString());
        } finally {
            // Closed in finally so the cursor is released on errors too.
            if (cursor != null)
                cursor.close();
        }
        return pkgNameModelArray;
    }

    /*******************************************************************************************
     * 查询相关权限数据（返回Map）
     *******************************************************************************************/
    public Map<String, SP_PackageNameModel> getHashMapPermissions() {
        // Same row mapping as queryPermissions, but _id is read as a long and results are keyed by
        // pn. Rows that share a pn overwrite earlier ones, so the last row read wins.
        Map<String, SP_PackageNameModel> map = new HashMap<String, SP_PackageNameModel>();
        SP_PackageNameModel pkgNameModel = null;
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(SP_SmartPermissionDef.CONTENT_PERMISSIONS_URI, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    pkgNameModel = new SP_PackageNameModel();
                    pkgNameModel.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
                    pkgNameModel.setAl(cursor.getInt(cursor.getColumnIndex("al")));
                    pkgNameModel.setBm(cursor.getInt(cursor.getColumnIndex("bm")));
                    pkgNameModel.setCm(cursor.getInt(cursor.getColumnIndex("cm")));
                    pkgNameModel.setCp(cursor.getInt(cursor.getColumnIndex("cp")));
                    pkgNameModel.setFw(cursor.getInt(cursor.getColumnIndex("fw")));
                    pkgNameModel.setMn(cursor.getInt(cursor.getColumnIndex("mn")));
                    pkgNameModel.setMr(cursor.getInt(cursor.getColumnIndex("mr")));
                    pkgNameModel.setNf(cursor.getInt(cursor.getColumnIndex("nf")));
                    pkgNameModel.setPl(cursor.getInt(cursor.getColumnIndex("pl")));
                    pkgNameModel.setPn(cursor.getString(cursor.getColumnIndex("pn")));
                    pkgNameModel.setRc(cursor.getInt(cursor.getColumnIndex("rc")));
                    pkgNameModel.setRm(cursor.getInt(cursor.getColumnIndex("rm")));
                    pkgNameModel.setRps(cursor.getInt(cursor.getColumnIndex("rps")));
                    pkgNameModel.setSm(cursor.getInt(cursor.getColumnIndex("sm")));
                    pkgNameModel.setSs(cursor.getInt(cursor.getColumnIndex("ss")));
                    pkgNameModel.setWn(cursor.getInt(cursor.getColumnIndex("wn")));
                    pkgNameModel.setMr(cursor.getInt(cursor.getColumnIndex("mr")));
                    map.put(pkgNameModel.getPn(), pkgNameModel);
                }
            }
        } catch (Exception e) {
            SP_Log.logE(TAG+"::getHashMapPermissions() err:" + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return map;
    }

    /*******************************************************************************************
     * 查询相关配置数据
     *******************************************************************************************/
    public SP_ConfigModel getConfigs() {
        SP_ConfigModel configModel = null;
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(SP_SmartPermissionDef.CONTENT_COFING_URI, null,
                    null, null, null);
            // A config is built only when the query returns exactly one row, so the loop runs
            // once. Zero rows, several rows, a null cursor or an error all yield null.
            if (cursor != null && cursor.getCount() == 1) {
                while (cursor.moveToNext()) {
                    configModel = new SP_ConfigModel();
                    configModel.setFrequency(cursor.getInt(cursor.getColumnIndex("frequency")));
                    configModel.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                }
            }
        } catch (Exception e) {
            SP_Log.logE(TAG+"::" + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return configModel;
    }


    /**
     * Clears the cache for every context. Managers already returned are not affected, and the next
     * getInstance builds a fresh one.
     */
    public void resetCache(){
        sInstanceMap.clear();
    }

}
