package com.tallalix.harassmentintercept;

import com.tallalix.sc.intercept.R;

/** Drawables of the call-history screen, pointed at the intercept R class. */
public final class CallTypeDrawables {
    /**
     * The add button's background while any number is selected; the next is for none.
     */
    public static final int button_enabled = R.drawable.hi_blacknumber_menu_add_button;
    public static final int button_disabled = R.drawable.hi_blacknumber_menu_add_disable_button;
}
