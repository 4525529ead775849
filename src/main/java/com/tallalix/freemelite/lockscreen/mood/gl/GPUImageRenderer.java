package com.tallalix.freemelite.lockscreen.mood.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the current picture through the current filter on the GL thread; changes made from other
 * threads are queued and run before the next frame.
 */
class GPUImageRenderer implements GLSurfaceView.Renderer {
    /**
     * A full-screen quad in clip space, ordered for a triangle strip: bottom-left, bottom-right,
     * top-left, top-right.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * t runs opposite to the quad's y: bottom vertices take t = 1. The bitmap's top row, uploaded
     * first at t = 0, therefore lands at the top of the screen.
     */
    private static final float[] TEXTURE = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final Context context;
    private final FloatBuffer cubeBuffer = floats(CUBE);
    private final FloatBuffer textureBuffer = floats(TEXTURE);
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private GPUImageFilter filter;
    /**
     * -1 means no texture exists yet. The first setImage creates one.
     */
    private int textureId = -1;
    private int outputWidth, outputHeight;

    GPUImageRenderer(Context context, GPUImageFilter filter) {
        this.context = context;
        this.filter = filter;
    }

    private static FloatBuffer floats(float[] values) {
        // 4 bytes per float, direct and in native order so GL can read the memory. The position is
        // reset to 0 so GL reads from the first value.
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.init(context);
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        outputWidth = width;
        outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Queued work runs on the GL thread before drawing. A queue call from another thread waits
        // while the list is being drained.
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
        filter.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    private void queue(Runnable r) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(r);
        }
    }

    /**
     * The old filter is destroyed only when it is a different object. The new one is initialised
     * and given the current output size, which may already be known.
     */
    void setFilter(final GPUImageFilter newFilter) {
        queue(new Runnable() {
            public void run() {
                GPUImageFilter old = filter;
                filter = newFilter;
                if (old != null && old != newFilter) {
                    old.destroy();
                }
                filter.init(context);
                GLES20.glUseProgram(filter.getProgram());
                filter.onOutputSizeChanged(outputWidth, outputHeight);
            }
        });
    }

    /**
     * One texture is reused for every image. The bitmap is recycled only after its upload, so a
     * caller passing recycle must not touch it afterwards.
     */
    void setImage(final Bitmap bitmap, final boolean recycle) {
        queue(new Runnable() {
            public void run() {
                int[] tex = new int[1];
                if (textureId == -1) {
                    GLES20.glGenTextures(1, tex, 0);
                    textureId = tex[0];
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                if (recycle) {
                    bitmap.recycle();
                }
            }
        });
    }

    /**
     * The next setImage creates a new texture, because the id returns to -1.
     */
    void deleteImage() {
        queue(new Runnable() {
            public void run() {
                GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
                textureId = -1;
            }
        });
    }

    /**
     * 0 until onSurfaceChanged has run.
     */
    int getOutputWidth() {
        return outputWidth;
    }

    int getOutputHeight() {
        return outputHeight;
    }
}
