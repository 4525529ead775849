/*
 * Holds one recommendation entry and writes it into ContentValues for a database insert. cellX and
 * cellY start at -1, which RecommendUtils reads as not yet placed. onAddToDatabase fills the url,
 * title, cell and package name, and adds a PNG icon blob only when a bitmap is present.
 */
package com.tallalix.home.recommend;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class RecommendItem {
    /**
     * -1 in either coordinate means no cell has been assigned.
     */
    int cellX = -1;
    int cellY = -1;
    long id;
    DownloadState state = DownloadState.NONE;
    boolean isMore = false;
    String title;
    String packageName;
    String url;
    Bitmap iconBitmap;
    /** The key of the item's download (its package name; "" for the "more" entry). */
    String downloadKey;
    /** The view that shows the item (RecommendView.bind). */
    RecommendCallback view;

    private byte[] flattenBitmap(Bitmap bitmap) {
        // Only a starting capacity for the buffer, for example 48x48 gives 9216 bytes; the stream
        // grows if the PNG needs more.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            Log.w("Favorite", "Could not write icon");
            return null;
        }
    }

    private void writeBitmap(ContentValues values, Bitmap bitmap) {
        if (bitmap != null) {
            byte[] data = flattenBitmap(bitmap);
            values.put("icon", data);
        }
    }

    public void cleanup() {
        if(iconBitmap != null) {
            iconBitmap.recycle();
            // Clearing the field after recycling makes a later onAddToDatabase skip the icon
            // instead of using a recycled bitmap.
            iconBitmap = null;
        }
    }

    public void onAddToDatabase(ContentValues values) {
        values.put("url", url);
        values.put("title", title);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("packageName", packageName);
        if(iconBitmap != null){
            writeBitmap(values, iconBitmap);
        }
    }

    @Override
    public String toString() {
        // The hash code is appended so that items with the same title and cell can be told apart
        // in logs.
        return "RecommentItem(title = " + this.title + ","
                + "cellX = " + cellX + ","
                + "cellY = " + cellY + ")"+ this.hashCode();
    }

    public enum DownloadState {
        NONE,
        DOWNLOADING,
        DOWNLOADED;
    }

}
