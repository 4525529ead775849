package com.tallalix.home;

/**
 * The pulse of the delete badges on the icons in edit mode (tidy-up): a scale shared by all
 * icons.
 */
public class DelIconAnim {
    private static final long PERIOD = 600;
    private static final float MIN_SCALE = 0.85f;

    /**
     * The badge's scale now, between MIN_SCALE and 1.
     */
    public static float getScale() {
        // One pulse every 600 ms. t = 0 gives 0.85, and t = 300 gives sin(π/2) = 1, the full size.
        long t = System.currentTimeMillis() % PERIOD;
        float f = (float) Math.abs(Math.sin(Math.PI * t / PERIOD));
        return MIN_SCALE + (1.0f - MIN_SCALE) * f;
    }

    /**
     * Whether the badges are drawn: only in edit mode.
     */
    public static boolean shouldRefresh() {
        return DragLayer.sTidyUping;
    }
}
