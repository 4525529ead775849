package com.obtezo.security.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The launcher screen's score ring: an arc of progress (0..100) over a faint full circle. */
public class NewProgressCircle extends View {
	private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress;

	public NewProgressCircle(Context context) {
		this(context, null);
	}

	public NewProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Six density pixels, so the stroke is 18 px at density 3.
		float stroke = 6 * getResources().getDisplayMetrics().density;
		track.setStyle(Paint.Style.STROKE);
		track.setStrokeWidth(stroke);
		track.setColor(0x33ffffff);
		arc.setStyle(Paint.Style.STROKE);
		arc.setStrokeWidth(stroke);
		arc.setColor(0xffffffff);
	}

	public void setProgress(int progress) {
		// Out-of-range values are clamped: 120 draws a full ring and -5 draws none.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Inset by half the stroke so the ring is not clipped at the view's edge.
		float half = track.getStrokeWidth() / 2;
		bounds.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawOval(bounds, track);
		// Starts at the top (-90 degrees) and runs clockwise; 25 gives a quarter of the ring.
		canvas.drawArc(bounds, -90, 360f * progress / 100, false, arc);
	}
}
