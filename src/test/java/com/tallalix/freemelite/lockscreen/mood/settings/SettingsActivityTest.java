package com.tallalix.freemelite.lockscreen.mood.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.lockscreen.mood.LockscreenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SortItem sort(int code, String name, boolean selected) {
        SortItem item = new SortItem();
        item.setCode(code);
        item.setName(name);
        item.setSelected(selected);
        return item;
    }

    /**
     * Depth-first search for the first ListView in a view tree. Returns null if there is none.
     */
    private static ListView find(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheSubscriptionAndStoresThePictureOrder() {
        Application app = RuntimeEnvironment.getApplication();
        new SubscribeSortList(app).saveSortList(Arrays.asList(sort(1, "Nature", true), sort(2, "City", false),
                sort(3, "Sea", true)), true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Only the selected sorts are shown, in stored order, joined by ", ".
        assertEquals("Nature, Sea", ((TextView) settings.findViewById(R.id.mood_subscribed_text)).getText().toString());

        settings.findViewById(R.id.mood_update_layout).performClick();
        ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Clicks the second choice. The stored sort index is its position, and the label comes
        // from mood_sort_names at that index.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        assertEquals(1, SettingsManager.getInstance().getSortIndex());
        assertEquals(app.getResources().getStringArray(R.array.mood_sort_names)[1],
                ((TextView) settings.findViewById(R.id.mood_sort_name_text)).getText().toString());

        settings.findViewById(R.id.mood_subscribe_layout).performClick();
        // The subscribe row must open SubscribeActivity.
        assertEquals(SubscribeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
