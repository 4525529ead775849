package com.obtezo.security.power;

import com.tallalix.freemelite.R;

/** LowerChargeActivity's modes to switch to at low battery. */
public class ChargeAdapter extends OptionAdapter {
    private final LowerChargeActivity activity;

    public ChargeAdapter(LowerChargeActivity activity) {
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
