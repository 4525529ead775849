package com.obtezo.security.power;

import com.tallalix.freemelite.R;

/** TimeChargeActivity's modes to switch to in the time window. */
public class TimeOptionAdapter2 extends OptionAdapter {
    /**
     * Selection is read from the activity on each call and never kept here.
     */
    private final TimeChargeActivity activity;

    public TimeOptionAdapter2(TimeChargeActivity activity) {
        super(activity, activity.options, R.id.optionItemButton, R.drawable.bg_btn_blue, R.drawable.bg_btn_grey);
        this.activity = activity;
    }

    @Override
    int selectedIndex() { return activity.selectedIndex; }
}
