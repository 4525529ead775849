package com.obtezo.security.network;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;

import com.tallalix.freemelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AutoCloseDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The second card's automatic switch-off and its frequency are stored; off is stored as 0. */
    @Test
    public void autoCloseIsStoredPerCard() {
        // sim_id 1 is the second card; the first card's setting must stay empty.
        Intent i = new Intent(app, ShowAutoCloseDialog.class).putExtra("sim_id", 1);
        ShowAutoCloseDialog d = Robolectric.buildActivity(ShowAutoCloseDialog.class, i).setup().get();
        // Clicking setting_dialog switches automatic switch-off on; the third frequency is stored
        // as 2.
        d.findViewById(R.id.setting_dialog).performClick();
        ((RadioButton) d.findViewById(R.id.frequency_third)).setChecked(true);
        d.findViewById(R.id.shutdown_time_confirm).performClick();
        String s = NetworkUtils.getSecondSimAutoClose(app);
        assertEquals(1, NetworkUtils.getValue(s, "auto_close:"));
        assertEquals(2, NetworkUtils.getValue(s, "auto_close_frequency:"));
        assertEquals("", NetworkUtils.getFirstSimAutoClose(app));

        // A new dialog starts from the stored on state, so one click turns it off and stores
        // auto_close:0.
        d = Robolectric.buildActivity(ShowAutoCloseDialog.class, i).setup().get();
        d.findViewById(R.id.setting_dialog).performClick();
        d.findViewById(R.id.shutdown_time_confirm).performClick();
        assertEquals(0, NetworkUtils.getValue(NetworkUtils.getSecondSimAutoClose(app), "auto_close:"));
    }
}
