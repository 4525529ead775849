package com.obtezo.security.power;

import com.tallalix.freemelite.R;

/** LcdOffTimeActivity's modes to switch to after the screen is off. */
public class OffTimeAdapter extends OptionAdapter {
    private final LcdOffTimeActivity activity;

    public OffTimeAdapter(LcdOffTimeActivity activity) {
        super(activity, activity.options, R.id.item_check, R.drawable.item_checked, R.drawable.item_unchecked);
        this.activity = activity;
    }

    /**
     * The index is read from the activity on every draw, so a new choice shows after
     * notifyDataSetChanged.
     */
    @Override
    int selectedIndex() { return activity.selectedIndex; }
}
