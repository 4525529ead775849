package com.tallalix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Dragging desktop icons: to a free cell, to another page, onto another icon (a new folder).
 */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceTest {

    /**
     * Installed before startHome, so both icons are on the desktop when each test starts.
     */
    @Before
    public void installApps() {
        LauncherTest.installApp("com.example.notes", "com.example.notes.Main", "Notes");
        LauncherTest.installApp("com.example.maps", "com.example.maps.Main", "Maps");
    }

    /** Long-presses the icon and drags it to the centre of the cell of the page shown. */
    static void dragToCell(Launcher launcher, View icon, int cellX, int cellY) {
        // A down touch, then the long press that starts the drag, then one move and an up at the
        // target cell.
        LauncherTest.touch(launcher, icon, MotionEvent.ACTION_DOWN);
        launcher.onLongClick(icon);
        // Uses the current drop layout, so the page shown must be a desktop page.
        CellLayout page = launcher.getWorkspace().getCurrentDropLayout();
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(page, loc);
        // This is the cell centre: with the page at x = 0 and cells 180 wide, cell 2 gives 360 +
        // 90 = 450.
        int x = loc[0] + page.getCellWidth() * cellX + page.getCellWidth() / 2;
        int y = loc[1] + page.getCellHeight() * cellY + page.getCellHeight() / 2;
        LauncherTest.touchAt(launcher, MotionEvent.ACTION_MOVE, x, y);
        LauncherTest.touchAt(launcher, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Queries the favorites row by _id and fails if there is none. The caller closes the cursor.
     */
    static Cursor item(Launcher launcher, long id) {
        Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null, "_id=?",
                new String[] {String.valueOf(id)}, null);
        assertTrue(c.moveToFirst());
        return c;
    }

    @Test
    public void iconDraggedToFreeCellMovesThereAndIsStored() {
        Launcher launcher = LauncherTest.startHome();
        BubbleTextView notes = LauncherTest.findIcon(launcher, "Notes");
        dragToCell(launcher, notes, 2, 3);

        BaseCellLayout.LayoutParams lp = (BaseCellLayout.LayoutParams) notes.getLayoutParams();
        assertEquals(2, lp.cellX);
        assertEquals(3, lp.cellY);
        assertEquals(View.VISIBLE, notes.getVisibility());
        ShortcutInfo info = (ShortcutInfo) notes.getTag();
        Cursor c = item(launcher, info.id);
        assertEquals(2, c.getInt(c.getColumnIndexOrThrow("cellX")));
        assertEquals(3, c.getInt(c.getColumnIndexOrThrow("cellY")));
        c.close();
    }

    @Test
    public void iconDraggedToEdgeGoesToNextPage() {
        // Fourteen more apps with Notes and Maps fill more than one page, so a second desktop page
        // exists.
        for (int i = 0; i < 14; i++) {
            LauncherTest.installApp("com.example.app" + i, "com.example.app" + i + ".Main", "App " + i);
        }
        Launcher launcher = LauncherTest.startHome();
        Workspace workspace = launcher.getWorkspace();
        assertEquals(2, workspace.getScreenCount());
        BubbleTextView notes = LauncherTest.findIcon(launcher, "Notes");
        assertEquals(0, ((ShortcutInfo) notes.getTag()).screenId);

        LauncherTest.touch(launcher, notes, MotionEvent.ACTION_DOWN);
        launcher.onLongClick(notes);
        // Held at the right edge, the pages scroll on.
        int y = launcher.getDragLayer().getHeight() / 3;
        LauncherTest.touchAt(launcher, MotionEvent.ACTION_MOVE, launcher.getDragLayer().getWidth() / 2, y);
        // The drag is held two pixels from the right edge, and the two seconds of idling let the
        // pages scroll on.
        LauncherTest.touchAt(launcher, MotionEvent.ACTION_MOVE, launcher.getDragLayer().getWidth() - 2, y);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        for (int i = 0; i < 50; i++) {
            workspace.computeScroll();
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // Drop layout indices count the private pages first, so the second desktop page is at 1 +
        // their number; with one private page, that is 2.
        assertEquals(1 + workspace.getPrivatePageCount(), workspace.getCurrentDropLayoutIndex());
        CellLayout page = workspace.getCurrentDropLayout();
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(page, loc);
        int x = loc[0] + page.getCellWidth() * 3 + page.getCellWidth() / 2;
        y = loc[1] + page.getCellHeight() * 3 + page.getCellHeight() / 2;
        LauncherTest.touchAt(launcher, MotionEvent.ACTION_MOVE, x, y);
        LauncherTest.touchAt(launcher, MotionEvent.ACTION_UP, x, y);

        assertEquals(page, notes.getParent());
        ShortcutInfo info = (ShortcutInfo) notes.getTag();
        Cursor c = item(launcher, info.id);
        // The stored screenId counts desktop pages only, so the second one is 1.
        assertEquals(1, c.getInt(c.getColumnIndexOrThrow("screenId")));
        assertEquals(3, c.getInt(c.getColumnIndexOrThrow("cellX")));
        c.close();
    }

    @Test
    public void iconDroppedOnIconMakesFolder() {
        Launcher launcher = LauncherTest.startHome();
        BubbleTextView notes = LauncherTest.findIcon(launcher, "Notes");
        BubbleTextView maps = LauncherTest.findIcon(launcher, "Maps");
        BaseCellLayout.LayoutParams target = (BaseCellLayout.LayoutParams) maps.getLayoutParams();
        dragToCell(launcher, notes, target.cellX, target.cellY);

        View folderView = launcher.getWorkspace().getCurrentDropLayout().getChildAt(target.cellX, target.cellY);
        assertTrue(folderView instanceof FolderIcon);
        FolderInfo folder = ((FolderIcon) folderView).getFolderInfo();
        assertEquals(2, folder.contents.size());
        // Notes is now only inside the folder, not a desktop icon of its own.
        assertNull(LauncherTest.findIcon(launcher, "Notes"));
        // Both apps are stored in the folder.
        Cursor c = item(launcher, ((ShortcutInfo) notes.getTag()).id);
        assertEquals(folder.id, c.getLong(c.getColumnIndexOrThrow("container")));
        c.close();
        c = item(launcher, folder.id);
        assertEquals(LauncherSettings.Favorites.ITEM_TYPE_FOLDER, c.getInt(c.getColumnIndexOrThrow("itemType")));
        c.close();
    }

    @Test
    public void folderDroppedOnIconIsRefusedAndGoesBack() {
        Launcher launcher = LauncherTest.startHome();
        FolderIcon folder = FolderTest.makeFolder(launcher);
        BaseCellLayout.LayoutParams before = (BaseCellLayout.LayoutParams) folder.getLayoutParams();
        int cellX = before.cellX;
        int cellY = before.cellY;
        CellLayout page = launcher.getWorkspace().getCurrentDropLayout();
        View other = null;
        // Picks the last plain icon on the page as the drop target.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof BubbleTextView) {
                other = page.getChildAt(i);
            }
        }
        BaseCellLayout.LayoutParams target = (BaseCellLayout.LayoutParams) other.getLayoutParams();
        dragToCell(launcher, folder, target.cellX, target.cellY);

        // Folders do not go into folders: both stay where they were.
        assertEquals(page, folder.getParent());
        assertEquals(View.VISIBLE, folder.getVisibility());
        assertEquals(cellX, ((BaseCellLayout.LayoutParams) folder.getLayoutParams()).cellX);
        assertEquals(cellY, ((BaseCellLayout.LayoutParams) folder.getLayoutParams()).cellY);
        // The target icon is still at its cell; no folder was made there.
        assertEquals(other, page.getChildAt(target.cellX, target.cellY));
    }

    @Test
    public void iconDraggedIntoDockBarIsStoredThere() {
        Launcher launcher = LauncherTest.startHome();
        BubbleTextView notes = LauncherTest.findIcon(launcher, "Notes");
        DockBar dock = launcher.getDockBar();
        LauncherTest.touch(launcher, notes, MotionEvent.ACTION_DOWN);
        launcher.onLongClick(notes);
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(dock, loc);
        // A quarter of the way across the dock and halfway down it.
        int x = loc[0] + dock.getWidth() / 4;
        int y = loc[1] + dock.getHeight() / 2;
        LauncherTest.touchAt(launcher, MotionEvent.ACTION_MOVE, x, y);
        LauncherTest.touchAt(launcher, MotionEvent.ACTION_MOVE, x + 1, y);
        LauncherTest.touchAt(launcher, MotionEvent.ACTION_UP, x + 1, y);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(1, dock.getChildCount());
        assertEquals("Notes", ((BubbleTextView) dock.getChildAt(0)).getText().toString());
        assertNull(LauncherTest.findIcon(launcher, "Notes"));
        ItemInfo info = (ItemInfo) dock.getChildAt(0).getTag();
        Cursor c = item(launcher, info.id);
        assertEquals(LauncherSettings.Favorites.CONTAINER_HOTSEAT, c.getInt(c.getColumnIndexOrThrow("container")));
        c.close();
    }

    @Test
    public void dockBarIconDraggedToDesktop() {
        // Installed under this component, the browser is the dock's first icon at start.
        LauncherTest.installApp("com.android.browser", "com.android.browser.BrowserActivity", "Browser");
        Launcher launcher = LauncherTest.startHome();
        DockBar dock = launcher.getDockBar();
        View browser = dock.getChildAt(0);
        dragToCell(launcher, browser, 3, 3);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        // The dock held only the browser, so it is empty after the drag.
        assertEquals(0, dock.getChildCount());
        View moved = launcher.getWorkspace().getCurrentDropLayout().getChildAt(3, 3);
        assertEquals("Browser", ((BubbleTextView) moved).getText().toString());
        Cursor c = item(launcher, ((ItemInfo) moved.getTag()).id);
        assertEquals(LauncherSettings.Favorites.CONTAINER_DESKTOP, c.getInt(c.getColumnIndexOrThrow("container")));
        c.close();
    }
}
