package com.tallalix.home;

public interface OnAlarmListener {
    void onAlarm(Alarm alarm);
}
