package com.tallalix.freemelite.lockscreen.mood.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.lockscreen.mood.LockscreenActivity;
import com.tallalix.freemelite.lockscreen.mood.LockscreenApplication;
import com.tallalix.freemelite.lockscreen.mood.gl.GPUImageGaussianBlurFilter;
import com.tallalix.freemelite.lockscreen.mood.gl.GPUImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Builds the lockscreen on a device that reports OpenGL ES 2.0, then drags the picture from right
 * to left and expects the activity to finish.
 */
@RunWith(RobolectricTestRunner.class)
public class LockscreenControlViewTest {

    /**
     * Down time and event time are both the current uptime, and metastate is 0. The event is
     * recycled after dispatch, so the view must not keep it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Looks only at the direct children of the group and returns the first GPUImageView, or null
     * if there is none.
     */
    private static GPUImageView gpuImageView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof GPUImageView) {
                return (GPUImageView) group.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void slidingThePictureAsideUnlocks() {
        // a device with OpenGL ES 2.0: the picture is drawn through the blur filter's renderer
        ConfigurationInfo gl = new ConfigurationInfo();
        // The major version sits in the upper 16 bits and the minor in the lower, so this is 2.0.
        // It is set before the activity is built so the view sees it on creation.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setDeviceConfigurationInfo(gl);
        LockscreenActivity lock = Robolectric.buildActivity(LockscreenActivity.class).setup().get();
        LockscreenControlView control = lock.findViewById(R.id.lockscreen_control_view);
        assertTrue(gpuImageView(control).getChildAt(0) instanceof android.opengl.GLSurfaceView);
        assertTrue(control.mFilter instanceof GPUImageGaussianBlurFilter);

        // The drag stays on one row, a fifth of the way down, and runs from 80% of the width to
        // 10%.
        float w = control.getWidth(), y = control.getHeight() * 0.2f;
        touch(control, MotionEvent.ACTION_DOWN, w * 0.8f, y);
        touch(control, MotionEvent.ACTION_MOVE, w * 0.5f, y);
        touch(control, MotionEvent.ACTION_MOVE, w * 0.1f, y);
        // Moving alone does not unlock; the gesture only ends on the release.
        assertFalse(lock.isFinishing());
        touch(control, MotionEvent.ACTION_UP, w * 0.1f, y);
        // Work that the release posts with a delay runs within this second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(lock.isFinishing());
    }
}
