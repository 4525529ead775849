package com.obtezo.security.power;

/**
 * One mode's settings, read from its profile string by PowerUtils: screen brightness in percent,
 * screen-off time in seconds, and the Wi-Fi, Bluetooth, data, vibration and auto-brightness flags.
 */
public class PowerProfile2 {
    public String name = "";
    /**
     * These defaults stay for any key missing from a profile string, since buildProfile keeps a
     * field's value when its key is absent.
     */
    public int brightness = 60;
    public int lcdTime = 60;
    public int wifi = 1;
    public int bluetooth = 1;
    public int gprs = 1;
    public int vibrate = 1;
    public int auto = 0;

    @Override
    public String toString() {
        // This is the layout PowerUtils reads back, ending with a space. The name must hold no
        // space, as it is read only up to the first one.
        return "name:" + name + " lcd_light:" + brightness + " lcd_time:" + lcdTime + " wifi:" + wifi
                + " bluetooth:" + bluetooth + " gprs:" + gprs + " vibrate:" + vibrate + " auto:" + auto + " ";
    }
}
