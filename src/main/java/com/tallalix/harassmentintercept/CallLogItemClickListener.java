package com.tallalix.harassmentintercept;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallalix.sc.intercept.R;

/** A tap selects or unselects the row's number; the add button is enabled while any is selected. */
class CallLogItemClickListener implements AdapterView.OnItemClickListener {
    private final HI_PhoneCallHistoryActivity activity;

    CallLogItemClickListener(HI_PhoneCallHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String number = ((TextView) view.findViewById(R.id.hi_calllog_number)).getText().toString();
        // Rows without a number can't be selected.
        if (number.isEmpty()) {
            return;
        }
        CheckBox box = (CheckBox) view.findViewById(CallLogViewIds.select_checkbox);
        // remove returns true when the number was selected, so one call both tests and unselects.
        if (activity.selectedNumbers.remove(number)) {
            box.setChecked(false);
        } else {
            activity.selectedNumbers.add(number);
            box.setChecked(true);
        }
        // The button look is recomputed from the whole selection after every tap, so it is
        // disabled once nothing is left.
        activity.findViewById(CallLogViewIds.btn_add_selected).setBackgroundResource(
                activity.selectedNumbers.isEmpty() ? CallTypeDrawables.button_disabled : CallTypeDrawables.button_enabled);
    }
}
