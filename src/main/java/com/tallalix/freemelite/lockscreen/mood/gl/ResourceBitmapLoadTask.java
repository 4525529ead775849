package com.tallalix.freemelite.lockscreen.mood.gl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

/**
 * Decodes a drawable resource off the main thread and hands it to the GPUImage.
 */
class ResourceBitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private final GPUImage gpuImage;
    private final Resources res;
    private final int resId;

    ResourceBitmapLoadTask(GPUImage owner, GPUImage gpuImage, Resources res, int resId) {
        this.gpuImage = gpuImage;
        this.res = res;
        this.resId = resId;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return BitmapFactory.decodeResource(res, resId);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            gpuImage.setImage(bitmap);
        }
    }
}
