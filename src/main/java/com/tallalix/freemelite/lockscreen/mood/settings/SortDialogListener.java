package com.tallalix.freemelite.lockscreen.mood.settings;

import com.tallalix.freemelite.lockscreen.mood.ArrayIds;
import com.tallalix.freemelite.lockscreen.mood.widget.TallalixDialog;

/**
 * Stores the chosen update order and shows its name.
 */
class SortDialogListener implements TallalixDialog.OnItemSelectedListener {
    private final SettingsActivity activity;

    SortDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(TallalixDialog dialog, int index) {
        // Needs SettingsManager to be initialised already, since getInstance() is null before
        // that.
        SettingsManager.getInstance().setSortIndex(index);
        // index picks both the stored sort and its name, so the dialog's items must follow the
        // sortNames order.
        activity.sortNameText.setText(activity.getResources().getStringArray(ArrayIds.sortNames)[index]);
        dialog.dismiss();
    }
}
