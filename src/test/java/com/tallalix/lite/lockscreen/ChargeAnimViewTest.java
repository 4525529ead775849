package com.tallalix.lite.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChargeAnimViewTest {

    private static Bitmap draw(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void whileChargingTheBatteryFillsToItsLevelAndTheDotsRise() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChargeAnimView charge = new ChargeAnimView(app);
        charge.update(true, true, 40, 100, false, false);
        Bitmap b = draw(charge, 200, 400);
        // 40 %: the fill's colour near the bottom, nothing near the top
        assertEquals(0xff43a047, b.getPixel(20, 380));
        assertEquals(0, b.getPixel(20, 60));

        charge.update(true, false, 10, 100, false, true);
        assertEquals(0xffe53935, draw(charge, 200, 400).getPixel(20, 380));

        EdotView dots = new EdotView(app);
        dots.playEdotAnim();
        assertTrue(dots.isAnimRunning());
        // the dots come out at the pace of the wall clock: one each half second
        int lit = 0;
        for (int i = 0; i < 100 && lit == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            Bitmap d = draw(dots, 200, 300);
            for (int x = 0; x < 200; x += 2) {
                for (int y = 0; y < 300; y += 2) {
                    lit += d.getPixel(x, y) != 0 ? 1 : 0;
                }
            }
        }
        assertNotEquals(0, lit);
    }

    @Test
    public void theDotsDrawAgainAfterTheViewIsTakenOffTheScreenAndPutBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        EdotView dots = new EdotView(activity);
        root.addView(dots);
        root.removeView(dots);
        root.addView(dots);
        dots.playEdotAnim();
        draw(dots, 200, 300);
        assertTrue(dots.isAnimRunning());
    }
}
