package com.tallalix.freemelite.lockscreen.mood.update;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one pack's row on the update screen.
 */
class ItemView {
    ImageView icon;
    TextView title;
    TextView count;
    TextView info;

    /**
     * Every field stays null until the caller assigns it.
     */
    ItemView(UpdateMainActivity activity) {
    }
}
