package com.tallalix.harassmentintercept;

import com.tallalix.sc.intercept.R;

/** View ids of the call-history screen, pointed at the intercept R class. */
public final class CallLogViewIds {
    public static final int list_call_logs = R.id.hi_calllogs_list;
    /**
     * The back button is the left layout of the title bar.
     */
    public static final int btn_call_history_back = R.id.hi_left_layout;
    public static final int btn_add_selected = R.id.hi_calllog_button_ok;
    public static final int select_checkbox = R.id.hi_select_checkbox;
}
