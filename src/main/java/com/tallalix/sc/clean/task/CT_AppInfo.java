/*
 * Holds one application's icon, name, package name, two state ints, a hint and two sizes, and
 * formats the sizes for display. The constructor sets the identity and state fields; the sizes and
 * hint are filled in later through setters. mMemSpace is in KB and is shown in MB with two
 * decimals, while mSpace is formatted by Formatter.formatFileSize.
 */
package com.tallalix.sc.clean.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;

import java.text.DecimalFormat;

/**
 * 方法描述：应用信息
 */
public class CT_AppInfo {

    private Drawable mIcon;
    private String mAppName, mPkgName;
    private int mState, mProState;

    private String mAppHint;
    private int mMemSpace;  //应用占用的内存，单位KB
    private long mSpace;

    private float memSize;

    /**
     * The pattern always prints two decimals and at least one integer digit, so 0.5 prints as
     * "0.50".
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");

    public CT_AppInfo(Drawable icon, String name, String pkgName, int state, int proState) {
        mIcon = icon;
        mAppName = name;
        mPkgName = pkgName;
        mState = state;
        mProState = proState;
    }

    public String getmAppHint() {
        return mAppHint;
    }

    public String getmAppName() {
        return mAppName;
    }

    public Drawable getmIcon() {
        return mIcon;
    }

    public int getmMemSpace() {
        return mMemSpace;
    }

    public String getmMemSpace(Context c) {
        // Converts KB to MB. For example, 1536 KB becomes 1.5 and prints as "1.50MB". The float
        // result is also stored in memSize.
        memSize = (float) mMemSpace / 1024;
        String memSizeString = fnum.format(memSize) + "MB";
        return memSizeString;
    }

    public String getmPkgName() {
        return mPkgName;
    }

    public int getmProState() {
        return mProState;
    }

    public int getmSpace() {
        // The cast keeps only the low 32 bits, so a size beyond int range does not come back
        // unchanged.
        return (int) mSpace;
    }

    public String getmSpace(Context c) {
        // Formats the stored byte count with units chosen by the platform for the given Context.
        return Formatter.formatFileSize(c, mSpace);
    }

    public int getmState() {
        return mState;
    }

    public void setmAppHint(String appHint) {
        this.mAppHint = appHint;
    }

    public void setmMemSpace(int mMemSpace) {
        this.mMemSpace = mMemSpace;
    }

    public void setmProState(int mProState) {
        this.mProState = mProState;
    }

    public void setmSpace(long mSpace) {
        this.mSpace = mSpace;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }

}
