/*
 * Shows recommended items as a launcher page: a title above a 4-by-3 CellLayout, with the whole
 * page sized to the display. The constructor reads the cell size and starts a RecommendQueryTask.
 * bindItems replaces every view and item and appends a "more" entry when fewer than 12 items
 * arrive. queryDownloadStatus asks DownloadManager about every id kept in downloadKeys and pushes
 * progress or final states onto the matching item views. While attached to a window, a
 * RecommendObserver watches the downloads provider.
 */
package com.tallalix.home.recommend;

import android.animation.Animator;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.home.BaseCellLayout;
import com.tallalix.home.CellLayout;
import com.tallalix.home.DownloadIdUtils;
import com.tallalix.home.Launcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Folder To Show Recommend Items As a page.
 */
public class RecommendFolder extends LinearLayout {
    /**
     * Observed only while attached. Registration passes true for descendants, so changes to
     * individual download rows under this URI also notify.
     */
    private static final Uri downloadsUri = Uri.parse(
            "content://downloads/my_downloads");
    Launcher launcher;
    private CellLayout contentLayout;
    private TextView titleView;
    private int titleHeight;
    private int contentHeight;
    private int pendingIndex = -1;
    private RecommendQueryTask queryTask;
    private RecommendObserver downloadObserver;
    /**
     * Created on the constructing thread and given to the observer, so its callbacks post to that
     * thread's looper.
     */
    private Handler handler = new Handler();
    ContentResolver resolver;
    private DownloadManager downloadManager;
    /**
     * Maps DownloadManager ids to item download keys. An id is dropped once its download fails or
     * succeeds, so later status queries stop asking about it.
     */
    private HashMap<Long, String> downloadKeys;
    /**
     * Every bound item, including the "more" entry. clearItems calls cleanup on each before
     * emptying the list.
     */
    private ArrayList<RecommendItem> items;
    protected Rect tempRect = new Rect();
    protected int cellWidth;
    protected int cellHeight;
    protected final Rect cellBounds;
    protected float scale;
    protected Drawable background;
    protected Rect clipRect;
    protected HashMap<LayoutParams, Animator> animators;

    public RecommendFolder(final Context context) {
        this(context, null);
    }

    public RecommendFolder(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendFolder(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // The context must be a Launcher, otherwise this cast throws ClassCastException.
        launcher = (Launcher) context;

        final Resources res = context.getResources();
        // Dimensions are truncated to whole pixels.
        cellWidth = (int) res.getDimension(R.dimen.recommend_cell_width_port);
        cellHeight = (int) res.getDimension(R.dimen.recommend_cell_height_port);

        cellBounds = new Rect();
        scale = 1f;
        animators = new HashMap<>();

        background = getResources().getDrawable(R.drawable.miniworkspace_bg);
        background.setFilterBitmap(true);

        clipRect = new Rect();

        items = new ArrayList<>();
        downloadKeys = new HashMap<>();

        resolver = context.getContentResolver();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // Start query the recommend items.
        startQuery();
    }

    /**
     * Returns null for null data, and also when BitmapFactory cannot decode the bytes.
     */
    Bitmap decodeBitmap(final byte[] data) {
        Bitmap bitmap = null;

        if (data != null) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }

        return bitmap;
    }

    // Add the more item on the Recommend folder.
    private void addMoreItem(final int index) {
        // The "more" entry gets an empty download key and the isMore flag, and it is tracked in
        // items like a real entry.
        final RecommendItem more = new RecommendItem();
        more.title = launcher.getString(R.string.recommend_more);
        more.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.obtezo_market_icon);
        more.isMore = true;
        more.downloadKey = "";

        items.add(more);

        final RecommendView itemView = launcher.createRecommendView(more);
        // The index is mapped row by row across 4 columns: index 5 lands in column 1, row 1.
        final int cellX = index % 4;
        final int cellY = index / 4;
        final BaseCellLayout.LayoutParams lp = new BaseCellLayout.LayoutParams(cellX, cellY, 1, 1);

