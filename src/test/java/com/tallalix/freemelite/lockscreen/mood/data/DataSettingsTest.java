package com.tallalix.freemelite.lockscreen.mood.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.net.Uri;

import com.tallalix.freemelite.lockscreen.mood.LockscreenApplication;
import com.tallalix.freemelite.lockscreen.mood.settings.SortItem;
import com.tallalix.freemelite.lockscreen.mood.settings.SubscribeSortList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataSettingsTest {

    private static SortItem sort(int code, String name, boolean selected, int version) {
        SortItem item = new SortItem();
        item.setCode(code);
        item.setName(name);
        item.setSelected(selected);
        item.setVersion(version);
        return item;
    }

    private static void picture(Application app, String title) {
        ContentValues v = new ContentValues();
        v.put("mgznpath", "/pictures/" + title + ".png");
        v.put("mgzntitle", title);
        v.put("mgznislike", 0);
        app.getContentResolver().insert(DownloadRecords.PICTURES_URI, v);
    }

    @Test
    public void picturesFollowEachOtherAndStartAgainAfterTheLast() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(DataSettings.loadPicInfo(app, true));
        picture(app, "a");
        picture(app, "b");
        assertEquals("a", DataSettings.loadPicInfo(app, false).getTitle());
        assertEquals("a", DataSettings.loadPicInfo(app, false).getTitle());
        assertEquals("b", DataSettings.loadPicInfo(app, true).getTitle());
        assertTrue(DataSettings.loadPicInfo(app, true).isNextAvailable());
        assertEquals("b", DataSettings.loadPicInfo(app, true).getTitle());
    }

    @Test
    public void mergingKeepsKnownChoicesAndSubscribesToNewSorts() {
        Application app = RuntimeEnvironment.getApplication();
        SubscribeSortList list = new SubscribeSortList(app);
        list.saveSortList(Arrays.asList(sort(1, "Nature", false, 3), sort(2, "City", true, 1)), true);
        assertEquals("2", DataSettings.getSubscribeCode(app));

        list.mergeSortList(Arrays.asList(sort(1, "Nature!", true, 9), sort(5, "Sea", false, 9)));
        SubscribeSortList stored = new SubscribeSortList(app);
        stored.loadSortList();
        assertEquals(2, stored.getSortItems().size());
        SortItem nature = stored.getSortItems().get(0), sea = stored.getSortItems().get(1);
        assertEquals("Nature!", nature.getName());
        assertFalse(nature.isSelected());
        assertEquals(3, nature.getVersion());
        assertTrue(sea.isSelected());
        assertEquals(0, sea.getVersion());
        assertEquals("5", DataSettings.getSubscribeCode(app));
    }

    @Test
    public void updatingOnePictureWithASelectionChangesItAndTellsTheObservers() {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues v = new ContentValues();
        v.put("mgzntitle", "a");
        v.put("mgznislike", 0);
        Uri a = app.getContentResolver().insert(DownloadRecords.PICTURES_URI, v);
        boolean[] told = new boolean[1];
        app.getContentResolver().registerContentObserver(DownloadRecords.PICTURES_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                told[0] = true;
            }
        });
        ContentValues like = new ContentValues();
        like.put("mgznislike", 1);
        assertEquals(0, app.getContentResolver().update(a, like, "mgzntitle = ?", new String[] {"b"}));
        assertEquals(1, app.getContentResolver().update(a, like, "mgzntitle = ?", new String[] {"a"}));
        assertTrue(told[0]);
    }
}
