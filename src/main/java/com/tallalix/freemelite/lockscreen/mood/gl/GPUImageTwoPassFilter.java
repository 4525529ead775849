package com.tallalix.freemelite.lockscreen.mood.gl;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A filter drawn in two passes: the first program renders into an off-screen texture, the second
 * draws that texture to the screen. Carries the blur settings (on/off, range and strength, mode)
 * and the slide offset to both programs' uniforms.
 */
public class GPUImageTwoPassFilter extends GPUImageFilter {
    private final Context context;
    private final GPUImageFilter secondPass;
    private int[] frameBuffer;
    private int[] frameBufferTexture;

    private boolean blurEnabled;
    private float blurRange;
    private float blurRatio;
    private int blurMode;
    private float slideOffset;

    public GPUImageTwoPassFilter(Context context, String vertex1, String fragment1, String vertex2, String fragment2) {
        super(context, vertex1, fragment1);
        this.context = context;
        secondPass = new GPUImageFilter(context, vertex2, fragment2) {
            @Override
            protected void onDrawArraysPre() {
                setUniforms(getProgram(), 1.0f / Math.max(1, outputWidth), 0f, slideOffset);
            }
        };
    }

    @Override
    public void onInitialized() {
        secondPass.init(context);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        secondPass.onOutputSizeChanged(width, height);
        deleteFrameBuffer();
        frameBuffer = new int[1];
        frameBufferTexture = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(1, frameBufferTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTexture[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                frameBufferTexture[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (frameBuffer == null) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        secondPass.onDraw(frameBufferTexture[0], cubeBuffer, frameBufferCoords(cubeBuffer));
    }

    @Override
    protected void onDrawArraysPre() {
        setUniforms(getProgram(), 0f, 1.0f / Math.max(1, outputHeight), 0f);
    }

    /** Texture coordinates that sample the off-screen texture exactly as the first pass wrote it. */
    private static FloatBuffer frameBufferCoords(FloatBuffer cube) {
        FloatBuffer coords = ByteBuffer.allocateDirect(cube.limit() * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (int i = 0; i < cube.limit(); i++) {
            coords.put(i, (cube.get(i) + 1f) / 2f);
        }
        return coords;
    }

    private void setUniforms(int program, float texelWidth, float texelHeight, float offset) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "texelWidthOffset"), texelWidth);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "texelHeightOffset"), texelHeight);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "blurEnabled"), blurEnabled ? 1f : 0f);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "blurRange"), blurRange);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "blurRatio"), blurRatio);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "blurMode"), blurMode);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "outputHeight"), outputHeight);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "slideOffset"),
                outputWidth > 0 ? offset / outputWidth : 0f);
    }

    /** Blur on or off. */
    @Override
    public void onSetBoolean(boolean state) {
        blurEnabled = state;
    }

    /** Blur mode: 0 blurs the top of the picture, 2 the bottom. */
    @Override
    public void onSetInteger(int param) {
        blurMode = param;
    }

    /** Blur range: the height in pixels that is blurred, and how strongly (0..1). */
    @Override
    public void setFloatPair(float range, float ratio) {
        blurRange = range;
        blurRatio = ratio;
    }

    /** The picture's horizontal offset in pixels while it is slid. */
    @Override
    protected void onSetRotation(Rotation rotation, float pivot) {
        slideOffset = rotation == Rotation.None ? 0f : pivot;
    }

    @Override
    public void onDestroy() {
        deleteFrameBuffer();
        secondPass.destroy();
    }

    private void deleteFrameBuffer() {
        if (frameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            GLES20.glDeleteTextures(1, frameBufferTexture, 0);
            frameBuffer = null;
            frameBufferTexture = null;
        }
    }
}
