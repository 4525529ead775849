package com.tallalix.home.smarticon;

import android.content.ComponentName;
import android.content.Intent;

import com.tallalix.freemelite.R;
import com.tallalix.home.Launcher;
import com.tallalix.home.SmartIconInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseSmartIconTest {

    @Test
    public void theScreenLockerIconShowsItsIconAndLabel() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), Launcher.class));
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        SmartIconInfo info = new SmartIconInfo();
        // Type 1 gives the screen-locker icon checked below. Type 2 gives none.
        info.mTypeId = 1;
        BaseSmartIcon icon = new BaseSmartIcon(launcher);
        icon.applyFromShortcutInfo(info);

        assertEquals(launcher.getString(R.string.tallalix), icon.getText().toString());
        assertTrue(icon.getCompoundDrawables()[1] instanceof ScreenLocker);
        assertNotNull(info.iconBitmap);
        // The drawable is sized to the bitmap the icon wrote into info.
        assertEquals(info.iconBitmap.getWidth(), icon.getCompoundDrawables()[1].getIntrinsicWidth());

        SmartIconInfo unknown = new SmartIconInfo();
        unknown.mTypeId = 2;
        // An unknown type yields null rather than an icon.
        assertNull(BaseSmartIcon.getSmartIcon(launcher, unknown));
    }
}
