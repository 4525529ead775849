package com.tallalix.quickaccess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.tallalix.freemelite.R;

/**
 * The band behind a page's app icons: the inner arc, and the outer one when more than four apps
 * are shown, around the bottom corner the panel hangs from.
 */
public class SelectionAppView extends View {
    private final int mCount;
    private final boolean mIsLeft;
    private final int mInRadius;
    private final int mAreaWidth;

    public SelectionAppView(Context context, int count, boolean isLeft) {
        super(context);
        mCount = count;
        mIsLeft = isLeft;
        DimenFactory dimen = DimenFactory.instance(context);
        mInRadius = dimen.getAppAreaRadius();
        mAreaWidth = dimen.getAppAreaWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.quick_color));
        // Set after setColor, so it replaces the colour's own alpha.
        paint.setAlpha(60);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mAreaWidth);
        int cx = mIsLeft ? 0 : getWidth();
        int cy = getHeight();
        // Up to four apps use only the inner arc. More add the outer one, a band width further
        // out.
        int rings = mCount > 4 ? 2 : 1;
        for (int i = 0; i < rings; i++) {
            // The stroke is centred on r, so 486 with width 237 covers 367 to 604.
            int r = mInRadius + i * mAreaWidth;
            // Full circles around a corner on the view's edge; only the quarter inside the view
            // shows.
            canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), 0, 360, false, paint);
        }
    }
}
