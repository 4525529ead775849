package com.tallalix.freemelite.lockscreen.mood.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.lockscreen.mood.LockscreenApplication;
import com.tallalix.freemelite.lockscreen.mood.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @Test
    public void subscribesToTheSortsTheServerOffers() throws Exception {
        StubServer server = StubServer.start(new File("stubs/data"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            ActivityController<SubscribeActivity> controller = Robolectric.buildActivity(SubscribeActivity.class).setup();
            GridView grid = controller.get().findViewById(R.id.mood_sort_grid);
            // The stub data offers two sorts, which load in the background.
            Waits.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
            Button all = controller.get().findViewById(R.id.mood_action_button);
            // All sorts start selected, so the button offers to deselect all.
            assertEquals(app.getString(R.string.mood_deselect_all), all.getText().toString());

            // Tapping the first sort unselects it, so the button now offers select all.
            grid.performItemClick(null, 0, 1);
            assertEquals(app.getString(R.string.mood_select_all), all.getText().toString());
            // The stored list is read only after destroy, so the choices must be saved by then.
            controller.pause().stop().destroy();

            SubscribeSortList stored = new SubscribeSortList(app);
            stored.loadSortList();
            assertEquals("Nature", stored.getSortItems().get(0).getName());
            assertFalse(stored.getSortItems().get(0).isSelected());
            // The first request must go to the subscribe path.
            assertEquals("/lockscreen/subscribe", server.requests.get(0).path);
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineWithoutStoredSortsShowsTheRetryNotice() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // A null active network makes the activity see itself offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        // With no stored sorts and no network, the retry notice must show.
        assertEquals(View.VISIBLE, subscribe.findViewById(R.id.mood_empty_view).getVisibility());
    }
}
