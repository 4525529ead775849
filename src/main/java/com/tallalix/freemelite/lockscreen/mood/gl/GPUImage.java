/*
 * Wraps one GL surface view and a renderer so that a bitmap can be drawn through a filter that can
 * be swapped. The constructor checks for OpenGL ES 2.0, then builds the renderer around the base
 * filter. setGLSurfaceView must be called before anything reaches the screen, because it attaches
 * that renderer to the view. Images arrive directly through setImage or through background load
 * tasks, and file loads run on a single-thread executor. Every image or filter change is pushed
 * into the renderer and followed by a redraw request.
 */
package com.tallalix.freemelite.lockscreen.mood.gl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.WindowManager;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GPUImage {
    ScaleType scaleType = ScaleType.CENTER_CROP;

    final GPUImageRenderer renderer;

    private GLSurfaceView glSurfaceView;
    private GPUImageFilter filter;

    private Bitmap currentBitmap;

    private final Context context;

    public GPUImage(final Context context) {
        if (!isGlEs2Supported(context))
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");

        this.context = context;
        // 首先初始化为空滤波器
        filter = new GPUImageFilter();
        // 渲染器 ： 加载图片底层
        renderer = new GPUImageRenderer(context, filter);
    }

    /**
     * reqGlEsVersion packs the major version in the upper 16 bits and the minor version in the
     * lower 16, so 0x20000 is 2.0 and any later version also passes.
     */
    private boolean isGlEs2Supported(Context context) {
        // 获取ActivityManager
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        return (configurationInfo.reqGlEsVersion >= 0x20000);
    }

    /**
     * Takes the first size that is known: the renderer's output once it is non-zero, else the
     * current bitmap, else the display width. For example, before the surface is sized, a
     * 1080-pixel-wide bitmap gives 1080.
     */
    final int getOutputWidth() {// 获取输出宽度
        if (renderer != null && renderer.getOutputWidth() != 0) {
            return renderer.getOutputWidth();
        } else if (currentBitmap != null) {
            return currentBitmap.getWidth();
        } else {//获取当前手机的尺寸
            return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }
    }

    /**
     * Uses the same fallback order as getOutputWidth, for the height.
     */
    final int getOutputHeight() {// 获取输出高度
        if (renderer != null && renderer.getOutputHeight() != 0) {
            return renderer.getOutputHeight();
        } else if (currentBitmap != null) {
            return currentBitmap.getHeight();
        } else {//获取当前手机的尺寸
            return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }
    }

    public void requestRender() {// 向渲染器请求绘制图片
        // Before setGLSurfaceView there is no view, so the request is dropped.
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    public void setImageFromResource(final Resources res, final int resId) {// 异步生成一张bitmap，作为结果给自己
        new ResourceBitmapLoadTask(this, this, res, resId).execute();
    }

    public void setImage(final Bitmap bitmap) {// 将bitmap设置到图片渲染器上
        // 显示bitmap
        this.currentBitmap = bitmap;
        // The bitmap is also kept here so that getCurrentBitmap and the size fallbacks can use it.
        renderer.setImage(currentBitmap, false);
        requestRender();
    }

    public void setGLSurfaceView(final GLSurfaceView view) {// 画布上放入一个模型surfaceview
        glSurfaceView = view;
        // The client version must be set before setRenderer and the render mode only after it,
        // which fixes the order of these calls.
        glSurfaceView.setEGLContextClientVersion(2);
        // 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil buffer.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        glSurfaceView.setRenderer(renderer);

        // Frames are drawn only when requested, so every state change in this class ends with a
        // requestRender.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // The format set last is the one in effect, so the surface is translucent rather than
        // RGBA_8888.
        glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        glSurfaceView.requestRender();
    }

    public void setFilter(final GPUImageFilter filter) {
        this.filter = filter;
        renderer.setFilter(this.filter);
        requestRender();
    }

    /**
     * Loads the image file asynchronously on the executor.
     * @param file - The file to load.
     */
    public void setImageFromFile(final File file) {
        // The executor has one worker thread, so files queued in a row load one at a time, in
        // order.
        new FileBitmapLoadTask(this, this, file).executeOnExecutor(executor, new Void[0]);
    }

    private ExecutorService executor = Executors.newFixedThreadPool(1);


    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    /**
     * The executor is never recreated, so call this only when no more files will be loaded.
     */
    public void stopExecutor() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }
    public void deleteImage() {
        // Clears the renderer's image first, then the local copy, and redraws so that the cleared
        // state is shown.
        renderer.deleteImage();
        currentBitmap = null;

        requestRender();
    }
}
