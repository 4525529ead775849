/*
 * Holds the four strings passed to the constructor and exposes each one through a getter; there
 * are no setters, so the values never change after construction.
 */
package com.evrovan.sledog.app.search.telfare;

public class SPFareCmd {
    private String sp;
    private String number;
    private String yeCmd;
    private String llCmd;

    public SPFareCmd(String sp, String number, String yeCmd, String llCmd) {
        this.sp = sp;
        this.number = number;
        this.yeCmd = yeCmd;
        this.llCmd = llCmd;
    }

    public String getLlCmd() {
        return this.llCmd;
    }

    public String getNumber() {
        return this.number;
    }

    public String getSp() {
        return this.sp;
    }

    public String getYeCmd() {
        return this.yeCmd;
    }
}
