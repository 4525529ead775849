package com.obtezo.security.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obtezo.security.sql.FilterContract;
import com.tallalix.sc.common.db.call.phone.mark.CPM_PersonTableModel;
import com.tallalix.sc.common.db.call.phone.mark.CPM_TabDAL;
import com.tallalix.sc.common.db.uninstall.app.UI_UninstallAppDef;
import com.tallalix.sc.common.db.uninstall.app.UI_UninstallAppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityProvidersTest {

    @Test
    public void filterProviderStoresQueriesAndDeletesFilterEntries() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("name", "Spam");
        values.put("number", "10086");
        Uri row = cr.insert(FilterContract.CONTENT_URI, values);
        Cursor c = cr.query(row, new String[] {"number"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("10086", c.getString(0));
        c.close();
        assertEquals(1, cr.delete(FilterContract.CONTENT_URI, "number=?", new String[] {"10086"}));
        c = cr.query(FilterContract.CONTENT_URI, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void callMarkProviderKeepsTheMarkedNumbers() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("phonenum", "13800000000");
        values.put("typeId", 5);
        values.put("newMarked", 1);
        values.put("date", "2026-01-01");
        values.put("time", "10:00");
        cr.insert(CPM_PersonTableModel.CONTENT_URI, values);
        Cursor c = cr.query(CPM_PersonTableModel.CONTENT_URI, new String[] {"typeId"}, "phonenum=?",
                new String[] {"13800000000"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(5, c.getInt(0));
        c.close();
        // a newly marked number is among the marks to upload
        assertEquals("13800000000", CPM_TabDAL.getDal(RuntimeEnvironment.getApplication()).getPerson().addList.get(0).getPhonenum());
    }

    @Test
    public void uninstallProviderKeepsTheCleanWhiteList() {
        assertEquals("", UI_UninstallAppUtils.getDataFromDb(RuntimeEnvironment.getApplication()));
        UI_UninstallAppUtils.setDataFromDb(RuntimeEnvironment.getApplication(), "a.b;c.d");
        UI_UninstallAppUtils.setDataFromDb(RuntimeEnvironment.getApplication(), "a.b");
        assertEquals("a.b", UI_UninstallAppUtils.getDataFromDb(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void filterProviderUpdatesOnlyTheRowOfItsUri() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("number", "10086");
        Uri first = cr.insert(FilterContract.CONTENT_URI, values);
        values.put("number", "10010");
        cr.insert(FilterContract.CONTENT_URI, values);
        ContentValues named = new ContentValues();
        named.put("name", "Spam");
        assertEquals(1, cr.update(first, named, null, null));
        Cursor c = cr.query(FilterContract.CONTENT_URI, new String[] {"number"}, "name=?", new String[] {"Spam"}, null);
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("10086", c.getString(0));
        c.close();
    }

    @Test
    public void uninstallProviderDeletesOnlyTheRowOfItsUri() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(UI_UninstallAppDef.WhiteColumns.WhitePackageName, "a.b");
        Uri first = cr.insert(UI_UninstallAppDef.CONTENT_WHITELIST_URI, values);
        values.put(UI_UninstallAppDef.WhiteColumns.WhitePackageName, "c.d");
        cr.insert(UI_UninstallAppDef.CONTENT_WHITELIST_URI, values);
        assertEquals(1, cr.delete(first, null, null));
        Cursor c = cr.query(UI_UninstallAppDef.CONTENT_WHITELIST_URI,
                new String[] {UI_UninstallAppDef.WhiteColumns.WhitePackageName}, null, null, null);
        assertEquals(1, c.getCount());
        assertTrue(c.moveToFirst());
        assertEquals("c.d", c.getString(0));
        c.close();
    }
}
