package com.tallalix.home;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalix.freemelite.R;

import java.util.ArrayList;

/**
 * A folder on the desktop or in the dock bar: its name and a small preview of the first icons it
 * holds. A tap opens the Folder.
 */
public class FolderIcon extends BaseFolderIcon implements FolderInfo.FolderListener {
    /**
     * At most this many icons appear in the preview, in a two by two grid (see
     * getLocalCenterForIndex).
     */
    private static final int NUM_ITEMS_IN_PREVIEW = 4;

    public Folder mFolder;
    public FolderInfo mInfo;
    private Launcher mLauncher;
    private ImageView mPreviewBackground;
    private TextView mFolderName;
    private final Rect mTmpRect = new Rect();

    public FolderIcon(Context context) {
        super(context);
    }

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static FolderIcon fromXml(int resId, Launcher launcher, ViewGroup group, FolderInfo folderInfo,
            IconCache iconCache) {
        // attachToRoot is false: the icon is only inflated here, and the caller adds it to its
        // page or dock bar.
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(resId, group, false);
        icon.mPreviewBackground = (ImageView) icon.findViewById(R.id.preview_background);
        icon.mFolderName = (TextView) icon.findViewById(R.id.folder_icon_name);
        icon.mFolderName.setText(Launcher.getRealSystemFolderTitle(launcher,
                folderInfo.title == null ? "" : folderInfo.title.toString()));
        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);
        icon.setOnLongClickListener(launcher);
        icon.mInfo = folderInfo;
        icon.mLauncher = launcher;
        // Each icon owns its own Folder view. That view joins the DragLayer only when the folder
        // is first opened (Launcher.openFolder).
        Folder folder = Folder.fromXml(launcher);
        folder.setDragController(launcher.getDragController());
        folder.setFolderIcon(icon);
        folder.bind(folderInfo);
        icon.mFolder = folder;
        // Registered last, so adds and removes on folderInfo redraw the preview from here on.
        folderInfo.addListener(icon);
        return icon;
    }

    public Folder getFolder() {
        return mFolder;
    }

    public FolderInfo getFolderInfo() {
        return mInfo;
    }

    /**
     * Whether the dragged item may go into this folder: apps and shortcuts may, folders may not.
     */
    public boolean acceptDrop(Object dragInfo) {
        // Throws ClassCastException if dragInfo is not an ItemInfo. onDragEnter never passes null
        // here.
        final ItemInfo item = (ItemInfo) dragInfo;
        final int itemType = item.itemType;
        // A folder never goes into itself, and nothing is dropped on the icon while its folder is
        // open.
        return ((itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                || itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT)
                && item != mInfo && !mInfo.opened);
    }

    public void onDragEnter(Object dragInfo) {
        // A null dragInfo still dims the icon.
        if (dragInfo != null && !acceptDrop(dragInfo)) {
            return;
        }
        setAlpha(0.7f);
    }

    public void onDragExit(Object dragInfo) {
        setAlpha(1.0f);
    }

    public void onDrop(DropTarget.DragObject d) {
        dropNoAnimation(d);
    }

    public void dropNoAnimation(DropTarget.DragObject d) {
        setAlpha(1.0f);
        ShortcutInfo item;
        // An app from the app list becomes a new shortcut. Anything else must already be a
        // ShortcutInfo, or the cast throws.
        if (d.dragInfo instanceof ApplicationInfo) {
            item = ((ApplicationInfo) d.dragInfo).makeShortcut();
        } else {
            item = (ShortcutInfo) d.dragInfo;
        }
        // The folder hears of the drop before addItem makes FolderInfo tell its listeners.
        mFolder.notifyDrop();
        addItem(item);
    }

    /**
     * The folder (Folder.onAdd) shows the item and stores it in the folder.
     */
    public void addItem(ShortcutInfo item) {
        mInfo.add(item);
    }

    public boolean updateAppInfo(ApplicationInfo info) {
        boolean updated = mFolder.updateAppInfo(info);
        invalidate();
        return updated;
    }

    public void updateFolderUnreadNum(ComponentName componentName, int unreadNum) {
        invalidate();
    }

    public int getSmallIconSize() {
        // Half the preview, for two icons per row and column. Example: a 96 px preview gives 48 px
        // icons.
        return getPreviewSize() / 2;
    }

    private int getPreviewSize() {
        // Before layout the background is 0 wide, so the standard icon size is used.
        int size = mPreviewBackground != null ? mPreviewBackground.getWidth() : 0;
        return size > 0 ? size : Utilities.getIconSize(getContext());
    }

    /**
     * The centre of the index-th preview icon, relative to this view.
     */
    public void getLocalCenterForIndex(int index, int[] center) {
        int small = getSmallIconSize();
        int left = mPreviewBackground != null ? mPreviewBackground.getLeft() : (getWidth() - getPreviewSize()) / 2;
        int top = mPreviewBackground != null ? mPreviewBackground.getTop() : getPaddingTop();
        // Index 0 to 3 maps to column index % 2 and row index / 2. Example: small 48, left 10,
        // index 3 gives x = 10 + 48 + 24 = 82.
        center[0] = left + (index % 2) * small + small / 2;
        center[1] = top + (index / 2) * small + small / 2;
    }

    /**
     * Removes the icon once the folder holds a single item, then runs onCompleteRunnable.
     */
    public void performDestroyAnimation(View finalView, Runnable onCompleteRunnable) {
        onCompleteRunnable.run();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mInfo == null || mFolder == null) {
            return;
        }
        ArrayList<View> items = mFolder.getItemsInReadingOrder();
        // Only the first four items in reading order are drawn. A view without a ShortcutInfo tag
        // or bitmap leaves its slot empty, and later icons do not move up.
        int count = Math.min(items.size(), NUM_ITEMS_IN_PREVIEW);
        int small = getSmallIconSize();
        int[] center = new int[2];
        for (int i = 0; i < count; i++) {
            View v = items.get(i);
            Object tag = v.getTag();
            if (!(tag instanceof ShortcutInfo)) {
                continue;
            }
            Bitmap b = ((ShortcutInfo) tag).iconBitmap;
            if (b == null) {
                continue;
            }
            getLocalCenterForIndex(i, center);
            // Each icon is inset by a tenth of its slot on every side. Example: small 48 gives pad
            // 4 and a 40 px square.
            int pad = small / 10;
            mTmpRect.set(center[0] - small / 2 + pad, center[1] - small / 2 + pad,
                    center[0] + small / 2 - pad, center[1] + small / 2 - pad);
            canvas.drawBitmap(b, null, mTmpRect, null);
        }
    }

    public void onAdd(ShortcutInfo item) {
        // The preview is drawn in dispatchDraw from the folder's contents, so any change to them
        // needs a redraw.
        invalidate();
        requestLayout();
    }

    public void onRemove(ShortcutInfo item) {
        invalidate();
        requestLayout();
    }

    public void onTitleChanged(CharSequence title) {
        mFolderName.setText(title.toString());
    }
}
