/*
 * Provides a base GL program that draws one texture on a quad, plus hook points that subclass
 * filters override. init compiles the shader pair on the GL thread and looks up the attribute and
 * uniform handles. After that, onDraw binds the program, runs queued work, feeds in vertex and
 * texture coordinates and draws. Uniform changes made from other threads go through a locked queue
 * that onDraw empties right after glUseProgram, so they land on this program. The setter hooks do
 * nothing here.
 */
package com.tallalix.freemelite.lockscreen.mood.gl;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

public class GPUImageFilter {
    protected int aPositionHandle;
    protected int aTextureCoordHandle;
    protected int uTextureHandle;
    protected int glProgram;

    /**
     * Holds the last size passed to onOutputSizeChanged, stored for subclasses.
     */
    protected int outputWidth, outputHeight;

    private boolean isInitialized;
    /**
     * Holds work waiting for the GL thread; access is guarded by locking on the list itself.
     */
    private final LinkedList<Runnable> runOnDrawTasks;
    private Context context;

    public GPUImageFilter() {
        // The stored context is null here; shaders still load because init is handed its own
        // context.
        this(null);
    }

    public GPUImageFilter(Context context) {
        this(context, "vertex_tex.sh", "frag_tex.sh");

    }

    private String vertexShaderName, fragmentShaderName;

    public GPUImageFilter(Context context, String vertex, String fragment) {
        this.context = context;
        runOnDrawTasks = new LinkedList<>();
        vertexShaderName = vertex;
        fragmentShaderName = fragment;
    }

    public void onInitialized() {
    }

    public void onSetInteger(int param) {
    }

    public void onSetBoolean(boolean state) {
    }

    protected void onSetRotation(Rotation rotation, float pivot) {
    }

    /**
     * Queued rather than set at once, because the call needs the GL thread with this program in
     * use, which only holds inside onDraw.
     */
    protected void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {

            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    public void setFloatPair(float x, float y) {
    }

    public void onOutputSizeChanged(final int width, final int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        GLES20.glUseProgram(glProgram);
        // Queued tasks run after the program is bound, even when the filter is not initialized
        // yet.
        runPendingOnDrawTasks();

        // Without the handles from loadShaders there is nothing valid to draw.
        if (!isInitialized) {
            return;
        }

        cubeBuffer.position(0);
        // Two floats per vertex with stride 0, so the buffers must be tightly packed x,y pairs,
        // read from the start.
        GLES20.glVertexAttribPointer(aPositionHandle, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);// 将顶点坐标传到vertex_shader里
        GLES20.glEnableVertexAttribArray(aPositionHandle);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(aTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);// 将画布中的向量与纹理贴图中的纹理对应
        GLES20.glEnableVertexAttribArray(aTextureCoordHandle);
        // A value of -1 means there is no texture to bind; otherwise the texture goes to unit 0,
        // and the sampler uniform is pointed at that unit.
        if (textureId != -1) {// 将纹理贴图传到fragment_shader里
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(uTextureHandle, 0);
        }
        // Hook for subclasses to set extra state after the attributes and texture are bound and
        // before the draw.
        onDrawArraysPre();

        // Four vertices drawn as a triangle strip make two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);// 画画
        GLES20.glDisableVertexAttribArray(aPositionHandle);// 禁止java向着色器传递数组
        GLES20.glDisableVertexAttribArray(aTextureCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);// 禁止java向着色器传递纹理
    }

    protected void onDrawArraysPre() {
    }

    /**
     * Must run on the GL thread with a current context; onInitialized runs last so that subclasses
     * can use the loaded handles.
     */
    public final void init(Context context) {
        loadShaders(context);
        isInitialized = true;
        onInitialized();
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (runOnDrawTasks) {
            runOnDrawTasks.addLast(runnable);
        }
    }

    public final void destroy() {
        // Clearing the flag first makes any later onDraw stop after its queued tasks instead of
        // drawing with the deleted program.
        isInitialized = false;
        GLES20.glDeleteProgram(glProgram);
        onDestroy();
    }

    public void onDestroy() {
    }

    public void loadShaders(Context context) {
        if (context != null) {
            // Null names fall back to the default texture shader pair.
            if(vertexShaderName == null || fragmentShaderName == null){
                vertexShaderName = "vertex_tex.sh";
                fragmentShaderName = "frag_tex.sh";
            }
            glProgram = ShaderUtils.createProgram(context, vertexShaderName, fragmentShaderName);
            // These names must match the shader sources; a missing attribute or uniform yields -1.
            aPositionHandle = GLES20.glGetAttribLocation(glProgram, "position");
            uTextureHandle = GLES20.glGetUniformLocation(glProgram, "inputImageTexture");
            aTextureCoordHandle = GLES20.glGetAttribLocation(glProgram, "inputTextureCoordinate");
            isInitialized = true;
        }
    }

    protected void runPendingOnDrawTasks() {
        synchronized (runOnDrawTasks) {
            // Tasks run in the order they were queued while the lock is held, so tasks added from
            // other threads wait until the queue is empty.
            while (!runOnDrawTasks.isEmpty()) {
                runOnDrawTasks.removeFirst().run();
            }
        }
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public int getProgram() {
        return glProgram;
    }

}
