/*
 * Drives touch-following particle effects on a GLSurfaceView. A touch sets the effect's start
 * point and state; lifting the finger, or a 360 ms gap in touch events caught by the watchdog,
 * ends the current effect. A background thread calls requestRender at a fixed interval while a
 * render is wanted. The GL thread's onDrawFrame uploads any pending bitmap as a texture, then
 * moves and draws the current effect. setParticleId picks one fixed effect (1 to 4), none (0), or
 * 99999999, which cycles at random through cached effects and textures, swapping in a queued one
 * from onEmitCompleted.
 */
package com.tallalix.home.particle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tallalix.freemelite.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ParticleEmitter implements View.OnTouchListener, ParticleEmitCallback, Runnable {

    private static final String TAG = "ParticleEmitter";
    /**
     * Fed on each touch event except up and cancel, and checked on each drawn frame.
     */
    private final ParticleWatchdog kWatchDog = new ParticleWatchdog();
    private Context mContext;
    private GLSurfaceView mParticleStage;
    private ParticleEffect mCurParticleEffect;
    /**
     * One-element array holding the only GL texture name; the old name is deleted before a new one
     * is generated.
     */
    private int[] mParticleTextureId;
    /**
     * Bitmap waiting to be uploaded on the GL thread; setupParticleTexture sets it back to null,
     * so a non-null value means an upload is pending.
     */
    private Bitmap mTargetParticleTexture;
    private long mLatestDrawTime;
    private boolean mRequestRender;
    private Thread mRequestRenderThread;
    /**
     * Zero until run() first chooses a value from the device class.
     */
    private long mRenderInterval;
    private boolean mRenderStarted;
    private boolean mFlagIgnoreTouchEvent;
    private ParticleInfo[] mParticleInfoArray;
    private int mCurParticleId;
    private Random mRandom;
    /**
     * Effect and texture queued in random mode, swapped in by onEmitCompleted.
     */
    private ParticleEffect mNextParticleEffect;
    private Bitmap mNextParticleTexture;
    private boolean mIsJustBecomeRandomMode;
    List<Bitmap> mParticleTextureList;
    List<ParticleEffect> mParticleEffectList;

    public ParticleEmitter(Context context) {
        mContext = context;
        mFlagIgnoreTouchEvent = false;
        mRequestRender = true;
        mRenderInterval = 0;
        mRenderStarted = true;
        mLatestDrawTime = 0;
        mIsJustBecomeRandomMode = true;
        mCurParticleId = 0;
    }

    /**
     * Reads one GL error flag and logs it with the given label; it logs nothing when there is no
     * error.
     */
    static final void DbgCheckGLError(GL10 gl, String s) {
        int error;
        if ((error = gl.glGetError()) != GL10.GL_NO_ERROR) {
            Log.d(TAG, s + " -> " + GLUtils.getEGLErrorString(error));
        }
    }

    /**
     * Run when leaving random mode: recycles each cached bitmap still alive and drops both caches,
     * so the next random mode rebuilds them.
     */
    private void cleanTargetTexturesForRandomMode() {
        if (mParticleEffectList != null) {
            mParticleEffectList.clear();
            mParticleEffectList = null;
        }
        if (mParticleTextureList != null) {
            for (final Bitmap bitmap : mParticleTextureList) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            mParticleTextureList.clear();
            mParticleTextureList = null;
        }
    }

    /**
     * Puts the effect in state 4, then queues the next effect when in random mode.
     */
    private void endCurrentParticleEffect() {
        mCurParticleEffect.setState(4);
        nextRandomEffect();
    }

    /**
     * Returns a new effect for ids 1 to 4 and null for any other id.
     */
    private ParticleEffect getParticleEffectObjById(final int id) {
        switch (id) {
            case 1:
                return new ParticleEffectHeart(id);
            case 2:
                return new ParticleEffectStar(id);
            case 3:
                return new ParticleEffectHeartbeat(id);
            case 4:
                return new ParticleEffectHalo(id);
            default:
                return null;
        }
    }

    /**
     * Decodes a fresh bitmap on each call; ids other than 1 to 4 give null.
     */
    private Bitmap getParticleEffectTexById(final int id) {
        final Resources resources = mContext.getResources();
        switch (id) {
            case 1:
                return BitmapFactory.decodeResource(resources, R.drawable.particle_heart);
            case 2:
                return BitmapFactory.decodeResource(resources, R.drawable.particle_star);
            case 3:
                return BitmapFactory.decodeResource(resources, R.drawable.particle_heartbeat);
            case 4:
                return BitmapFactory.decodeResource(resources, R.drawable.particle_halo);
            default:
                return null;
        }
    }

    /**
     * Built in the same order and with the same filter as listRealParticleEffects, so index i in
     * both lists refers to the same id. For example, index 1 gives the star effect and the star
     * bitmap.
     */
    private List<Bitmap> listParticleTextures() {
        if (mParticleTextureList != null) {
            return mParticleTextureList;
        }
        mParticleTextureList = new ArrayList<Bitmap>();
        for (final ParticleInfo info : listParticleInfos()) {
            if (info.id != 0 &&
                    info.id != 99999999) {
                mParticleTextureList.add(getParticleEffectTexById(info.id));
            }
        }
        return mParticleTextureList;
    }

    private List<ParticleEffect> listRealParticleEffects() {
        if (mParticleEffectList != null) {
            return mParticleEffectList;
        }
        // Each cached effect starts inactive in state 4 and reports to onEmitCompleted.
        mParticleEffectList = new ArrayList<ParticleEffect>();
        for (final ParticleInfo info : listParticleInfos()) {
            if (info.id != 0 &&
                    info.id != 99999999) {
                final ParticleEffect effect = getParticleEffectObjById(info.id);
                effect.setActive(false);
                effect.setState(4);
                effect.setOnEmitCallback(this);
                mParticleEffectList.add(effect);
            }
        }
        return mParticleEffectList;
    }

    /**
     * Only acts in random mode. The effect is drawn from the four cached ones. If it is the
     * current effect, nothing changes. The first pick after entering random mode takes effect at
     * once. Later picks are only queued, so the running effect can finish before the switch.
     */
    private void nextRandomEffect() {
        if (mCurParticleId == 99999999) {
            if (mRandom == null) {
                mRandom = new Random(System.currentTimeMillis());
            }
            final List<ParticleEffect> effectList = listRealParticleEffects();
            final int index = mRandom.nextInt(effectList.size());
            final ParticleEffect newEffect = effectList.get(index);
            if (newEffect == mCurParticleEffect) {
                return;
            }
            if (mIsJustBecomeRandomMode) {
                mIsJustBecomeRandomMode = false;
                mCurParticleEffect = newEffect;
                mTargetParticleTexture = listParticleTextures().get(index);
                mNextParticleEffect = null;
                mNextParticleTexture = null;
                return;
            }
            mNextParticleEffect = newEffect;
            mNextParticleTexture = listParticleTextures().get(index);
        }
    }

    /**
     * A concrete id builds a new effect and decodes its bitmap for upload on the next frame. Id 0
     * installs nothing, because drawing and touch handling check the id itself. The random caches
     * are dropped only after the new effect is set.
     */
    private void onParticleEffectChanged(int previousId, int currentId) {
        if (0 != currentId &&
                99999999 != currentId) {
            mCurParticleEffect = getParticleEffectObjById(currentId);
            mTargetParticleTexture = getParticleEffectTexById(currentId);
            mCurParticleEffect.resetParticles();
            mCurParticleEffect.setState(4);
            mRequestRender = true;
        } else if (99999999 == currentId) {
            mIsJustBecomeRandomMode = true;
            nextRandomEffect();
        }
        if (previousId == 99999999) {
            cleanTargetTexturesForRandomMode();
        }
    }

    /**
     * Puts the origin at the stage centre with y pointing up. For example, 1080x1920 gives left
     * -540, top 960, right 540, bottom -960.
     */
    private void setParticleStageSize(int width, int height) {
        ParticleEffect.setStageCoord(new RectF(-width / 2, height / 2, width / 2, -height / 2));
    }

    /**
     * Needs the GL context, so it runs only from onDrawFrame and onSurfaceChanged. It returns
     * early when no bitmap is pending or no effect exists.
     */
    private void setupParticleTexture(GL10 gl) {
        if (mTargetParticleTexture == null || mCurParticleEffect == null) {
            return;
        }

        final int textureDefault = GL10.GL_TEXTURE_2D;
        gl.glEnable(textureDefault);
        if (mParticleTextureId == null) {
            mParticleTextureId = new int[1];
        } else {
            gl.glDeleteTextures(mParticleTextureId.length, mParticleTextureId, 0);
        }
        gl.glGenTextures(mParticleTextureId.length, mParticleTextureId, 0);
        gl.glBindTexture(textureDefault, mParticleTextureId[0]);
        GLUtils.texImage2D(textureDefault, 0, mTargetParticleTexture, 0);
        gl.glTexParameterf(textureDefault, GL10.GL_TEXTURE_MAG_FILTER, (float) GL10.GL_LINEAR);
        gl.glTexParameterf(textureDefault, GL10.GL_TEXTURE_MIN_FILTER, (float) GL10.GL_LINEAR);
        gl.glTexParameterf(textureDefault, GL10.GL_TEXTURE_WRAP_S, (float) GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(textureDefault, GL10.GL_TEXTURE_WRAP_T, (float) GL10.GL_CLAMP_TO_EDGE);
        // textures of random mode are cached and reused, so keep them alive
        if (mCurParticleId != 99999999) {
            mTargetParticleTexture.recycle();
        }
        // Clearing the field stops onDrawFrame from uploading the same bitmap again.
        mTargetParticleTexture = null;
        mCurParticleEffect.setTexture(mParticleTextureId[0]);
    }

    public synchronized int getCurrentParticleId() {
        return mCurParticleId;
    }

    /**
     * Linear search over the six listed infos; returns null for an unknown id.
     */
    public ParticleInfo getParticleInfo(final int id) {
        for (final ParticleInfo info : listParticleInfos()) {
            if (info != null && info.id == id) {
                return info;
            }
        }
        return null;
    }

    /**
     * Mid or high end means the shorter screen side is at least 480 px and MemTotal is over 512 *
     * 1024. /proc/meminfo gives MemTotal in kB, so that is 512 MB.
     */
    final boolean isMidHighEndGfx() {
        final int screenWidth = ParticleUtilDisplay.getDefaultDisplayWidth(mContext);
        final int screenHeight = ParticleUtilDisplay.getDefaultDisplayHeight(mContext);
        final int screenMinSize = Math.min(screenWidth, screenHeight);
        long totalMem = 0L;

        // total memory is read through the hidden Process.readProcLines
        try {
            final Class<?> cpClass = Class.forName("android.os.Process");
            final Method readProcLinesMethod = cpClass.getMethod(
                    "readProcLines", String.class, String[].class, long[].class);
            final String[] categories = new String[]{
                    "MemTotal:", "MemFree:", "Buffers:", "Cached:"};
            final long[] outSizes = new long[categories.length];
            final Object[] realArgs = new Object[]{
                    "/proc/meminfo", categories, outSizes};
            // Restores the method's accessibility flag after the call if it was off before.
            final boolean isAccessible = readProcLinesMethod.isAccessible();
            if (!isAccessible) {
                readProcLinesMethod.setAccessible(true);
            }
            readProcLinesMethod.invoke(null, realArgs);
            if (!isAccessible) {
                readProcLinesMethod.setAccessible(false);
            }
            // Only MemTotal is used; the other three categories are filled but ignored.
            totalMem = outSizes[0];
        } catch (final ClassNotFoundException | NoSuchMethodException | IllegalArgumentException
                | IllegalAccessException | InvocationTargetException e) {
            // memory size stays unknown and the device counts as low end
        }

        if (screenMinSize >= 480 && totalMem > 512 * 1024) {
            return true;
        }
        return false;
    }

    /**
     * Built once and cached: 0, 99999999, then the four concrete effects 1 to 4.
     */
    public ParticleInfo[] listParticleInfos() {
        if (mParticleInfoArray != null) {
            return mParticleInfoArray;
        }
        mParticleInfoArray = new ParticleInfo[]{
                new ParticleInfo(this, 0),
                new ParticleInfo(this, 99999999),
                new ParticleInfo(this, 1),
                new ParticleInfo(this, 2),
                new ParticleInfo(this, 3),
                new ParticleInfo(this, 4),
        };
        return mParticleInfoArray;
    }

    /**
     * With no effect, id 0, or the effect in state 2, it clears mRequestRender, so the polling
     * thread stops asking for frames until a touch or id change sets it again.
     */
    public synchronized void onDrawFrame(GL10 gl) {
        if (mCurParticleEffect == null || mCurParticleId == 0 ||
                mCurParticleEffect.mState == 2) {
            mRequestRender = false;
            return;
        }
        if (mTargetParticleTexture != null) {
            setupParticleTexture(gl);
        }
        if (kWatchDog.bark()) {
            endCurrentParticleEffect();
        }
        final long currentTime = System.currentTimeMillis();
        // The effect advances by the milliseconds since the previous drawn frame.
        mCurParticleEffect.move(currentTime - mLatestDrawTime);
        mLatestDrawTime = currentTime;
        mCurParticleEffect.draw(gl);
    }

    @Override
    public void onEmitCompleted(ParticleEffect effect) {
        if (mNextParticleEffect != null) {
            mCurParticleEffect = mNextParticleEffect;
            mTargetParticleTexture = mNextParticleTexture;
            mIsJustBecomeRandomMode = false;
            mNextParticleEffect = null;
            mNextParticleTexture = null;
        }
    }

    /**
     * Resizes the stage and uploads any pending bitmap into the current context.
     */
    public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
        setParticleStageSize(width, height);
        setupParticleTexture(gl);
    }

    /**
     * Re-decodes the current effect's bitmap so the next upload restores its texture in the new GL
     * context.
     */
    public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (mTargetParticleTexture == null && mCurParticleEffect != null) {
            mTargetParticleTexture = getParticleEffectTexById(mCurParticleEffect.mEffectID);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (mCurParticleEffect == null || mCurParticleId == 0 || mFlagIgnoreTouchEvent) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mCurParticleEffect.setState(1);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returns before feeding the watchdog or moving the start point.
                endCurrentParticleEffect();
                return false;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        kWatchDog.feed();
        // Converts view pixels to the centred, y-up stage coordinates. For example, a touch at
        // (540, 0) on a 1080x1920 view becomes (0, 960).
        final float x = (event.getX() - view.getWidth() / 2.f);
        final float y = (view.getHeight() / 2.f - event.getY());
        mCurParticleEffect.setStarting(x, y);
        mRequestRender = true;
        return false;
    }

    @Override
    public void run() {
        if (mRenderInterval <= 0L) {
            final boolean isMidHighEnd = isMidHighEndGfx();
            if (!isMidHighEnd) {
                mRenderInterval = 50;
            } else {
                mRenderInterval = (Build.VERSION.SDK_INT >= 20) ? 22 : 30;
            }
        }
        while (mRenderStarted) {
            // Copied to a local first, because stop() can clear the field while the loop runs.
            final GLSurfaceView stage = mParticleStage;
            if (stage != null && mRequestRender && mCurParticleEffect != null) {
                stage.requestRender();
            }
            try {
                Thread.sleep(mRenderInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ids equal to the current one are ignored, so repeated calls do not rebuild the effect or its
     * texture.
     */
    public synchronized void setParticleId(final int newParticleId) {
        if (newParticleId == mCurParticleId) {
            return;
        }
        final int lastParticleId = mCurParticleId;
        mCurParticleId = newParticleId;
        onParticleEffectChanged(lastParticleId, newParticleId);
    }

    public void setParticleStage(GLSurfaceView particleStage) {
        mParticleStage = particleStage;
    }

    /**
     * setParticleStage must be called first, because this method uses the stage at once. Requests
     * come only from the polling thread, because the stage renders only when asked.
     */
    public void start() {
        mParticleStage.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mRenderStarted = true;
        if (mRequestRenderThread == null) {
            mRequestRenderThread = new Thread(this);
            mRequestRenderThread.start();
        }
    }

    /**
     * The loop exits after its current sleep. Clearing the thread field lets a later start()
     * create a new thread, and setParticleStage must then be called again.
     */
    public void stop() {
        mRenderStarted = false;
        mRequestRenderThread = null;
        mParticleStage = null;
    }

    /**
     * Trips when more than 360 ms pass between feeds. The difference is absolute, so the clock
     * going back that far also trips it. Before the first feed, timestamp is 0, so it trips at
     * once.
     */
    static class ParticleWatchdog {
        private static final long TIME_INTERVAL = 360L;

        private long timestamp;

        synchronized boolean bark() {
            return (Math.abs(System.currentTimeMillis() - timestamp) > TIME_INTERVAL);
        }

        synchronized void feed() {
            timestamp = System.currentTimeMillis();
        }
    }
}
