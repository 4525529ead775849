package com.tallalix.sc.network.monitor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.tallalix.sc.network.monitor.R;

/**
 * The main screen's wave: two waves (colours nwm_above_wave_color and nwm_blow_wave_color) whose
 * level is the share of the monthly plan that is used, 0 to 100. It moves while not silent, and
 * waveAnimateEffect moves the level from one value to another over a duration.
 */
public class NWM_WaveView extends View {

    private final Paint abovePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint belowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private int progress;
    private boolean silent;
    private boolean destroyed;
    private float phase;

    private long animStart;
    private long animDuration;
    private int animFrom;
    private int animTo;

    public NWM_WaveView(Context context) {
        this(context, null);
    }

    public NWM_WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NWM_WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Colours used when the layout gives no colour attributes.
        int above = 0xFF4FC3F7;
        int below = 0xFF0288D1;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NWM_WaveView, defStyle, 0);
            above = a.getColor(R.styleable.NWM_WaveView_nwm_above_wave_color, above);
            below = a.getColor(R.styleable.NWM_WaveView_nwm_blow_wave_color, below);
            a.recycle();
        }
        abovePaint.setColor(above);
        // setAlpha must follow setColor, since setColor replaces the alpha. 160 of 255 lets the
        // rear wave show through the front one.
        abovePaint.setAlpha(160);
        belowPaint.setColor(below);
    }

    /** The used share of the plan, 0 to 100. */
    public void setNetworkStatusValue(int value) {
        progress = Math.max(0, Math.min(100, value));
        // A duration of 0 cancels any running animation, so the new level shows at once.
        animDuration = 0;
        invalidate();
    }

    public int getNetworkStatusValue() {
        return progress;
    }

    public void setWaveSilent(boolean silent) {
        this.silent = silent;
        invalidate();
    }

    /** Moves the level from one value to another over the given milliseconds. */
    public void waveAnimateEffect(int duration, int from, int to) {
        // Both ends are clamped to 0..100. progress takes the target at once, so
        // getNetworkStatusValue reports it while the wave is still moving.
        animFrom = Math.max(0, Math.min(100, from));
        animTo = Math.max(0, Math.min(100, to));
        animDuration = duration;
        animStart = SystemClock.uptimeMillis();
        progress = animTo;
        invalidate();
    }

    public void toDestroy() {
        destroyed = true;
    }

    /**
     * Linear step from animFrom to animTo. For example, 20 to 80 over 1000 ms, at 250 ms, gives 20
     * + 60 * 250 / 1000 = 35. At or past the end the animation is dropped and the target kept.
     */
    private int currentLevel() {
        if (animDuration <= 0) {
            return progress;
        }
        long t = SystemClock.uptimeMillis() - animStart;
        if (t >= animDuration) {
            animDuration = 0;
            return progress;
        }
        return animFrom + (int) ((animTo - animFrom) * t / animDuration);
    }

    private void wave(Canvas canvas, Paint paint, float offset, float amplitude, float waterline) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // One full sine period spans the width, with a point every 4 px. max(w, 1) avoids
            // dividing by zero before layout.
            float y = (float) (waterline + amplitude * Math.sin(2 * Math.PI * x / Math.max(w, 1) + phase + offset));
            path.lineTo(x, y);
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        // Level 0 puts the waterline at the bottom and 100 at the top. For example, h 300 and
        // level 40 give 300 - 120 = 180.
        float waterline = h - h * currentLevel() / 100f;
        // Silent waves are flat. Otherwise the amplitude is a thirtieth of the height.
        float amplitude = silent ? 0 : h / 30f;
        wave(canvas, abovePaint, (float) Math.PI / 2, amplitude, waterline);
        wave(canvas, belowPaint, 0, amplitude, waterline);
        // Redraws every 50 ms while moving. Silence or toDestroy ends the loop, which
        // setWaveSilent(false) restarts through invalidate.
        if (!silent && !destroyed) {
            phase += 0.15f;
            postInvalidateDelayed(50);
        }
    }
}
