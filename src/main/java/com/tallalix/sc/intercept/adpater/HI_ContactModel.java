package com.tallalix.sc.intercept.adpater;

import java.io.Serializable;

/** A contact (phone or SIM) offered for the blacklist. */
public class HI_ContactModel implements Serializable {
    /**
     * Serializable so that a list of these can travel as the "Contacts" extra read by
     * HI_BlackNumberMain. All fields are strings.
     */
    private String display_name;
    private String phoneNum;
    private String sortLetters;

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public String toString() {
        // Includes the phone number, so the result should be kept out of logs.
        return "HI_ContactModel[" + display_name + ", " + phoneNum + ", " + sortLetters + "]";
    }
}
