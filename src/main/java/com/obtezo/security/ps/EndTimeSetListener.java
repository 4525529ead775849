package com.obtezo.security.ps;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/** End of PowerSaving_ModeEdit's time window. */
public class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private final PowerSaving_ModeEdit activity;

    public EndTimeSetListener(PowerSaving_ModeEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.smartSettings.setEndHour(hourOfDay);
        activity.smartSettings.setEndMinute(minute);
        activity.updateTimeText();
    }
}
