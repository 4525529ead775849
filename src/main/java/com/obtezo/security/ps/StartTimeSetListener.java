package com.obtezo.security.ps;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/** Start of PowerSaving_ModeEdit's time window. */
public class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private final PowerSaving_ModeEdit activity;

    public StartTimeSetListener(PowerSaving_ModeEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.smartSettings.setStartHour(hourOfDay);
        activity.smartSettings.setStartMinute(minute);
        activity.updateTimeText();
    }
}
