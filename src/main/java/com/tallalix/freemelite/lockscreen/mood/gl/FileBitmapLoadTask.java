package com.tallalix.freemelite.lockscreen.mood.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;

/**
 * Decodes a picture file off the main thread and hands it to the GPUImage.
 */
class FileBitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private final GPUImage gpuImage;
    private final File file;

    FileBitmapLoadTask(GPUImage owner, GPUImage gpuImage, File file) {
        this.gpuImage = gpuImage;
        this.file = file;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // decodeFile returns null for a missing or undecodable file. That null then leaves the
        // image unchanged.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the main thread.
        if (bitmap != null) {
            gpuImage.setImage(bitmap);
        }
    }
}