        // An index of -1 appends the view after the existing children.
        contentLayout.addViewToCellLayout(itemView, -1, (int) more.id, lp, true);
    }

    // Bind the recommend items.
    void bindItems(final RecommendItemList list) {
        // Clear all previous recommend items.
        contentLayout.removeAllViews();
        // Old views are removed first, then the old items are cleaned up, before the new list is
        // laid out.
        clearItems();

        // Load all recommend item views.
        final ArrayList<RecommendItem> items = list.items;
        final int count = items.size();

        Log.i("RecommendFolder", "bindItems size = " + count);

        // Item i goes to column i % 4, row i / 4; for example, i = 7 goes to (3, 1).
        for (int i = 0; i < count; i++) {
            final int cellX = i % 4;
            final int cellY = i / 4;
            final RecommendItem item = items.get(i);
            final RecommendView itemView = launcher.createRecommendView(item);
            final BaseCellLayout.LayoutParams lp = new BaseCellLayout.LayoutParams(cellX, cellY, 1,
                    1);

            contentLayout.addViewToCellLayout(itemView, -1, (int) item.id, lp, true);

            RecommendManager.onItemBound(launcher, item, cellX, cellY);

            this.items.add(item);
        }

        // With fewer than 12 items a grid cell is still free, so the "more" entry takes cell index
        // count. For example, 11 items put it at (3, 2). Exactly 12 items add no "more" entry.
        if (count < 12) {
            addMoreItem(count);
        }

        contentLayout.requestLayout();
    }

    // Query the current download status, update
    // the download progress on the recommend items.
    final void queryDownloadStatus() {
        Log.i("RecommendFolder", "queryDownloadStatus start " + System.currentTimeMillis());
        final long[] downloadIds = DownloadIdUtils.toLongArray(downloadKeys.keySet().toArray(new
                Long[]{}));
        final int count = downloadIds.length;

        // With nothing tracked, the method returns before any DownloadManager query is made.
        if (0 == count) {
            Log.i("RecommendFolder", "queryDownloadStatus no other element.");
            return;
        }

        final DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadIds);

        // Query the download status.
        final Cursor cur = downloadManager.query(query);

        if (null != cur) {
            final int pi_id = cur.getColumnIndex(DownloadManager.COLUMN_ID);
            final int pi_status = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
            final int pi_title = cur.getColumnIndex(DownloadManager.COLUMN_TITLE);
            final int pi_total_size = cur.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            final int pi_bytes_cached = cur.getColumnIndex(DownloadManager
                    .COLUMN_BYTES_DOWNLOADED_SO_FAR);
            while (cur.moveToNext()) {
                // Get the download id.
                final long key = cur.getLong(pi_id);
                final int status = cur.getInt(pi_status);
                // The DownloadManager id is mapped to a string key, and that key picks the item
                // through a linear search.
                final RecommendItem item = findItemByKey(downloadKeys.get(key));
                final String title = cur.getString(pi_title);
                final int totalSize = cur.getInt(pi_total_size);
                final int cachedSize = cur.getInt(pi_bytes_cached);
                // Float arithmetic: 2500 of 10000 bytes gives 0.25. A zero total yields NaN or
                // infinity instead of throwing.
                final float progress = 1f * cachedSize / totalSize;
                final StringBuilder sb = new StringBuilder();
                sb.append(title).append("\n");
                sb.append("Downloaded ").append(cachedSize).append(" / ").append(totalSize);

                Log.d("RecommendFolder", sb.toString() + ",status = " + status + ",id = " +
                        key + "," + item);

                switch (status) {
                    // A failed download reports its state, stops being tracked and is also removed
                    // from DownloadManager.
                    case DownloadManager.STATUS_FAILED:
                        // The download is failed.
                        item.view.onStateChanged(status);
                        downloadKeys.remove(key);
                        downloadManager.remove(key);
                        break;
                    // Unfinished downloads only update progress and stay tracked for the next
                    // query.
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        // Update the download progress.
                        item.view.updateProgress(progress);
                        break;
                    // A finished download stops being tracked, but its DownloadManager entry is
                    // kept, and RecommendManager is told the item's id.
                    case DownloadManager.STATUS_SUCCESSFUL:
                        // The download is ok.
                        item.view.onStateChanged(status);
                        downloadKeys.remove(key);
                        RecommendManager.onDownloadSuccess(launcher, item.id, true);
                        break;
                    default:
                        break;
                }
            }

            cur.close();

            Log.i("RecommendFolder", "queryDownloadStatus end " + System.currentTimeMillis());
        } else {
            Log.i("RecommendFolder", "queryDownloadStatus cursor is null.");
        }
    }

    /**
     * Returns the first item whose downloadKey equals the key, or null when none matches or the
     * key is null. Every item's downloadKey must be non-null.
     */
    public RecommendItem findItemByKey(final String key) {
        final int count = items.size();
        RecommendItem ret = null;

        for (int i = 0; i < count; i++) {
            final RecommendItem tmp = items.get(i);
            if (tmp.downloadKey.equals(key)) {
                ret = tmp;
                break;
            }
        }

        return ret;
    }

    // Start the async task to query the recommend items.
    public void startQuery() {
        Log.i("RecommendFolder", "startQuery start " + System.currentTimeMillis());

        final RecommendItemList list = new RecommendItemList(new RecommendFolderHolder(this));

        // Any earlier task is cancelled, with interruption allowed, so only the newest query
        // delivers results.
        if (null != queryTask) {
            queryTask.cancel(true);
            queryTask = null;
        }

        queryTask = new RecommendQueryTask(this);
        // Runs on the shared thread pool instead of AsyncTask's default serial executor, so it is
        // not queued behind other tasks.
        queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
    }

    // Release and clear all recommend items.
    public void clearItems() {
        final int count = items.size();

        for (int i = 0; i < count; i++) {
            items.get(i).cleanup();
        }

        items.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One observer is created and reused across every attach and detach.
        if (null == downloadObserver) {
            downloadObserver = new RecommendObserver(this, handler);
        }
        // Each attach registers the observer and each detach unregisters it, so the two stay
        // paired.
        resolver.registerContentObserver(downloadsUri, true, downloadObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resolver.unregisterContentObserver(downloadObserver);
        // Detaching cancels a running query, and reattaching does not restart it.
        if (null != queryTask) {
            queryTask.cancel(true);
            queryTask = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = (TextView) findViewById(R.id.recommend_title);
        // Measured without constraints to get the title's natural height, which is kept for
        // onMeasure and onLayout.
        titleView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        titleHeight = titleView.getMeasuredHeight();

        contentLayout = (CellLayout) findViewById(R.id.recommend_content);
        // Four columns by three rows, which matches the i % 4 placement and the 12-item limit in
        // bindItems.
        contentLayout.setGridSize(4, 3);
        contentLayout.setCellDimensions(cellWidth, cellHeight);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
                            final int bottom) {
        final int width = (right - left) - getPaddingLeft() - getPaddingRight();
        final int pt = getPaddingTop();
        // Vertical space left over after the content; it relies on contentHeight having been set
        // by onMeasure.
        final int height = (getBottom() - getTop()) - contentHeight;

        // The title is placed so that it ends where the centred leftover space begins. With height
        // 1920, contentHeight 1200, titleHeight 100 and no padding, the leftover is 720: the title
        // spans 260 to 360 and the content starts at 360.
        int y = pt + height / 2 - titleHeight;

        final int cc = getChildCount();
        for (int i = 0; i < cc; i++) {
            final View v = getChildAt(i);
            if (v.getVisibility() == GONE) {
                continue;
            }

            final int w = v.getMeasuredWidth();
            final int h = v.getMeasuredHeight();

            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            // Each child is centred horizontally; a left margin shifts it right and a right margin
            // shifts it left.
            int ll = getPaddingLeft() + (width - w) / 2;

            y += lp.topMargin;
            ll += lp.leftMargin;
            ll -= lp.rightMargin;

            v.layout(ll, y, ll + w, y + h);
            // The next visible child starts below this child and its bottom margin.
            y += h + lp.bottomMargin;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measure the contents layout.
        final int cw = MeasureSpec.makeMeasureSpec(contentLayout.getDesiredWidth(), MeasureSpec.EXACTLY);
        final int ch = MeasureSpec.makeMeasureSpec(contentLayout.getDesiredHeight(), MeasureSpec.EXACTLY);

        // The grid is measured at exactly its desired size, whatever the parent's specs are.
        contentLayout.measure(cw, ch);

        // Measure the title view.
        final int tw = MeasureSpec.makeMeasureSpec(contentLayout.getDesiredWidth(), MeasureSpec.EXACTLY);
        final int th = MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY);

        // The title gets the grid's width and the height recorded in onFinishInflate.
        titleView.measure(tw, th);

        // Cached for onLayout, which needs this measure pass to have run first.
        contentHeight = contentLayout.getDesiredHeight();

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // The page always claims the full display size and ignores the parent's measure specs.
        setMeasuredDimension(dm.widthPixels, dm.heightPixels);
    }
}
