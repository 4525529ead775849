/*
 * Formats a distance in kilometres with the default locale's number format. Values below 1 become
 * whole metres, truncated, so 0.4567 gives 456m. Other values keep at most one decimal, so 12.34
 * gives 12.3km.
 */
package com.evrovan.sledog.app.search.main.result;

import java.text.NumberFormat;

public class ResultHelper {

    public static String getDistance(double d) {

        NumberFormat nf = NumberFormat.getNumberInstance();
        String dstText;
        if (d < 1)
            dstText = (int) (d * 1000) + "m";
        else {
            nf.setMaximumFractionDigits(1);
            dstText = nf.format(d) + "km";
        }
        return dstText;
    }
}
