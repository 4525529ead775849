package com.tallalix.sc.network.monitor.database;

import android.net.Uri;

/**
 * Row model for traffic_table: the traffic of one SIM (identify) or of Wi-Fi, per type ("mobile"
 * or "wlan"), used this month (used) and today (dayused).
 */
public class NWM_TrafficModel {
    /**
     * The provider uri of the same table. NWM_TrafficProvider notifies changes on it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + NWM_TrafficAppModel.AUTHORITY + "/traffic_table");
    public static final String TABLE_NAME = "traffic_table";

    /**
     * Column names. They must match the CREATE TABLE in NWM_TrafficProvider.Helper.
     */
    public static final String ID = "id";
    public static final String IDENTIFY = "identify";
    public static final String USED = "used";
    public static final String DAYUSED = "dayused";
    public static final String DATE = "date";
    public static final String TYPE = "type";

    private String identify;
    private long used;
    private long dayused;
    /**
     * Kept as a long for the INTEGER column, so a yyyyMMdd day is stored as a number.
     */
    private long date;
    private String type;

    public String getIdentify() { return identify; }
    public void setIdentify(String identify) { this.identify = identify; }
    public long getUsed() { return used; }
    public void setUsed(long used) { this.used = used; }
    public long getDayUsed() { return dayused; }
    public void setDayUsed(long dayused) { this.dayused = dayused; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
