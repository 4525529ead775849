package com.tallalix.sc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtezo.security.base.ShortcutActivity;
import com.obtezo.security.privatespace.PrivateActivity;
import com.tallalix.sc.common.utils.C_C_Util;
import com.tallalix.sc.common.view.C_LoadingDialog;
import com.tallalix.sc.common.view.C_Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SecurityCommonTest {

    /**
     * Gathers the text depth first; a view that is neither text nor group adds nothing, so a
     * screen without text gives "".
     */
    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void plainScreensShowTheirLayouts() {
        Activity shortcut = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
        // These are literal strings, so they match only the default locale's resources.
        assertEquals("Security centre", text(shortcut.findViewById(android.R.id.content)));
        Activity privateSpace = Robolectric.buildActivity(PrivateActivity.class).setup().get();
        assertEquals("Private space", text(privateSpace.findViewById(android.R.id.content)));
        Activity main = Robolectric.buildActivity(C_MainActivity.class).setup().get();
        assertEquals("Hello world!", text(main.findViewById(android.R.id.content)));
    }

    @Test
    public void toastAndLoadingDialogShowTheirText() {
        Activity activity = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
        // C_Toast uses its own view, so the text is read from that view rather than from the
        // toast's plain text.
        C_Toast.show(activity, "Freed 20 MB", true, 0);
        assertEquals("Freed 20 MB", text(ShadowToast.getLatestToast().getView()));
        C_LoadingDialog dialog = new C_LoadingDialog(activity);
        dialog.show();
        assertTrue(text(dialog.getWindow().getDecorView()).contains("Loading"));
    }

    @Test
    public void aSecondClickWithinHalfASecondIsDropped() {
        // The last-click time is static: the first call in this test must come after any earlier
        // click has aged past the window.
        assertFalse(C_C_Util.isFastMultipleClick());
        assertTrue(C_C_Util.isFastMultipleClick());
        // Idling the looper moves Robolectric's clock; 600 ms passes the half-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(C_C_Util.isFastMultipleClick());
    }
}
