/*
 * Shows a grid of installed apps from which one slot of the current expand bar can be filled;
 * tapping an app hands it and the stored slot index to that expand bar and closes the folder.
 * Construction starts ApplicationLoader, which copies the all-apps list in the background, drops
 * apps whose component names already sit in the expand bar's name list, and sorts the rest by
 * collated title. On the UI thread the loader appends them to mExpandBarFolderInfo and calls bind,
 * which sizes the grid and adds one view per shortcut. recycle ends the lifecycle by cancelling
 * the loader and discarding the list.
 */
package com.tallalix.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ExpandBarFolder extends BaseFolder implements FolderInfo.FolderListener {

    static final boolean DEBUG_ENABLE = false;
    static final boolean DEBUG_DRAG = false;
    static final boolean DEBUG_NORMAL = false;
    private static final String TAG = "ExpandBarFolder";
    private static final int ONCE_REFRESH_COUNT = 20;
    protected CellLayout mContent;
    private int mFoldMaskHeight;
    /**
     * Set in onMeasure to the scroller's desired height plus the title height; onLayout uses it to
     * centre the stacked children vertically.
     */
    private int mTotalHeight;
    private Drawable mFolderContentDownMask;
    private Drawable mFolderContentUpMask;
    private ApplicationLoader mAppLoader = null;
    private int mBatchUpdateIndex = 0;

    /**
     * Filled only in onPostExecute and set to null by recycle, so bind must not run after recycle.
     */
    private ArrayList<ShortcutInfo> mExpandBarFolderInfo = new ArrayList<ShortcutInfo>();
    TextViewComparator mViewComparator = new TextViewComparator();
    private String mPrivatePageName = null;
    /**
     * Expand bar slot passed to updateExpandButton on click; stays -1 until setExpandbarInfo is
     * called.
     */
    private int mIndex = -1;

    public ExpandBarFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The loader starts as soon as the view is built, so if mLauncher or the current expand
        // bar is still unavailable when doInBackground checks, nothing is loaded and bind shows an
        // empty grid; any exception from execute is swallowed with the same result.
        if (mAppLoader == null) {
            try {
                mAppLoader = new ApplicationLoader();
                mAppLoader.execute();
            } catch (Exception e) {
            }
        }
    }

    public static ExpandBarFolder fromXml(Context context) {
        ExpandBarFolder mExpandBarFolder =
                (ExpandBarFolder) LayoutInflater.from(context).inflate(R.layout.expandbar_folder, null);
        return mExpandBarFolder;
    }

    public void bind() {
        int CountX = mContent.getCellCountX();
        int CountY = mContent.getCellCountY();
        // Rows are the ceiling of items over mMaxCountX, at least one: with 9 items and 4 columns
        // (8 / 4) + 1 = 3; with 0 items Java truncates -1 / 4 to 0, giving 1.
        int newCountY = Math.max(1, ((mExpandBarFolderInfo.size() - 1) / mMaxCountX + 1));
        setVisibility(View.VISIBLE);
        if (newCountY != mMaxCountY) {
            mContent.setGridSize(CountX, newCountY);
        }
        ShortcutInfo mShortcutInfo;
        for (int mIndex = 0; mIndex < mExpandBarFolderInfo.size(); mIndex++) {
            mShortcutInfo = mExpandBarFolderInfo.get(mIndex);
            // Row-major placement by list index: with 4 columns, index 9 lands at cell (1, 2); a
            // clash or out-of-range cell is resolved later by createAndAddShortcut.
            mShortcutInfo.cellX = mIndex % LauncherModel.getCellCountX();
            mShortcutInfo.cellY = mIndex / LauncherModel.getCellCountX();
            createAndAddShortcut(mExpandBarFolderInfo.get(mIndex));
        }
        mFolderScoll.setScrollBarDefaultDelayBeforeFade(1000);
    }

    /**
     * Builds one grid cell view whose tag is the ShortcutInfo, which onClick reads back; returns
     * false and adds nothing when no free cell can be found.
     */
    protected boolean createAndAddShortcut(ShortcutInfo info) {
        TextView textView = (TextView) mInflater.inflate(R.layout.folder_shortcut, this, false);
        Drawable iconDrawable = new FastBitmapDrawable(info.getIcon(mIconCache));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
        textView.setText(info.title);
        textView.setTag(info);
        textView.setOnClickListener(this);
        textView.setOnLongClickListener(null);
        if (textView instanceof BubbleTextView) {
            ((BubbleTextView) textView).setDarkEffectListener(
                    mLauncher.getDarkEffectListener());
        }

        boolean useDefaultCellSize = false;
        // If the preset cell is taken or lies outside the grid, the first free span is searched
        // for; only when that also fails is the shortcut dropped.
        if (((mContent.getChildAt(info.cellX, info.cellY)) != null)
                || (info.cellX < 0)
                || (info.cellY < 0)
                || (info.cellX >= mContent.getCellCountX())
                || (info.cellY >= mContent.getCellCountY())) {
            if (!findAndSetEmptyCells(info)) {
                useDefaultCellSize = true;
            }
        }

        if (!useDefaultCellSize) {
            BaseCellLayout.LayoutParams lp =
                    new BaseCellLayout.LayoutParams(info.cellX, info.cellY, info.spanX, info.spanY);
            textView.setOnKeyListener(new FolderKeyEventListener());
            mContent
                    .addViewToCellLayout(
                            textView, -1, (int) info.id, lp, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The masks are drawn after the children, so they lie over the folder content.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mFolderContentUpMask.draw(canvas);
        mFolderContentDownMask.draw(canvas);
    }

    /**
     * findCellForSpan writes the free coordinates into tmpCoordinates; the item's cell is changed
     * only on success, so on failure it keeps its old values.
     */
    protected boolean findAndSetEmptyCells(ShortcutInfo item) {
        int[] tmpCoordinates = new int[2];

        if (mContent.findCellForSpan(tmpCoordinates, item.spanX, item.spanY)) {

            item.cellX = tmpCoordinates[0];
            item.cellY = tmpCoordinates[1];

            return true;
        }

        return false;
    }

    @Override
    public void onAdd(ShortcutInfo item) {
    }

    /**
     * Only FolderItemView clicks count; if there is no current expand bar the click is ignored and
     * the folder stays open.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof FolderItemView) {
            ExpandBar mExpandBar = mLauncher.getExpandBarManager().getCurrExpandBar();
            if (mExpandBar != null) {
                ShortcutInfo info = (ShortcutInfo) v.getTag();
                mExpandBar.updateExpandButton(info, mIndex);
                mLauncher.removeExpandbarFolder();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The do-while(false) body runs exactly once.
        do {

            mFolderScoll = (FolderScroller) findViewById(R.id.folder_scroll);
            mContent = mFolderScoll.getFolderContent();
            // The grid starts as a single row of mMaxCountX cells; bind later sets the real row
            // count.
            mContent.setGridSize(mMaxCountX, 1);

            mFolderHeader = (FrameLayout) findViewById(R.id.folder_header);

            Resources res = getResources();
            mFolderContentUpMask = res.getDrawable(R.drawable.folder_content_upmask);
            mFolderContentDownMask = res.getDrawable(R.drawable.folder_content_downmask);
            mFoldMaskHeight = res.getDimensionPixelSize(R.dimen.folder_mask_content);
            mFolderNameHeight = res.getDimensionPixelSize(R.dimen.folder_title_height);

        } while (false);
    }

    /**
     * Stacks visible children top to bottom as one block of mTotalHeight centred vertically, each
     * centred horizontally and shifted by its left minus right margin: with a height of 1000,
     * mTotalHeight 600 and no top padding, the first child starts at 200 plus its top margin.
     */
    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        int childTop;
        int childLeft;

        int myRight = arg3;
        int myLeft = arg1;
        int myBottom = arg4;
        int myTop = arg2;

        int availableWidth = myRight - myLeft - getPaddingLeft() - getPaddingRight();

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        childTop = paddingTop + (myBottom - myTop - mTotalHeight) / 2;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {

            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {

                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                // Every child must carry LinearLayout.LayoutParams, or this cast throws.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();

                childTop += lp.topMargin;

                childLeft = paddingLeft + (availableWidth - childWidth) / 2 + lp.leftMargin
                        - lp.rightMargin;
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

                childTop += childHeight + lp.bottomMargin;
            }
        }

    }

    /**
     * The folder always takes the full screen size, ignoring the incoming specs, while the
     * scroller is measured exactly at its desired size and the header at the same width and the
     * title height.
     */
    @Override
    protected void onMeasure(int fgwSpec, int fhSpec) {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;
        mTotalHeight = 0;

        mFolderScoll.setContentCellDimension();
        mTotalHeight = mFolderScoll.getDesiredHeight() + mFolderNameHeight;

        int measureWidth = View.MeasureSpec.makeMeasureSpec(mFolderScoll.getDesiredWidth(), View.MeasureSpec.EXACTLY);
        int measureHeight = View.MeasureSpec.makeMeasureSpec(mFolderScoll.getDesiredHeight(), View.MeasureSpec.EXACTLY);
        mFolderScoll.measure(measureWidth, measureHeight);
        mFolderHeader.measure(measureWidth,
                View.MeasureSpec.makeMeasureSpec(mFolderNameHeight, View.MeasureSpec.EXACTLY));

        setMeasuredDimension(mScreenWidth, mScreenHeight);
    }

    @Override
    public void onRemove(ShortcutInfo item) {
    }

    /**
     * Calling this twice is harmless: cancel(true) later triggers onCancelled, which calls recycle
     * again, but by then both fields are null and nothing happens.
     */
    public void recycle() {
        if (mAppLoader != null && !mAppLoader.isCancelled()) {
            mAppLoader.cancel(true);
            mAppLoader = null;
        }

        if (mExpandBarFolderInfo != null) {
            mExpandBarFolderInfo.clear();
            mExpandBarFolderInfo = null;
        }
    }

    /**
     * The index given here is what onClick passes to the expand bar.
     */
    public void setExpandbarInfo(String mPrivatePageName, int index) {
        this.mPrivatePageName = mPrivatePageName;
        mIndex = index;
    }

    /**
     * Drops one leading non-breaking space (U+00A0) so such titles sort among the others; an empty
     * string makes charAt throw, so titles must be non-empty.
     */
    public String stripStart(String s) {
        if (s.charAt(0) == 0xA0) {
            return s.substring(1);
        } else {
            return s;
        }
    }

    /**
     * Collates titles in the default locale after stripStart; the raw Object overload casts, so
     * any element that is not a ShortcutInfo throws ClassCastException.
     */
    class TextViewComparator implements Comparator {
        private final Collator sCollator = Collator.getInstance();

        public final int compare(ShortcutInfo a, ShortcutInfo b) {
            return sCollator.compare(stripStart(a.title.toString()),
                    stripStart(b.title.toString()));
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            return compare((ShortcutInfo) arg0, (ShortcutInfo) arg1);
        }
    }

    class ApplicationLoader extends AsyncTask<Void, Void, Void> {
        /**
         * Filled only on the background thread and handed to the folder in onPostExecute, so the
         * folder's list is never touched off the UI thread.
         */
        private final ArrayList<ShortcutInfo> mLoaded = new ArrayList<ShortcutInfo>();

        public ApplicationLoader() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the UI thread once loading finishes without cancellation; bind then places every
         * loaded shortcut in a single pass.
         */
        @Override
        protected void onPostExecute(Void result) {
            mExpandBarFolderInfo.addAll(mLoaded);
            bind();
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled(Void result) {
            recycle();
            super.onCancelled(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            if (!isCancelled()) {
                if (mLauncher != null && mLauncher.getExpandBarManager() != null
                        && mLauncher.getExpandBarManager().getCurrExpandBar() != null
                        && mLauncher.getExpandBarManager().getCurrExpandBar().getNameList() != null) {
                    String[] nameList = mLauncher.getExpandBarManager().getCurrExpandBar().getNameList();
                    ArrayList<String> mNameList = new ArrayList<String>();

                    // Slots holding the string "null" are empty and skipped; nameList must have at
                    // least EXPANDBAR_NUM entries.
                    for (int i = 0; i < ExpandBar.EXPANDBAR_NUM; i++) {
                        if (!"null".equals(nameList[i])) {
                            mNameList.add(nameList[i]);
                        }
                    }
                    // Iterates a shallow copy so later changes to the model's list do not disturb
                    // this loop.
                    ArrayList<ApplicationInfo> list = (ArrayList<ApplicationInfo>) mLauncher.getModel().getAllAppsList().data.clone();
                    for (ApplicationInfo mApp : list) {
                        if (isCancelled()) {
                            break;
                        }
                        // skip apps that are already placed in the expand bar
                        if (mNameList.size() > 0) {
                            String name = mApp.intent.getComponent().flattenToString();
                            final int N = mNameList.size();
                            int j;
                            // Each matched name is removed, so one name excludes at most one app:
                            // names [A, B] with apps A and C skip A, leave [B], and load C.
                            for (j = 0; j < N; j++) {
                                if (mNameList.get(j).equals(name)) {
                                    mNameList.remove(j);
                                    break;
                                }
                            }

                            // j reaching N means the loop found no match, so the app is not yet in
                            // the expand bar.
                            if (j >= N) {
                                mLoaded.add(mApp.makeShortcut());
                            }
                        } else {
                            mLoaded.add(mApp.makeShortcut());
                        }
                        // Re-sorting after each addition keeps mLoaded in order even when a
                        // cancellation break ends the loop early.
                        Collections.sort(mLoaded, mViewComparator);
                    }
                }
            }
            return null;
        }
    }
}
