package com.evrovan.hmt.sdk.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrovan.hmt.sdk.network.NetWorkBase;

/** A number check's answer: the number's mark, with the business's slogan and icon when it has them. */
public class AdResult extends PlaceInfo {
    private String slogan;
    private String iconUrl;
    private Bitmap icon;

    public AdResult(String number, int type, String name, String label) {
        super(number, type, name, label);
    }

    public AdResult(String number, int type, String name, String label, double rating) {
        super(number, type, name, label, rating);
    }

    public AdResult(String number, int type, int markCount, String name) {
        super(number, type, markCount, name);
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Bitmap getIcon() {
        return icon;
    }

    /** Fetches the icon; it stays null when it can't be had. */
    public void loadIcon() {
        // The 10-second timeout matches HttpRequest.TIMEOUT. A failed fetch leaves icon as it was.
        byte[] data = NetWorkBase.fetchBytes(iconUrl, 10000);
        if (data != null) {
            // decodeByteArray gives null for bytes that are not an image, which also clears any
            // earlier icon.
            icon = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
    }
}
