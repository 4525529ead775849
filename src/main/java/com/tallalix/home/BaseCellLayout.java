package com.tallalix.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A grid of cells holding icons: a desktop page or a folder's content.
 */
public class BaseCellLayout extends ViewGroup {

    protected int mCellWidth;
    protected int mCellHeight;
    public int mCellCountX;
    public int mCellCountY;
    protected int mWidthGap;
    protected int mHeightGap;
    protected boolean[][] mOccupied;
    protected float mBackgroundAlpha;
    protected float mBackgroundAlphaMultiplier = 1.0f;
    protected Drawable mNormalBackground;
    private final int[] mTmpPoint = new int[2];

    public BaseCellLayout(Context context) {
        this(context, null);
    }

    public BaseCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A ViewGroup skips onDraw by default, and the background is drawn there.
        setWillNotDraw(false);
        mCellCountX = LauncherModel.getCellCountX();
        mCellCountY = LauncherModel.getCellCountY();
        // mOccupied is indexed [x][y], column first.
        mOccupied = new boolean[mCellCountX][mCellCountY];
    }

    public void setGridSize(int x, int y) {
        mCellCountX = x;
        mCellCountY = y;
        // A new grid drops all occupancy marks. Children already added are not marked again here.
        mOccupied = new boolean[mCellCountX][mCellCountY];
        requestLayout();
    }

    public int getCellCountX() {
        return mCellCountX;
    }

    public int getCellCountY() {
        return mCellCountY;
    }

    public int getCellWidth() {
        return mCellWidth;
    }

    public int getCellHeight() {
        return mCellHeight;
    }

    public float getBackgroundAlpha() {
        return mBackgroundAlpha;
    }

    public void setBackgroundAlpha(float alpha) {
        // Redraws only on a change.
        if (mBackgroundAlpha != alpha) {
            mBackgroundAlpha = alpha;
            invalidate();
        }
    }

    public float getBackgroundAlphaMultiplier() {
        return mBackgroundAlphaMultiplier;
    }

    public void setBackgroundAlphaMultiplier(float multiplier) {
        if (mBackgroundAlphaMultiplier != multiplier) {
            mBackgroundAlphaMultiplier = multiplier;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBackgroundAlpha > 0.0f && mNormalBackground != null) {
            // Drawable alpha runs 0 to 255. For example, alpha 0.5 times multiplier 0.8 gives 102.
            mNormalBackground.setAlpha((int) (mBackgroundAlpha * mBackgroundAlphaMultiplier * 255));
            mNormalBackground.setBounds(0, 0, getWidth(), getHeight());
            mNormalBackground.draw(canvas);
        }
        super.onDraw(canvas);
    }

    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params,
            boolean markCells) {
        return addViewToCellLayout(child, index, childId, params, markCells, false);
    }

    /**
     * Adds the child at its cell; false when the cell lies outside the grid.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params,
            boolean markCells, boolean animate) {
        final LayoutParams lp = params;
        // Only the top-left cell must lie in the grid. A span reaching past the edge is clipped
        // when the cells are marked.
        if (lp.cellX >= 0 && lp.cellX <= mCellCountX - 1 && lp.cellY >= 0 && lp.cellY <= mCellCountY - 1) {
            // A negative span stands for the whole column or row count.
            if (lp.cellHSpan < 0) {
                lp.cellHSpan = mCellCountX;
            }
            if (lp.cellVSpan < 0) {
                lp.cellVSpan = mCellCountY;
            }
            child.setId(childId);
            // A view can have only one parent, so it is detached first. A BaseCellLayout parent
            // also frees its cells on that removal.
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            addView(child, index, lp);
            if (markCells) {
                markCellsForView(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, true);
            }
            return true;
        }
        return false;
    }

    @Override
    public void removeView(View view) {
        // Cells are freed before removal, because markCellsAsUnoccupiedForView ignores views no
        // longer parented here.
        markCellsAsUnoccupiedForView(view);
        super.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        markCellsAsUnoccupiedForView(getChildAt(index));
        super.removeViewAt(index);
    }

    @Override
    public void removeViewInLayout(View view) {
        markCellsAsUnoccupiedForView(view);
        super.removeViewInLayout(view);
    }

    @Override
    public void removeAllViews() {
        // Clears every mark, including marks set for no child.
        clearOccupiedCells();
        super.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        clearOccupiedCells();
        super.removeAllViewsInLayout();
    }

    private void clearOccupiedCells() {
        for (int x = 0; x < mCellCountX; x++) {
            for (int y = 0; y < mCellCountY; y++) {
                mOccupied[x][y] = false;
            }
        }
    }

    public void markCellsAsOccupiedForView(View view) {
        // Views with another parent are ignored, so their params are never read as cells of this
        // grid.
        if (view == null || view.getParent() != this) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        markCellsForView(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, true);
    }

    public void markCellsAsUnoccupiedForView(View view) {
        if (view == null || view.getParent() != this) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        markCellsForView(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, false);
    }

    private void markCellsForView(int cellX, int cellY, int spanX, int spanY, boolean value) {
        // A negative origin leaves the grid untouched. Spans past the right or bottom edge are
        // clipped.
        if (cellX < 0 || cellY < 0) {
            return;
        }
        for (int x = cellX; x < cellX + spanX && x < mCellCountX; x++) {
            for (int y = cellY; y < cellY + spanY && y < mCellCountY; y++) {
                mOccupied[x][y] = value;
            }
        }
    }

    public boolean isOccupied(int x, int y) {
        // Cells outside the grid count as occupied, so no caller places anything there.
        if (x < mCellCountX && y < mCellCountY && x >= 0 && y >= 0) {
            return mOccupied[x][y];
        }
        return true;
    }

    /**
     * The first vacant area of spanX by spanY cells in reading order.
     */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        // Scans rows top to bottom, each row left to right. In a 4-column grid a span of 2 tries
        // columns 0 to 2. A span larger than the grid never enters the loop and returns false.
        for (int y = 0; y <= mCellCountY - spanY; y++) {
            for (int x = 0; x <= mCellCountX - spanX; x++) {
                boolean available = true;
                for (int i = x; i < x + spanX && available; i++) {
                    for (int j = y; j < y + spanY; j++) {
                        if (mOccupied[i][j]) {
                            available = false;
                            break;
                        }
                    }
                }
                if (available) {
                    // cellXY may be null to only test whether there is room.
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public boolean getVacantCell(int[] vacant, int spanX, int spanY) {
        return findCellForSpan(vacant, spanX, spanY);
    }

    /**
     * The cell nearest to the pixel (pixelX, pixelY), whether vacant or not.
     */
    public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        if (result == null) {
            result = new int[2];
        }
        int cellW = mCellWidth + mWidthGap;
        int cellH = mCellHeight + mHeightGap;
        // Java division truncates toward zero, so pixels within one cell left of the padding still
        // land in column 0. For example, -30 over 110 gives 0.
        int x = cellW > 0 ? (pixelX - getPaddingLeft()) / cellW : 0;
        int y = cellH > 0 ? (pixelY - getPaddingTop()) / cellH : 0;
        // Clamped so the whole span fits. In a 4-column grid a span of 2 starts at column 2 at
        // most, and a span wider than the grid gives 0.
        result[0] = Math.max(0, Math.min(x, mCellCountX - spanX));
        result[1] = Math.max(0, Math.min(y, mCellCountY - spanY));
        return result;
    }

    /**
     * The cell under the pixel (x, y).
     */
    public void pointToCellExact(int x, int y, int[] result) {
        findNearestArea(x, y, 1, 1, result);
    }

    /**
     * The top-left pixel of the cell.
     */
    public void cellToPoint(int cellX, int cellY, int[] result) {
        // Gaps lie between cells. With 100 px cells and 10 px gaps, cell 2 starts 220 px after the
        // padding.
        result[0] = getPaddingLeft() + cellX * (mCellWidth + mWidthGap);
        result[1] = getPaddingTop() + cellY * (mCellHeight + mHeightGap);
    }

    public View getChildAt(int x, int y) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Returns the first child whose span covers the cell, GONE children included.
            if ((lp.cellX <= x) && (x < lp.cellX + lp.cellHSpan) && (lp.cellY <= y) && (y < lp.cellY + lp.cellVSpan)) {
                return child;
            }
        }
        return null;
    }

    /**
     * The child at the index-th cell in reading order.
     */
    public View getChildAtPosition(int index) {
        if (mCellCountX <= 0) {
            return null;
        }
        // For example, index 9 in a 4-column grid is cell (1, 2).
        return getChildAt(index % mCellCountX, index / mCellCountX);
    }

    /**
     * The top of the row that holds the index-th cell.
     */
    public int getPositionYForIndex(int index) {
        if (mCellCountX <= 0) {
            return 0;
        }
        // Measured from the top of the grid, without the top padding.
        return (index / mCellCountX) * (mCellHeight + mHeightGap);
    }

    public boolean animateChildToPosition(final View child, int cellX, int cellY, int duration, int delay,
            boolean permanent, boolean adjustOccupied) {
        // Changes nothing and fails when the child is not in this layout or the target cell is
        // taken or outside the grid.
        if (child == null || child.getParent() != this || isOccupied(cellX, cellY)) {
            return false;
        }
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        final ItemInfo info = (ItemInfo) child.getTag();
        if (adjustOccupied) {
            mOccupied[lp.cellX][lp.cellY] = false;
            mOccupied[cellX][cellY] = true;
        }
        final int oldX = lp.x;
        final int oldY = lp.y;
        // setupLp computes x and y only while locked, so the child is locked to get the target
        // pixels. It is then unlocked so that onMeasure keeps the animated values.
        lp.isLockedToGrid = true;
        // Only a permanent move writes the cell into the item info. A temporary one moves the view
        // alone.
        if (permanent) {
            lp.cellX = info.cellX = cellX;
            lp.cellY = info.cellY = cellY;
        } else {
            lp.cellX = cellX;
            lp.cellY = cellY;
        }
        setupLp(lp);
        lp.isLockedToGrid = false;
        final int newX = lp.x;
        final int newY = lp.y;
        // The animation starts from the old pixels and moves lp toward the new ones.
        lp.x = oldX;
        lp.y = oldY;
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float r = (Float) animation.getAnimatedValue();
                lp.x = (int) ((1 - r) * oldX + r * newX);
                lp.y = (int) ((1 - r) * oldY + r * newY);
                child.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // Locked again at the end, so later layouts place the child from its cell.
                lp.isLockedToGrid = true;
                child.requestLayout();
            }
        });
        va.setStartDelay(delay);
        va.start();
        return true;
    }

    /**
     * Puts the new data of an app into the icon that shows it; false when no icon shows it.
     */
    public boolean updateAppInfo(ApplicationInfo info, boolean updateView) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            // Icons match by the component of their intent. Only the first match is updated.
            if (tag instanceof ShortcutInfo && info.intent != null) {
                ShortcutInfo shortcut = (ShortcutInfo) tag;
                if (shortcut.intent != null && info.intent.getComponent() != null
                        && info.intent.getComponent().equals(shortcut.intent.getComponent())) {
                    if (shortcut instanceof ApplicationInfo) {
                        ((ApplicationInfo) shortcut).updateAppInfo(info);
                    } else {
                        shortcut.title = info.title;
                        shortcut.iconBitmap = info.iconBitmap;
                    }
                    if (updateView && child instanceof BubbleTextView) {
                        ((BubbleTextView) child).applyFromShortcutInfo(shortcut,
                                ((LauncherApplication) getContext().getApplicationContext()).getIconCache());
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public void beginShakeAnimations() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof IShakeInterface) {
                ((IShakeInterface) child).beginOrAdjustHintAnimations();
            }
        }
    }

    public void stopShakeAnimations() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof IShakeInterface) {
                ((IShakeInterface) child).completeAndClearReorderHintAnimations();
            }
        }
    }

    protected void setupLp(LayoutParams lp) {
        lp.setup(mCellWidth, mCellHeight, mWidthGap, mHeightGap, getPaddingLeft(), getPaddingTop());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int cellWidth = Launcher.getCellWidth();
        int cellHeight = Launcher.getCellHeight();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && mCellCountX > 0) {
            // With a given size the cells share the room inside the padding. For example, 480 px
            // less 2 × 20 px padding over 4 columns gives 110 px cells. Leftover pixels stay
            // unused.
            cellWidth = (widthSize - getPaddingLeft() - getPaddingRight()) / mCellCountX;
        } else {
            // Without a size, the layout asks for the launcher's cell size times the count.
            widthSize = getPaddingLeft() + getPaddingRight() + cellWidth * mCellCountX;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && mCellCountY > 0) {
            cellHeight = (heightSize - getPaddingTop() - getPaddingBottom()) / mCellCountY;
        } else {
            heightSize = getPaddingTop() + getPaddingBottom() + cellHeight * mCellCountY;
        }
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Unlocked children keep the x and y an animation set.
            if (lp.isLockedToGrid) {
                setupLp(lp);
            }
            // Each child gets exactly the size of its span.
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    public void measureChild(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        setupLp(lp);
        child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // lp.x and lp.y already include padding and margins, so l and t are not used.
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A default child takes one cell at the origin.
        return new LayoutParams(0, 0, 1, 1);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        public boolean isLockedToGrid = true;
        public int x;
        public int y;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Inflated params start as a single cell.
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            this.cellX = source.cellX;
            this.cellY = source.cellY;
            this.cellHSpan = source.cellHSpan;
            this.cellVSpan = source.cellVSpan;
        }

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        public void setup(int cellWidth, int cellHeight, int widthGap, int heightGap, int paddingLeft,
                int paddingTop) {
            // Unlocked params keep their size and position.
            if (isLockedToGrid) {
                // A span includes the gaps between its cells, less the margins. Two 100 px cells
                // with a 10 px gap and no margins give 210 px.
                width = cellHSpan * cellWidth + ((cellHSpan - 1) * widthGap) - leftMargin - rightMargin;
                height = cellVSpan * cellHeight + ((cellVSpan - 1) * heightGap) - topMargin - bottomMargin;
                x = paddingLeft + cellX * (cellWidth + widthGap) + leftMargin;
                y = paddingTop + cellY * (cellHeight + heightGap) + topMargin;
            }
        }
    }

    /**
     * The item a long press was made on, and in batch mode the other icons dragged with it.
     */
    public static final class CellInfo {
        public View cell;
        public ArrayList<View> cells = new ArrayList<View>();
        /**
         * -1 until a cell is known.
         */
        public int cellX = -1;
        public int cellY = -1;
        public int spanX;
        public int spanY;
        public int screen;
        public long container;

        @Override
        public String toString() {
            return "Cell[view=" + (cell == null ? "null" : cell.getClass()) + ", x=" + cellX + ", y=" + cellY + "]";
        }
    }
}
