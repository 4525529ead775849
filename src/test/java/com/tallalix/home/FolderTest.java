package com.tallalix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.tallalix.freemelite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A folder on the desktop opens on a tap, closes, and takes a new name.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    @Before
    public void installApps() {
        LauncherTest.installApp("com.example.notes", "com.example.notes.Main", "Notes");
        LauncherTest.installApp("com.example.maps", "com.example.maps.Main", "Maps");
    }

    /**
     * Drags Notes onto the cell Maps occupies; the drop leaves a FolderIcon in that cell, which is
     * returned. The cast throws if anything else is there.
     */
    static FolderIcon makeFolder(Launcher launcher) {
        BubbleTextView notes = LauncherTest.findIcon(launcher, "Notes");
        BaseCellLayout.LayoutParams target = (BaseCellLayout.LayoutParams) LauncherTest.findIcon(launcher, "Maps")
                .getLayoutParams();
        WorkspaceTest.dragToCell(launcher, notes, target.cellX, target.cellY);
        return (FolderIcon) launcher.getWorkspace().getCurrentDropLayout().getChildAt(target.cellX, target.cellY);
    }

    @Test
    public void folderOpensClosesAndIsRenamed() {
        Launcher launcher = LauncherTest.startHome();
        FolderIcon icon = makeFolder(launcher);

        icon.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Folder folder = launcher.getOpenFolder();
        assertSame(icon.mFolder, folder);
        // The open folder hangs from the drag layer, not from the page.
        assertSame(launcher.getDragLayer(), folder.getParent());
        // Both Notes and Maps are inside.
        assertEquals(2, folder.getItemCount());

        // A tap on the name starts the renaming; the save button keeps the new name.
        folder.findViewById(R.id.folder_shower).performClick();
        assertTrue(folder.isEditingName());
        ((TextView) folder.findViewById(R.id.folder_name)).setText("Travel");
        folder.findViewById(R.id.folder_name_save).performClick();
        assertEquals("Travel", icon.getFolderInfo().title.toString());
        assertEquals("Travel", ((TextView) folder.findViewById(R.id.folder_shower)).getText().toString());
        // The new name must also reach the favorites row that has the folder's id.
        Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null, "_id=?",
                new String[] {String.valueOf(icon.getFolderInfo().id)}, null);
        assertTrue(c.moveToFirst());
        assertEquals("Travel", c.getString(c.getColumnIndexOrThrow("title")));
        c.close();

        launcher.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(launcher.getOpenFolder());
        assertFalse(icon.getFolderInfo().opened);
        // -1 means the folder view was removed from the drag layer.
        assertEquals(-1, launcher.getDragLayer().indexOfChild(folder));
        // After closing, the icon is visible again.
        assertEquals(View.VISIBLE, icon.getVisibility());
    }
}
