package com.obtezo.security.ps;

/** One option row (data, Wi-Fi, Bluetooth, vibration) of PowerSaving_ModeEdit. */
public class ModeListItem {
    /**
     * Read directly by ModeListAdapter.
     */
    String name;
    boolean checked;

    public ModeListItem(PowerSaving_ModeEdit activity) {
    }

    public void setName(String name) { this.name = name; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
