package com.tallalix.quickaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tallalix.freemelite.R;
import com.tallalix.home.Launcher;
import com.tallalix.search.SearchAppViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Quick access: the corner swipe opens it from the Launcher; it lists the apps and starts the one
 * tapped, which then shows among the recent apps.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAccessTest {

    /**
     * Null when no quick access view is in the drag layer. The test relies on this once quick
     * access has closed.
     */
    private static QuickAccess quickAccess(Launcher launcher) {
        ViewGroup dragLayer = launcher.getDragLayer();
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            if (dragLayer.getChildAt(i) instanceof QuickAccess) {
                return (QuickAccess) dragLayer.getChildAt(i);
            }
        }
        return null;
    }

    private static List<AppIconView> icons(QuickAccess quickAccess, int page) {
        // page is a view id, such as first_view for the recent apps or three_view for the
        // installed ones.
        ViewGroup layout = (ViewGroup) quickAccess.findViewById(page);
        List<AppIconView> icons = new ArrayList<AppIconView>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Only app icons are counted, not other children of the page.
            if (child instanceof AppIconView) {
                icons.add((AppIconView) child);
            }
        }
        return icons;
    }

    @Test
    public void cornerSwipeOpensAppsAndStartsTheTappedOne() {
        // Two apps, so Notes has to be found by its label rather than by position.
        SearchAppViewTest.installApp("com.example.notes", "com.example.notes.Main", "Notes");
        SearchAppViewTest.installApp("com.example.clock", "com.example.clock.Main", "Clock");
        Launcher launcher = SearchAppViewTest.startHome();

        launcher.getDragLayer().dispatchGestureEvent(2); // bottom-left corner swipe
        QuickAccess quickAccess = quickAccess(launcher);
        // The left corner opens it on the left side.
        assertEquals(true, quickAccess.isLeft());
        assertEquals(0, icons(quickAccess, R.id.first_view).size()); // nothing started yet
        List<AppIconView> installed = icons(quickAccess, R.id.three_view);
        AppIconView notes = null;
        // Matches by label. If Notes is missing, notes stays null and the click below fails.
        for (AppIconView icon : installed) {
            if ("Notes".equals(((android.widget.TextView) icon.findViewById(R.id.name)).getText().toString())) {
                notes = icon;
            }
        }
        notes.performClick();
        // One second of looper time for the tap's posted work, including closing quick access.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Quick access is gone from the drag layer after the tap.
        assertNull(quickAccess(launcher));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.notes.Main", started.getComponent().getClassName());

        launcher.getDragLayer().dispatchGestureEvent(3); // bottom-right: the recent page has Notes
        quickAccess = quickAccess(launcher);
        assertEquals(false, quickAccess.isLeft());
        // The app started above is now the only recent one.
        assertEquals(1, icons(quickAccess, R.id.first_view).size());
    }
}
