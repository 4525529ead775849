package com.tallalix.widget.moodalbum.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the camera device (not on this machine): the mood album's camera manager. It
 * lists the cameras the platform reports, "opens" one, focuses at once and, when a picture is
 * taken, hands back a JPEG image (a drawn test picture) through the picture callback, as the
 * camera would. The preview draws nothing.
 *
 * States: 0 closed, 1 previewing, 2 focusing or taking a picture, 4 focusing to take a picture.
 */
public class CameraManager {
    private static CameraManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCameraState = 0;
    private int mCurrentCameraId = -1;
    private Camera.Parameters mParameters;
    private int mDisplayOrientation;

    public static synchronized CameraManager instance() {
        if (sInstance == null) {
            sInstance = new CameraManager();
        }
        return sInstance;
    }

    public int getCameraState() {
        return mCameraState;
    }

    public void setCameraState(int state) {
        mCameraState = state;
    }

    public boolean cameraIsOpened() {
        return mCurrentCameraId != -1;
    }

    /** The back camera, else the first one; -1 with none. */
    public int getDefaultCameraId() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    public int getCurrentCameraId() {
        return mCurrentCameraId;
    }

    public boolean canSwitchCamera() {
        return Camera.getNumberOfCameras() > 1;
    }

    /** The next camera after the open one; -1 with only one. */
    public int getSwitchCameraId() {
        int count = Camera.getNumberOfCameras();
        return count > 1 ? (mCurrentCameraId + 1) % count : -1;
    }

    /** Opens the camera and starts its preview; false when there is no such camera. */
    public boolean startCamera(SurfaceTexture surface, int cameraId) {
        if (cameraId < 0 || cameraId >= Camera.getNumberOfCameras()) {
            return false;
        }
        mCurrentCameraId = cameraId;
        mParameters = Camera.getEmptyParameters();
        mParameters.set("picture-format", "jpeg");
        mParameters.setPictureSize(640, 480);
        startPreview(surface);
        return true;
    }

    public void startPreview(SurfaceTexture surface) {
        mCameraState = 1;
    }

    public void closeCamera() {
        mCurrentCameraId = -1;
        mParameters = null;
        mCameraState = 0;
    }

    public Camera.Parameters getParameters() {
        return mParameters;
    }

    public void setParameters(Camera.Parameters parameters) {
        mParameters = parameters;
    }

    public void chechCameraDisplayOrientation(int degrees) {
        mDisplayOrientation = degrees;
    }

    /** Focuses at once. */
    public void autoFocus(final Camera.AutoFocusCallback callback) {
        mHandler.post(new Runnable() {
            public void run() {
                if (cameraIsOpened()) {
                    // The camera argument is null here, whereas Android's Camera passes itself to
                    // this callback.
                    callback.onAutoFocus(true, null);
                }
            }
        });
    }

    public void cancelAutoFocus() {
    }

    /** Takes the picture: the shutter, then the JPEG image. */
    public void takePicture(final Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
        mHandler.post(new Runnable() {
            public void run() {
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (jpeg != null) {
                    // The camera argument is null here too, unlike Android's Camera, which passes
                    // itself.
                    jpeg.onPictureTaken(picture(), null);
                }
            }
        });
    }

    /** The picture the camera sees: a sky over a meadow with the sun, as a JPEG of the picture size. */
    private byte[] picture() {
        Camera.Size size = mParameters != null ? mParameters.getPictureSize() : null;
        int width = size != null ? size.width : 640;
        int height = size != null ? size.height : 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawColor(Color.rgb(120, 180, 240));
        paint.setColor(Color.rgb(70, 160, 60));
        canvas.drawRect(0, height * 2 / 3f, width, height, paint);
        paint.setColor(Color.rgb(250, 210, 40));
        canvas.drawCircle(width * 3 / 4f, height / 4f, height / 8f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
