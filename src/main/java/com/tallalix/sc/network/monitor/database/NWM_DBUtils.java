package com.tallalix.sc.network.monitor.database;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the traffic tables: a day is stored as yyyyMMdd, so that a month's rows lie between
 * yyyyMM01 and yyyyMM31 and compare as text and as numbers alike.
 */
public class NWM_DBUtils {

    /**
     * Uses the local date at the call. Locale.US keeps the digits ASCII whatever the device
     * language, so the text still compares as yyyyMMdd.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** First day of the date's month. */
    public static String getMinMonthDate(String date) {
        // The date must have at least six characters (yyyyMM...). A shorter string throws
        // StringIndexOutOfBoundsException.
        return date.substring(0, 6) + "01";
    }

    /** Upper bound of the date's month. */
    public static String getMaxMonthDate(String date) {
        // Day 31 is used for every month. No stored day is later, so a range from min to max
        // covers the short months too.
        return date.substring(0, 6) + "31";
    }
}
