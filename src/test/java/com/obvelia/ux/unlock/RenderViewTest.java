package com.obvelia.ux.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderViewTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void drawsTheShippedThemeAndUnlocksOnItsSlider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The raw resource is looked up by name. The theme is the one packaged with the app.
        int theme = app.getResources().getIdentifier("mood_unlock_theme", "raw", app.getPackageName());
        final List<String> funcs = new ArrayList<>();
        RenderView view = new RenderView(app, theme, new JSCallback() {
            public void JS_PlayMedia(String mediaPath, int counter) {
            }

            public void JS_StartThirdApp(String appPackage) {
            }

            public void JS_StartCommonFunc(String funcName) {
                funcs.add(funcName);
            }

            public void JS_SavedValue(String value) {
            }
        }, ActionType.FLAG_ACTION_TPADSZ);
        view.startEngine();
        view.setRenderState(RenderCondition.RENDER_START);
        // The theme is laid out for a width of 720. The touches below are scaled from its 720 by
        // 1280 coordinates.
        assertEquals(720, view.getUXWidth());

        int w = Utils.GetScreenWidth(app), h = Utils.GetScreenHeight(app);
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        // A pixel near the top centre shows the theme's opaque background colour.
        assertEquals(0xff263238, frame.getPixel(w / 2, 2));

        // the knob (80..200, 1080..1200 in the theme) dragged to the end of the track
        float sx = w / 720f, sy = h / 1280f;
        // Theme coordinates are scaled to the screen: at 1080 by 1920, sx = sy = 1.5, so the knob
        // centre (140, 1140) lands at (210, 1710).
        touch(view, MotionEvent.ACTION_DOWN, 140 * sx, 1140 * sy);
        touch(view, MotionEvent.ACTION_MOVE, 400 * sx, 1140 * sy);
        touch(view, MotionEvent.ACTION_UP, 400 * sx, 1140 * sy);
        // A drag released at 400 falls short of the track's end, so nothing is called and the knob
        // is not counted as unlocked.
        assertTrue(funcs.isEmpty());
        touch(view, MotionEvent.ACTION_DOWN, 140 * sx, 1140 * sy);
        // A drag to 700, near the theme's right edge at 720, completes the slide.
        touch(view, MotionEvent.ACTION_MOVE, 700 * sx, 1140 * sy);
        touch(view, MotionEvent.ACTION_UP, 700 * sx, 1140 * sy);
        assertEquals("unlock", funcs.get(0));
        view.setRenderState(RenderCondition.RENDER_STOP);
    }
}
