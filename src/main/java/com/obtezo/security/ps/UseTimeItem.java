package com.obtezo.security.ps;

/** One use of PowerSaving_ExpectUseTime (calls, video, ...) and the time the battery gives it. */
public class UseTimeItem {
    /**
     * Read directly by ExpectUseTimeAdapter.
     */
    String label;
    String timeText;

    public UseTimeItem(PowerSaving_ExpectUseTime activity) {
    }

    public void setLabel(String label) { this.label = label; }
    public void setTimeText(String timeText) { this.timeText = timeText; }
}
