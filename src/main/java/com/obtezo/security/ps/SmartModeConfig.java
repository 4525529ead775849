package com.obtezo.security.ps;

/**
 * The smart power saving settings: on or off, the low-battery level (first value), the minutes
 * after the screen goes off (second value), the three triggers (low battery, screen off, time
 * window) and the time window.
 */
public class SmartModeConfig {
    private boolean enabled;
    /**
     * Defaults: 20 for the battery level and 15 screen-off minutes. Triggers are off and the
     * window is 00:00-00:00.
     */
    private int firstValue = 20;
    private int secondValue = 15;
    private boolean option1;
    private boolean option2;
    private boolean option3;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public int getFirstValue() { return firstValue; }
    public void setFirstValue(int v) { firstValue = v; }
    public int getSecondValue() { return secondValue; }
    public void setSecondValue(int v) { secondValue = v; }
    public boolean isOption1Enabled() { return option1; }
    public void setOption1Enabled(boolean on) { option1 = on; }
    public boolean isOption2Enabled() { return option2; }
    public void setOption2Enabled(boolean on) { option2 = on; }
    public boolean isOption3Enabled() { return option3; }
    public void setOption3Enabled(boolean on) { option3 = on; }
    public int getStartHour() { return startHour; }
    public void setStartHour(int v) { startHour = v; }
    public int getStartMinute() { return startMinute; }
    public void setStartMinute(int v) { startMinute = v; }
    public int getEndHour() { return endHour; }
    public void setEndHour(int v) { endHour = v; }
    public int getEndMinute() { return endMinute; }
    public void setEndMinute(int v) { endMinute = v; }

    @Override
    public String toString() {
        // For logging only; this is not the stored format.
        return "SmartModeConfig enabled=" + enabled + " level=" + firstValue + " screenOff=" + secondValue
                + " options=" + option1 + "," + option2 + "," + option3 + " time=" + startHour + ":"
                + startMinute + "-" + endHour + ":" + endMinute;
    }
}
