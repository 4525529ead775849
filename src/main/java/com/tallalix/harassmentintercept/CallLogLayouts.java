package com.tallalix.harassmentintercept;

import com.tallalix.sc.intercept.R;

/** Layout names of the call-history screen, pointed at the intercept R class. */
public final class CallLogLayouts {
    public static final int call_history = R.layout.hi_calllogs_main;
    /**
     * One row of the call-history list.
     */
    public static final int callLogItem = R.layout.hi_calllogs_list_item;
}
