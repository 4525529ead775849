package com.tallalix.lockscreen.common;

/**
 * What a lock screen view hears from the keyguard: its pauses, the screen turning on and off, and
 * the missed calls, unread messages, SIM and battery state it shows.
 */
public interface KeyguardSecurityView {
    void onPause();

    void onResume();

    void onDismissCallUpdate(int count);

    void onUnreadMmsUpdate(int count);

    void onTimeChanged();

    void reset();

    void setLockScreenWallpaper();

    void onScreenTurnedOff();

    void onScreenTurnedOn();

    void onRefreshSimInfo(String simInfo);

    /**
     * batteryLevel counts against batteryMax; e.g. 45 of 100 is 45 percent.
     */
    void onRefreshBatteryInfo(boolean showBatteryInfo, boolean pluggedUsb, boolean pluggedAc, boolean pluggedWireless,
            int batteryLevel, int batteryMax);
}
