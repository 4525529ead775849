package com.obtezo.security.ps;

/**
 * A power-saving mode as PowerSaving_ModeEdit edits it: brightness percent, screen-off interval
 * in seconds and the data, Wi-Fi, Bluetooth and vibration options, kept as the mode's profile
 * string.
 */
public class SavingModeConfig {
    /**
     * Defaults stand for any key the profile does not hold: 50 percent, 30 seconds, all options
     * off.
     */
    private String name = "";
    private int percent = 50;
    private int interval = 30;
    private boolean first;
    private boolean second;
    private boolean third;
    private boolean fourth;
    private int auto;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getPercent() { return percent; }
    public void setPercent(int percent) { this.percent = percent; }
    public int getInterval() { return interval; }
    public void setInterval(int interval) { this.interval = interval; }
    /** Mobile data. */
    public boolean isFirstOptionOn() { return first; }
    public void setFirstOption(boolean on) { first = on; }
    /** Wi-Fi. */
    public boolean isSecondOptionOn() { return second; }
    public void setSecondOption(boolean on) { second = on; }
    /** Bluetooth. */
    public boolean isThirdOptionOn() { return third; }
    public void setThirdOption(boolean on) { third = on; }
    /** Vibration. */
    public boolean isFourthOptionOn() { return fourth; }
    public void setFourthOption(boolean on) { fourth = on; }
    void setAuto(int auto) { this.auto = auto; }

    /** The profile string: "name:X lcd_light:N lcd_time:S wifi:1 bluetooth:0 gprs:1 vibrate:0 auto:0 ". */
    @Override
    public String toString() {
        // Every value is followed by a space, and parsing reads up to that space, so a name that
        // holds a space is cut there.
        return "name:" + name + " lcd_light:" + percent + " lcd_time:" + interval
                + " wifi:" + (second ? 1 : 0) + " bluetooth:" + (third ? 1 : 0)
                + " gprs:" + (first ? 1 : 0) + " vibrate:" + (fourth ? 1 : 0) + " auto:" + auto + " ";
    }
}
